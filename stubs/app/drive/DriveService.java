// Stand-in for the Google Drive v3 service: keeps each account's files and their revisions in a local folder standing for the remote Drive (system property drive.root; by default the folder "drive" in the app's files dir).
package app.drive;

import android.content.Context;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.google.api.services.drive.model.RevisionList;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DriveService {
    /** The id that stands for the top folder of the Drive. */
    public static final String ROOT_ID = "root";
    private static final int PAGE_SIZE = 100;
    private static final String META_FILE = "file.json";
    private static final String REVISIONS_DIR = "revisions";

    // one folder per file: its metadata in META_FILE, each revision's content in REVISIONS_DIR
    private final java.io.File home;

    public DriveService(Context context, String accountName) {
        home = new java.io.File(getRoot(context), accountName.replaceAll("[^A-Za-z0-9@._-]", "_"));
    }

    public static java.io.File getRoot(Context context) {
        String root = System.getProperty("drive.root");
        if (root != null && root.length() > 0) {
            return new java.io.File(root);
        }
        return new java.io.File(context.getFilesDir(), "drive");
    }

    /** Whether the folder standing for the Drive can be used. */
    public static boolean isAvailable(Context context) {
        java.io.File root = getRoot(context);
        return root.isDirectory() || root.mkdirs();
    }

    /** The files in one folder, a page at a time; pageToken is null for the first page. */
    public FileList listFiles(String parentId, String pageToken) throws IOException {
        List<File> found = new ArrayList<>();
        String[] ids = home.list();
        if (ids != null) {
            Arrays.sort(ids);
            for (String id : ids) {
                File file = readFile(id);
                if (file != null && file.getParents().contains(parentId)) {
                    found.add(file);
                }
            }
        }
        int start = pageToken == null || pageToken.length() == 0 ? 0 : Integer.parseInt(pageToken);
        int end = Math.min(found.size(), start + PAGE_SIZE);
        FileList list = new FileList().setFiles(new ArrayList<>(found.subList(Math.min(start, end), end)));
        if (end < found.size()) {
            list.setNextPageToken(String.valueOf(end));
        }
        return list;
    }

    /** Creates a file (name, description, mime type, parent from metadata); content null makes a folder. */
    public File createFile(File metadata, java.io.File content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        java.io.File dir = new java.io.File(home, id);
        if (!dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        JSONObject meta = new JSONObject();
        try {
            meta.put("name", metadata.getName());
            meta.put("description", metadata.getDescription());
            meta.put("mimeType", metadata.getMimeType());
            List<String> parents = metadata.getParents();
            meta.put("parent", parents != null && !parents.isEmpty() ? parents.get(0) : ROOT_ID);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        FileOutputStream out = new FileOutputStream(new java.io.File(dir, META_FILE));
        try {
            out.write(meta.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        if (content != null) {
            addRevision(dir, content);
        }
        return readFile(id);
    }

    /** Uploads new content for a file: it becomes the file's newest revision. */
    public File updateFile(String fileId, java.io.File content) throws IOException {
        addRevision(fileDir(fileId), content);
        return readFile(fileId);
    }

    /** Downloads the newest revision of a file. */
    public void downloadFile(String fileId, OutputStream out) throws IOException {
        List<java.io.File> revisions = revisionFiles(fileDir(fileId));
        if (revisions.isEmpty()) {
            throw new FileNotFoundException("No content: " + fileId);
        }
        copy(revisions.get(revisions.size() - 1), out);
    }

    public Revisions revisions() {
        return new Revisions();
    }

    public class Revisions {
        public RevisionListRequest list(String fileId) {
            return new RevisionListRequest(fileId);
        }

        public RevisionGetRequest get(String fileId, String revisionId) {
            return new RevisionGetRequest(fileId, revisionId);
        }
    }

    public class RevisionListRequest {
        private final String fileId;

        RevisionListRequest(String fileId) {
            this.fileId = fileId;
        }

        /** Every field of a revision is always filled in here. */
        public RevisionListRequest setFields(String fields) {
            return this;
        }

        public RevisionList execute() throws IOException {
            List<Revision> revisions = new ArrayList<>();
            for (java.io.File content : revisionFiles(fileDir(fileId))) {
                revisions.add(new Revision().setId(content.getName())
                        .setModifiedTime(new DateTime(content.lastModified()))
                        .setSize(content.length()));
            }
            return new RevisionList().setRevisions(revisions);
        }
    }

    public class RevisionGetRequest {
        private final String fileId;
        private final String revisionId;

        RevisionGetRequest(String fileId, String revisionId) {
            this.fileId = fileId;
            this.revisionId = revisionId;
        }

        public void executeMediaAndDownloadTo(OutputStream out) throws IOException {
            java.io.File content = new java.io.File(new java.io.File(fileDir(fileId), REVISIONS_DIR), revisionId);
            if (!content.isFile()) {
                throw new FileNotFoundException("No revision " + revisionId + " of " + fileId);
            }
            copy(content, out);
        }
    }

    private java.io.File fileDir(String fileId) throws FileNotFoundException {
        java.io.File dir = new java.io.File(home, fileId);
        if (!new java.io.File(dir, META_FILE).isFile()) {
            throw new FileNotFoundException("No file " + fileId);
        }
        return dir;
    }

    private File readFile(String id) throws IOException {
        java.io.File dir = new java.io.File(home, id);
        java.io.File metaFile = new java.io.File(dir, META_FILE);
        if (!metaFile.isFile()) {
            return null;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        copy(metaFile, bytes);
        try {
            JSONObject meta = new JSONObject(bytes.toString("UTF-8"));
            File file = new File().setId(id)
                    .setName(meta.optString("name", null))
                    .setDescription(meta.optString("description", null))
                    .setMimeType(meta.optString("mimeType", null))
                    .setParents(Collections.singletonList(meta.getString("parent")))
                    .setModifiedTime(new DateTime(metaFile.lastModified()));
            List<java.io.File> revisions = revisionFiles(dir);
            if (!revisions.isEmpty()) {
                java.io.File head = revisions.get(revisions.size() - 1);
                file.setHeadRevisionId(head.getName())
                        .setModifiedTime(new DateTime(head.lastModified()))
                        .setSize(head.length());
            }
            return file;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // oldest first; revision ids are zero-padded counters, so they sort by name
    private static List<java.io.File> revisionFiles(java.io.File dir) {
        java.io.File[] files = new java.io.File(dir, REVISIONS_DIR).listFiles();
        List<java.io.File> revisions = new ArrayList<>();
        if (files != null) {
            revisions.addAll(Arrays.asList(files));
            Collections.sort(revisions);
        }
        return revisions;
    }

    private static void addRevision(java.io.File dir, java.io.File content) throws IOException {
        java.io.File revisionsDir = new java.io.File(dir, REVISIONS_DIR);
        if (!revisionsDir.isDirectory() && !revisionsDir.mkdirs()) {
            throw new IOException("Cannot create " + revisionsDir);
        }
        String revisionId = String.format(java.util.Locale.US, "%08d", revisionFiles(dir).size() + 1);
        FileOutputStream out = new FileOutputStream(new java.io.File(revisionsDir, revisionId));
        try {
            copy(content, out);
        } finally {
            out.close();
        }
    }

    private static void copy(java.io.File from, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
}
