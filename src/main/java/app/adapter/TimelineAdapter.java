package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.pill.Pill;

import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;
import app.util2.UnitConverter;
import theme.ThemeColors;
import app.pill.NoteFormatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineAdapter extends BaseAdapter {

    private BaseActivity activity;
    private ArrayList<NoteCompat> notes;
    private String keyword;
    private LinkedHashMap<Integer, HashMap<String, Integer>> iconMap;
    private LinkedHashMap<Integer, HashMap<String, Integer>> labelMap;
    private Locale locale;

    class ViewHolder {
        CardView contentLayout;
        LinearLayout timeLayout;
        TextView dayText;
        TextView weekText;
        TextView yearText;
        LinearLayout periodIcon;
        LinearLayout intercourseIcon;
        TextView intercourseValue;
        TextView weightTempKey;
        ImageView weightTempLine;
        LinearLayout weightIcon;
        TextView weightValue;
        LinearLayout tempIcon;
        TextView tempValue;
        TextView noteKey;
        ImageView noteLine;
        TextView noteText;
        TextView ovulationKey;
        ImageView ovulationLine;
        TextView ovulationText;
        TextView pillKey;
        ImageView pillLine;
        TextView pillText;
        TextView moodKey;
        ImageView moodLine;
        LinearLayout moodList;
        TextView symptomKey;
        ImageView symptomLine;
        TextView symptomText;
        ProgressBar loadMore;
        FloatingActionButton addButton;
    }

    private boolean loading;
    private ArrayList<Pill> pills;
    private final int maxNoteLength = 10000;
    private final int contextLength = 20;

    public TimelineAdapter(BaseActivity activity, ArrayList<NoteCompat> notes, String keyword, LinkedHashMap<Integer, HashMap<String, Integer>> iconMap, LinkedHashMap<Integer, HashMap<String, Integer>> labelMap, Locale locale) {
        this.activity = activity;
        this.notes = notes;
        this.keyword = keyword;
        this.iconMap = iconMap;
        this.labelMap = labelMap;
        this.locale = locale;

        if (getCount() % 13 == 0) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    private void highlightKeyword(final String text, TextView view) {
        if (!keyword.equals("")) {
            final int idx = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (idx > -1) {
                String leftContext = !(idx == 0) ? (idx > contextLength ?
                        StringDecoder.decode("", "") + text.substring(idx - contextLength, idx) : text.substring(0, idx)) : "";
                String keywordFound = text.substring(idx, idx + keyword.length());
                String rightContext = text.substring(idx + keyword.length());

                if (rightContext.length() > (maxNoteLength - leftContext.length() - keyword.length())) {
                    rightContext = rightContext.substring(0, maxNoteLength - leftContext.length() - keyword.length()) +
                            StringDecoder.decode("", "");
                }

                SpannableString noteString = new SpannableString(leftContext + keywordFound + rightContext);
                noteString.setSpan(new ForegroundColorSpan(Color.RED), leftContext.length(), (leftContext + keyword).length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                view.setText(noteString);
            } else {
                view.setText(text);
            }
        } else {
            view.setText(text);
        }
    }

    private void showPillIcons(LinearLayout container, String note) {
        if (note.contains(StringDecoder.decode("", ""))) {
        } else if (note.equals(StringDecoder.decode("", ""))) {
            note = StringDecoder.decode("", "");
        } else if (note.equals(StringDecoder.decode("", ""))) {
            note = StringDecoder.decode("", "");
        } else if (note.equals(StringDecoder.decode("", ""))) {
            note = StringDecoder.decode("", "");
        } else if (note.equals(StringDecoder.decode("", ""))) {
            note = StringDecoder.decode("", "");
        } else if (note.equals(StringDecoder.decode("", ""))) {
            note = StringDecoder.decode("", "");
        }

        container.removeAllViews();
        StringTokenizer st = new StringTokenizer(note, StringDecoder.decode("", ""));
        View view;
        int count = 1;
        while (st.hasMoreElements()) {
            if (count > 6) {
                break;
            }
            int i = Integer.valueOf("" + st.nextElement());
            HashMap<String, Integer> onePill = iconMap.get(i);

            view = new ImageView(activity);
            int size = (int) (PeriodPrefs.getScreenDensity(activity) * 32);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
            view.setLayoutParams(params);
            view.setBackgroundResource(onePill.get(StringDecoder.decode("", "")));
            container.addView(view);
            ++count;
        }

    }

    @SuppressLint("SimpleDateFormat")
    private void bindDate(ViewHolder holder, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        date.setTime(time);
        holder.dayText.setText(sdf.format(date));
        holder.weekText.setText(PeriodPrefs.dateUtils.getWeekdayName(activity, time, activity.getResources().getConfiguration().locale));
        holder.yearText.setText(PeriodPrefs.dateUtils.formatDateMonth(activity, time, activity.getResources().getConfiguration().locale));
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(
                    R.layout.npc_timeline_item, null);
            holder = new ViewHolder();
            holder.contentLayout = v.findViewById(R.id.timeline_item_content_layout);
            holder.timeLayout = v.findViewById(R.id.timeline_item_time_layout);
            holder.dayText = v.findViewById(R.id.timeline_item_time_day);
            holder.weekText = v.findViewById(R.id.timeline_item_time_week);
            holder.yearText = v.findViewById(R.id.timeline_item_time_year);
            holder.periodIcon = v.findViewById(R.id.timeline_item_icon_period);
            holder.intercourseIcon = v.findViewById(R.id.timeline_item_icon_intercourse);
            holder.intercourseValue = v.findViewById(R.id.timeline_item_icon_intercourse_value);
            holder.weightTempLine = v.findViewById(R.id.timeline_item_content_w_t_line);
            holder.weightTempKey = v.findViewById(R.id.timeline_item_content_w_t_key);
            holder.weightIcon = v.findViewById(R.id.timeline_item_icon_weight);
            holder.weightValue = v.findViewById(R.id.timeline_item_icon_weight_value);
            holder.tempIcon = v.findViewById(R.id.timeline_item_icon_temp);
            holder.tempValue = v.findViewById(R.id.timeline_item_icon_temp_value);
            holder.noteKey = v.findViewById(R.id.timeline_item_content_note_key);
            holder.noteLine = v.findViewById(R.id.timeline_item_content_note_line);
            holder.noteText = v.findViewById(R.id.timeline_item_content_note_text);
            holder.ovulationKey = v.findViewById(R.id.timeline_item_content_ovulation_key);
            holder.ovulationLine = v.findViewById(R.id.timeline_item_content_ovulation_line);
            holder.ovulationText = v.findViewById(R.id.timeline_item_content_ovulation_text);
            holder.pillKey = v.findViewById(R.id.timeline_item_content_pill_key);
            holder.pillLine = v.findViewById(R.id.timeline_item_content_pill_line);
            holder.pillText = v.findViewById(R.id.timeline_item_content_pill_text);
            holder.moodKey = v.findViewById(R.id.timeline_item_content_mood_key);
            holder.moodLine = v.findViewById(R.id.timeline_item_content_mood_line);
            holder.moodList = v.findViewById(R.id.timeline_item_content_mood_list);
            holder.symptomKey = v.findViewById(R.id.timeline_item_content_sym_key);
            holder.symptomLine = v.findViewById(R.id.timeline_item_content_sym_line);
            holder.symptomText = v.findViewById(R.id.timeline_item_content_sym_text);
            holder.loadMore = v.findViewById(R.id.timeline_item_more);
            holder.addButton = v.findViewById(R.id.timeline_add);
            holder.addButton.setBackgroundTintList(ThemeColors.getTintList(activity));
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (position == notes.size() - 1 && isLoading()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.loadMore.setVisibility(View.VISIBLE);
        } else {
            if (position == notes.size() - 1) {
                holder.addButton.setVisibility(View.INVISIBLE);
            } else {
                holder.addButton.setVisibility(View.GONE);
            }
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.periodIcon.setVisibility(View.GONE);
            holder.loadMore.setVisibility(View.GONE);

            NoteCompat note = (NoteCompat) getItem(position);
            int type = note.getType();
            switch (type) {
                case 2: {
                    holder.timeLayout.setBackgroundColor(activity.getResources()
                            .getColor(R.color.menses_color_pre));
                    holder.dayText.setTextColor(activity.getResources().getColor(R.color.timeline_forecase_day_color));
                    holder.weekText.setTextColor(activity.getResources().getColor(R.color.timeline_forecase_week_color));
                    holder.yearText.setTextColor(activity.getResources().getColor(R.color.timeline_forecase_year_color));
                    break;
                }
                default: {
                    holder.timeLayout.setBackgroundColor(activity.getResources()
                            .getColor(R.color.menses_color_default));
                    holder.dayText.setTextColor(activity.getResources().getColor(R.color.timeline_normal_day_color));
                    holder.weekText.setTextColor(activity.getResources().getColor(R.color.timeline_normal_week_color));
                    holder.yearText.setTextColor(activity.getResources().getColor(R.color.timeline_normal_year_color));
                    break;
                }
                case 1: {
                    int flow = 0;
                    String symptom = note.getSymptoms();
                    if (symptom != null) {
                        StringTokenizer st = new StringTokenizer(symptom, StringDecoder.decode("", ""));
                        while (st.hasMoreElements()) {
                            String singleSymptom = st.nextElement().toString();
                            int category = Integer.valueOf(singleSymptom.substring(0, singleSymptom.lastIndexOf(StringDecoder.decode("", ""))));
                            if (category == 0x18) {
                                flow = Integer.valueOf(singleSymptom.substring(singleSymptom.lastIndexOf(StringDecoder.decode("", "")) + 1));
                                break;
                            }
                        }
                    }
                    switch (flow) {
                        case 1:
                            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_1));
                            break;
                        case 2:
                            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_2));
                            break;
                        case 3:
                            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_3));
                            break;
                        case 4:
                            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_4));
                            break;
                        default:
                            holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_0));
                            break;
                    }
                    holder.dayText.setTextColor(activity.getResources().getColor(R.color.timeline_day_color));
                    holder.weekText.setTextColor(activity.getResources().getColor(R.color.timeline_week_color));
                    holder.yearText.setTextColor(activity.getResources().getColor(R.color.timeline_year_color));

                    if (note.isFlagged()) {
                        holder.periodIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

            // Display date
            bindDate(holder, note.getDate());

            // Show intercourse icon
            if (PeriodPrefs.isRemindNextDay(activity) && note.hasIntercourse()) {
                holder.intercourseIcon.setVisibility(View.VISIBLE);
                if (note.getMoods().startsWith(StringDecoder.decode("", ""))) {
                    holder.intercourseValue.setText(activity.getString(R.string.protected_text));
                } else {
                    holder.intercourseValue.setText(activity.getString(R.string.unprotected));
                }
            } else {
                holder.intercourseIcon.setVisibility(View.GONE);
            }

            double d;
            // Show weight
            d = note.getWeight();
            if (d != 0) {
                holder.weightIcon.setVisibility(View.VISIBLE);
                int unit = PeriodPrefs.getCycleStartDay(activity);
                d = UnitConverter.toKilograms(d, unit);
                holder.weightValue.setText(UnitConverter.formatDecimal(2, d) + activity.getString(unit == 0 ? R.string.lb : R.string.kg));
            } else {
                holder.weightIcon.setVisibility(View.GONE);
            }

            // Show temp
            d = note.getTemperature();
            if (d != 0.0) {
                holder.tempIcon.setVisibility(View.VISIBLE);
                if (PeriodPrefs.getSelectedMonth(activity) != 0) {
                    BigDecimal b_F = new BigDecimal(d);
                    b_F = b_F.multiply(new BigDecimal(9.0));
                    // preserve two digits.
                    b_F = b_F.divide(new BigDecimal(5.0), 5, BigDecimal.ROUND_HALF_UP);
                    b_F = b_F.add(new BigDecimal(32.0));
                    b_F = b_F.setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.tempValue.setText(String.valueOf(b_F.doubleValue()) + activity.getString(R.string.F));
                } else {
                    BigDecimal b_C = new BigDecimal(d);
                    // preserve two digits.
                    b_C = b_C.setScale(2, BigDecimal.ROUND_HALF_UP);
                    holder.tempValue.setText(b_C.doubleValue() + activity.getString(R.string.C));
                }
            } else {
                holder.tempIcon.setVisibility(View.GONE);
            }

            // Show weight & temperature
            boolean noPeriod = (holder.periodIcon.getVisibility() != View.VISIBLE && holder.intercourseIcon.getVisibility() != View.VISIBLE);
            boolean noWeight = (holder.weightIcon.getVisibility() != View.VISIBLE && holder.tempIcon.getVisibility() != View.VISIBLE);
            if (!noPeriod && !noWeight) {
                holder.weightTempLine.setVisibility(View.VISIBLE);
                holder.weightTempKey.setVisibility(View.VISIBLE);
            } else {
                holder.weightTempLine.setVisibility(View.GONE);
                holder.weightTempKey.setVisibility(View.GONE);
            }

            // Show your note
            if (pills == null) {
                pills = PeriodPrefs.reminderStore.getPills(activity, PeriodPrefs.getUserId(activity));
            }
            boolean hasNote = false;
            String noteString = note.getNote();
            if (noteString != null && !noteString.equals("")) {
                hasNote = true;
            }
            boolean hasRemind = false;
            String remindNote = NoteFormatter.formatPills(activity, pills, note, locale);
            if (remindNote != null && !remindNote.equals("")) {
                hasRemind = true;
            }
            if (hasNote || hasRemind) {
                holder.noteKey.setVisibility(View.VISIBLE);
                holder.noteLine.setVisibility(View.VISIBLE);
                holder.noteText.setVisibility(View.VISIBLE);
                if (hasNote) {
                    if (hasRemind) {
                        remindNote = "\n" + remindNote;
                    }
                    remindNote = note.getNote() + remindNote;
                }

                highlightKeyword(remindNote, holder.noteText);
            } else {
                holder.noteKey.setVisibility(View.GONE);
                holder.noteLine.setVisibility(View.GONE);
                holder.noteText.setVisibility(View.GONE);
            }

            // Show Ovulation Test
            int result = note.getOvulationTest();
            if (result != 0) {
                holder.ovulationKey.setVisibility(View.VISIBLE);
                holder.ovulationLine.setVisibility(View.VISIBLE);
                holder.ovulationText.setVisibility(View.VISIBLE);
                String ovulationText = result > 0 ?
                        activity.getString(R.string.result_position) :
                        activity.getString(R.string.result_negative);
                highlightKeyword(ovulationText, holder.ovulationText);
            } else {
                holder.ovulationKey.setVisibility(View.GONE);
                holder.ovulationLine.setVisibility(View.GONE);
                holder.ovulationText.setVisibility(View.GONE);
            }

            // Show pills
            String pillNameList = note.getPillNameList();
            if (pillNameList != null && !pillNameList.equals("")) {
                holder.pillKey.setVisibility(View.VISIBLE);
                holder.pillLine.setVisibility(View.VISIBLE);
                holder.pillText.setVisibility(View.VISIBLE);
                String pillString = note.getPillNameList().replace(StringDecoder.decode("", ""), StringDecoder.decode("", "")).trim();
                pillString = pillString.substring(0, pillString.length() - 1);
                highlightKeyword(pillString, holder.pillText);
            } else {
                holder.pillKey.setVisibility(View.GONE);
                holder.pillLine.setVisibility(View.GONE);
                holder.pillText.setVisibility(View.GONE);
            }

            //Show Mood
            String mood = note.getMoods();
            if (mood != null && !mood.equals("")) {
                if (mood.startsWith(StringDecoder.decode("", ""))) {
                    if (mood.length() > 1) {
                        mood = mood.substring(1);
                    } else {
                        mood = "";
                    }
                }
            }

            if (mood != null && !mood.equals("")) {
                holder.moodKey.setVisibility(View.VISIBLE);
                holder.moodLine.setVisibility(View.VISIBLE);
                holder.moodList.setVisibility(View.VISIBLE);
                showPillIcons(holder.moodList, mood);
            } else {
                holder.moodKey.setVisibility(View.GONE);
                holder.moodLine.setVisibility(View.GONE);
                holder.moodList.setVisibility(View.GONE);
            }

            // Show symptom
            String symptom = note.getSymptoms();
            int mainCategory = 0;
            String symptomString = "";
            String deviceId;
            if (symptom != null && !symptom.equals("")) {
                holder.symptomKey.setVisibility(View.VISIBLE);
                holder.symptomLine.setVisibility(View.VISIBLE);
                holder.symptomText.setVisibility(View.VISIBLE);
                holder.symptomKey.setText(activity.getString(R.string.notelist_symptom) +
                        StringDecoder.decode("", ""));
                StringBuffer symptomBuilder = new StringBuffer();
                StringTokenizer st = new StringTokenizer(note.getSymptoms(), StringDecoder.decode("", ""));
                StringBuffer newSymStr1 = new StringBuffer();
                StringBuffer newSymStr2 = new StringBuffer();
                StringBuffer newSymStr3 = new StringBuffer();
                StringBuffer newSymStr4 = new StringBuffer();
                // use the stored symptom list if there is one
                deviceId = PeriodPrefs.getDeviceId(activity);
                if (deviceId.equals("")) {
                    while (st.hasMoreElements()) {
                        symptomString = "" + st.nextElement();
                        int categoryIndex = Integer.valueOf(symptomString.substring(0, symptomString.lastIndexOf(StringDecoder.decode("", ""))));
                        mainCategory = Integer.valueOf(symptomString.substring(symptomString.lastIndexOf(StringDecoder.decode("", "")) + 1));
                        switch (mainCategory) {
                            case 1:
                                newSymStr1.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                newSymStr1.append(StringDecoder.decode("", ""));
                                break;
                            case 2:
                                newSymStr2.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                newSymStr2.append(StringDecoder.decode("", ""));
                                break;
                            case 3:
                                newSymStr3.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                newSymStr3.append(StringDecoder.decode("", ""));
                                break;
                            case 4:
                                newSymStr4.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                newSymStr4.append(StringDecoder.decode("", ""));
                                break;
                        }
                    }
                } else {
                    try {
                        JSONObject jSymptomList = new JSONObject(deviceId);
                        JSONArray categories = jSymptomList.getJSONArray(StringDecoder.decode("", ""));
                        boolean found;
                        while (st.hasMoreElements()) {
                            symptomString = "" + st.nextElement();
                            int categoryIndex = Integer.valueOf(symptomString.substring(0, symptomString.lastIndexOf(StringDecoder.decode("", ""))));
                            mainCategory = Integer.valueOf(symptomString.substring(symptomString.lastIndexOf(StringDecoder.decode("", "")) + 1));
                            found = false;
                            int count2 = categories.length();
                            for (int j = 0; j < count2; j++) {
                                JSONObject subCategory = categories.getJSONObject(j);
                                if (subCategory.has(String.valueOf(categoryIndex))) {
                                    switch (mainCategory) {
                                        case 1:
                                            newSymStr1.append(subCategory.get(String.valueOf(categoryIndex)).toString());
                                            newSymStr1.append(StringDecoder.decode("", ""));
                                            found = true;
                                            break;
                                        case 2:
                                            newSymStr2.append(subCategory.get(String.valueOf(categoryIndex)).toString());
                                            newSymStr2.append(StringDecoder.decode("", ""));
                                            found = true;
                                            break;
                                        case 3:
                                            newSymStr3.append(subCategory.get(String.valueOf(categoryIndex)).toString());
                                            newSymStr3.append(StringDecoder.decode("", ""));
                                            found = true;
                                            break;
                                        case 4:
                                            newSymStr4.append(subCategory.get(String.valueOf(categoryIndex)).toString());
                                            newSymStr4.append(StringDecoder.decode("", ""));
                                            found = true;
                                            break;
                                    }
                                    break;
                                }
                            }
                            // If there is no match, use the local label
                            switch (mainCategory) {
                                case 1:
                                    if (found)
                                        break;
                                    newSymStr1.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                    newSymStr1.append(StringDecoder.decode("", ""));
                                    break;
                                case 2:
                                    if (found)
                                        break;
                                    newSymStr2.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                    newSymStr2.append(StringDecoder.decode("", ""));
                                    break;
                                case 3:
                                    if (found)
                                        break;
                                    newSymStr3.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                    newSymStr3.append(StringDecoder.decode("", ""));
                                    break;
                                case 4:
                                    if (found)
                                        break;
                                    newSymStr4.append(activity.getResources().getString(labelMap.get(categoryIndex).get(StringDecoder.decode("", ""))));
                                    newSymStr4.append(StringDecoder.decode("", ""));
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        EventLogger.logException(activity, StringDecoder.decode("", ""), 1, e, "");
                        e.printStackTrace();
                    }
                }
                //convert into single string
                StringBuffer symSB = new StringBuffer();
                String symptomStr1 = newSymStr4.toString().trim();
                if (symptomStr1.length() > 0) {
                    symSB.append(symptomStr1);
                    symptomBuilder.append(StringDecoder.decode("", ""));
                    symptomBuilder.append(symptomStr1.substring(0, symptomStr1.length() - 1));
                }
                String symptomStr2 = newSymStr3.toString().trim();
                if (symptomStr2.length() > 0) {
                    if (symSB.length() > 0)
                        symptomBuilder.append("\n");
                    symSB.append(symptomStr2);
                    symptomBuilder.append(StringDecoder.decode("", ""));
                    symptomBuilder.append(symptomStr2.substring(0, symptomStr2.length() - 1));
                }
                String symptomStr3 = newSymStr2.toString().trim();
                if (symptomStr3.length() > 0) {
                    if (symSB.length() > 0)
                        symptomBuilder.append("\n");
                    symSB.append(symptomStr3);
                    symptomBuilder.append(StringDecoder.decode("", ""));
                    symptomBuilder.append(symptomStr3.substring(0, symptomStr3.length() - 1));
                }
                String symptomStr4 = newSymStr1.toString().trim();
                if (symptomStr4.length() > 0) {
                    if (symSB.length() > 0)
                        symptomBuilder.append("\n");
                    symptomBuilder.append(StringDecoder.decode("", ""));
                    symptomBuilder.append(symptomStr4.substring(0, symptomStr4.length() - 1));
                }

                holder.symptomKey.setText(activity.getString(R.string.notelist_symptom) +
                        StringDecoder.decode("", ""));
                highlightKeyword(symptomBuilder.toString(), holder.symptomText);
            } else {
                holder.symptomKey.setVisibility(View.GONE);
                holder.symptomLine.setVisibility(View.GONE);
                holder.symptomText.setVisibility(View.GONE);
            }
        }
        return v;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int i) {
        return notes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
