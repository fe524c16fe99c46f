package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PeriodPrefs;
import app.dialog.PregnancyTurnOffDialog;
import app.log.EventLogger;
import app.util.StringDecoder;
import theme.ThemeColors;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.subnote.NoteAddNoteActivity;
import com.seltavio.periodtracker.subnote.NoteCmActivity;
import com.seltavio.periodtracker.subnote.NoteIntercourseActivity;
import com.seltavio.periodtracker.subnote.NoteMoodActivity;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.subnote.NoteSymptomActivity;
import com.seltavio.periodtracker.subnote.NoteTempActivity;
import com.seltavio.periodtracker.subnote.NoteTestActivity;
import com.seltavio.periodtracker.subnote.NoteWeightActivity;
import com.seltavio.periodtracker.view.MoodIconLoader;
import com.seltavio.periodtracker.view.SymptomMapProvider;
import com.seltavio.periodtracker.model.Period;
import app.util2.UnitConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class EntryCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String entryTag = StringDecoder.decode("", "");
    private BaseActivity activity;
    private Cell cell;
    private OnChangeListener changeListener;
    private ArrayList<Integer> cardTypes;

    public EntryCardAdapter(BaseActivity activity, ArrayList<Integer> cardTypes, Cell cell) {
        this.activity = activity;
        this.cardTypes = cardTypes;
        this.setCell(cell);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        CardViewHolder cardViewHolder = new CardViewHolder(view);
        return cardViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ViewGroup parent = ((CardViewHolder) h).getContainer();
        if (parent == null) {
            return;
        }
        parent.removeAllViews();
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                View card = createTopCard();
                if (card != null) {
                    parent.addView(card);
                }
                break;
            case 1:
                View card1 = createPeriodCard();
                if (card1 != null) {
                    parent.addView(card1);
                }
                break;
            case 2:
                View card2 = createNoteCard();
                if (card2 != null) {
                    parent.addView(card2);
                }
                break;
            case 3:
                View card3 = createMedSexCard();
                if (card3 != null) {
                    parent.addView(card3);
                }
                break;
            case 4:
                View card4 = createSymptomMoodCard();
                if (card4 != null) {
                    parent.addView(card4);
                }
                break;
            case 5:
                View card5 = createWeightTempCard();
                if (card5 != null) {
                    parent.addView(card5);
                }
                break;
            case 6:
                if (!cell.isMensesDay() || cell.isPrediction()) {
                    View card6 = createTestCmCard();
                    if (card6 != null) {
                        parent.addView(card6);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cardTypes.get(position);
    }

    private View createPeriodCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_period, null);
            ImageView s1 = (ImageView) v.findViewById(R.id.star_1);
            ImageView s2 = (ImageView) v.findViewById(R.id.star_2);
            ImageView s3 = (ImageView) v.findViewById(R.id.star_3);
            ImageView s4 = (ImageView) v.findViewById(R.id.star_4);
            final int flow = cell.getNote().getFlow();
            setFlowStars(flow, s1, s2, s3, s4);
            s1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (flow == 1) {
                        setFlowStars(0, s1, s2, s3, s4);
                        saveFlow(0);
                    } else {
                        setFlowStars(1, s1, s2, s3, s4);
                        saveFlow(1);
                    }
                }
            });
            s2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (flow == 2) {
                        setFlowStars(0, s1, s2, s3, s4);
                        saveFlow(0);
                    } else {
                        setFlowStars(2, s1, s2, s3, s4);
                        saveFlow(2);
                    }
                }
            });
            s3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (flow == 3) {
                        setFlowStars(0, s1, s2, s3, s4);
                        saveFlow(0);
                    } else {
                        setFlowStars(3, s1, s2, s3, s4);
                        saveFlow(3);
                    }
                }
            });
            s4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (flow == 4) {
                        setFlowStars(0, s1, s2, s3, s4);
                        saveFlow(0);
                    } else {
                        setFlowStars(4, s1, s2, s3, s4);
                        saveFlow(4);
                    }
                }
            });

            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private void setFlowStars(int flow, ImageView s1, ImageView s2, ImageView s3, ImageView s4) {
        switch (flow) {
            case 1:
                s1.setImageResource(R.drawable.npc_entry_flow_on_1);
                s2.setImageResource(R.drawable.npc_entry_flow_off);
                s3.setImageResource(R.drawable.npc_entry_flow_off);
                s4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
            case 2:
                s1.setImageResource(R.drawable.npc_entry_flow_on_1);
                s2.setImageResource(R.drawable.npc_entry_flow_on_2);
                s3.setImageResource(R.drawable.npc_entry_flow_off);
                s4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
            case 3:
                s1.setImageResource(R.drawable.npc_entry_flow_on_1);
                s2.setImageResource(R.drawable.npc_entry_flow_on_2);
                s3.setImageResource(R.drawable.npc_entry_flow_on_3);
                s4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
            case 4:
                s1.setImageResource(R.drawable.npc_entry_flow_on_1);
                s2.setImageResource(R.drawable.npc_entry_flow_on_2);
                s3.setImageResource(R.drawable.npc_entry_flow_on_3);
                s4.setImageResource(R.drawable.npc_entry_flow_on_4);
                break;
            default:
                s1.setImageResource(R.drawable.npc_entry_flow_off);
                s2.setImageResource(R.drawable.npc_entry_flow_off);
                s3.setImageResource(R.drawable.npc_entry_flow_off);
                s4.setImageResource(R.drawable.npc_entry_flow_off);
                break;
        }
    }

    private View createNoteCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_note, null);
            TextView noteText = (TextView) v.findViewById(R.id.card_note);
            String note = cell.getNote().getNoteText();
            if (note.equals("")) {
                noteText.setText(activity.getString(R.string.write_diary));
            } else {
                noteText.setText(note);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NoteAddNoteActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 3);
                }
            });
            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createMedSexCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_med_sex, null);
            LinearLayout medCard = (LinearLayout) v.findViewById(R.id.card_med_layout);
            TextView medTip = (TextView) v.findViewById(R.id.med_tip);
            RelativeLayout sexCard = (RelativeLayout) v.findViewById(R.id.card_sex_layout);
            ImageView sexBtn = (ImageView) v.findViewById(R.id.sex_btn);
            medCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NotePillActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 4);
                }
            });

            // mark the user's pills that are already recorded in the note as taken
            ArrayList<Pill> pills = PeriodPrefs.reminderStore.loadPills(activity, PeriodPrefs.getUserId(activity));
            ArrayList<Pill> notePills = cell.getNote().getPills();
            for (int i = 0; i < pills.size(); i++) {
                Pill pill = pills.get(i);
                for (int j = 0; j < notePills.size(); j++) {
                    if (notePills.get(j).getId() == pill.getId()) {
                        pill.setTaken(true);
                        notePills.remove(j);
                        break;
                    }
                }
                if (notePills.size() == 0) {
                    break;
                }
            }

            if (notePills.size() > 0) {
                for (int i = 0; i < notePills.size(); i++) {
                    Pill pillInNote = new Pill();
                    pillInNote.setId(0);
                    pillInNote.setName(notePills.get(i).getName());
                    pillInNote.setTaken(true);
                    pillInNote.setDate(System.currentTimeMillis());
                    pillInNote.setPillType(1);
                    pillInNote.setStatus(0);
                    pills.add(pillInNote);
                }
            }

            // pill data
            int takeNum = 0;
            for (int i = 0; i < pills.size(); i++) {
                Pill pill = pills.get(i);
                if (!pill.isTaken()) {
                    takeNum++;
                }
            }
            if (takeNum == 0) {
                if (pills.size() == 0) {
                    medTip.setVisibility(View.GONE);
                    medTip.setText("");
                } else {
                    medTip.setVisibility(View.VISIBLE);
                    medTip.setText(activity.getString(R.string.finish));
                }
            } else {
                medTip.setVisibility(View.VISIBLE);
                if (takeNum == 1) {
                    medTip.setText(activity.getString(R.string.pills_to_take, takeNum + ""));
                } else {
                    medTip.setText(activity.getString(R.string.pills_to_take, takeNum + ""));
                }
            }
            if (PeriodPrefs.isRemindNextDay(activity)) {
                sexCard.setVisibility(View.VISIBLE);
            } else {
                sexCard.setVisibility(View.GONE);
            }
            sexCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!cell.getNote().isIntercourse()) {
                        cell.getNote().setIntercourse(true);
                        notifyDataSetChanged();
                        PeriodPrefs.dateUtils.saveNote(activity, PeriodPrefs.periodStore, cell.getNote());
                    }
                    Intent intent = new Intent(activity, NoteIntercourseActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 11);
                }
            });

            if (cell.getNote().isIntercourse()) {
                sexBtn.setImageResource(R.drawable.icon_switch_on);
            } else {
                sexBtn.setImageResource(R.drawable.icon_switch_off);
            }
            sexBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cell.getNote().isIntercourse()) {
                        cell.getNote().setIntercourse(false);
                        cell.getNote().setIntercourseCount(0);
                        String sex = cell.getNote().getMoods();
                        if (sex != null && sex.startsWith(StringDecoder.decode("", ""))) {
                            String s = "";
                            if (sex.length() > 1) {
                                s = sex.substring(1, sex.length());
                            }
                            cell.getNote().setMoods(s);
                        }
                        PeriodPrefs.dateUtils.saveNote(activity, PeriodPrefs.periodStore, cell.getNote());
                    } else {
                        cell.getNote().setIntercourse(true);
                        PeriodPrefs.dateUtils.saveNote(activity, PeriodPrefs.periodStore, cell.getNote());

                        Intent intent = new Intent(activity, NoteIntercourseActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), cell);
                        activity.startActivity(intent);
                    }
                    notifyDataSetChanged();
                }
            });

            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 3, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createTopCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(
                    R.layout.npc_entry_card_top, null);
            View layout = v.findViewById(R.id.entry_edit_layout);
            layout.setBackgroundResource(ThemeColors.getButtonBackground());
            TextView edit = (TextView) v.findViewById(R.id.entry_edit);
            edit.setText(activity.getString(R.string.edit_period).toUpperCase());
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PeriodPrefs.isPregnancyMode(activity)) {
                        PregnancyTurnOffDialog dialog = new PregnancyTurnOffDialog();
                        dialog.setListener(new PregnancyTurnOffDialog.OnTurnedOffListener() {
                            @Override
                            public void onTurnedOff() {
                                EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                                Intent intent = new Intent(
                                        activity,
                                        PeriodStartCalendarActivity.class);
                                intent.putExtra(StringDecoder.decode("", ""), 2);
                                activity.startActivityForResult(intent, 12);
                            }
                        });
                        dialog.showTurnOffDialog(activity, 0);
                    } else {
                        EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                        Intent intent = new Intent(
                                activity,
                                PeriodStartCalendarActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), 2);
                        activity.startActivityForResult(intent, 12);
                    }
                }
            });
            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createWeightTempCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_weight_temp, null);
            LinearLayout weightCard = (LinearLayout) v.findViewById(R.id.card_weight_layout);
            TextView weightTip = (TextView) v.findViewById(R.id.weight_tip);
            LinearLayout tempCard = (LinearLayout) v.findViewById(R.id.card_temp_layout);
            TextView tempTip = (TextView) v.findViewById(R.id.temp_tip);

            weightCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NoteWeightActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 7);
                }
            });


            double weight = cell.getNote().getWeight();
            if (weight != 0) {
                int unit = PeriodPrefs.getWeightUnit(activity);
                String aWeight = UnitConverter.formatDecimal(
                        2, UnitConverter.toKilograms(weight, unit));
                weightTip.setVisibility(View.VISIBLE);
                weightTip.setText(aWeight + " " + (unit == 1 ? activity.getString(R.string.kg) : activity.getString(R.string.lb)));
            } else {
                weightTip.setVisibility(View.GONE);
                weightTip.setText("");
            }

            tempCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NoteTempActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 8);
                }
            });

            double temp = cell.getNote().getTemperature();
            if (temp != 0) {
                tempTip.setVisibility(View.VISIBLE);
                if (PeriodPrefs.getTempUnit(activity) == 0) {
                    tempTip.setText(new BigDecimal(temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + activity.getString(R.string.C));
                } else {
                    tempTip.setText(new BigDecimal(temp).multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(32)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + activity.getString(R.string.F));
                }
            } else {
                tempTip.setVisibility(View.GONE);
                tempTip.setText("");
            }
            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 5, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createTestCmCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_test_cm, null);
            LinearLayout testCard = (LinearLayout) v.findViewById(R.id.card_test_layout);
            TextView testTip = (TextView) v.findViewById(R.id.test_tip_key);
            LinearLayout cmCard = (LinearLayout) v.findViewById(R.id.card_cm_layout);
            TextView title = (TextView) v.findViewById(R.id.cm_title);
            title.setText(activity.getString(R.string.cervix) + StringDecoder.decode("", "") + activity.getString(R.string.cervical_mucus));
            TextView cmTip = (TextView) v.findViewById(R.id.cm_tip_key);

            int legendType = Integer.parseInt(cell.getNote().getTestResult().split(StringDecoder.decode("", ""))[0]);
            int legendLevel = Integer.parseInt(cell.getNote().getTestResult().split(StringDecoder.decode("", ""))[1]);
            testTip.setVisibility(View.VISIBLE);
            switch (legendType) {
                case 1:
                    if (legendLevel == 1) {
                        testTip.setText(activity.getString(R.string.legend_ovulation) + StringDecoder.decode("", ""));
                    } else {
                        testTip.setText(activity.getString(R.string.legend_ovulation) + StringDecoder.decode("", ""));
                    }
                    break;
                case 2:
                    if (legendLevel == 1) {
                        testTip.setText(activity.getString(R.string.legend_fertile) + StringDecoder.decode("", ""));
                    } else if (legendLevel == 2) {
                        testTip.setText(activity.getString(R.string.legend_fertile) + StringDecoder.decode("", ""));
                    } else {
                        testTip.setText(activity.getString(R.string.legend_fertile) + StringDecoder.decode("", ""));
                    }
                    break;

                case 3:
                    if (legendLevel == 1) {
                        testTip.setText(activity.getString(R.string.pregnancy) + StringDecoder.decode("", ""));
                    } else {
                        testTip.setText(activity.getString(R.string.pregnancy) + StringDecoder.decode("", ""));
                    }
                    break;
                default:
                    testTip.setVisibility(View.GONE);
                    testTip.setText("");
                    break;
            }
            testCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NoteTestActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 9);
                }
            });

            int symptomType = Integer.parseInt(cell.getNote().getCervicalMucus().split(StringDecoder.decode("", ""))[0]);
            int symptomLevel = Integer.parseInt(cell.getNote().getCervicalMucus().split(StringDecoder.decode("", ""))[1]);

            cmTip.setVisibility(View.VISIBLE);
            switch (symptomType) {
                case 1:
                    if (PeriodPrefs.getHiddenSymptoms(activity).contains(StringDecoder.decode("", ""))) {
                        cmTip.setVisibility(View.GONE);
                    } else {
                        if (symptomLevel == 1) {
                            cmTip.setText(activity.getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 2) {
                            cmTip.setText(activity.getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 3) {
                            cmTip.setText(activity.getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        } else {
                            cmTip.setText(activity.getString(R.string.symp_dry) + StringDecoder.decode("", ""));
                        }
                    }

                    break;
                case 2:
                    if (PeriodPrefs.getHiddenSymptoms(activity).contains(StringDecoder.decode("", ""))) {
                        cmTip.setVisibility(View.GONE);
                    } else {
                        if (symptomLevel == 1) {
                            cmTip.setText(activity.getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 2) {
                            cmTip.setText(activity.getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 3) {
                            cmTip.setText(activity.getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        } else {
                            cmTip.setText(activity.getString(R.string.symp_sticky) + StringDecoder.decode("", ""));
                        }
                    }

                    break;
                case 3:
                    if (PeriodPrefs.getHiddenSymptoms(activity).contains(StringDecoder.decode("", ""))) {
                        cmTip.setVisibility(View.GONE);
                    } else {
                        if (symptomLevel == 1) {
                            cmTip.setText(activity.getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 2) {
                            cmTip.setText(activity.getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 3) {
                            cmTip.setText(activity.getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        } else {
                            cmTip.setText(activity.getString(R.string.symp_creamy) + StringDecoder.decode("", ""));
                        }
                    }
                    break;
                case 4:
                    if (PeriodPrefs.getHiddenSymptoms(activity).contains(StringDecoder.decode("", ""))) {
                        cmTip.setVisibility(View.GONE);
                    } else {
                        if (symptomLevel == 1) {
                            cmTip.setText(activity.getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 2) {
                            cmTip.setText(activity.getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 3) {
                            cmTip.setText(activity.getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        } else {
                            cmTip.setText(activity.getString(R.string.symp_watery) + StringDecoder.decode("", ""));
                        }
                    }
                    break;
                case 5:
                    if (PeriodPrefs.getHiddenSymptoms(activity).contains(StringDecoder.decode("", ""))) {
                        cmTip.setVisibility(View.GONE);
                    } else {
                        if (symptomLevel == 1) {
                            cmTip.setText(activity.getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 2) {
                            cmTip.setText(activity.getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        } else if (symptomLevel == 3) {
                            cmTip.setText(activity.getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        } else {
                            cmTip.setText(activity.getString(R.string.symp_egg_white) + StringDecoder.decode("", ""));
                        }
                    }

                    break;
                case 6:
                    if (symptomLevel == 1) {
                        cmTip.setText(activity.getString(R.string.cervix_position) + StringDecoder.decode("", "") + activity.getString(R.string.cervix_low));
                    } else if (symptomLevel == 2) {
                        cmTip.setText(activity.getString(R.string.cervix_position) + StringDecoder.decode("", "") + activity.getString(R.string.medium));
                    } else {
                        cmTip.setText(activity.getString(R.string.cervix_position) + StringDecoder.decode("", "") + activity.getString(R.string.cervix_high));
                    }
                    break;
                case 7:
                    if (symptomLevel == 1) {
                        cmTip.setText(activity.getString(R.string.cervix_texture) + StringDecoder.decode("", "") + activity.getString(R.string.cervix_soft));
                    } else if (symptomLevel == 2) {
                        cmTip.setText(activity.getString(R.string.cervix_texture) + StringDecoder.decode("", "") + activity.getString(R.string.cervical_medium));
                    } else {
                        cmTip.setText(activity.getString(R.string.cervix_texture) + StringDecoder.decode("", "") + activity.getString(R.string.cervix_firm));
                    }
                    break;
                case 8:
                    if (symptomLevel == 1) {
                        cmTip.setText(activity.getString(R.string.cervix) + StringDecoder.decode("", "") + activity.getString(R.string.cervix_closed));
                    } else if (symptomLevel == 2) {
                        cmTip.setText(activity.getString(R.string.cervix) + StringDecoder.decode("", "") + activity.getString(R.string.cervical_medium));
                    } else {
                        cmTip.setText(activity.getString(R.string.cervix) + StringDecoder.decode("", "") + activity.getString(R.string.cervix_open));
                    }
                    break;
                default:
                    cmTip.setVisibility(View.GONE);
                    cmTip.setText("");
                    break;
            }
            cmCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NoteCmActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 10);
                }
            });
            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 6, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createSymptomMoodCard() {
        try {
            View v = LayoutInflater.from(activity).inflate(
                    R.layout.npc_entry_card_symp_mood, null);
            RelativeLayout symCard = (RelativeLayout) v.findViewById(R.id.card_symp_layout);
            ImageView sympIcon1 = (ImageView) v.findViewById(R.id.symp_1);
            ImageView sympIcon2 = (ImageView) v.findViewById(R.id.symp_2);
            ImageView sympIcon3 = (ImageView) v.findViewById(R.id.symp_3);
            RelativeLayout moodCard = (RelativeLayout) v.findViewById(R.id.card_mood_layout);
            ImageView moodIcon1 = (ImageView) v.findViewById(R.id.mood_1);
            ImageView moodIcon2 = (ImageView) v.findViewById(R.id.mood_2);
            ImageView moodIcon3 = (ImageView) v.findViewById(R.id.mood_3);

            symCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NoteSymptomActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 5);
                }
            });

            sympIcon1.setVisibility(View.GONE);
            sympIcon2.setVisibility(View.GONE);
            sympIcon3.setVisibility(View.GONE);
            SymptomMapProvider sm = new SymptomMapProvider(activity);
            String lstr = cell.getNote().getSymptoms();
            if(lstr == null){
                lstr = "";
            }
            // append older single-value symptom fields that are not yet in the list
            if (!lstr.contains(StringDecoder.decode("", ""))) {
                if (cell.getNote().getFirstSymptomLevel() != 0) {
                    lstr += StringDecoder.decode("", "") + cell.getNote().getFirstSymptomLevel()
                            + StringDecoder.decode("", "");
                }
            }
            if (!lstr.contains(StringDecoder.decode("", ""))) {
                if (cell.getNote().getSecondSymptomLevel() != 0) {
                    lstr += StringDecoder.decode("", "") + cell.getNote().getSecondSymptomLevel()
                            + StringDecoder.decode("", "");
                }
            }

            if (!lstr.contains(StringDecoder.decode("", ""))) {
                if (cell.getNote().getThirdSymptomLevel() != 0) {
                    lstr += StringDecoder.decode("", "") + cell.getNote().getThirdSymptomLevel()
                            + StringDecoder.decode("", "");
                }
            }
            if (!lstr.contains(StringDecoder.decode("", ""))) {
                if (cell.getNote().getFourthSymptomLevel() != 0) {
                    lstr += StringDecoder.decode("", "") + cell.getNote().getFourthSymptomLevel()
                            + StringDecoder.decode("", "");
                }
            }
            if (!lstr.contains(StringDecoder.decode("", ""))) {
                if (cell.getNote().getFifthSymptomLevel() != 0) {
                    lstr += StringDecoder.decode("", "") + cell.getNote().getFifthSymptomLevel()
                            + StringDecoder.decode("", "");
                }
            }

            StringTokenizer mo = new StringTokenizer(lstr, StringDecoder.decode("", ""));
            int i = 1;
            while (mo.hasMoreElements()) {
                String symStr = String.valueOf(mo.nextElement());

                int nsym = Integer.valueOf(symStr.substring(0,
                        symStr.lastIndexOf(StringDecoder.decode("", ""))));
                if (i == 1) {
                    sympIcon1.setVisibility(View.VISIBLE);
                    sympIcon1.setImageResource((Integer) ((HashMap) sm.getSymptomMap().get(nsym)).get(StringDecoder.decode("", "")));
                } else if (i == 2) {
                    sympIcon2.setVisibility(View.VISIBLE);
                    sympIcon2.setImageResource((Integer) ((HashMap) sm.getSymptomMap().get(nsym)).get(StringDecoder.decode("", "")));
                } else if (i == 3) {
                    sympIcon3.setVisibility(View.VISIBLE);
                    sympIcon3.setImageResource((Integer) ((HashMap) sm.getSymptomMap().get(nsym)).get(StringDecoder.decode("", "")));
                } else {
                    break;
                }
                i++;
            }

            moodCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, NoteMoodActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), cell);
                    activity.startActivityForResult(intent, 6);
                }
            });

            // mood
            moodIcon1.setVisibility(View.GONE);
            moodIcon2.setVisibility(View.GONE);
            moodIcon3.setVisibility(View.GONE);
            MoodIconLoader mi = new MoodIconLoader(activity);
            String mls = cell.getNote().getMoods();
            if(mls == null){
                mls = "";
            }
            boolean isInterest = false;
            if (mls.startsWith(StringDecoder.decode("", ""))) {
                isInterest = true;
                if (mls.length() > 1) {
                    mls = mls.substring(1);
                } else {
                    mls = "";
                }
            }
            // convert a single old-format mood value to the list format and store it back
            if (!mls.contains(StringDecoder.decode("", ""))) {
                if (!mls.equals(StringDecoder.decode("", ""))) {
                    if (mls.equals(StringDecoder.decode("", ""))) {
                        mls = StringDecoder.decode("", "");
                    } else if (mls.equals(StringDecoder.decode("", ""))) {
                        mls = StringDecoder.decode("", "");
                    } else if (mls.equals(StringDecoder.decode("", ""))) {
                        mls = StringDecoder.decode("", "");
                    } else if (mls.equals(StringDecoder.decode("", ""))) {
                        mls = StringDecoder.decode("", "");
                    }
                } else {
                    mls = StringDecoder.decode("", "");
                }
                if (isInterest) {
                    cell.getNote().setMoods(
                            StringDecoder.decode("", "") + mls);
                } else {
                    cell.getNote().setMoods(mls);
                }
            }

            StringTokenizer mm = new StringTokenizer(mls, StringDecoder.decode("", ""));
            i = 1;
            while (mm.hasMoreElements()) {
                String num = String.valueOf(mm.nextElement());
                int nMood = Integer.valueOf(num);

                if (i == 1) {
                    moodIcon1.setVisibility(View.VISIBLE);
                    moodIcon1.setImageResource((Integer) ((HashMap) mi.loadModes().get(nMood)).get(StringDecoder.decode("", "")));
                } else if (i == 2) {
                    moodIcon2.setVisibility(View.VISIBLE);
                    moodIcon2.setImageResource((Integer) ((HashMap) mi.loadModes().get(nMood)).get(StringDecoder.decode("", "")));
                } else if (i == 3) {
                    moodIcon3.setVisibility(View.VISIBLE);
                    moodIcon3.setImageResource((Integer) ((HashMap) mi.loadModes().get(nMood)).get(StringDecoder.decode("", "")));
                } else {
                    break;
                }
                i++;
            }


            return v;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
            return null;
        }
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout container;

        public CardViewHolder(View v) {
            super(v);
            container = (LinearLayout) v.findViewById(R.id.parent);
        }

        public LinearLayout getContainer() {
            return container;
        }

    }

    private void saveFlow(final int nflow) {
        long date = cell.getNote().getDate();
        if (date <= PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 7)) {
            if (cell.getPeriod() != null) {
                Period period = cell.getPeriod();
                long end = PeriodPrefs.dateUtils.addDays(period.getStartDate(), Math.abs(period.getPeriodLength()) + 2);
                if (end >= date) {
                    int days = PeriodPrefs.dateUtils.daysBetween(date, end);
                    if(days < 2) {
                        if(nflow != 0) {
                            if(!cell.isMensesEnd()) {
                                cell.setMensesEnd(true);
                                PeriodPrefs.dateUtils.adjustPeriodForDate(activity, PeriodPrefs.periodStore, date);
                                if(changeListener != null){
                                    changeListener.onClick();
                                }
                            }
                        }
                    }
                }
            }
        }
        cell.getNote().setFlow(nflow);
        PeriodPrefs.dateUtils.saveNote(activity, PeriodPrefs.periodStore, cell.getNote());
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onClick();
        }
    }

    public Cell getCell() {
        return cell;
    }

    public void setCell(Cell cell) {
        this.cell = cell;
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onClick();
    }
}
