/*
 * Lets the user browse the folders under external storage and pick one, with currentPath as the
 * state every method reads and writes. onCreate binds the views and loads a starting path from
 * PeriodPrefs. setupViews then shows that path, a folder saved in CacheStore, or the storage root.
 * showFolder lists subfolders through listSubFolders and binds a click handler that goes one level
 * deeper, while navigateUp climbs back through getParentPath until it reaches a top folder. The
 * done menu item returns currentPath in a RESULT_OK Intent and also stores it through PeriodPrefs.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;
import app.log.CacheStore;
import app.log.EventLogger;
import app.log.MessageHelper;
import app.util.StringDecoder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FolderSelectActivity extends BaseSettingActivity {

    private TextView pathView;
    private ImageView backButton;
    private ListView folderList;
    private ArrayAdapter<String> folderAdapter;
    /**
     * Folder now on screen. showFolder sets it, a list click lengthens it, navigateUp shortens it,
     * and the done item returns it.
     */
    private String currentPath;// current path

    // show folders under current path
    private void showFolder(String path) {
        // The label and currentPath are updated before listing, so the click handler below always
        // builds on the folder just shown.
        pathView.setText(path);
        currentPath = path;
        ArrayList<String> list = listSubFolders(path);
        // With no subfolders the list is hidden, leaving only the path label.
        if (list.size() == 0) {
            folderList.setVisibility(View.GONE);
        } else {
            folderList.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call. The rows hold bare folder names, not full paths,
        // so a click must rebuild the full path from currentPath.
        folderAdapter = new ArrayAdapter<String>(this,
                R.layout.npc_folder_list_text, R.id.folder_name, list);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped name is joined to currentPath. It is appended directly when
                // currentPath equals one decoded value, and otherwise with another decoded string
                // between them. Showing the new path re-lists the folder and rebinds this handler.
                if (currentPath.equals(StringDecoder.decode("", ""))) {
                    currentPath = currentPath + folderAdapter.getItem(position);
                } else {
                    currentPath = currentPath + StringDecoder.decode("", "") + folderAdapter.getItem(position);
                }
                // When a folder in list is selected , update current path
                showFolder(currentPath);
            }
        });
    }

    // Moves to the parent folder; returns true when the current path is already the top folder
    private boolean navigateUp() {
        try {
            // Works out the top folder. route is the storage root, and sdName runs from the first
            // separator up to the last one. For example, "/storage/emulated/0" gives substring(0,
            // 17) = "/storage/emulated".
            String route = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            String sdName = null;
            // Counts the entries directly inside sdName whose lower-cased path contains a decoded
            // string. If listing fails, the error is logged with code 0 and the count keeps
            // whatever value it had reached.
            int count = 0;
            sdName = route.substring(route.indexOf(File.separator),
                    route.lastIndexOf(File.separator));

            try {
                File currentFolder = new File(sdName);
                if (currentFolder.exists() && currentFolder.isDirectory()) {
                    File[] folders = currentFolder.listFiles();
                    if (folders != null) {
                        for (File f : folders) {
                            String folderPath = f.getAbsolutePath();
                            if (folderPath != null
                                    && folderPath.toLowerCase().contains(StringDecoder.decode("", ""))) {
                                count++;
                            }

                        }

                    }
                }
            } catch (Exception e) {
                EventLogger.logError(FolderSelectActivity.this, StringDecoder.decode("", ""), 0, e, "");
                e.printStackTrace();
            }

            // If more than one entry matches, the top is sdName, the parent of route; otherwise
            // the top is route itself. Returning true at the top leaves currentPath unchanged.
            if (count > 1) {
                if (currentPath.equals(sdName)) {
                    return true;
                }
            } else {
                if (currentPath.equals(route)) {
                    return true;
                }
            }
            // Below the top folder, this steps up one level, redraws, and returns false.
            currentPath = getParentPath(currentPath);
            showFolder(currentPath);
        } catch (Exception e) {
            // Any failure above, such as a route with no separator making substring throw, is
            // logged with code 1. The method then shows the unmount message or resets the view to
            // the storage root, and returns false either way.
            EventLogger.logError(FolderSelectActivity.this, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            if (!Environment.getExternalStorageState().equals(
                    StringDecoder.decode("", ""))) {
                MessageHelper.show(new WeakReference<FolderSelectActivity>(this),
                        getString(R.string.sd_unmount), StringDecoder.decode("", ""));
            } else {
                /*
                 * back to /mnt/sdcard
				 */
                String route = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                if (route != null) {
                    showFolder(route);
                }
            }
        }
        return false;
    }

    // From current folder path, list every folder path as String arrayList
    private ArrayList<String> listSubFolders(String currentPath) {
        // Returns folder names only, never full paths, and an empty list on every failure path.
        ArrayList<String> list = new ArrayList<String>();

        String sdFilePath = null;
        String sdName = null;
        // When the storage state does not match the decoded value, the user sees the sd_unmount
        // message and nothing is listed.
        if (!Environment.getExternalStorageState().equals(
                StringDecoder.decode("", ""))) {

            MessageHelper.show(new WeakReference(this),
                    getString(R.string.sd_unmount), StringDecoder.decode("", ""));
            return list;
        }
        sdFilePath = android.os.Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // Same sdName derivation as in navigateUp, so the filter below applies at the same level
        // that navigateUp treats as a possible top.
        sdName = sdFilePath.substring(sdFilePath.indexOf(File.separator),
                sdFilePath.lastIndexOf(File.separator));
        File currentFolder = new File(currentPath);
        // A path that is missing or is not a directory gives an empty list, and so does a null
        // result from listFiles.
        if (currentFolder.exists() && currentFolder.isDirectory()) {
            File[] folders = currentFolder.listFiles();
            if (folders != null) {
                for (File f : folders) {

                    // Plain files are skipped. At the sdName level, only names whose lower-cased
                    // form contains a decoded string are kept; deeper levels keep every folder.
                    if (f.isDirectory()) {
                        String folderPath = f.getAbsolutePath();
                        String folderName = null;
                        folderName = getFolderName(folderPath);
                        if (folderName != null) {
                            if (currentPath.equals(sdName)) {
                                if (folderName.toLowerCase().contains(StringDecoder.decode("", ""))) {
                                    list.add(folderName);
                                }
                            } else {
                                list.add(folderName);
                            }
                        }
                    }
                }

            }
        }
        return list;
    }

    // input folder path, get the last name of it, like "/mnt/sdcard" return
    // "sdcard"
    private String getFolderName(String path) {
        // If the decoded string is not found, lastIndexOf gives -1, and substring(0) returns the
        // whole path. A caught failure is logged with code 2 and yields null.
        int positionOfSlash = path.lastIndexOf(StringDecoder.decode("", ""));
        String lastFolderName = null;
        try {
            lastFolderName = path.substring(positionOfSlash + 1);
        } catch (Exception e) {
            EventLogger.logError(FolderSelectActivity.this, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
        }
        return lastFolderName;
    }

    // input current path, get the parent folder path
    private String getParentPath(String path) {
        // A match at index 0 returns a decoded value instead of an empty prefix. With no match,
        // substring(0, -1) throws, the failure is logged with code 3, and the method returns null.
        int positionOfSlash = path.lastIndexOf(StringDecoder.decode("", ""));
        String parentPath = null;
        try {
            if (positionOfSlash == 0) {
                parentPath = StringDecoder.decode("", "");
            } else {
                parentPath = path.substring(0, positionOfSlash);
            }
        } catch (Exception e) {
            EventLogger.logError(FolderSelectActivity.this, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
        }
        return parentPath;
    }

    @Override
    public void resetDefaults() {
        // Sets defaultTitle, a field of BaseSettingActivity, to a decoded string.
        defaultTitle = StringDecoder.decode("", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_backup_folder_select);
        // Order matters here. setupViews calls equals on currentPath and uses the bound views, so
        // bindViews and loadSavedPath must run first.
        bindViews();
        loadSavedPath();
        setupViews();
        screen.ScreenInitializer.init(this);
        views.ViewInitializer.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It closes the screen only when navigateUp reports the
        // top folder; otherwise it moves up one level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navigateUp()) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home closes without calling setResult, so the caller receives the activity's default
            // canceled result.
            finish();
        } else if (itemId == R.id.menu_done) {
            Intent data = new Intent();
            // The chosen path goes into the result under a decoded extra key and is also saved
            // through PeriodPrefs.saveAccountId before the screen closes.
            data.putExtra(StringDecoder.decode("", ""), currentPath);
            PeriodPrefs.saveAccountId(this, currentPath);
            setResult(RESULT_OK, data);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void bindViews() {
        pathView = (TextView) findViewById(R.id.current_path);
        folderList = (ListView) findViewById(R.id.folder_list);
        backButton = (ImageView) findViewById(R.id.btn_back);
    }

    public void setupViews() {
        setTitle(R.string.select_folder);

        // The path label and the back button call navigateUp but ignore its result, so unlike the
        // back key they never close the screen at the top.
        pathView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });

        // Picks the first folder to show. A storage state mismatch shows the message and lists
        // nothing. An empty loaded path falls back to the CacheStore folder and then to the
        // storage root. Any other value is shown as loaded.
        if (!Environment.getExternalStorageState().equals(
                StringDecoder.decode("", ""))) {
            MessageHelper.show(new WeakReference(this),
                    getString(R.string.sd_unmount), StringDecoder.decode("", ""));

        } else if (currentPath.equals("")) {
            currentPath = CacheStore.getInstance().getSavedFolder(this);
            if (currentPath == null || currentPath.equals("")) {
                String route = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                if (route != null) {
                    showFolder(route);
                }
            } else {
                showFolder(currentPath);
            }

        } else {

            showFolder(currentPath);
        }
    }

    public void loadSavedPath() {
        // Supplies the starting path from PeriodPrefs.getUserNote. A null here would make the
        // equals call in setupViews throw.
        currentPath = PeriodPrefs.getUserNote(this);
    }
}
