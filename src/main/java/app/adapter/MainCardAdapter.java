package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountStore;
import app.core.PeriodPrefs;
import app.dialog.DialogBuilder;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.model.DayCellState;
import theme.ThemeColors;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.EntryActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.period.PeriodStartCalendarActivity;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.setting.PeriodPredictionActivity;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.seltavio.periodtracker.setting.ReminderActivity;
import com.seltavio.periodtracker.setting.SetPinActivity;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.subnote.NoteSymptomActivity;
import com.seltavio.periodtracker.view.PeriodStatusView;
import com.seltavio.periodtracker.view.SymptomMapProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class MainCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG_CARD = StringDecoder.decode("", "");
    private BaseActivity activity;
    private Map<Integer, Integer> itemTypes;
    private DayCellState periodInfo;
    private int screenWidth;
    private int screenHeight;
    private RecyclerView recyclerView;
    int touchDownX = 0;
    int touchDownY = 0;
    boolean isHorizontalDrag = false;
    long touchDownTime = 0;

    private boolean isEnterPeriodMode;
    private CardActionListener actionListener;

    public MainCardAdapter(BaseActivity activity, Map<Integer, Integer> itemTypes, DayCellState periodInfo,
                           RecyclerView recyclerView) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.periodInfo = periodInfo;
        this.recyclerView = recyclerView;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void showNoInfoDialog() {
        try {
            AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setTitle(activity.getString(R.string.no_fo_title));
            builder.setMessage(activity.getString(R.string.no_fo_tip));
            builder.setPositiveButton(activity.getString(R.string.check_more_information), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(
                            StringDecoder.decode("", ""),
                            Uri.parse(activity.getString(R.string.setting_qa_z))));
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }

                }
            });
            builder.setNegativeButton(activity.getString(R.string.change_length),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, PeriodPredictionActivity.class);
                            intent.putExtra(StringDecoder.decode("", ""), 1);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindPregnancyCard(int kind, View view) {
        TextView pregnancyDay = (TextView) view.findViewById(R.id.pregnancy_text);
        TextView pregnancyTip1 = (TextView) view.findViewById(R.id.preganacy_tip);
        TextView pregnancyWeek = (TextView) view.findViewById(R.id.pregnancy_wd_text);
        TextView pregnancyTip2 = (TextView) view.findViewById(R.id.preganacy_wd_tip);

        int maxWidth = (int) (0.42F * screenWidth);
        pregnancyTip1.setMaxWidth(maxWidth);
        if (kind == 4 || kind == 5) {

            String str;
            if (kind == 4) {
                str = activity.getString(
                        LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_to_baby_1,
                                R.string.main_days_to_baby, R.string.main_days_to_baby_2));
            } else {
                str = activity.getString(
                        LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_late_to_baby_1,
                                R.string.main_days_late_to_baby, R.string.main_days_late_to_baby_2));
            }

            pregnancyDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 77);
            float f1 = pregnancyDay.getTextSize();
            String num = String.valueOf(periodInfo.daysUntil);
            Spannable spannablePeriodLate = new SpannableString(num);
            spannablePeriodLate.setSpan(new AbsoluteSizeSpan((int) (f1 * 3 / 4)), 0, num.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            pregnancyDay.setText(spannablePeriodLate);
            pregnancyTip1.setText(str);

        }

        float f = pregnancyWeek.getTextSize();
        String timeToBaby = activity.getString(
                R.string.main_time_to_baby, periodInfo.weekCount + " ", " " + periodInfo.dayOfWeek + " ");
        Spannable spannable = new SpannableString(timeToBaby);
        int first = timeToBaby.indexOf(String.valueOf(periodInfo.weekCount));
        int last = timeToBaby.lastIndexOf(String.valueOf(periodInfo.dayOfWeek));
        if (first >= 0 && last >= 0) {

            String locale = activity.locale.getLanguage().toLowerCase();
            if (locale.equals(StringDecoder.decode("", "")) || locale.equals(StringDecoder.decode("", ""))) {
                spannable.setSpan(new AbsoluteSizeSpan((int) (3 * f / 2), false),
                        0, timeToBaby.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(
                        new AbsoluteSizeSpan((int) (4 * f / 5), false),
                        first + String.valueOf(periodInfo.weekCount).length(),
                        last, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                spannable.setSpan(
                        new AbsoluteSizeSpan((int) (4 * f / 5), false),
                        last + String.valueOf(periodInfo.dayOfWeek).length(),
                        timeToBaby.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
            } else {
                spannable.setSpan(new AbsoluteSizeSpan((int) (2 * f), false),
                        0, timeToBaby.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(
                        new AbsoluteSizeSpan((int) f, false),
                        first + String.valueOf(periodInfo.weekCount).length(),
                        last, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                spannable.setSpan(
                        new AbsoluteSizeSpan((int) f, false),
                        last + String.valueOf(periodInfo.dayOfWeek).length(),
                        timeToBaby.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
            }
        }
        pregnancyWeek.setText(spannable);
        pregnancyTip2.setText(activity.getString(R.string.since_pregnency));

    }

    private void openPeriodFlow() {
        if (periodInfo.phase == 1) {
            EventLogger.sendEvent(
                    activity,
                    TAG_CARD,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    null
            );
        } else if (periodInfo.phase == 2) {
            EventLogger.sendEvent(
                    activity,
                    TAG_CARD,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    null
            );
        }
        switch (periodInfo.phase) {
            case 0:
            case 1:
                Intent intent = new Intent(activity, PeriodStartCalendarActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), 3);
                activity.startActivityForResult(intent, 0);
                if (actionListener != null) {
                    actionListener.onCardAction();
                }
                break;
            case 2:
                Intent intent2 = new Intent(activity, PeriodStartCalendarActivity.class);
                intent2.putExtra(StringDecoder.decode("", ""), 1);
                activity.startActivityForResult(intent2, 101);
                if (actionListener != null) {
                    actionListener.onCardAction();
                }
                break;
            case 3:
                EventLogger.sendEvent(
                        activity,
                        TAG_CARD,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        null
                );
                Intent preg = new Intent(activity, PregnancyActivity.class);
                preg.putExtra(StringDecoder.decode("", ""), 1);
                activity.startActivity(preg);
                activity.finish();
                break;
            case 4:
                Intent intent3 = new Intent(activity, PeriodStartCalendarActivity.class);
                intent3.putExtra(StringDecoder.decode("", ""), 0);
                activity.startActivityForResult(intent3, 101);
                if (actionListener != null) {
                    actionListener.onCardAction();
                }
                break;
        }
    }

    private View createBackupCard() {
        View child = null;
        try {
            if (!AccountStore.needsBackup(activity) && !AccountStore.needsBackupReminder(activity)
                    || !TextUtils.isEmpty(AccountStore.getBackupAccount(activity))) {
                return null;
            }
            child = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_backup, null);
            ((TextView) child.findViewById(R.id.tip)).setTextColor(ThemeColors.getTipColor(activity));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only MainActivity can open backup, and only once the permission request is not pending
                    if (activity instanceof MainActivity
                            && !((MainActivity) activity).requestStoragePermission(19)) {
                        Intent intent = new Intent(activity, BackupActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), 2);
                        activity.startActivityForResult(intent, 10);
                        if (actionListener != null) {
                            actionListener.onCardAction();
                        }
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    9,
                    e,
                    ""
            );
            e.printStackTrace();
            return null;
        }
        return child;
    }

    private View createButtonCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_buttom, null);
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    10,
                    e,
                    ""
            );
            e.printStackTrace();
        }
        return child;
    }

    private View createCalendarCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_calendar, null);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.sendEvent(
                            activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null
                    );
                    Intent intent = new Intent(activity, CalendarActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), 1);
                    activity.startActivityForResult(intent, 1);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    11,
                    e,
                    ""
            );
            e.printStackTrace();
            return null;
        }
        return child;
    }

    private View createForumCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_forum, null);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.sendEvent(
                            activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null
                    );
                    Intent intent = new Intent(activity, ForumActivity.class);
                    activity.startActivity(intent);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 14, e, "");
            e.printStackTrace();
            return null;
        }
        return child;
    }

    private View createTopCard() {
        View view = null;
        try {
            isEnterPeriodMode = false;
            view = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_top_green, null);

            RelativeLayout leftLayout = (RelativeLayout) view.findViewById(R.id.left_layout);
            LinearLayout type_layout = (LinearLayout) view.findViewById(R.id.type_layout);

            LinearLayout period_info_layout = (LinearLayout) view.findViewById(R.id.period_info_layout);
            LinearLayout pregnancy_layout = (LinearLayout) view.findViewById(R.id.preganacy_layout);

            TextView type_text = (TextView) view.findViewById(R.id.type_text);
            TextView tap_text = (TextView) view.findViewById(R.id.tap_text);
            ImageView pet_img = (ImageView) view.findViewById(R.id.pet_img);

            if (periodInfo.cellKind == 4 || periodInfo.cellKind == 5 || periodInfo.cellKind == 6) {
                period_info_layout.setVisibility(View.GONE);
                pregnancy_layout.setVisibility(View.VISIBLE);
                bindPregnancyCard(periodInfo.cellKind, pregnancy_layout);
            } else {

                period_info_layout.setVisibility(View.VISIBLE);
                pregnancy_layout.setVisibility(View.GONE);

                TextView days_tip_top = (TextView) view.findViewById(R.id.days_tip_top);
                RelativeLayout days_value_layout = (RelativeLayout) view.findViewById(R.id.days_value_layout);
                TextView days_value = (TextView) view.findViewById(R.id.days_value);
                if (periodInfo.daysUntil > 99) {
                    days_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                } else {
                    days_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 77);
                }
                TextView days_unit = (TextView) view.findViewById(R.id.days_unit);
                TextView days_tip_bottom = (TextView) view.findViewById(R.id.days_tip_bottom);

                TextView period_is_coming = (TextView) view.findViewById(R.id.period_is_coming);
                period_is_coming.setVisibility(View.GONE);

                TextView period_date = (TextView) view.findViewById(R.id.period_date);
                TextView period_text = (TextView) view.findViewById(R.id.period_text);
                TextView fertile_date = (TextView) view.findViewById(R.id.fertile_date);
                ImageView fertile_img = (ImageView) view.findViewById(R.id.fertile_img);

                String lang = activity.locale.getLanguage().toLowerCase();
                if (lang.equals(StringDecoder.decode("", ""))) {
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    int w = (int) (displayMetrics.density * 150);
                    period_date.setMinWidth(w);
                    fertile_date.setMinWidth(w);
                }

                RelativeLayout fertile_layout = (RelativeLayout) view.findViewById(R.id.fertile_layout);
                TextView fertile_text = (TextView) view.findViewById(R.id.fertile_text);


                LinearLayout med_layoyt = (LinearLayout) view.findViewById(R.id.med_layout);
                ImageView med_img = (ImageView) view.findViewById(R.id.med_img);
                TextView med_text = (TextView) view.findViewById(R.id.med_text);

                if (periodInfo.cellKind == 0) {
                    leftLayout.setVisibility(View.GONE);
                    type_text.setText(activity.getString(R.string.main_enter_last_period));
                    tap_text.setVisibility(View.GONE);
                    isEnterPeriodMode = true;

                } else {
                    leftLayout.setVisibility(View.VISIBLE);
                    tap_text.setVisibility(View.VISIBLE);
                    switch (periodInfo.cellKind) {
                        case 1:
                            period_is_coming.setMaxWidth((int) (0.4F * screenWidth));
                            bindPeriodLateTexts(days_tip_top, days_value, days_unit, days_tip_bottom, period_is_coming);
                            break;
                        case 3:
                            bindDaysLeftTexts(days_tip_top, days_value, days_unit, days_tip_bottom);
                            break;
                        case 2:
                            bindDaysTexts(days_tip_top, days_value_layout, days_value, days_unit, days_tip_bottom);
                            break;
                        default:
                            days_tip_top.setVisibility(View.GONE);
                            days_tip_top.setText("");
                            days_value.setText("");
                            days_tip_bottom.setText("");
                    }
                    if (periodInfo.hasLabel) {
                        period_date.setVisibility(View.VISIBLE);
                        period_text.setVisibility(View.VISIBLE);
                        period_date.setText(periodInfo.label);
                        period_text.setText(activity.getString(R.string.main_next_period));
                    } else {
                        period_text.setVisibility(View.INVISIBLE);
                        period_date.setVisibility(View.INVISIBLE);
                    }
                    switch (periodInfo.markType) {
                        case 4:
                            fertile_date.setVisibility(View.VISIBLE);
                            fertile_date.setText(R.string.today);
                            fertile_layout.setVisibility(View.VISIBLE);
                            fertile_img.setVisibility(View.GONE);
                            fertile_text.setText(activity.getString(
                                    R.string.ovulation_day
                            ));
                            break;
                        case 2:
                            fertile_date.setVisibility(View.VISIBLE);
                            fertile_date.setText(R.string.today);
                            fertile_layout.setVisibility(View.VISIBLE);
                            fertile_img.setVisibility(View.GONE);
                            fertile_text.setText(activity.getString(
                                    R.string.fertile_active
                            ));
                            break;
                        case 3:
                            fertile_date.setVisibility(View.GONE);
                            fertile_layout.setVisibility(View.VISIBLE);
                            fertile_img.setVisibility(View.VISIBLE);
                            fertile_text.setText(activity.getString(
                                    R.string.main_next_fertile
                            ));
                            TextPaint textPaint = period_date.getPaint();
                            float textWidth = textPaint.measureText(periodInfo.label);
                            fertile_img.setMinimumWidth((int) textWidth);
                            fertile_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showNoInfoDialog();
                                }
                            });
                            break;
                        case 1:
                            fertile_date.setVisibility(View.VISIBLE);
                            fertile_date.setText(periodInfo.hint);
                            fertile_layout.setVisibility(View.VISIBLE);
                            fertile_img.setVisibility(View.GONE);
                            fertile_text.setText(activity.getString(
                                    R.string.main_next_fertile
                            ));
                            break;
                        default:
                            fertile_date.setVisibility(View.INVISIBLE);
                            fertile_img.setVisibility(View.GONE);
                            fertile_layout.setVisibility(View.INVISIBLE);
                    }
                    days_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.sendEvent(
                                    activity,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    "", null
                            );
                            Intent intent = new Intent(activity, CalendarActivity.class);
                            intent.putExtra(StringDecoder.decode("", ""), 1);
                            activity.startActivityForResult(intent, 1);
                            if (actionListener != null) {
                                actionListener.onCardAction();
                            }
                        }
                    });
                    period_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.sendEvent(
                                    activity,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    "", null
                            );
                            Intent intent = new Intent(activity, CalendarActivity.class);
                            intent.putExtra(StringDecoder.decode("", ""), 1);
                            activity.startActivityForResult(intent, 1);
                            if (actionListener != null) {
                                actionListener.onCardAction();
                            }
                        }
                    });
                    fertile_date.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.sendEvent(
                                    activity,
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""),
                                    "", null
                            );
                            Intent intent = new Intent(activity, CalendarActivity.class);
                            intent.putExtra(StringDecoder.decode("", ""), 1);
                            activity.startActivityForResult(intent, 1);
                            if (actionListener != null) {
                                actionListener.onCardAction();
                            }
                        }
                    });

                    if (periodInfo.selected) {
                        fertile_date.setVisibility(View.GONE);
                        fertile_img.setVisibility(View.GONE);
                        fertile_layout.setVisibility(View.GONE);

                        med_layoyt.setVisibility(View.VISIBLE);

                        switch (periodInfo.level) {
                            case 1:
                                med_img.setImageResource(R.drawable.npc_main_top_med_on);
                                break;
                            case 2:
                                med_img.setImageResource(R.drawable.npc_main_top_med_off);
                                break;
                        }

                        med_text.setText(periodInfo.subLabel);
                    } else {
                        med_layoyt.setVisibility(View.GONE);
                    }

                    med_layoyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, NotePillActivity.class);
                            intent.putExtra(StringDecoder.decode("", ""), periodInfo.currentCell);
                            activity.startActivityForResult(intent, 4);
                            if (actionListener != null) {
                                actionListener.onCardAction();
                            }
                        }
                    });
                }
            }

            type_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPeriodFlow();
                }
            });

            pet_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPeriodFlow();
                }
            });

            switch (periodInfo.phase) {
                case 1:
                    type_text.setText(activity.getString(R.string.main_period_start));
                    tap_text.setText(activity.getString(R.string.main_tap_me));
                    break;
                case 2:
                    type_text.setText(activity.getString(R.string.main_period_end));
                    tap_text.setText(activity.getString(R.string.main_tap_me));
                    break;
                case 3:
                    if (LocaleHelper.applyLocale(activity, PeriodPrefs.getLastPeriodId(activity)).getLanguage().toLowerCase()
                            .equals(StringDecoder.decode("", ""))) {
                        type_text.setText(activity.getString(R.string.pregnancy_option));
                        tap_text.setText("");
                    } else {
                        type_text.setText(activity.getString(R.string.pregnancy));

                        tap_text.setText(activity.getString(R.string.option));
                    }
                    break;

                case 4:
                    type_text.setText(activity.getString(R.string.edit_period));

                    tap_text.setText(activity.getString(R.string.main_tap_me));
                    break;
            }

            LinearLayout left_margin = (LinearLayout) view.findViewById(R.id.left_layout_margin);
            left_margin.setLayoutParams(new RelativeLayout.LayoutParams((int) (0.065F * screenWidth),
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            if (isEnterPeriodMode) {
                type_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                RelativeLayout right_layout = (RelativeLayout) view.findViewById(R.id.right_layout);
                RelativeLayout.MarginLayoutParams params = (RelativeLayout.MarginLayoutParams) right_layout.getLayoutParams();
                params.width = (int) (0.8F * screenWidth);
                params.leftMargin = (int) (0.1F * screenWidth);
                right_layout.setLayoutParams(params);


            } else {
                LinearLayout right_margin = (LinearLayout) view.findViewById(R.id.right_layout_margin);
                right_margin.setLayoutParams(new RelativeLayout.LayoutParams((int) (0.45F * screenWidth),
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
            }

        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    0,
                    e,
                    ""
            );
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createNoteCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_note, null);
            TextView daily_note_text = (TextView) child.findViewById(R.id.card_note);
            String note = periodInfo.currentCell.getNote().getContent();
            if (note.equals("")) {
                daily_note_text.setText(activity.getString(R.string.write_diary));
            } else {
                daily_note_text.setText(note);
            }

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EntryActivity.class);
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    intent.putExtra(StringDecoder.decode("", ""),
                            PeriodPrefs.dateUtils.getMillisFromDate(mCalendar.get(Calendar.YEAR),
                                    mCalendar.get(Calendar.MONTH),
                                    mCalendar.get(Calendar.DATE)));
                    intent.putExtra(StringDecoder.decode("", ""), 1);
                    activity.startActivityForResult(intent, 1);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    4,
                    e,
                    ""
            );
            e.printStackTrace();
            return null;
        }
        return child;
    }

    private View createPeriodStatusCard() {
        try {
            ArrayList<PeriodCompat> periodList = PeriodPrefs.periodList;
            if (periodList == null || periodList.size() <= 0 || PeriodPrefs.isOvulationEnabled(activity)) {
                return null;
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_period_status, null);
            final TextView dateText = (TextView) view.findViewById(R.id.date);
            final TextView statusText = (TextView) view.findViewById(R.id.period_status_text);
            final TextView pregText = (TextView) view.findViewById(R.id.pregnancy_rate);
            final PeriodStatusView statusView = (PeriodStatusView) view.findViewById(R.id.period_status_view);
            final boolean enablePinCode = PeriodPrefs.isPinEnabled(activity);

            if (!enablePinCode) {
                pregText.setVisibility(View.GONE);
            }

            // A mostly horizontal drag goes to the status view; the list's touch slop is raised meanwhile.
            statusView.setOnTouchListener(new View.OnTouchListener() {
                                              @Override
                                              public boolean onTouch(View v, MotionEvent ev) {
                                                  final int action = ev.getAction();
                                                  int x;

                                                  switch (action) {
                                                      case MotionEvent.ACTION_DOWN:
                                                          x = (int) (ev.getX() + 0.5f);
                                                          touchDownX = x;
                                                          touchDownY = (int) (ev.getY() + 0.5f);
                                                          isHorizontalDrag = false;
                                                          touchDownTime = System.currentTimeMillis();
                                                          break;
                                                      case MotionEvent.ACTION_MOVE:
                                                          x = (int) (ev.getX() + 0.5f);
                                                          int y = (int) (ev.getY() + 0.5f);
                                                          int moveX = Math.abs(x - touchDownX);
                                                          int moveY = Math.abs(y - touchDownY);

                                                          if (moveX > 14 || moveY > 14) {
                                                              if (moveX > moveY) {
                                                                  setRecyclerTouchSlop(screenHeight);
                                                                  isHorizontalDrag = true;
                                                              }
                                                          }

                                                          if (isHorizontalDrag || (System.currentTimeMillis() - touchDownTime) > 200) {
                                                              statusView.onTouchEvent(ev);
                                                          }
                                                          break;
                                                      case MotionEvent.ACTION_CANCEL:
                                                          if (recyclerView != null) {
                                                              recyclerView.setScrollingTouchSlop(1);
                                                          }
                                                          isHorizontalDrag = false;
                                                          break;

                                                      case MotionEvent.ACTION_UP:
                                                          if (recyclerView != null) {
                                                              recyclerView.setScrollingTouchSlop(1);
                                                          }
                                                          isHorizontalDrag = false;
                                                          break;
                                                  }
                                                  return true;
                                              }
                                          }
            );
            statusView.setUpdateTextListener(new PeriodStatusView.UpdateTextListener() {
                @Override
                public void onStatusSelected(PeriodStatusView.PeriodStatus periodStatus, float screenWidth) {
                    float defaultSize = 17;
                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);

                    String date = PeriodPrefs.dateUtils.formatDate(activity, periodStatus.date, activity
                            .getResources().getConfiguration().locale);
                    String status = "";
                    if (periodStatus.isFuture) {
                        // next period
                        status = activity.getString(R.string.main_next_period);
                    } else if (periodStatus.inPeriod) {
                        // period day
                        status = activity.getString(R.string.period_day, periodStatus.dayNumber);
                    } else if (periodStatus.isOvulation) {
                        // ovulate day
                        status = activity.getString(R.string.ovulation_day);
                    } else if (periodStatus.isFertile) {
                        // fertile window
                        status = activity.getString(R.string.fertile_active);
                    }

                    dateText.setText(date);
                    statusText.setText(status);

                    float textWidth = dateText.getPaint().measureText(date)
                            + statusText.getPaint().measureText(status);
                    if (textWidth >= screenWidth * 0.9f) {
                        // text too long, adjust text size.
                        defaultSize = defaultSize * screenWidth / textWidth;
                        defaultSize -= 1;
                    }
                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);

                    // set pregnancy rate
                    if (enablePinCode) {
                        final int rate = periodStatus.kind;
                        String rateText = "";
                        if (rate != -1) {
                            switch (rate) {
                                case 0:
                                    rateText = activity.getString(R.string.low).toUpperCase() + StringDecoder.decode("",
                                            "") + activity.getString(R.string.pregnancy_chance);
                                    break;
                                case 1:
                                    rateText = activity.getString(R.string.medium).toUpperCase() + StringDecoder.decode("",
                                            "") + activity.getString(R.string.pregnancy_chance);
                                    break;
                                case 2:
                                    rateText = activity.getString(R.string.high).toUpperCase() + StringDecoder.decode("",
                                            "") + activity.getString(R.string.pregnancy_chance);
                                    break;
                            }
                        }

                        defaultSize = 17;
                        pregText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
                        textWidth = pregText.getPaint().measureText(rateText);
                        if (textWidth >= screenWidth * 0.9f) {
                            defaultSize = defaultSize * screenWidth / textWidth;
                            defaultSize -= 1;
                        }
                        pregText.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
                        pregText.setText(rateText);
                    }
                }
            });
            return view;
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    1,
                    e,
                    ""
            );
            e.printStackTrace();
        }
        return null;
    }

    private View createPinCard() {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_pin, null);
            ((TextView) view.findViewById(R.id.tip)).setTextColor(ThemeColors.getTipColor(activity));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SetPinActivity.class);
                    activity.startActivityForResult(intent, 9);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    8,
                    e,
                    ""
            );
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private View createReminderCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_reminder, null);
            ((TextView) child.findViewById(R.id.tip)).setTextColor(ThemeColors.getTipColor(activity));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.sendEvent(
                            activity,
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            "", null
                    );
                    Intent intent = new Intent(activity, ReminderActivity.class);
                    activity.startActivityForResult(intent, 1);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 13, e, "");
            e.printStackTrace();
            return null;
        }
        return child;
    }

    private View createReportCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_report, null);
            ((TextView) child.findViewById(R.id.tip)).setTextColor(ThemeColors.getTipColor(activity));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ReportActivity.class);
                    activity.startActivityForResult(intent, 1);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 12, e, "");
            e.printStackTrace();
            return null;
        }
        return child;
    }

    private View createShadowCard() {
        View child = null;
        try {
            child = LayoutInflater.from(activity).inflate(R.layout.npc_card_shadow, null);
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
        }
        return child;
    }

    private View createSymptomCard() {
        View view = null;
        try {
            view = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_symp, null);
            LinearLayout symp_list = (LinearLayout) view.findViewById(R.id.symp_list);
            SymptomMapProvider mTagMapProvider = new SymptomMapProvider(activity);
            String symp = "";
            if (periodInfo.currentCell.getNote().getSymptoms() != null) {
                symp = periodInfo.currentCell.getNote().getSymptoms();
            }
            StringTokenizer saveTokenizer = new StringTokenizer(symp, StringDecoder.decode("", ""));
            int index = 0;
            String tagId = "";
            float density = PeriodPrefs.getScreenDensity(activity);
            // At most three symptom icons are shown
            while (saveTokenizer.hasMoreElements() && ++index <= 3) {
                tagId = tagId + saveTokenizer.nextElement();

                String s2 = tagId.substring(0, tagId.lastIndexOf(StringDecoder.decode("", "")));
                int tag = Integer.valueOf(s2);

                ImageView imageView = new ImageView(activity);
                int width = (int) (29 * density);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                HashMap<String, Integer> map = mTagMapProvider.getSymptomMap().get(tag);
                imageView.setBackgroundResource(map.get(StringDecoder.decode("", "")));
                symp_list.addView(imageView);
                TextView textView = new TextView(activity);
                width = (int) (5.5F * density);
                textView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                symp_list.addView(textView);
                tagId = "";
            }
            TextView symp_tip = (TextView) view.findViewById(R.id.symp_tip);
            symp_tip.setTextColor(ThemeColors.getTipColor(activity));
            if (index > 0) {
                symp_tip.setVisibility(View.GONE);
                symp_list.setVisibility(View.VISIBLE);
            } else {
                symp_tip.setVisibility(View.VISIBLE);
                symp_list.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NoteSymptomActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), periodInfo.currentCell);
                    activity.startActivityForResult(intent, 7);
                    if (actionListener != null) {
                        actionListener.onCardAction();
                    }
                }
            });
        } catch (Exception e) {
            EventLogger.logError(
                    activity,
                    StringDecoder.decode("", ""),
                    6,
                    e,
                    ""
            );
            e.printStackTrace();
            return null;
        }
        return view;
    }

    private void bindDaysTexts(TextView days_tip_top, RelativeLayout days_value_layout, TextView days_value,
                               TextView days_unit, TextView days_tip_bottom) {
        try {
            String lang = activity.locale.getLanguage().toLowerCase();
            days_value.setVisibility(View.VISIBLE);
            days_tip_bottom.setVisibility(View.VISIBLE);
            if (lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))) {
                if (lang.equals(StringDecoder.decode("", ""))
                        || lang.equals(StringDecoder.decode("", ""))) {
                    days_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                }
                days_value.setText(PeriodPrefs.dateUtils.formatOrdinal(periodInfo.daysUntil, activity.locale));

                days_tip_top.setVisibility(View.VISIBLE);
                String text = activity.getString(R.string.main_of_period);
                String[] strings = text.split(StringDecoder.decode("", ""));
                final String top = strings[0].trim();
                if (top.equals("")) {
                    days_tip_top.setVisibility(View.GONE);
                } else {
                    days_tip_top.setVisibility(View.VISIBLE);
                    days_tip_top.setText(top);
                }
                days_unit.setVisibility(View.GONE);

                if (strings.length > 1) {
                    final String bottom = strings[1].trim();

                    if (bottom.equals("")) {
                        days_tip_bottom.setVisibility(View.GONE);
                    } else {
                        days_tip_bottom.setVisibility(View.VISIBLE);
                        days_tip_bottom.setText(bottom);
                    }
                } else {
                    days_tip_bottom.setVisibility(View.GONE);
                }
            } else if (lang.equals(StringDecoder.decode("", ""))) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) days_value_layout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                days_value_layout.setLayoutParams(layoutParams);
                if (periodInfo.daysUntil == 1) {
                    days_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                } else {
                    days_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                }
                days_value.setText(PeriodPrefs.dateUtils.formatOrdinal(periodInfo.daysUntil, activity.locale));
                days_tip_top.setVisibility(View.VISIBLE);
                String[] strings = activity.getString(R.string.main_of_period)
                        .split(StringDecoder.decode("", ""));
                days_tip_top.setText(strings[0].trim());
                days_unit.setVisibility(View.GONE);
                days_tip_bottom.setText(strings[1].trim());
            } else if (lang.equals(StringDecoder.decode("", ""))) {
                days_value.setText(String.valueOf(periodInfo.daysUntil));
                days_tip_top.setVisibility(View.VISIBLE);
                days_tip_top.setText(PeriodPrefs.dateUtils.getOrdinalSuffix(periodInfo.daysUntil, activity.locale));
                days_unit.setVisibility(View.GONE);
                days_tip_bottom.setText(activity.getString(R.string.main_of_period));
            } else if (lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))) {
                days_value.setText(PeriodPrefs.dateUtils.formatOrdinal(periodInfo.daysUntil, activity.locale));
                days_tip_top.setVisibility(View.GONE);
                days_unit.setVisibility(View.GONE);
                days_unit.setText("");
                days_tip_bottom.setText(activity.getString(R.string.main_of_period));
            } else {
                days_value.setText(String.valueOf(periodInfo.daysUntil));
                days_tip_top.setVisibility(View.GONE);
                days_unit.setVisibility(View.VISIBLE);
                days_unit.setText(PeriodPrefs.dateUtils.getOrdinalSuffix(periodInfo.daysUntil, activity.locale));
                days_tip_bottom.setText(activity.getString(R.string.main_of_period));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindPeriodLateTexts(TextView days_tip_top, TextView days_value, TextView days_unit,
                                     TextView days_tip_bottom, TextView period_is_coming) {
        String lang = activity.locale.getLanguage().toLowerCase();

        days_value.setVisibility(View.VISIBLE);
        if (periodInfo.daysUntil < 1) {
            days_tip_top.setVisibility(View.GONE);
            days_value.setText("");
            days_unit.setVisibility(View.VISIBLE);
            days_unit.setText("");
            days_tip_bottom.setVisibility(View.GONE);
            period_is_coming.setVisibility(View.VISIBLE);
            period_is_coming.setText(activity.getString(R.string.period_is_coming));
        } else if (lang.equals(StringDecoder.decode("", ""))) {
            days_tip_top.setVisibility(View.VISIBLE);

            String daysText = activity.getString(
                    LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_late_1,
                            R.string.main_days_late, R.string.main_days_late_2));
            String[] strings = daysText.split(StringDecoder.decode("", ""));
            days_tip_top.setText(strings[0]);

            days_value.setText(String.valueOf(periodInfo.daysUntil));

            days_unit.setVisibility(View.GONE);
            days_tip_bottom.setVisibility(View.VISIBLE);
            daysText = activity.getString(
                    LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_late_1,
                            R.string.main_days_late, R.string.main_days_late_2));
            strings = daysText.split(StringDecoder.decode("", ""));
            days_tip_bottom.setText(strings[1]);
        } else {
            days_tip_top.setVisibility(View.GONE);
            days_value.setText(String.valueOf(periodInfo.daysUntil));
            days_unit.setVisibility(View.GONE);
            days_tip_bottom.setVisibility(View.VISIBLE);

            String daysText = activity.getString(
                    LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_late_1,
                            R.string.main_days_late, R.string.main_days_late_2));
            days_tip_bottom.setText(daysText);
        }

    }

    private void bindDaysLeftTexts(TextView days_tip_top, TextView days_value, TextView days_unit,
                                   TextView days_tip_bottom) {
        try {
            String lang = activity.locale.getLanguage().toLowerCase();

            days_value.setVisibility(View.VISIBLE);
            days_unit.setVisibility(View.GONE);
            days_tip_bottom.setVisibility(View.VISIBLE);
            String text = "";
            days_value.setText(String.valueOf(periodInfo.daysUntil));
            if (lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))
                    || lang.equals(StringDecoder.decode("", ""))) {
                days_tip_top.setVisibility(View.VISIBLE);
                text = activity.getString(
                        LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_left_1,
                                R.string.main_days_left, R.string.main_days_left_2));
                String[] strings = text.split(StringDecoder.decode("", ""));
                days_tip_top.setText(strings[0]);

                days_unit.setVisibility(View.GONE);
                text = activity.getString(
                        LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_left_1,
                                R.string.main_days_left, R.string.main_days_left_2));
                strings = text.split(StringDecoder.decode("", ""));
                days_tip_bottom.setText(strings[1]);
            } else {
                days_tip_top.setVisibility(View.GONE);
                text = activity.getString(
                        LocaleHelper.pickPluralValueAlt(activity, periodInfo.daysUntil, R.string.main_days_left_1,
                                R.string.main_days_left, R.string.main_days_left_2));
                days_tip_bottom.setText(text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets RecyclerView's private touch slop field through reflection.
    private void setRecyclerTouchSlop(float touchSlop) {

        if (recyclerView != null) {
            try {
                Field field = RecyclerView.class.getDeclaredField(StringDecoder.decode("", ""));
                field.setAccessible(true);
                field.set(recyclerView, (int) touchSlop);
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup vg = ((CardViewHolder) holder).getContainer();
        if (vg != null) {
            vg.removeAllViews();
            switch (getItemViewType(position)) {
                case 10:
                    View pin = createBackupCard();
                    if (null != pin) {
                        vg.addView(pin);
                    }
                    break;
                case 11:
                    View sym_card = createButtonCard();
                    if (null != sym_card) {
                        vg.addView(sym_card);
                    }
                    break;
                case 12:
                    View shadow = createCalendarCard();
                    if (null != shadow) {
                        vg.addView(shadow);
                    }
                    break;
                case 13:
                    View symp_card = createReportCard();
                    if (null != symp_card) {
                        vg.addView(symp_card);
                    }
                    break;
                case 14:
                    View rem_card = createReminderCard();
                    if (null != rem_card) {
                        vg.addView(rem_card);
                    }
                    break;
                case 15:
                    View forum_card = createForumCard();
                    if (null != forum_card) {
                        vg.addView(forum_card);
                    }
                    break;
                case 0:
                    View default_card = createTopCard();
                    if (null != default_card) {
                        vg.addView(default_card);
                    }
                    break;
                case 7:
                    View top_card = createSymptomCard();
                    if (null != top_card) {
                        vg.addView(top_card);
                    }
                    break;
                case 16:
                    if (periodInfo.view != null) {
                        ViewParent viewParent = periodInfo.view.getParent();
                        if (viewParent != null) {
                            ((ViewGroup) viewParent).removeAllViews();
                        }
                        periodInfo.view.setLayoutParams(createFullWidthParams());
                        vg.addView(periodInfo.view);
                    }
                    break;
                case 5:
                    View note_card = createNoteCard();
                    if (null != note_card) {
                        vg.addView(note_card);
                    }
                    break;
                case 1:
                    View reportCard = createShadowCard();
                    if (null != reportCard) {
                        vg.addView(reportCard);
                    }
                    break;
                case 2:
                    View status_card = createPeriodStatusCard();
                    if (null != status_card) {
                        vg.addView(status_card);
                    }
                    break;
                case 9:
                    View pin_card = createPinCard();
                    if (pin_card != null) {
                        vg.addView(pin_card);
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        CardViewHolder holder = new CardViewHolder(viewRoot);
        return holder;
    }

    private ViewGroup.LayoutParams createFullWidthParams() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    public void setItemTypes(Map<Integer, Integer> itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    public interface CardActionListener {
        void onCardAction();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public CardViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.parent);

        }

        public LinearLayout getContainer() {
            return container;
        }
    }
}
