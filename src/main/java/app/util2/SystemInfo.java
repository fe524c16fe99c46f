/*
 * Reports free space in megabytes, using StatFs, for a given path or for the data directory. It
 * returns 100 instead when the result is zero or negative, or when any exception or error is
 * thrown.
 */
package app.util2;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class SystemInfo {
    public float getFreeSpace(String path) {
        float size;
        try {
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getFreeBlocks();
            // Whole kilobytes are taken by integer division before the float division: 1,000,000
            // blocks of 4096 bytes give 4,000,000 KB and then 3906.25 MB.
            float availableSpace = (float) (availableBlocks * blockSize / 1024) / 1024.0F;
            size = availableSpace > 0 ? availableSpace : 100;
        } catch (Exception e) {
            e.printStackTrace();
            size = 100;
        } catch (Error e) {
            e.printStackTrace();
            size = 100;
        }
        return size;
    }

    public float getDataFreeSpace() {
        float size;
        try {
            File dataDir = Environment.getDataDirectory();
            StatFs stat = new StatFs(dataDir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getFreeBlocks();

            float availableSpace = (float) (availableBlocks * blockSize / 1024) / 1024.0F;
            // The size is also written to the error log under a fixed tag.
            Log.e("free size：", availableSpace + "M");
            size = availableSpace > 0 ? availableSpace : 100;
        } catch (VerifyError e) {
            e.printStackTrace();
            size = 100;
        } catch (Exception e) {
            e.printStackTrace();
            size = 100;
        } catch (Error e) {
            e.printStackTrace();
            size = 100;
        }
        return size;
    }
}
