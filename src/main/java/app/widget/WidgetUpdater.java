package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.core.PeriodPrefs;
import app.log.PendingIntentFlags;
import app.pill.autocheck.EventTracker;
import app.util.StringDecoder;

import app.crashreport.ErrorReporter;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.PCWidgetProviderAll;
import com.seltavio.periodtracker.view.PCWidgetProviderCycleday;
import com.seltavio.periodtracker.view.PCWidgetProviderOvulation;
import com.seltavio.periodtracker.view.PCWidgetProviderPeriod;
import com.seltavio.periodtracker.model.Period;

import app.reminder.PeriodSummary;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetUpdater {
    private static WidgetUpdater instance;

    public static synchronized WidgetUpdater getInstance() {
        if (instance == null) {
            instance = new WidgetUpdater();
        }
        return instance;
    }

    // ==================== CYCLE DAY WIDGET ====================
    private void refreshCycleDayWidgets(Context context) {
        try {
            if (PeriodPrefs.periodList == null || PeriodPrefs.periodList.size() == 0) {
                PeriodPrefs.loadPeriods(context);
            }

            // Calculate cycle day
            int cycleDay = -1;
            boolean isPregnant = false;
            boolean isPeriod = false;

            if (PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0) {
                long pregnancyDay = System.currentTimeMillis();
                // Use the first period that started on or before today
                for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
                    PeriodCompat p = PeriodPrefs.periodList.get(i);
                    cycleDay = PeriodPrefs.dateUtils.daysBetween(p.getStartDate(), pregnancyDay);
                    if (cycleDay >= 0) {
                        isPregnant = p.isPregnancy();
                        isPeriod = cycleDay <= Math.abs(p.getPeriod(true));
                        break;
                    }
                }
            }

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context);
            }

            ComponentName componentName = new ComponentName(context, PCWidgetProviderCycleday.class);
            int[] ids = widgetManager.getAppWidgetIds(componentName);
            int n = ids.length;

            for (int i = 0; i < n; i++) {
                int appWidgetId = ids[i];
                Intent intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntentFlags.getDefaultFlags());

                RemoteViews views;


                if (isPregnant) {
                    if (cycleDay > 98) {
                        views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_cycle_day_pregnancy_small);
                    } else {
                        views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_cycle_day_pregnancy);
                    }
                } else if (isPeriod) {
                    if (cycleDay > 98) {
                        views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_cycle_day_red_small);
                    } else {
                        views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_cycle_day_red);
                    }
                } else {
                    if (cycleDay > 98) {
                        views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_cycle_day_white_small);
                    } else {
                        views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_cycle_day_white);
                    }
                }

                views.setOnClickPendingIntent(R.id.widget_cycle_day_layout, pendingIntent);

                String cycleDayText = (cycleDay >= 0 && cycleDay <= 279) ? (cycleDay + 1) + "" : "";
                views.setTextViewText(R.id.widget_cycle_day, cycleDayText);
                widgetManager.updateAppWidget(appWidgetId, views);
            }

            String eventdata = EventTracker.getInstance().getWidgetId(context);
            JSONArray jsonArray;
            if (eventdata.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(eventdata);
            } else {
                jsonArray = new JSONArray();
            }

            for (int i = 0; i < n; i++) {
                int id = ids[i];
                boolean isIdExist = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = (JSONObject) jsonArray.get(j);
                    if (object.getInt(StringDecoder.decode("", "")) == id) {
                        isIdExist = true;
                        break;
                    }
                }

                if (!isIdExist) {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode("", ""), id);
                    jsonArray.put(object);
                }
            }
            EventTracker.getInstance().setWidgetId(context, jsonArray.toString());
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ==================== OVULATION WIDGET ====================
    private void refreshOvulationWidgets(Context context, int ovulationDays) {
        try {

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context);
            }

            ComponentName componentName = new ComponentName(context, PCWidgetProviderOvulation.class);
            int[] ids = widgetManager.getAppWidgetIds(componentName);
            int n = ids.length;

            for (int i = 0; i < n; i++) {
                int appWidgetId = ids[i];
                Intent intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntentFlags.getDefaultFlags());

                RemoteViews views;

                views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_ovulation);
                views.setOnClickPendingIntent(R.id.widget_ovulation_layout, pendingIntent);

                if (PeriodPrefs.isOvulationEnabled(context) || !PeriodPrefs.isNotifyAllowed(context)) {
                    views.setTextViewText(R.id.widget_ovulation_countdown, StringDecoder.decode("", ""));
                } else {
                    views.setTextViewText(R.id.widget_ovulation_countdown, ovulationDays < 0 ? "" : ovulationDays + "");
                }
                widgetManager.updateAppWidget(appWidgetId, views);
            }

            String eventdata = EventTracker.getInstance().getWidgetId(context);
            JSONArray jsonArray;
            if (eventdata.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(eventdata);
            } else {
                jsonArray = new JSONArray();
            }

            for (int i = 0; i < n; i++) {
                int id = ids[i];
                boolean isIdExist = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = (JSONObject) jsonArray.get(j);
                    if (object.getInt(StringDecoder.decode("", "")) == id) {
                        isIdExist = true;
                        break;
                    }
                }

                if (!isIdExist) {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode("", ""), id);
                    jsonArray.put(object);
                }
            }
            EventTracker.getInstance().setWidgetId(context, jsonArray.toString());
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPeriodWidgets(Context context, int periodDays) {
        try {

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context);
            }

            ComponentName componentName = new ComponentName(context, PCWidgetProviderPeriod.class);
            int[] ids = widgetManager.getAppWidgetIds(componentName);
            int n = ids.length;

            for (int i = 0; i < n; i++) {
                int appWidgetId = ids[i];
                Intent intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntentFlags.getDefaultFlags());

                RemoteViews views;

                views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_period);
                views.setOnClickPendingIntent(R.id.widget_period_layout, pendingIntent);

                if (PeriodPrefs.isOvulationEnabled(context) || !PeriodPrefs.isBackupEnabled(context)) {
                    views.setTextViewText(R.id.widget_period_countdown, StringDecoder.decode("", ""));
                } else {
                    views.setTextViewText(R.id.widget_period_countdown, periodDays < 0 ? "" : periodDays + "");
                }
                widgetManager.updateAppWidget(appWidgetId, views);
            }

            String eventdata = EventTracker.getInstance().getWidgetId(context);
            JSONArray jsonArray;
            if (eventdata.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(eventdata);
            } else {
                jsonArray = new JSONArray();
            }

            for (int i = 0; i < n; i++) {
                int id = ids[i];
                boolean isIdExist = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = (JSONObject) jsonArray.get(j);
                    if (object.getInt(StringDecoder.decode("", "")) == id) {
                        isIdExist = true;
                        break;
                    }
                }

                if (!isIdExist) {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode("", ""), id);
                    jsonArray.put(object);
                }
            }
            EventTracker.getInstance().setWidgetId(context, jsonArray.toString());
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ==================== ALL WIDGET ====================
    private void refreshAllWidgets(Context context, int periodDays, int ovulationDays) {
        try {

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            if (widgetManager == null) {
                widgetManager = AppWidgetManager.getInstance(context);
            }

            ComponentName componentName = new ComponentName(context, PCWidgetProviderAll.class);
            int[] ids = widgetManager.getAppWidgetIds(componentName);
            int n = ids.length;

            for (int i = 0; i < n; i++) {
                int appWidgetId = ids[i];
                Intent intent = new Intent(context, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntentFlags.getDefaultFlags());

                RemoteViews views;
                if (PeriodPrefs.isLocaleGroupThree(Locale.getDefault())) {
                    views = new RemoteViews(context.getPackageName(), R.layout.npc_ldrtl_widget_all);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.npc_widget_all);
                }


                try {
                    String language = Locale.getDefault().getLanguage().toLowerCase();
                    if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))
                            || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))
                            || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
                        views.setTextViewTextSize(R.id.widget_all_unit_tip_bottom, TypedValue.COMPLEX_UNIT_SP, 10);
                    }

                    if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))
                            || language.equals(StringDecoder.decode("", ""))) {
                        views.setTextViewTextSize(R.id.widget_all_unit_tip_top, TypedValue.COMPLEX_UNIT_SP, 10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                views.setOnClickPendingIntent(R.id.widget_all_layout, pendingIntent);


                if (PeriodPrefs.isOvulationEnabled(context)) {
                    views.setTextViewText(R.id.widget_all_period_countdown, StringDecoder.decode("", ""));
                    views.setTextViewText(R.id.widget_all_ovulation_countdown, StringDecoder.decode("", ""));
                } else {
                    if (PeriodPrefs.isBackupEnabled(context)) {
                        views.setTextViewText(R.id.widget_all_period_countdown, periodDays < 0 ? "" : periodDays + "");
                    } else {
                        views.setTextViewText(R.id.widget_all_period_countdown, StringDecoder.decode("", ""));
                    }

                    if (PeriodPrefs.isNotifyAllowed(context)) {
                        views.setTextViewText(R.id.widget_all_ovulation_countdown, ovulationDays < 0 ? "" : ovulationDays + "");
                    } else {
                        views.setTextViewText(R.id.widget_all_ovulation_countdown, StringDecoder.decode("", ""));
                    }
                }
                widgetManager.updateAppWidget(appWidgetId, views);
            }

            String eventdata = EventTracker.getInstance().getWidgetId(context);
            JSONArray jsonArray;
            if (eventdata.startsWith(StringDecoder.decode("", ""))) {
                jsonArray = new JSONArray(eventdata);
            } else {
                jsonArray = new JSONArray();
            }

            for (int i = 0; i < n; i++) {
                int id = ids[i];
                boolean isIdExist = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = (JSONObject) jsonArray.get(j);
                    if (object.getInt(StringDecoder.decode("", "")) == id) {
                        isIdExist = true;
                        break;
                    }
                }

                if (!isIdExist) {
                    JSONObject object = new JSONObject();
                    object.put(StringDecoder.decode("", ""), id);
                    jsonArray.put(object);
                }
            }

            EventTracker.getInstance().setWidgetId(context, jsonArray.toString());
            ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void refreshWidgets(Context context) {
        try {
            String summaryJson = PeriodSummary.getInstance().loadSummary(context);
            org.json.JSONObject summary = new org.json.JSONObject(summaryJson);

            int periodDays = summary.optInt(StringDecoder.decode("", ""), -1);
            // Stored value below -1: compute the countdown from the period data instead
            if (periodDays < -1) {
                try {
                    PeriodPrefs.loadPeriods(context);

                    long currentTime = System.currentTimeMillis();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(currentTime);
                    long date = PeriodPrefs.dateUtils.getMillisFromDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    Period nextPeriod = PeriodPrefs.dateUtils.findPeriodBefore(context, date);
                    if (nextPeriod == null) {
                        periodDays = -1;  // nothing to display
                    } else {
                        Period currentPeriod = PeriodPrefs.dateUtils.findPeriodForDate(context, date);
                        periodDays = PeriodPrefs.dateUtils.daysBetween(date, nextPeriod.getStartDate());
                        if (currentPeriod != null) {
                            if (periodDays == currentPeriod.getPeriodLength()) {
                                periodDays = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int ovulationDays = summary.optInt(StringDecoder.decode("", ""), -1);

            refreshAllWidgets(context, periodDays, ovulationDays);
            refreshPeriodWidgets(context, periodDays);
            refreshOvulationWidgets(context, ovulationDays);
            refreshCycleDayWidgets(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private WidgetUpdater() {}
}
