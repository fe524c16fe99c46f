// Stand-in for the old Dropbox API: a local folder stands for the Dropbox account (system property dropbox.root, or setRoot; default files/dropbox), with linking, upload, listing with revisions and download.
package com.dropbox.client2;

import android.content.Context;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class DropboxAPI {
    public static final String ROOT_PROPERTY = "dropbox.root";

    // Holds the linked account's name; revisions are kept under REVISIONS, by path and revision.
    private static final String ACCOUNT_FILE = ".account";
    private static final String REVISIONS = ".revisions";

    private static File rootOverride;

    private final File root;

    public DropboxAPI(Context context) {
        String property = System.getProperty(ROOT_PROPERTY);
        if (rootOverride != null) {
            root = rootOverride;
        } else if (property != null && property.length() > 0) {
            root = new File(property);
        } else {
            root = new File(context.getFilesDir(), "dropbox");
        }
    }

    // The folder that stands for the Dropbox account, used instead of the system property.
    public static void setRoot(File folder) {
        rootOverride = folder;
    }

    public boolean isLinked() {
        return new File(root, ACCOUNT_FILE).isFile();
    }

    // Signs in the account the user names.
    public void link(String accountName) throws DropboxException {
        try {
            write(accountName.getBytes(StandardCharsets.UTF_8), new File(root, ACCOUNT_FILE));
        } catch (IOException e) {
            throw new DropboxException("Cannot link " + accountName, e);
        }
    }

    public void unlink() {
        new File(root, ACCOUNT_FILE).delete();
    }

    public String getAccountName() throws DropboxException {
        checkLinked();
        try {
            return new String(read(new File(root, ACCOUNT_FILE)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DropboxException("Cannot read the account", e);
        }
    }

    // Stores the file under the path, replacing what was there, and keeps it as a new revision.
    public Entry upload(String path, File source) throws DropboxException {
        checkLinked();
        try {
            byte[] content = read(source);
            String rev = revision(content);
            write(content, file(path));
            write(content, new File(new File(root, REVISIONS), strip(path) + File.separator + rev));
            return entry(path, file(path), rev);
        } catch (IOException e) {
            throw new DropboxException("Cannot upload " + path, e);
        }
    }

    // The files directly in the folder, each with its current revision.
    public List<Entry> list(String folderPath) throws DropboxException {
        checkLinked();
        List<Entry> entries = new ArrayList<>();
        File[] files = file(folderPath).listFiles();
        if (files == null) {
            return entries;
        }
        String folder = folderPath.endsWith("/") ? folderPath : folderPath + "/";
        try {
            for (File f : files) {
                if (f.isFile() && !f.getName().startsWith(".")) {
                    entries.add(entry(folder + f.getName(), f, revision(read(f))));
                }
            }
        } catch (IOException e) {
            throw new DropboxException("Cannot list " + folderPath, e);
        }
        return entries;
    }

    // Copies the given revision of the file (its current content when rev is null) to target.
    public void download(String path, String rev, File target) throws DropboxException {
        checkLinked();
        File source = rev == null ? file(path) : new File(new File(root, REVISIONS), strip(path) + File.separator + rev);
        if (!source.isFile()) {
            throw new DropboxException("No such file or revision: " + path + " " + rev);
        }
        try {
            write(read(source), target);
        } catch (IOException e) {
            throw new DropboxException("Cannot download " + path, e);
        }
    }

    private void checkLinked() throws DropboxUnlinkedException {
        if (!isLinked()) {
            throw new DropboxUnlinkedException();
        }
    }

    private File file(String path) {
        return new File(root, strip(path));
    }

    private static String strip(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static Entry entry(String path, File file, String rev) {
        Entry entry = new Entry();
        entry.path = path.startsWith("/") ? path : "/" + path;
        entry.rev = rev;
        entry.modified = file.lastModified();
        return entry;
    }

    // A revision names the content it holds.
    private static String revision(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    private static void write(byte[] content, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        Files.write(file.toPath(), content);
    }

    public static class Entry {
        public String path;
        public String rev;
        public long modified;
    }
}
