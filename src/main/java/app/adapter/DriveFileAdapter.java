/*
 * Drives a list over one ShowFile collection in two modes. In mode 0 each ShowFile is a row
 * showing its name and a date taken from its first entry. In mode 1 the rows are the entries of
 * the ShowFile at index position, each showing a formatted date and a second string field.
 * getCount, getItem and getView all branch on the same mode value, and the setters let callers
 * switch modes and the chosen index on the same adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.googledrive.ShowFile;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

import java.util.ArrayList;

public class DriveFileAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShowFile> files;
    private int mode;//0 lists the devices, 1 lists the files of one device
    private int position;//index of the device whose files are listed

    public DriveFileAdapter(Context context, ArrayList<ShowFile> files, int mode, int position){
        this.context = context;
        this.files = files;
        this.mode = mode;
        this.position = position;
    }

    @Override
    public int getCount() {
        // Any mode other than 0 or 1 yields an empty list.
        switch (mode){
            case 0:
                return files.size();
            case 1:
                // In mode 1, position must be a valid index into files.
                return files.get(position).getFiles().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        switch (mode){
            case 0:
                return files.get(i);
            case 1:
                return files.get(position).getFiles().get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Rows are identified by their index alone.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (mode){
            case 0://device list
                view = LayoutInflater.from(context).inflate(R.layout.npc_googledrive_device_list_item, null);
                ImageView icon = view.findViewById(R.id.icon);
                TextView filename = view.findViewById(R.id.file_name);
                TextView filesize = view.findViewById(R.id.file_time);
                icon.setImageResource(R.drawable.npc_icon_googledrive_blue);
                filename.setText(files.get(i).getName());
                // In mode 0 the date comes from entry 0 of the device's files. A device with an
                // empty file list therefore throws here.
                filesize.setText(PeriodPrefs.dateUtils.formatMonthDayLine(context, Long.parseLong(files.get(i).getFiles().get(0).get(StringDecoder.decode("N2kFbGU=", "7kXzwtnS"))), ((BaseActivity)context).locale));
                break;
            case 1://files of the selected device
                view = LayoutInflater.from(context).inflate(R.layout.npc_dropbox_file_list_item, null);
                ImageView icons = view.findViewById(R.id.icon);
                TextView filenames = view.findViewById(R.id.file_name);
                TextView filesizes = view.findViewById(R.id.file_size);
                icons.setImageResource(R.drawable.npc_icon_googledrive_blue);
                filenames.setText(PeriodPrefs.dateUtils.formatMonthDayLine(context, Long.parseLong(files.get(position).getFiles().get(i).get(StringDecoder.decode("N2kFbGU=", "DvI0SX3H"))), ((BaseActivity)context).locale));
                // This entry field is displayed as stored, without formatting.
                filesizes.setText(files.get(position).getFiles().get(i).get(StringDecoder.decode("MGkLZQ==", "0ytCFdue")));
                break;
        }

        return view;
    }

    public int getPosition(){
        return position;
    }

    public int getMode(){
        return mode;
    }

    public void setPosition(int p){
        position = p;
    }

    /**
     * Takes effect for count, items and views on their next call, because each one reads mode
     * afresh.
     */
    public void setMode(int m){
        mode = m;
    }
}
