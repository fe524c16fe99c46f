package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.model.CellNoteData;
import app.util.StringDecoder;
import analytics.EventTracker;

public class MoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String logTag = StringDecoder.decode("", "");
    private Context context;
    private CellNoteData moodInfo;
    private NoteListAdapter adapter;

    public MoodAdapter(Context context, CellNoteData moodInfo, NoteListAdapter adapter) {
        this.context = context;
        this.moodInfo = moodInfo;
        this.adapter = adapter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final int moodId = moodInfo.visibleDays.get(position);
        final HashMap<String, Integer> dayType = moodInfo.dayTypes.get(moodId);

        MoodHolder holder = (MoodHolder)viewHolder;
        View v = holder.getRootView();
        final LinearLayout ml = holder.getMoodLayout();
        ImageView mimg = holder.getMoodImage();
        final TextView mtext = holder.getMoodText();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = (int)(metrics.widthPixels/3.5);
        v.setLayoutParams(new ViewGroup.LayoutParams(width, -2));
        mimg.setImageResource(dayType.get(StringDecoder.decode("", "")));
        mtext.setText(getNote(moodId, dayType));

        if (moodInfo.noteDays.contains(moodId)) {
            ml.setBackgroundResource(R.drawable.bg_mood_on);
        } else {
            ml.setBackgroundResource(R.drawable.bg_mood);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId), StringDecoder.decode("", ""), null);
                if (moodInfo.noteDays.contains(moodId)) {
                    ml.setBackgroundResource(R.drawable.bg_mood);
                    moodInfo.noteDays.remove(new Integer(moodId));
                } else {
                    ml.setBackgroundResource(R.drawable.bg_mood_on);
                    moodInfo.noteDays.add(moodId);
                }

                adapter.notifyItemRangeChanged(1, 25);
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventLogger.logEventWithPackage(context,
                        StringDecoder.decode("",
                                ""),
                        String.valueOf(moodId),
                        StringDecoder.decode("", ""), null);
                EventTracker.getInstance().track(context);
                showRenameDialog(moodId, dayType, mtext);
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.npc_note_mood_recent_item, null);
        return new MoodHolder(view);
    }

    @Override
    public int getItemCount() {
        return moodInfo.visibleDays.size();
    }

    class MoodHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private LinearLayout moodLayout;
        private ImageView moodImage;
        private TextView moodText;

        public MoodHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            moodLayout = (LinearLayout)itemView.findViewById(R.id.mood_layout);
            moodImage = (ImageView)itemView.findViewById(R.id.mood_img);
            moodText = (TextView)itemView.findViewById(R.id.mood_text);
        }

        public ImageView getMoodImage() {
            return moodImage;
        }

        public LinearLayout getMoodLayout() {
            return moodLayout;
        }

        public TextView getMoodText() {
            return moodText;
        }

        public View getRootView() {
            return rootView;
        }

    }

    private void saveNote(int moodId, String shownText, HashMap<String, Integer> dayType) {
        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId) + StringDecoder.decode("", "") + shownText, logTag, null);
        try {
            JSONObject jObj = null;
            JSONArray jArr = null;
            if (moodInfo.shownDays.equals("")) {
                jObj = new JSONObject();
                jArr = new JSONArray();
            } else {
                jObj = new JSONObject(moodInfo.shownDays);
                jArr = jObj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject dObj = jArr.getJSONObject(i);
                    if (dObj.has(moodId + "")) {
                        dObj.remove(moodId + "");
                        break;
                    }
                }
            }
            JSONObject newJobj = new JSONObject();
            newJobj.put(moodId + "", shownText);
            jArr.put(newJobj);
            jObj.put(StringDecoder.decode("", ""), jArr);
            moodInfo.shownDays = jObj.toString().replace(StringDecoder.decode("", ""), "");
            PeriodPrefs.setFeedback(context, moodInfo.shownDays);
        } catch (JSONException e) {
            EventLogger.logError(context, logTag, 4, e, "");
            e.printStackTrace();
        }
    }

    private void removeNote(int index) {
        if (!moodInfo.shownDays.equals("")) {
            try {
                JSONObject jObj = new JSONObject(moodInfo.shownDays);
                JSONArray jArr = jObj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject dObj = jArr.getJSONObject(i);
                    if (dObj.has(index + "")) {
                        dObj.remove(index + "");
                        break;
                    }
                }

                moodInfo.shownDays = jObj.toString().replace(StringDecoder.decode("", ""), "");
                PeriodPrefs.setFeedback(context, moodInfo.shownDays);
            } catch (JSONException e) {
                EventLogger.logError(context, logTag, 5, e, "");
                e.printStackTrace();
            }
        }
    }

    private String getNote(int moodId, HashMap<String, Integer> dayType) {
        String result = "";
        if (!moodInfo.shownDays.equals("")) {
            try {
                JSONObject jObj = new JSONObject(moodInfo.shownDays);
                JSONArray jArr = jObj.getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject dObj = jArr.getJSONObject(i);
                    if (dObj.has(moodId + "")) {
                        result = dObj.getString(moodId + "");
                        break;
                    }
                }
            } catch (JSONException e) {
                EventLogger.logError(context, logTag, 1, e, "");
                e.printStackTrace();
            }
        }

        if (result.equals("")) {
            try {
                result = context.getString(dayType.get(StringDecoder.decode("", ""))).toString();
            } catch (Exception e) {
                EventLogger.logError(context, logTag, 2, e, "");
                e.printStackTrace();
            }
        }

        return result;
    }

    private void showRenameDialog(final int moodId, final HashMap<String, Integer> dayType,
                                  final TextView textView) {
        try {
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context);
            builder.setTitle(context.getString(R.string.rename));

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.npc_rename_dialog, null);
            final EditText input = (EditText)layout.findViewById(R.id.name);
            String oldName = textView.getText().toString().trim();
            input.setText(oldName);
            input.setSelection(0, oldName.length());
            builder.setView(layout);

            builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(StringDecoder.decode("", ""));
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    dialog.dismiss();
                    String newName = input.getText().toString().trim();
                    if (newName.equals("")) {
                        showRenameDialog(moodId, dayType, textView);
                    } else {
                        ((BaseActivity)context).adPending = false;
                        if (!newName.equals(context.getString(dayType.get(StringDecoder.decode("", ""))))) {
                            saveNote(moodId, newName, dayType);
                            textView.setText(newName);
                            adapter.notifyItemRangeChanged(1, 25);
                        } else {
                            removeNote(moodId);
                            textView.setText(newName);
                            adapter.notifyItemRangeChanged(1, 25);
                        }
                    }
                }
            });

            String reset = context.getString(R.string.reset);
            builder.setNegativeButton(context.getResources().getConfiguration().locale.getLanguage()
                    .equals(StringDecoder.decode("", ""))?StringDecoder.decode("", ""):reset, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), String.valueOf(moodId), StringDecoder.decode("", ""), null);
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(StringDecoder.decode("", ""));
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    ((BaseActivity)context).adPending = false;
                    dialog.dismiss();

                    removeNote(moodId);

                    textView.setText(context.getString(dayType.get(StringDecoder.decode("", ""))));
                    adapter.notifyItemRangeChanged(1, 25);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    ((BaseActivity)context).adPending = false;
                }
            });
            builder.show();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(StringDecoder.decode("", ""));
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            },
                    100L);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(context, logTag, 3, e, "");
            e.printStackTrace();
        }
    }

}
