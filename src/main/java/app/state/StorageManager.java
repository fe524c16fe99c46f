/*
 * Resolves and creates the app's working folders, then offers file and database helpers that use
 * them. Each folder getter places its subfolder under the root that subclasses return from
 * getStorageRoot when external storage is mounted, and under the app cache directory otherwise, so
 * the same name can point to two places as the mount state changes. Backup index, debug log, cache
 * and scan methods all get their paths through these getters rather than building them. The
 * external scan walks the storage tree a bounded number of levels and reports progress through a
 * Handler while filling an ordered map of folders that hold .pc files.
 */
package app.state;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.util2.ZipExtractor;

public abstract class StorageManager {
	/**
	 * 返回存储根目录
	 */
	public abstract String getStorageRoot(Context context);
	
	/**
	 * 获取自动备份文件夹
	 */
	public String getAutoBackupDir(Context context) {
		// The absolute path is returned even when mkdirs fails, so callers must not assume the
		// folder exists; mkdirs is tried a second time if the first attempt left no directory.
		File dir = null;
		String result = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			dir = new File(getStorageRoot(context) + "/AutoBackup/");
		else
			dir = new File(context.getCacheDir().getAbsolutePath()
					+ "/AutoBackup/");
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory())
				dir.mkdirs();
		}
		result = dir.getAbsolutePath();
		return result;
	}
	
	/**
	 * 获取备份文件夹
	 */
	public String getBackupDir(Context context) {
		File dir = null;
		String result = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			dir = new File(getStorageRoot(context) + "/Backup/");
		else
			dir = new File(context.getCacheDir().getAbsolutePath() + "/Backup/");
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory())
				dir.mkdirs();
		}
		result = dir.getAbsolutePath();
		return result;
	}

	/**
	 * 获取内部存储的数据库文件夹
	 */
	public String getInternalBackupDbDir(Context context) {
		// Context.getDir already creates the private folder when needed, so the exists check is
		// only a fallback.
		String result = null;
		File dir = new File(context.getDir("Backup_db",
				Context.MODE_PRIVATE).getAbsolutePath());
		if (!dir.exists())
			dir.mkdirs();
		result = dir.getAbsolutePath();
		return result;
	}
	
	/**
	 * 获取备份的数据库的文件夹
	 */
	public String getExternalBackupDbDir(Context context) {
		String result = null;
		File dir = null;
		// Unlike the other getters, this one does not check the mount state and always uses the
		// subclass root.
		dir = new File(getStorageRoot(context) + "/Backup_db/");
		if (!dir.exists())
			dir.mkdirs();	
		result = dir.getAbsolutePath();
		return result;
	}
	
	/**
	 * 获取缓存文件夹
	 */
	public String getCacheSubDir(Context context,String prefix) {
		File dir = null;
		String result = null;
		// The unmounted fallback uses PCCache rather than Cache, so both locations must be cleared
		// separately when wiping cache data.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			dir = new File(getStorageRoot(context) + "/Cache/" + prefix + "/");
		else
			dir = new File(context.getCacheDir().getAbsolutePath() + "/PCCache/" + prefix + "/");
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory())
				dir.mkdirs();
		}
		result = dir.getAbsolutePath();
		return result;
	}
	
	/**
	 * 获取云端文件夹
	 */
    public String getCloudDir(Context context) {
        File dir = null;
        String result = null;
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            dir = new File(getStorageRoot(context) + "/Cloud/");
        else
            dir = new File(context.getCacheDir().getAbsolutePath() + "/Cloud/");
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory())
                dir.mkdirs();
        }
        result = dir.getAbsolutePath();
        return result;
    }
	
	public String getCrashLogDir(Context context) {
		File dir = null;
		String result = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			dir = new File(getStorageRoot(context) + "/CrashLog/");
		else
			dir = new File(context.getCacheDir().getAbsolutePath() + "/CrashLog/");
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory())
				dir.mkdirs();
		}
		result = dir.getAbsolutePath();
		return result;
	}
	
	public String getDebugDir(Context context) {
		File dir = null;
		String result = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			dir = new File(getStorageRoot(context) + "/Debug/");
		else
			dir = new File(context.getCacheDir().getAbsolutePath() + "/Debug/");
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory())
				dir.mkdirs();
		}
		result = dir.getAbsolutePath();
		return result;
	}
	
	public String getHistoryDir(Context context) {
		File dir = null;
		String result = null;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			dir = new File(getStorageRoot(context) + "/History/");
		else
			dir = new File(context.getCacheDir().getAbsolutePath() + "/History/");
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory())
				dir.mkdirs();
		}
		result = dir.getAbsolutePath();
		return result;
	}
	
	/**
	 * Only direct children are checked, with an exact case-sensitive name match; a path that is
	 * not a readable directory makes listFiles return null and yields false.
	 */
	public boolean containsFileNamed(File file, String name) {
		boolean result = false;
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files) {
				if (f.getName().equals(name)) {
					result = true;
					break;
				}
			}
		return result;
	}
	
	/**
	 * Repeatedly cuts the path from its first separator up to, but not including, its last one
	 * until only one separator is left. For "/storage/emulated/0" this gives "/storage/emulated",
	 * then "/storage", which is returned. A path with no separator has both indexes at -1 and
	 * comes back unchanged.
	 */
	public String getRootPath(String rawPath) {
		String path = rawPath;
		while (true) {
			if (path.indexOf(File.separator) == path.lastIndexOf(File.separator)) {
				break;
			} else {
				path = path.substring(path.indexOf(File.separator),
						path.lastIndexOf(File.separator));
				Log.e("root", path);
			}
		}
		return path;
	}
	 /**
	  * Returns a map from folder path to the .pc files directly inside it. When storage is
	  * unmounted, only the bare message what is sent and an empty map is returned. Otherwise the
	  * handler receives what+1 for each folder entered and what+2 for each folder with matches.
	  */
	 public LinkedHashMap<String, ArrayList<String>> scanExternalStorage(Context context,Handler handler,int what) {
			LinkedHashMap<String, ArrayList<String>> dataDir = new LinkedHashMap<String, ArrayList<String>>();
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				handler.sendEmptyMessage(what);
				return dataDir;
			} 
			String absolutePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			boolean findSdcard = false;
			try {
				// For "/storage/emulated/0" the root is "/storage", and every child whose path
				// contains "sdcard" in any case is scanned to depth 5.
				String rootPath = getRootPath(absolutePath);
				File rootDir = new File(rootPath);
				if (rootDir.exists() && rootDir.isDirectory()) {
					File[] listFiles = rootDir.listFiles();
					if (listFiles != null) {
						for (File file : listFiles) {
							String string = file.getAbsolutePath();
							if (string != null) {
								if (string.toLowerCase().contains("sdcard")) {
									scanDirectory(file, dataDir,handler,what,5);
									findSdcard = true;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while probing the root falls back to scanning the primary storage
				// folder itself, with a deeper limit of 7.
				scanDirectory(new File(absolutePath), dataDir,handler,what,7);
				return dataDir;
			}
			
			// The deeper fallback scan also runs when no child of the root contained "sdcard".
			if (!findSdcard) {
				scanDirectory(new File(absolutePath), dataDir,handler,what,7);
			}
			
			return dataDir;
		}
		/***
		 * 写入备份索引文件
		 */
		public void writeBackupIndex(Context context, String backupIndex) {
			String dir = getBackupDir(context);
			File index = new File(dir + "/backup.index");
			FileOutputStream out = null;
			try {
				if (!index.exists())
					index.createNewFile();
				out = new FileOutputStream(index);
				out.write(backupIndex.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null)
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		
		/**
		 * Returns an empty string when the index is missing or a read fails; the result is set
		 * only after the whole file has been read, so partial text is never returned.
		 */
		public String readBackupIndex(Context context) {
			String result = "";
			String dir = getBackupDir(context);
			File index = new File(dir + "/backup.index");
			FileInputStream inputStream = null;
			InputStreamReader reader = null;
			try {
				if (index.exists()) {
					inputStream = new FileInputStream(index);
					reader = new InputStreamReader(inputStream);
					char[] buf = new char[1024];
					int n = 0;
					StringBuffer buffer = new StringBuffer();
					while ((n = reader.read(buf)) != -1) {
						buffer.append(buf, 0, n);
					}
					result = buffer.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null)
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return result;
		}
		
		/**
		 * 将原有的Debug1.log改名为Debug2.log,再把path处的日志复制为Debug1.log
		 * @param context
		 * @param path
		 */
		public void saveDebugLog(Context context,String path) {
			// Keeps at most two logs: the old Debug2 is removed and the current Debug1 becomes
			// Debug2 before the new copy is written.
			String debugDir = getDebugDir(context);
			File debug2 = new File(debugDir + "/Debug2.log");
			if (debug2.exists())
				debug2.delete();
			
			File debug1 = new File(debugDir + "/Debug1.log");
			if (debug1.exists()) {
				debug1.renameTo(new File(debugDir + "/Debug2.log"));
				// After a successful rename there is nothing left to delete; if the rename fails,
				// this delete drops the previous log instead of keeping it.
				debug1.delete();
			}
			
			File file = new File(path);
			debug1 = new File(debugDir + "/Debug1.log");
			// When the source log does not exist, no new Debug1 is written, so only Debug2 remains
			// after rotation.
			if (file.exists()) {
				FileOutputStream out = null;
				FileInputStream input = null;
				try {
					out = new FileOutputStream(debug1);
					input = new FileInputStream(file);
					byte[] buffer = new byte[1024 * 8];
					int len = 0;
					while ((len = input.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
						if (input != null)
							input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	    /**
	     * Expects temp.zip inside the prefix's cache folder and extracts it into that same folder;
	     * the boolean is passed through from extractZip.
	     */
	    public boolean unzipCache(Context context, String prefix) {
	        ZipExtractor extractor = new ZipExtractor();
	        String dir = getCacheSubDir(context, prefix);
	        String zipFileName = dir + "/temp.zip";

	        return extractor.extractZip(context, zipFileName, dir);
	    }
	    
	    /**
	     * Deletes only direct children; File.delete fails on non-empty folders, so subfolders that
	     * still hold files survive.
	     */
	    public void clearCache(Context context,String prefix) {
	    	String cacheDir = getCacheSubDir(context, prefix);
	    	File file = new File(cacheDir);
	    	if (file.exists()) {
	    		File[] files = file.listFiles();
	    		if (files != null)
	    			for (File f : files)
	    				f.delete();
	    	}
	    }
	    
	    /**
	     * The depth counter is decremented before children are visited, so num 5 allows the start
	     * folder plus four nested levels; a call with num 1 lists its own files but its subfolders
	     * return at once.
	     */
	    private void scanDirectory(File path,LinkedHashMap<String, ArrayList<String>> dataDir,Handler handler,int what,int num) {
			if (path == null) {
				return;
			}
			if (!path.exists() || !path.isDirectory()) {
				return;
			}
			
			if (num <= 0) {
				return;
			} else {
				num--;
			}
			Message message = Message.obtain();
			message.what = what + 1;
			message.obj = path.getAbsolutePath();
			handler.sendMessage(message);
			
			File[] listFiles = path.listFiles();
			ArrayList<String> fileNames = null;
			if (listFiles != null)
				for (File file : listFiles) {
					if (file == null || !file.exists())
						continue;
					if (file.isDirectory()) {
						// Subfolders are scanned before this folder is added, so in the ordered
						// map deeper folders come before their parents.
						scanDirectory(file, dataDir,handler,what,num);
					} else if (file.isFile()) {
						String path2 = file.getAbsolutePath();
						// The extension match ignores case, so both name.pc and name.PC are
						// collected.
						if (path2.toLowerCase().endsWith(".pc")) {
							if (fileNames == null) {
								fileNames = new ArrayList<String>();
								fileNames.add(file.getAbsolutePath());
							} else {
								fileNames.add(file.getAbsolutePath());
							}
						}
					}
				}
	
			// Folders with no matches are neither reported nor put in the map; arg1 carries the
			// count found directly in this folder.
			if (fileNames != null && fileNames.size() > 0) {
				Message message2 = Message.obtain();
				message2.what = what + 2;
				message2.arg1 = fileNames.size();
				handler.sendMessage(message2);
				dataDir.put(path.getAbsolutePath(), fileNames);
			}
		}
		
		
		/**
		 * openOrCreateDatabase creates an empty database when the file is missing, which then
		 * reports false; any failure also yields false.
		 */
		public boolean hasPillTable(String file) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			boolean result = false;
			try {
				db = SQLiteDatabase.openOrCreateDatabase(file, null);
				cursor = db.rawQuery(
						"SELECT count(*) FROM sqlite_master WHERE type='table' AND name='pill';",
						null);
				if (cursor != null && cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0)
						result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
			return result;
		}
		
		/**
		 * 将tempDBFile复制到pillTable路径，并验证是否存在period、user、note表
		 * @param tempDBFile
		 * @param pillTable
		 */
		public boolean copyAndVerifyDatabase(File tempDBFile, String pillTable) {
			boolean result = false;
			File internalPillTable = new File(pillTable);
			FileOutputStream out = null;
			FileInputStream in = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				if (tempDBFile.exists()) {
					internalPillTable.createNewFile();
					out = new FileOutputStream(internalPillTable);
					in = new FileInputStream(new File(tempDBFile.getAbsolutePath()));
					byte[] buf = new byte[1024 * 8];
					int n = 0;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}

					db = SQLiteDatabase.openOrCreateDatabase(pillTable, null);
					cursor = db.rawQuery(
							"SELECT count(*) FROM sqlite_master WHERE type='table' AND name='period';",
							null);
					if (cursor != null) {
						if (cursor.moveToNext()) {
							int count = cursor.getInt(0);
							if (count > 0)
								result = true;
						}
						cursor.close();
					}

					// The checks run in order period, user, note and stop at the first missing
					// table, so later queries are skipped once result is false.
					if (result) {
						cursor = db.rawQuery(
								"SELECT count(*) FROM sqlite_master WHERE type='table' AND name='user';",
								null);
						if (cursor != null) {
							if (cursor.moveToNext()) {
								int count = cursor.getInt(0);
								if (count <= 0)
									result = false;
							} else
								result = false;

							cursor.close();
						} else
							result = false;

						if (result) {
							cursor = db.rawQuery(
									"SELECT count(*) FROM sqlite_master WHERE type='table' AND name='note';",
									null);
							if (cursor != null) {
								if (cursor.moveToNext()) {
									int count = cursor.getInt(0);
									if (count <= 0)
										result = false;
								} else
									result = false;

								cursor.close();
							} else
								result = false;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}

			return result;
		}
		
		/**
		 * The target is truncated and overwritten; success is set only after the last chunk is
		 * written, so a failure partway returns false and may leave a partial target.
		 */
		public boolean copyFile(String source, String target) {
			boolean success = false;
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				File file = new File(source);
				if (file.exists()) {
					File targetFile = new File(target);
					targetFile.createNewFile();
					out = new FileOutputStream(targetFile);
					in = new FileInputStream(file);
					byte[] buf = new byte[1024 * 8];
					int n = 0;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					success = true;
				}
			} catch (Exception | Error e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			}
	
			return success;
		}
		
		/**
		 * Same rule as clearCache: only direct children are deleted, and non-empty subfolders
		 * remain; a null or missing folder is ignored.
		 */
		public void clearDirectory(File file) {
			if (file != null && file.exists()) {
				File[] files = file.listFiles();
				if (files != null)
					for (File f : files)
						f.delete();
			}
		}
		
		/**
		 * Allocates one byte array of the file's length, reads into it once and decodes with the
		 * platform default charset; a missing file gives an empty string.
		 */
		public String readFileToString(File file) {
			FileInputStream inputStream = null;
			StringBuffer info = new StringBuffer();
			try {
				inputStream = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				inputStream.read(buffer);
				info.append(new String(buffer));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return info.toString();
		}
	    // 将前半部分长度内的偶数位字符与密钥循环异或
	    public String xorDecode(String source){
	        char[] ch_s = source.toCharArray();
	        int l = ch_s.length / 2;
	        char[] pwds = new char[]{'S', 'E', 'C', 'R', 'E', 'T'};
	        for(int i=0; i<l; i++){
	            ch_s[i*2] = (char)(ch_s[i*2]^pwds[i%6]);
	        }
	        return new String(ch_s);
	    }
}
