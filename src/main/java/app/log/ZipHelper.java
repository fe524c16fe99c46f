package app.log;

import android.content.Context;
import android.os.Build;

import app.util.StringDecoder;

import dalvik.system.ZipPathValidator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    public boolean zipDirectory(Context context, String originalFolderPath, String targetZipFilePath) {
        File[] files = new File(originalFolderPath).listFiles();
        File zipFile = new File(targetZipFilePath);
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ZipPathValidator.clearCallback();
            }
            if (!zipFile.exists()) {
                zipFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(zipFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            zipOutputStream = new ZipOutputStream(bufferedOutputStream);
            if (files != null) {
                // Only non-empty files are added to the archive
                for (File file : files) {
                    if (file.length() > 0) {
                        ZipEntry zipEntry = new ZipEntry(file.getName());
                        zipOutputStream.putNextEntry(zipEntry);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        byte[] buffer = new byte[8192];
                        int byteCount;
                        while ((byteCount = fileInputStream.read(buffer)) != -1) {
                            zipOutputStream.write(buffer, 0, byteCount);
                        }
                        fileInputStream.close();
                        zipOutputStream.closeEntry();
                    }
                }
            }

            return true;
        } catch (FileNotFoundException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();

            return false;
        } catch (IOException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();

            return false;
        } finally {
            try {
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
                e.printStackTrace();

            }
        }
    }
}
