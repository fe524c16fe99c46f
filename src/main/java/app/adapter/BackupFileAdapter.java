package app.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.setting.FileSelectActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of FileSelectActivity: each folder (type 1) heads the backup files found in it (type 0).
 * A file row's icon deletes that file.
 */
public class BackupFileAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> files;
    private ArrayList<Integer> types;

    public BackupFileAdapter(Activity activity, ArrayList<String> files, ArrayList<Integer> types) {
        this.activity = activity;
        this.files = files;
        this.types = types;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        return types.get(i);
    }

    // folder rows are headings, only files can be picked
    @Override
    public boolean isEnabled(int i) {
        return types.get(i) == 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (types.get(position) == 1) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.npc_folder_list_text, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.folder_name)).setText(files.get(position));
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_dropbox_file_list_item, viewGroup, false);
        }
        File file = new File(files.get(position));
        ((TextView) view.findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.file_size)).setText(Formatter.formatShortFileSize(activity, file.length()));
        ImageView delete = view.findViewById(R.id.icon);
        delete.setImageResource(R.drawable.npc_ic_action_discard);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FileSelectActivity) activity).confirmDelete(position, files, types, BackupFileAdapter.this);
            }
        });
        return view;
    }
}
