/*
 * A RecyclerView adapter that builds a mood-note screen out of card rows: a strip of recent moods,
 * a title, grid rows of up to three moods each, and a footer. Each bind empties the card and
 * builds its content again from the shared CellNoteData, so calling notifyDataSetChanged is how
 * every edit reaches the screen. A tap on a mood toggles it in noteDays and moves it to the head
 * of allDays. A long press opens a rename dialog. The dialog's saveNote and deleteNote edit the
 * JSON of custom names in shownDays and persist it through PeriodPrefs.setFeedback, and
 * getMoodText reads that JSON back.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.model.CellNoteData;
import theme.ThemeColors;
import app.util.StringDecoder;
import app.util2.EventTracker;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the tag argument in every error log and in saveNote's event log.
     */
    private final String tag = StringDecoder.decode("", "");
    private Context context;
    /**
     * One map per row: getItemViewType reads the row type from it, and mood rows also carry a row
     * number that createMoodView turns into an offset into noteData.extraDays.
     */
    private ArrayList<HashMap<String, Integer>> items;
    /**
     * Shared with the caller and with each MoodAdapter made in createRecentView; every tap, rename
     * and reset changes this object in place.
     */
    private CellNoteData noteData;

    public NoteListAdapter(Context context, ArrayList<HashMap<String, Integer>> arrayList, CellNoteData cellNoteData) {
        this.context = context;
        this.items = arrayList;
        this.noteData = cellNoteData;
    }

    // Custom mood names are kept as a JSON array of single-entry objects keyed by the mood id.
    private void saveNote(int moodId, String name, HashMap<String, Integer> moodMap) {
        EventLogger.logEventWithPackage(this.context, StringDecoder.decode("", ""), String.valueOf(moodId) + StringDecoder.decode("", "") + name, this.tag, null);
        try {
            JSONObject root;
            JSONArray entries;
            // When shownDays is empty there are no custom names yet, so a fresh root and array are
            // started instead of parsing.
            if (!this.noteData.shownDays.equals("")) {
                root = new JSONObject(this.noteData.shownDays);
                entries = root.getJSONArray(StringDecoder.decode("", ""));
                // Only the first entry holding this id loses its key, and the emptied object stays
                // in the array: saving id 5 as New over [{"5":"Old"}] gives [{}, {"5":"New"}].
                for (int i2 = 0; i2 < entries.length(); i2++) {
                    JSONObject entry = entries.getJSONObject(i2);
                    if (entry.has("" + moodId)) {
                        entry.remove("" + moodId);
                        break;
                    }
                }
            } else {
                root = new JSONObject();
                entries = new JSONArray();
            }
            JSONObject newEntry = new JSONObject();
            newEntry.put("" + moodId, name);
            entries.put(newEntry);
            root.put(StringDecoder.decode("", ""), entries);
            // shownDays is reassigned only after every JSON step has succeeded, so on a
            // JSONException both the in-memory string and the stored preference keep their old
            // value.
            this.noteData.shownDays = root.toString().replace(StringDecoder.decode("", ""), "");
            PeriodPrefs.setFeedback(this.context, this.noteData.shownDays);
        }
        catch(JSONException e) {
            EventLogger.logError(this.context, this.tag, 8, e, "");
            e.printStackTrace();
        }
    }

    private void pinToTop(int moodId) {
        CellNoteData cellNoteData;
        // Either way the id ends up at index 0, so the most recently tapped mood leads allDays.
        if(this.noteData.allDays.contains(moodId)) {
            // Boxing to Integer selects List.remove(Object); remove(int) would drop the element at
            // index moodId instead.
            this.noteData.allDays.remove(new Integer(moodId));
            this.noteData.allDays.add(0, Integer.valueOf(moodId));
        }
        else {
            cellNoteData = this.noteData;
            cellNoteData.allDays.add(0, Integer.valueOf(moodId));
        }
        // Rebinding rebuilds every row from noteData, including a new MoodAdapter for the recent
        // strip.
        notifyDataSetChanged();
    }

    private void deleteNote(int moodId) {
        // With no stored names there is nothing to remove, so nothing is written.
        if(!this.noteData.shownDays.equals("")) {
            try {
                JSONObject root = new JSONObject(this.noteData.shownDays);
                JSONArray entries = root.getJSONArray(StringDecoder.decode("", ""));
                for(int i2 = 0; i2 < entries.length(); i2++) {
                    JSONObject entry = entries.getJSONObject(i2);
                    if(entry.has("" + moodId)) {
                        entry.remove("" + moodId);
                        break;
                    }
                }
                // The JSON is written back and persisted the same way saveNote does it;
                // getMoodText then falls back to the default string for this id.
                this.noteData.shownDays = root.toString().replace(StringDecoder.decode("", ""), "");
                PeriodPrefs.setFeedback(this.context, this.noteData.shownDays);
            }
            catch(JSONException e) {
                EventLogger.logError(this.context, this.tag, 9, e, "");
                e.printStackTrace();
            }
        }
    }

    private View createBottomView() {
        try {
            // The view is inflated without a parent, so its width is set to the screen width and
            // its height to wrap content (-2).
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_list_buttom, null);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            return view;
        }
        catch(Exception e) {
            EventLogger.logError(this.context, this.tag, 4, e, "");
            e.printStackTrace();
            return null;
        }
    }

    // Each row shows up to three moods; unused cells are hidden.
    private View createMoodView(int row) {
        try {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_list_mood_content, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            final LinearLayout cell1 = (LinearLayout)view.findViewById(R.id.layout_1);
            final LinearLayout moodLayout1 = (LinearLayout)view.findViewById(R.id.mood_layout_1);
            final ImageView moodImage1 = (ImageView)view.findViewById(R.id.mood_img_1);
            final TextView moodText1 = (TextView)view.findViewById(R.id.mood_text_1);
            final LinearLayout cell2 = (LinearLayout)view.findViewById(R.id.layout_2);
            final LinearLayout moodLayout2 = (LinearLayout)view.findViewById(R.id.mood_layout_2);
            final ImageView moodImage2 = (ImageView)view.findViewById(R.id.mood_img_2);
            final TextView moodText2 = (TextView)view.findViewById(R.id.mood_text_2);
            final LinearLayout cell3 = (LinearLayout)view.findViewById(R.id.layout_3);
            final LinearLayout moodLayout3 = (LinearLayout)view.findViewById(R.id.mood_layout_3);
            final ImageView moodImage3 = (ImageView)view.findViewById(R.id.mood_img_3);
            final TextView moodText3 = (TextView)view.findViewById(R.id.mood_text_3);
            final ArrayList<Integer> extraDays = this.noteData.extraDays;
            // Row r covers extraDays indices 3r to 3r+2. For row 2 with seven moods, index 6 fills
            // the first cell and indices 7 and 8 are out of range, so cells two and three are
            // hidden. The first cell has no bounds check, so an out-of-range row is caught below
            // and left empty.
            int index = row * 3;
            final int moodId1 = extraDays.get(index).intValue();
            // The mood's map supplies the icon resource here and, through getMoodText, the default
            // name string.
            final HashMap moodMap1 = this.noteData.dayTypes.get(moodId1);
            moodImage1.setImageResource((Integer) moodMap1.get(StringDecoder.decode("", "")));
            moodText1.setText(this.getMoodText(moodId1, moodMap1));
            // The selected look is read from noteDays, so a rebound row shows the current
            // selection.
            if(this.noteData.noteDays.contains(moodId1)) {
                moodLayout1.setBackgroundResource(R.drawable.bg_mood_on);
            }
            else {
                moodLayout1.setBackgroundResource(R.drawable.bg_mood);
            }
            // A tap flips the background at once and toggles the id in noteDays, then pinToTop
            // reorders allDays and rebinds the whole list.
            cell1.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId1), StringDecoder.decode("", ""), null);
                    if(noteData.noteDays.contains(moodId1)) {
                        moodLayout1.setBackgroundResource(R.drawable.bg_mood);
                        // The value is boxed so that remove(Object) runs, not removal by index.
                        noteData.noteDays.remove(new Integer(moodId1));
                    }
                    else {
                        moodLayout1.setBackgroundResource(R.drawable.bg_mood_on);
                        noteData.noteDays.add(Integer.valueOf(moodId1));
                    }
                    pinToTop(moodId1);
                }
            }));
            // A long press vibrates, then passes this cell's TextView to the rename dialog so the
            // new name shows at once; returning true keeps the tap handler from firing as well.
            cell1.setOnLongClickListener((new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId1), StringDecoder.decode("", ""), null);
                    EventTracker.getInstance().vibrate(context);
                    showRenameDialog(moodId1, moodMap1, moodText1);
                    return true;
                }
            }));
            // The second and third cells repeat the first cell's binding, each behind a bounds
            // check.
            int index2 = index + 1;
            if(index2 < this.noteData.extraDays.size()) {
                final int moodId2 = this.noteData.extraDays.get(index2).intValue();
                final HashMap moodMap2 = this.noteData.dayTypes.get(moodId2);
                moodImage2.setImageResource((Integer) moodMap2.get(StringDecoder.decode("", "")));
                moodText2.setText(this.getMoodText(moodId2, moodMap2));
                if(this.noteData.noteDays.contains(moodId2)) {
                    moodLayout2.setBackgroundResource(R.drawable.bg_mood_on);
                }
                else {
                    moodLayout2.setBackgroundResource(R.drawable.bg_mood);
                }
                cell2.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId2), StringDecoder.decode("", ""), null);
                        if(noteData.noteDays.contains(moodId2)) {
                            moodLayout2.setBackgroundResource(R.drawable.bg_mood);
                            noteData.noteDays.remove(new Integer(moodId2));
                        }
                        else {
                            moodLayout2.setBackgroundResource(R.drawable.bg_mood_on);
                            noteData.noteDays.add(Integer.valueOf(moodId2));
                        }
                        pinToTop(moodId2);
                    }
                }));
                cell2.setOnLongClickListener((new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId2), StringDecoder.decode("", ""), null);
                        EventTracker.getInstance().vibrate(context);
                        showRenameDialog(moodId2, moodMap2, moodText2);
                        return true;
                    }
                }));
            }
            else {
                // 4 is View.INVISIBLE, so the hidden cell keeps its space and the remaining cells
                // stay in their columns.
                cell2.setVisibility(4);
            }
            int index3 = index + 2;
            if(index3 < this.noteData.extraDays.size()) {
                final int moodId3 = this.noteData.extraDays.get(index3).intValue();
                final HashMap moodMap3 = this.noteData.dayTypes.get(moodId3);
                moodImage3.setImageResource((Integer) moodMap3.get(StringDecoder.decode("", "")));
                moodText3.setText(this.getMoodText(moodId3, moodMap3));
                if(this.noteData.noteDays.contains(moodId3)) {
                    moodLayout3.setBackgroundResource(R.drawable.bg_mood_on);
                }
                else {
                    moodLayout3.setBackgroundResource(R.drawable.bg_mood);
                }
                cell3.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId3), StringDecoder.decode("", ""), null);
                        if(noteData.noteDays.contains(moodId3)) {
                            moodLayout3.setBackgroundResource(R.drawable.bg_mood);
                            noteData.noteDays.remove(new Integer(moodId3));
                        }
                        else {
                            moodLayout3.setBackgroundResource(R.drawable.bg_mood_on);
                            noteData.noteDays.add(Integer.valueOf(moodId3));
                        }
                        pinToTop(moodId3);
                    }
                }));
                cell3.setOnLongClickListener((new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId3), StringDecoder.decode("", ""), null);
                        EventTracker.getInstance().vibrate(context);
                        showRenameDialog(moodId3, moodMap3, moodText3);
                        return true;
                    }
                }));
            }
            else {
                cell3.setVisibility(4);
            }
            return view;
        }
        catch(Exception e) {
            EventLogger.logError(this.context, this.tag, 3, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createMoodTitleView() {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_list_mood_title, null);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            return view;
        }
        catch(Exception e) {
            EventLogger.logError(this.context, this.tag, 2, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createRecentView() {
        try {
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_note_mood_recent, null);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels, -2));
            ((TextView)view.findViewById(R.id.recent_text)).setTextColor(
                    ThemeColors.getTextColor(this.context));
            // A horizontal list (orientation 0) backed by a new MoodAdapter on every bind, which
            // is given the shared noteData and this adapter.
            RecyclerView recentList = (RecyclerView)view.findViewById(R.id.recent_list_layout);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(0);
            recentList.setLayoutManager(layoutManager);
            // With no item animator, updates to the strip are drawn without change animations.
            recentList.setItemAnimator(null);
            recentList.setAdapter(new MoodAdapter(this.context, this.noteData, this));
            return view;
        }
        catch(Exception e) {
            EventLogger.logError(this.context, this.tag, 1, e, "");
            e.printStackTrace();
            return null;
        }
    }

    // Returns the custom name of a mood, or its default string when none is stored.
    private String getMoodText(int moodId, HashMap<String, Integer> moodMap) {
        String text = "";
        try {
            if(!this.noteData.shownDays.equals("")) {
                JSONArray entries = new JSONObject(this
                        .noteData.shownDays).getJSONArray(StringDecoder.decode("", ""));
                // Example: with entries [{"3":"Sleepy"}], id 3 returns Sleepy, while id 4 finds no
                // key and falls through to the default string.
                for(int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    if(entry.has("" + moodId)) {
                        text = entry.getString("" + moodId);
                        break;
                    }
                }
            }
        }
        catch(JSONException e) {
            EventLogger.logError(context,
                                 tag, 5,
                                 e, "");
            e.printStackTrace();
        }
        // Also reached when parsing fails or a stored name is empty; if the resource lookup fails
        // too, the empty text is returned.
        if(text.equals("")) {
            try {
                text =
                  this.context.getString((moodMap.get(StringDecoder.decode("", ""))).intValue());
            }
            catch(Exception e2) {
                EventLogger.logError(context,
                                     tag, 6,
                                     e2, "");
                e2.printStackTrace();
            }
        }
        return text;
    }

    private void showRenameDialog(final int moodId, final HashMap<String, Integer> moodMap, final TextView textView) {
        try {
            DialogBuilder.Builder dialogBuilder = new DialogBuilder.Builder(this.context);
            dialogBuilder.setTitle(this.context.getString(R.string.rename));
            View view = LayoutInflater.from(this.context).inflate(R.layout.npc_rename_dialog, null);
            final EditText editText = (EditText) view.findViewById(R.id.name);
            // The field starts with the name now shown, fully selected so that typing replaces it.
            String s = textView.getText().toString().trim();
            editText.setText(s);
            editText.setSelection(0, s.length());
            dialogBuilder.setView(view);
            dialogBuilder.setPositiveButton(this.context.getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    ((InputMethodManager)NoteListAdapter.this.context.getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dialogInterface.dismiss();
                    final String string = editText.getText().toString().trim();
                    // A blank name is refused: this dialog is dismissed and a new one opens for
                    // the same mood.
                    if (string.equals("")) {
                        NoteListAdapter.this.showRenameDialog(moodId, moodMap, textView);
                        return;
                    }
                    ((BaseActivity)NoteListAdapter.this.context).adPending = false;
                    // A name equal to the default string is not stored; the custom entry is
                    // deleted instead, so shownDays only holds names that differ from the default.
                    if (!string.equals(NoteListAdapter.this.context.getString(moodMap.get(StringDecoder.decode("", "")).intValue()))) {
                        NoteListAdapter.this.saveNote(moodId, string, moodMap);
                        textView.setText(string);
                        NoteListAdapter.this.notifyDataSetChanged();
                    } else {
                        NoteListAdapter.this.deleteNote(moodId);
                        textView.setText(string);
                        NoteListAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            // The reset label depends on the device language: one language gets a decoded label
            // and every other language uses R.string.reset.
            String s2 = this.context.getString(R.string.reset);
            String language = this.context.getResources().getConfiguration().locale.getLanguage();

            dialogBuilder.setNegativeButton(language.equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : s2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    EventLogger.logEventWithPackage(NoteListAdapter.this.context, StringDecoder.decode("", ""), String.valueOf(moodId), StringDecoder.decode("", ""), null);
                    ((InputMethodManager)NoteListAdapter.this.context.getSystemService(StringDecoder.decode("", ""))).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    ((BaseActivity)NoteListAdapter.this.context).adPending = false;
                    dialogInterface.dismiss();
                    // Reset removes the custom entry and shows the mood map's default string right
                    // away.
                    NoteListAdapter.this.deleteNote(moodId);
                    textView.setText(NoteListAdapter.this.context.getString(moodMap.get(StringDecoder.decode("", "")).intValue()));
                    NoteListAdapter.this.notifyDataSetChanged();
                }
            });
            // Cancelling, such as with back, still clears adPending.
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialogInterface) {
                    ((BaseActivity)NoteListAdapter.this.context).adPending = false;
                }
            });
            dialogBuilder.show();
            // The keyboard toggle is posted 100 ms later so that it runs after show() has put the
            // dialog up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager)NoteListAdapter.this.context.getSystemService(StringDecoder.decode("", ""))).toggleSoftInput(2, 2);
                }
            }, 100L);
        }
        catch (WindowManager.BadTokenException ex) {
            EventLogger.logError(this.context, this.tag, 7, ex, "");
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind clears the card before adding content, so a recycled holder never keeps views
        // from its previous row.
        ViewGroup container = ((NoteViewHolder) holder).getContainer();
        if(container != null) {
            container.removeAllViews();
            int viewType = this.getItemViewType(position);
            // Type 1 is the recent strip, 2 the title, 3 a mood row and 4 the footer; any other
            // type leaves the card empty.
            if(viewType != 1) {
                if(viewType != 2) {
                    if(viewType != 3) {
                        if(viewType == 4) {
                            View view = this.createBottomView();
                            if(view != null) {
                                container.addView(view);
                            }
                        }
                    }
                    else {
                        View view = this.createMoodView(items.get(position).get(StringDecoder.decode("", ""))
                                .intValue());
                        if(view != null) {
                            container.addView(view);
                        }
                    }
                }
                else {
                    View view = this.createMoodTitleView();
                    if(view != null) {
                        container.addView(view);
                    }
                }
            }
            else if(this.noteData.visibleDays.size() > 0) {
                View view = this.createRecentView();
                if(view != null) {
                    container.addView(view);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // All types share one card layout, and the content for each type is added in
        // onBindViewHolder.
        return new NoteViewHolder(LayoutInflater.from(this.context).inflate(R.layout.npc_base_cardview, (ViewGroup)null));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int row) {
        // Every item must hold this key: a missing entry returns null, and unboxing it throws.
        return this.items.get(row).get(StringDecoder.decode("", "")).intValue();
    }

    /**
     * Holds the card's LinearLayout, which onBindViewHolder empties and refills.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public NoteViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout)itemView.findViewById(R.id.parent);
        }

        public LinearLayout getContainer() {
            return this.container;
        }
    }
}
