package app.log;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import app.state.MainDatabaseHelper;
import app.util.StringDecoder;

public class DatabaseInfo {

	private static DatabaseInfo instance;

	public static synchronized DatabaseInfo getInstance() {
		if (instance == null) {
			instance = new DatabaseInfo();
		}
		return instance;
	}
	
	private DatabaseInfo() {
		
	}

	private String describeDatabase(Context context, String name) {
		StringBuffer buffer = new StringBuffer();
		try {
			File file = context.getDatabasePath(name);
			if (file == null) {
				buffer.append(StringDecoder.decode("", ""));
			} else {
				buffer.append(StringDecoder.decode("", ""));
				if (file.exists()) {
					buffer.append(StringDecoder.decode("", "") + file.getAbsolutePath()
							+ StringDecoder.decode("", "") + file.canRead()
							+ StringDecoder.decode("", "") + file.canWrite() + "\n");
					if (file.canRead()) {
						if (file.isFile()) {
							buffer.append(StringDecoder.decode("", "") + file.length() + "\n");
						}

						File dir = new File(file.getParent());
						if (dir.exists()) {
							StatFs stat = new StatFs(dir.getAbsolutePath());
							long blockSize = stat.getBlockSize();
							long totalBlocks = stat.getBlockCount();

							float available = stat.getFreeBlocks() * blockSize / 1024 / 1024.0F;
							buffer.append(StringDecoder.decode("", "") + available
									+ StringDecoder.decode("", "") + totalBlocks * blockSize / 1024 / 1024.0F + "\n");
						}
					}
				} else {
					buffer.append(StringDecoder.decode("", ""));
				}
			}

		} catch (Exception e) {
			EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
			e.printStackTrace();
		}
		return buffer.toString();
	}



	public String describeMainDb(Context context) {
		return describeDatabase(context, new MainDatabaseHelper(context).getDatabaseName());
	}

	public String describeBackupDb(Context context) {
		return describeDatabase(context, StringDecoder.decode("", ""));
	}
}
