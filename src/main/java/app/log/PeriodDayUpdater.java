package app.log;

import android.content.Context;
import android.os.Handler;

import analytics.EventTracker;
import app.core.PeriodPrefs;
import app.dialog.PeriodTypeDialog;
import app.model.DisplayFlags;
import app.util.StringDecoder;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PeriodDayUpdater {

    private Context context;
    private static String logTag = StringDecoder.decode("", "");
    private HashMap<Long, DisplayFlags> dayRecords;
    private int periodLength;
    private UpdateListener listener;

    public interface UpdateListener {
        void onResult(boolean periodChanged);
    }

    public PeriodDayUpdater(Context context, HashMap<Long, DisplayFlags> dayRecords, int periodLength, UpdateListener listener) {
        this.context = context;
        this.dayRecords = dayRecords;
        this.periodLength = periodLength;
        this.listener = listener;
    }

    private void deleteDay(long day) {
        DisplayFlags record = dayRecords.get(day);
        if (record.isShowTips()) {
            EventLogger.logEventWithPackage(context, logTag, StringDecoder.decode("", ""), "", null);
            if (record.isShowStats() && record.isShowBbs()) {
                if (record.isShowCalendar()) {
                    record.setShowCalendar(false);
                    record.setShowStats(false);
                    record.setShowBbs(false);
                    record.setShowTips(false);
                } else {
                    dayRecords.remove(day);
                }
            } else {
                if (record.isShowStats()) {
                    boolean isPregnancy = record.isShowAds();

                    if (record.isShowCalendar()) {
                        record.setShowCalendar(false);
                        record.setShowStats(false);
                        record.setShowBbs(false);
                        record.setShowTips(false);
                    } else {
                        dayRecords.remove(day);
                    }
                    long maxDate = 0;
                    for (long date : dayRecords.keySet()) {
                        if (maxDate >= date) {
                            continue;
                        }
                        maxDate = date;
                    }
                    int i = 0;
                    boolean going = true;
                    do {
                        i++;
                        long nextBbsDay = PeriodPrefs.dateUtils.addDays(day, i);
                        if (dayRecords.containsKey(nextBbsDay)) {
                            DisplayFlags r = dayRecords.get(nextBbsDay);
                            if (r.isShowBbs()) {
                                r = dayRecords.get(nextBbsDay);
                                if (r.isShowTips()) {
                                    r.setShowStats(true);
                                    r.setShowAds(isPregnancy);
                                    dayRecords.put(nextBbsDay, r);
                                    going = false;
                                } else if (r.isShowCalendar()) {
                                    r.setShowCalendar(false);
                                    r.setShowStats(false);
                                    r.setShowBbs(false);
                                    r.setShowTips(false);
                                } else {
                                    dayRecords.remove(nextBbsDay);
                                }
                            }
                        }
                        going = going && maxDate > nextBbsDay;

                    } while (going);

                } else if (record.isShowBbs()) {
                    if (record.isShowCalendar()) {
                        record.setShowCalendar(false);
                        record.setShowStats(false);
                        record.setShowBbs(false);
                        record.setShowTips(false);
                    } else {
                        dayRecords.remove(day);
                    }

                    long minDate = 0;
                    for (long date : dayRecords.keySet()) {
                        if (minDate < date && minDate != 0) {
                            continue;
                        }
                        minDate = date;
                    }

                    int i = 0;
                    boolean going = true;
                    do {
                        i++;
                        long nextBbsDay = PeriodPrefs.dateUtils.addDays(day, -i);
                        if (dayRecords.containsKey(nextBbsDay)) {
                            DisplayFlags r = dayRecords.get(nextBbsDay);
                            if (!r.isShowBbs()) {
                                r = dayRecords.get(nextBbsDay);
                                if (r.isShowTips()) {
                                    r.setShowBbs(true);
                                    dayRecords.put(nextBbsDay, r);
                                    going = false;
                                } else if (r.isShowCalendar()) {
                                    r.setShowCalendar(false);
                                    r.setShowStats(false);
                                    r.setShowBbs(false);
                                    r.setShowTips(false);
                                } else {
                                    dayRecords.remove(nextBbsDay);
                                }
                            }
                        }
                        going = going && minDate < nextBbsDay;

                    } while (going);
                } else {
                    long minDate = 0;
                    long maxDate = 0;
                    for (long date : dayRecords.keySet()) {
                        if (minDate >= date) {
                            minDate = date;
                        } else if (minDate == 0) {
                            minDate = date;
                        }
                        if (maxDate > date) {
                            continue;
                        }
                        maxDate = date;
                    }

                    boolean beforeGoing = true, afterGoing = true;
                    int before = 0, after = 0;
                    do {
                        before++;
                        long nextBbsDay = PeriodPrefs.dateUtils.addDays(day, -before);
                        if (dayRecords.containsKey(nextBbsDay)) {
                            DisplayFlags r = dayRecords.get(nextBbsDay);
                            if (r.isShowTips()) {
                                beforeGoing = false;
                            }
                        }
                        beforeGoing = beforeGoing && minDate < nextBbsDay;

                    } while (beforeGoing);
                    do {
                        after++;
                        long nextBbsDay = PeriodPrefs.dateUtils.addDays(day, after);
                        if (dayRecords.containsKey(nextBbsDay)) {
                            DisplayFlags r = dayRecords.get(nextBbsDay);
                            if (r.isShowTips()) {
                                afterGoing = false;
                            }

                        }
                        afterGoing = afterGoing && maxDate > nextBbsDay;

                    } while (afterGoing);
                    if (before + after > 5) {

                        for (int i = 1; i <= before; i++) {
                            long beforeBbsday = PeriodPrefs.dateUtils.addDays(day, -i);
                            DisplayFlags r = dayRecords.get(beforeBbsday);
                            if (r == null) {
                                r = new DisplayFlags();
                            }
                            if (i == before) {
                                r.setShowBbs(true);
                                dayRecords.put(beforeBbsday, r);
                            } else {
                                if (!r.isShowPills() && !r.isShowCalendar()) {
                                    dayRecords.remove(beforeBbsday);
                                } else {
                                    r.setShowCalendar(false);
                                    r.setShowTips(false);
                                    dayRecords.put(beforeBbsday, r);
                                }
                            }
                        }
                        for (int i = 1; i <= after; i++) {
                            long afterStatsday = PeriodPrefs.dateUtils.addDays(day, i);
                            DisplayFlags r = dayRecords.get(afterStatsday);
                            if (r == null) {
                                r = new DisplayFlags();
                            }
                            if (i == after) {
                                r.setShowStats(true);
                                dayRecords.put(afterStatsday, r);
                            } else {
                                if (!r.isShowPills() && !r.isShowCalendar()) {
                                    dayRecords.remove(afterStatsday);
                                } else {
                                    r.setShowCalendar(false);
                                    r.setShowTips(false);
                                    dayRecords.put(afterStatsday, r);
                                }
                            }
                        }

                        dayRecords.remove(day);
                    } else {
                        record.setShowTips(false);
                        dayRecords.put(day, record);
                    }
                }

            }
        } else {
            EventLogger.logEventWithPackage(context, logTag, StringDecoder.decode("", ""), "", null);
            record.setShowTips(true);
            dayRecords.put(day, record);
        }
    }

    public static HashMap<Long, DisplayFlags> buildDayRecords() {
        HashMap<Long, DisplayFlags> temp = new HashMap<Long, DisplayFlags>();
        for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
            PeriodCompat r = PeriodPrefs.periodList.get(i);
            int p = Math.abs(r.getPeriod(true));
            for (int j = 0; j <= p; j++) {
                DisplayFlags record = new DisplayFlags();
                if (j == 0) {
                    record.setShowAds(r.isPregnancy());
                    record.setShowStats(true);
                    if (p == 0) {
                        record.setShowBbs(true);
                    } else {
                        record.setShowBbs(false);
                    }
                } else if (j == p) {
                    record.setShowStats(false);
                    record.setShowBbs(true);
                } else {
                    record.setShowStats(false);
                    record.setShowBbs(false);
                }
                temp.put(PeriodPrefs.dateUtils.addDays(r.getDate(), j), record);
            }
        }

        return temp;
    }

    // 前两天内有结束日则把经期延长到这一天，否则判断是否新增经期
    private boolean tryAddPeriod(long obj, int periodLen) {
        DisplayFlags record;
        boolean autoUpdate = false;
        for (int i = 1; i <= 2; i++) {
            long tempDay = PeriodPrefs.dateUtils.addDays(obj, -i);
            if (dayRecords.containsKey(tempDay)) {
                if (dayRecords.get(tempDay).isShowBbs()) {
                    autoUpdate = true;
                    record = dayRecords.get(tempDay);
                    record.setShowBbs(false);
                    dayRecords.put(tempDay, record);
                    if (!dayRecords.containsKey(obj)) {
                        DisplayFlags r = new DisplayFlags();
                        r.setShowStats(false);
                        r.setShowBbs(true);
                        dayRecords.put(obj, r);
                    } else {
                        record = dayRecords.get(obj);
                        record.setShowStats(false);
                        record.setShowBbs(true);
                        record.setShowTips(true);
                        record.setShowCalendar(true);
                        record.setShowPills(true);
                        dayRecords.put(obj, record);
                    }
                    // 寻找一个staus,此时之前的日期就变为经期
                    for (int j = 1; j <= 2; j++) {
                        long tempStatusDay = PeriodPrefs.dateUtils.addDays(obj, j);
                        if (dayRecords.containsKey(tempStatusDay)
                                && dayRecords.get(tempStatusDay).isShowStats()) {
                            record = dayRecords.get(obj);
                            record.setShowBbs(false);
                            dayRecords.put(obj, record);
                            record = dayRecords.get(tempStatusDay);
                            record.setShowStats(false);
                            dayRecords.put(tempStatusDay, record);
                            for (int k = 1; k < j; k++) {
                                long tempk = PeriodPrefs.dateUtils.addDays(obj, j - k);
                                if (dayRecords.containsKey(tempk)) {
                                    DisplayFlags touch = dayRecords
                                            .get(tempk);
                                    touch.setShowCalendar(true);
                                    touch.setShowTips(false);
                                } else {
                                    DisplayFlags touch = new DisplayFlags();
                                    touch.setShowStats(false);
                                    touch.setShowBbs(false);
                                    touch.setShowTips(false);
                                    dayRecords.put(tempk, touch);
                                }
                            }
                            break;
                        }
                    }

                    for (int j = 1; j < i; j++) {
                        long tempj = PeriodPrefs.dateUtils.addDays(obj, -j);
                        DisplayFlags update;

                        if (!dayRecords.containsKey(tempj)) {
                            update = new DisplayFlags();
                        } else {
                            update = dayRecords.get(tempj);
                            update.setShowCalendar(true);
                            update.setShowPills(true);
                        }
                        update.setShowStats(false);
                        update.setShowBbs(false);
                        update.setShowTips(false);
                        dayRecords.put(tempj, update);
                    }
                    EventLogger.logEventWithPackage(context, logTag,
                            StringDecoder.decode("", ""), "", null);
                    break;
                }
            }
        }
        // 向前提前两天的bbs日期列表里没有这两天
        if (!autoUpdate) {
            boolean autoAdd = true;
            for (int i = 3; i <= 10; i++) {
                long tempDay = PeriodPrefs.dateUtils.addDays(obj, -i);
                if (dayRecords.containsKey(tempDay)) {
                    if (dayRecords.get(tempDay).isShowBbs()) {
                        autoAdd = false;
                        break;
                    }
                }
            }

            // 如果向前向后都没有bbs
            boolean searchForward = false;
            if (autoAdd) {
                int pl = PeriodPrefs.dateUtils.getPeriodLength(context) + 1;
                for (int i = periodLen + 1; i <= pl + 10; i++) {
                    long tempDay = PeriodPrefs.dateUtils.addDays(obj, i);
                    if (dayRecords.containsKey(tempDay)) {
                        if (dayRecords.get(tempDay).isShowBbs()) {
                            autoAdd = false;
                            searchForward = true;
                            break;
                        }
                    }
                }
            }
            if (autoAdd) {
                if (!dayRecords.containsKey(obj)) {
                    DisplayFlags r = new DisplayFlags();
                    r.setShowStats(true);
                    r.setShowBbs(true);
                    dayRecords.put(obj, r);
                } else {
                    record = dayRecords.get(obj);
                    record.setShowStats(true);
                    record.setShowBbs(true);
                    record.setShowTips(true);
                    record.setShowCalendar(true);
                    record.setShowPills(true);
                    dayRecords.put(obj, record);
                }
                EventLogger.logEventWithPackage(context, logTag,
                        StringDecoder.decode("", ""), "", null);
                return true;
            } else {
                int i = 0;
                int noteIndex = 0;
                long findDay;
                DisplayFlags findRecord;
                do {
                    i++;
                    if (searchForward) {
                        findDay = PeriodPrefs.dateUtils.addDays(obj, i);
                    } else {
                        findDay = PeriodPrefs.dateUtils.addDays(obj, -i);
                    }
                    findRecord = dayRecords.get(findDay);
                    if (findRecord != null && findRecord.isShowBbs()) {
                        noteIndex = i;
                    }

                } while ((findRecord == null || !findRecord.isShowStats())
                        && i < 15);
                if (i < 15 && searchForward) {
                    noteIndex = i - 1;
                    do {
                        noteIndex++;
                        long findNoteday = PeriodPrefs.dateUtils.addDays(obj, noteIndex);
                        findRecord = dayRecords.get(findNoteday);
                    } while ((findRecord == null || !findRecord.isShowBbs())
                            && Math.abs(i - noteIndex) < 15);
                }
                // 15天内找到开始日，让用户选择如何处理
                if (i < 15) {
                    final long day = obj;
                    final int differ = Math.abs(i - noteIndex);

                    EventLogger.logEventWithPackage(context, logTag,
                            StringDecoder.decode("", ""), "", null);
                    PeriodTypeDialog pDialog = new PeriodTypeDialog();
                    pDialog.showTypeDialog(context, periodLength, findDay, differ, i,
                            new PeriodTypeDialog.PeriodTypeListener() {
                                @Override
                                public void update(int type) {
                                    if (type == 0) {
                                        DisplayFlags record;
                                        if (!dayRecords.containsKey(day)) {
                                            record = new DisplayFlags();
                                            record.setShowTips(false);
                                            record.setShowCalendar(false);
                                            record.setShowPills(true);
                                            record.setShowNotes(true);
                                            dayRecords.put(day, record);
                                        } else {
                                            record = dayRecords.get(day);
                                            record.setShowTips(false);
                                            record.setShowCalendar(false);
                                            record.setShowPills(true);
                                            record.setShowNotes(true);
                                        }

                                        listener.onResult(false);
                                    } else if (type == 1) {

                                        if (!dayRecords.containsKey(day)) {
                                            DisplayFlags r = new DisplayFlags();
                                            r.setShowStats(true);
                                            r.setShowBbs(true);
                                            dayRecords.put(day, r);
                                        } else {
                                            DisplayFlags record = dayRecords
                                                    .get(day);
                                            record.setShowStats(true);
                                            record.setShowBbs(true);
                                            record.setShowTips(true);
                                            record.setShowCalendar(true);
                                            record.setShowPills(true);
                                            dayRecords.put(day, record);
                                        }
                                        listener.onResult(true);
                                    } else if (type == -1) {
                                        DisplayFlags record = new DisplayFlags();
                                        record.setShowTips(false);
                                        record.setShowCalendar(false);
                                        record.setShowPills(false);
                                        record.setShowNotes(true);
                                        dayRecords.put(day, record);

                                        listener.onResult(false);
                                    }

                                }
                            }, day);
                    return false;
                } else {
                    if (!dayRecords.containsKey(obj)) {
                        DisplayFlags r = new DisplayFlags();
                        r.setShowStats(true);
                        r.setShowBbs(true);
                        dayRecords.put(obj, r);
                    } else {
                        record = dayRecords.get(obj);
                        record.setShowStats(true);
                        record.setShowBbs(true);
                        record.setShowTips(true);
                        record.setShowCalendar(true);
                        record.setShowPills(true);
                        dayRecords.put(obj, record);
                    }
                    EventLogger.logEventWithPackage(context, logTag,
                            StringDecoder.decode("", ""), "", null);
                    return true;
                }

            }

        }
        return true;
    }

    // 前后periodLen天内有经期则移动其结束日或开始日到这一天，否则尝试新增经期
    private boolean tryShiftPeriod(long obj, int periodLen) {
        boolean needAdd = true;
        for (int i = 1; i <= periodLen; i++) {
            long tempDay = PeriodPrefs.dateUtils.addDays(obj, -i);
            if (dayRecords.containsKey(tempDay) && dayRecords.get(tempDay).isShowBbs()
                    && dayRecords.get(tempDay).isShowStats()) {
                DisplayFlags record = dayRecords.get(tempDay);
                record.setShowBbs(false);
                dayRecords.put(tempDay, record);
                if (!dayRecords.containsKey(obj)) {
                    DisplayFlags r = new DisplayFlags();
                    r.setShowStats(false);
                    r.setShowBbs(true);
                    dayRecords.put(obj, r);
                } else {
                    record = dayRecords.get(obj);
                    record.setShowStats(false);
                    record.setShowBbs(true);
                    record.setShowTips(true);
                    record.setShowCalendar(true);
                    record.setShowPills(true);
                    dayRecords.put(obj, record);
                }
                for (int j = 1; j <= 2; j++) {
                    long tempStatusDay = PeriodPrefs.dateUtils.addDays(obj, j);
                    if (dayRecords.containsKey(tempStatusDay)
                            && dayRecords.get(tempStatusDay).isShowStats()) {
                        record = dayRecords.get(obj);
                        record.setShowBbs(false);
                        dayRecords.put(obj, record);
                        record = dayRecords.get(tempStatusDay);
                        record.setShowStats(false);
                        dayRecords.put(tempStatusDay, record);
                        for (int k = 1; k < j; k++) {
                            long tempk = PeriodPrefs.dateUtils.addDays(obj, j - k);
                            if (dayRecords.containsKey(tempk)) {
                                DisplayFlags touch = dayRecords.get(tempk);
                                touch.setShowCalendar(true);
                                touch.setShowTips(false);
                            } else {
                                DisplayFlags touch = new DisplayFlags();
                                touch.setShowStats(false);
                                touch.setShowBbs(false);
                                touch.setShowTips(false);
                                dayRecords.put(tempk, touch);
                            }
                        }
                        break;
                    }
                }
                for (int j = 1; j < i; j++) {
                    long tempj = PeriodPrefs.dateUtils.addDays(obj, -j);
                    if (dayRecords.containsKey(tempj)) {
                        DisplayFlags update = dayRecords.get(tempj);
                        update.setShowBbs(false);
                        update.setShowCalendar(true);
                        dayRecords.put(tempj, update);
                    } else {
                        DisplayFlags update = new DisplayFlags();
                        update.setShowStats(false);
                        update.setShowBbs(false);
                        update.setShowTips(false);
                        dayRecords.put(tempj, update);
                    }
                }
                EventLogger.logEventWithPackage(context, logTag,
                        StringDecoder.decode("", ""), "", null);
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            for (int i = 1; i <= periodLen; i++) {
                long tempDay = PeriodPrefs.dateUtils.addDays(obj, i);
                if (dayRecords.containsKey(tempDay)) {
                    if (dayRecords.get(tempDay).isShowBbs()) {
                        boolean beCovered = true;

                        inside:
                        for (int j = 1; j <= 2; j++) {
                            long findBback = PeriodPrefs.dateUtils.addDays(obj, -j);
                            if (dayRecords.containsKey(findBback)) {
                                if (dayRecords.get(findBback).isShowBbs()) {
                                    beCovered = false;
                                    break inside;
                                }
                            }
                        }

                        if (beCovered) {
                            DisplayFlags record;
                            record = dayRecords.get(tempDay);
                            boolean isAds = record.isShowAds();
                            record.setShowStats(false);
                            record.setShowAds(false);
                            dayRecords.put(tempDay, record);
                            if (!dayRecords.containsKey(obj)) {
                                record = new DisplayFlags();
                            } else {
                                record = dayRecords.get(obj);
                                record.setShowTips(true);
                                record.setShowCalendar(true);
                                record.setShowPills(true);
                                dayRecords.put(obj, record);
                            }

                            record.setShowStats(true);
                            record.setShowBbs(false);
                            record.setShowAds(isAds);
                            dayRecords.put(obj, record);
                            for (int j = 1; j < i; j++) {
                                long tempj = PeriodPrefs.dateUtils.addDays(obj, j);
                                DisplayFlags update;
                                if (!dayRecords.containsKey(tempj)) {
                                    update = new DisplayFlags();
                                } else {
                                    update = dayRecords.get(tempj);
                                    update.setShowCalendar(true);
                                    update.setShowPills(true);

                                }
                                update.setShowStats(false);
                                update.setShowBbs(false);
                                update.setShowTips(false);
                                dayRecords.put(tempj, update);
                            }
                            EventLogger.logEventWithPackage(context, logTag,
                                    StringDecoder.decode("", ""), "", null);
                        }
                        needAdd = !beCovered;

                        break;

                    }
                }
            }
        }
        if (needAdd) {
            return tryAddPeriod(obj, periodLen);
        }
        return true;
    }

    /*************************************
     * 保存所有的经期到实际情况,
     * 减少的话直接删除
     *************************************/

    public static void savePeriods(final Context context,
                                   HashMap<Long, DisplayFlags> dayRecords, Handler handler, int msg) {

        ArrayList<PeriodCompat> beforePeriods = new ArrayList<PeriodCompat>();
        beforePeriods.addAll(PeriodPrefs.periodList);

        ArrayList<PeriodCompat> afterPeriods = new ArrayList<PeriodCompat>();

        Object[] keys = dayRecords.keySet().toArray();
        Arrays.sort(keys);

        PeriodCompat r = new PeriodCompat();
        long before = 0;

        ArrayList<Long> dayNotes = new ArrayList<Long>();
        ArrayList<Long> dayNotNotes = new ArrayList<Long>();

        for (int i = 0; i < keys.length; i++) {
            long day = (Long) keys[i];

            DisplayFlags record = dayRecords.get(day);

            if (record.isShowPills()) {
                if (record.isShowCalendar()) {
                    dayNotes.add(day);
                } else {
                    dayNotNotes.add(day);
                }
            }

            if (record.isShowStats() && record.isShowBbs()) {
                r = new PeriodCompat();
                r.setDate(day);
                r.setPeriod(0);
                r.setPregnancy(record.isShowAds());
                afterPeriods.add(r);
            } else if (record.isShowStats()) {

                r = new PeriodCompat();
                r.setDate(day);
                r.setPregnancy(record.isShowAds());

                before = day;

            } else if (record.isShowBbs()) {
                long len = PeriodPrefs.dateUtils.daysBetween(before, day);
                r.setPeriod((int) len);
                afterPeriods.add(r);
            }
        }
        for (int i = 0; i < dayNotes.size(); i++) {
            long day = dayNotes.get(i);
            NoteCompat note = PeriodPrefs.periodStore.getNote(context, day, false);

            if (note == null) {
                note = new NoteCompat();
                note.setDate(day);
            }
            note.setSymptom24(2);
            PeriodPrefs.dateUtils.saveNote(context, PeriodPrefs.periodStore, note);
        }
        for (int i = 0; i < dayNotNotes.size(); i++) {
            long day = dayNotNotes.get(i);
            NoteCompat note = PeriodPrefs.periodStore.getNote(context, day, false);

            if (note == null) {
                note = new NoteCompat();
                note.setDate(day);
            }
            note.setSymptom24(0);
            PeriodPrefs.dateUtils.saveNote(context, PeriodPrefs.periodStore, note);
        }

        PeriodPrefs.periodList.clear();
        for (int i = 0; i < afterPeriods.size(); i++) {
            r = afterPeriods.get(i);
            PeriodPrefs.periodList.add(0, r);

            if (i == afterPeriods.size() - 1) {
                r.setCycleLength(PeriodPrefs.dateUtils.predictCycleLength(context, new PeriodCompat()));
            } else {
                PeriodCompat temp = afterPeriods.get(i + 1);
                r.setCycleLength(PeriodPrefs.dateUtils.daysBetween(r.getDate(), temp.getDate()));
            }

        }
        if (PeriodPrefs.periodList.size() > 0) {
            PeriodPrefs.setAutoSync(context, PeriodPrefs.periodList.get(0).isPregnancy());
        } else {
            PeriodPrefs.setAutoSync(context, false);
        }

        handler.sendEmptyMessage(msg);

        ArrayList<PeriodCompat> deletPeriods = new ArrayList<PeriodCompat>();
        for (int i = 0; i < beforePeriods.size(); i++) {
            r = beforePeriods.get(i);
            boolean exist = false;
            for (int j = 0; j < afterPeriods.size(); j++) {
                PeriodCompat temp = afterPeriods.get(j);
                if (temp.getDate() == r.getDate() && temp.getPeriodLength() == r.getPeriodLength()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                deletPeriods.add(r);
            }
        }
        for (int i = 0; i < deletPeriods.size(); i++) {
            r = deletPeriods.get(i);
            EventLogger.logEventWithPackage(context, logTag,
                    StringDecoder.decode("", ""), "", null);
            PeriodPrefs.periodStore.deletePeriod(context, r.getDate());
            beforePeriods.remove(r);
        }

        for (int i = 0; i < afterPeriods.size(); i++) {
            r = afterPeriods.get(i);
            boolean exist = false;
            for (int j = 0; j < beforePeriods.size(); j++) {
                PeriodCompat temp = beforePeriods.get(j);
                if (temp.getDate() == r.getDate()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                EventLogger.logEventWithPackage(context, logTag,
                        StringDecoder.decode("", ""), "", null);
                PeriodPrefs.periodStore.addPeriod(context, r);
            }
        }
    }

    public static void loadNotesIntoRecords(Context context, HashMap<Long, DisplayFlags> oldrecords,
                                            long from, long to) {

        String selection = StringDecoder.decode("", "") + PeriodPrefs.getUserId(context) +
                StringDecoder.decode("", "") + from +
                StringDecoder.decode("", "") + to;
        ArrayList<NoteCompat> notes = PeriodPrefs.periodStore.getNotes(context, selection);

        for (int i = 0; i < notes.size(); i++) {
            NoteCompat n = notes.get(i);
            if (n.getSymptom24Value() == 0) {
                continue;
            }
            long date = n.getDate();
            if (!oldrecords.containsKey(date)) {
                DisplayFlags r = new DisplayFlags();
                r.setShowTips(false);
                r.setShowCalendar(false);
                r.setShowPills(true);
                oldrecords.put(date, r);
            } else {
                DisplayFlags r = oldrecords.get(date);
                r.setShowPills(true);
            }
        }

    }

    /**
     * 点击某一天时切换该天的经期状态
     */
    public void toggleDay(long day, boolean canShowTips) {

        if (!canShowTips) {
            return;
        }

        boolean refresh = false;
        if (dayRecords.containsKey(day)
                && dayRecords.get(day).isShowBbs()) {
            deleteDay(day);
            EventTracker.getInstance().track(context,
                    StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(day));
            refresh = true;
        } else {
            int defaultLen = PeriodPrefs.dateUtils.getPeriodLength(context);
            int periodLen = defaultLen + 2;
            if (7 > periodLen) {
                periodLen = 7;
            }
            EventLogger.logEventWithPackage(context, logTag,
                    StringDecoder.decode("", "")
                            + defaultLen
                            + StringDecoder.decode("", "")
                            + periodLen, "", null);
            refresh = tryShiftPeriod(day, periodLen);
            EventTracker.getInstance().track(context,
                    StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDate(day));
        }
        if (refresh) {
            EventLogger.logEventWithPackage(context, logTag,
                    StringDecoder.decode("", ""), "", null);
            listener.onResult(true);
        }
    }
}
