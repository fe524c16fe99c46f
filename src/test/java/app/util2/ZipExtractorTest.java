package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

    private static File zip(File dir, String... namesAndTexts) throws Exception {
        File f = new File(dir, "backup.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void extractsEntriesButSkipsTempZipAndPathsOutsideTheDestination() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File work = context.getCacheDir();
        File dest = new File(work, "restore");
        dest.mkdirs();
        File source = zip(work, "period.json", "[1,2]", "temp.zip", "x", "../escape.txt", "bad");

        assertTrue(new ZipExtractor().extractZip(context, source.getPath(), dest.getPath()));

        assertEquals("[1,2]", new String(Files.readAllBytes(new File(dest, "period.json").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dest, "temp.zip").exists());
        assertFalse(new File(work, "escape.txt").exists());
    }

    @Test
    public void aMissingSourceFileFails() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(new ZipExtractor().extractZip(context, "/no/such/file.zip", context.getCacheDir().getPath()));
    }
}
