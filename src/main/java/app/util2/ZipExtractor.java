/*
 * Extracts a zip file into a destination directory, skipping entries named temp.zip and any whose
 * canonical path falls outside the destination. It returns true after the last entry. It returns
 * false when the stream reports nothing available at the start or when an IOException occurs.
 */
package app.util2;

import android.content.Context;
import android.os.Build;

import dalvik.system.ZipPathValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    public boolean extractZip(Context context, String source, String destination) {
        ZipInputStream zin = null;
        File tmp;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            // From API 34 the platform ZipPathValidator callback is cleared before reading; entry
            // paths are still checked below with isWithinDirectory.
            if (Build.VERSION.SDK_INT >= 34) {
                ZipPathValidator.clearCallback();
            }
            tmp = new File(source);
            fin = new FileInputStream(tmp);
            zin = new ZipInputStream(fin);

            ZipEntry ze;
            File baseDir = new File(destination + "/");
            if (zin.available() > 0) {
                while ((ze = zin.getNextEntry()) != null) {
                    if (ze.getName().equals("temp.zip")) {
                        continue;
                    }
                    String environmentPath = destination + "/" + ze.getName();
                    File entryFile = new File(environmentPath);
                    if (!isWithinDirectory(baseDir, entryFile)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }
                    if (!entryFile.exists()) {
                        // Missing parent directories are created before the file itself.
                        entryFile.getParentFile().mkdirs();
                        entryFile.createNewFile();
                    }
                    fout = new FileOutputStream(entryFile);

                    byte[] buffer = new byte[1024 * 8];
                    int bytesRead;
                    while ((bytesRead = zin.read(buffer)) != -1) {
                        // A zero-byte read also ends the copy for this entry.
                        if (bytesRead == 0) {
                            break;
                        }
                        fout.write(buffer, 0, bytesRead);
                    }
                    fout.flush();
                    fout.close();
                    zin.closeEntry();
                }
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
                if (zin != null) {
                    zin.close();
                }
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static boolean isWithinDirectory(File baseDir, File entryFile) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // Appending the separator keeps a sibling such as /data/out2 from matching the base
        // /data/out.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Canonical paths resolve .. segments, so an entry named ../x under /data/out becomes
        // /data/x and is rejected.
        return entryFile.getCanonicalPath().startsWith(prefix);
    }
}
