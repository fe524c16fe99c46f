package app.core;

import android.content.Context;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.SymptomMapProvider;
import com.seltavio.periodtracker.model.Note;
import com.seltavio.periodtracker.model_compat.UserCompat;

import analytics.EventTracker;
import app.log.CellBuilder;
import app.log.EventLogger;
import app.log.LocaleHelper;

import app.util.StringDecoder;

import model.PregnancyChance;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.reminder.PeriodSummary;

public class PeriodCalculator {
    private long getZoneOffset(long time) {
        // 获取当地时区， 查看当前时间是否使用夏令时
        Calendar gregorianCalendar = Calendar.getInstance();
        gregorianCalendar.setTimeInMillis(time - 300000);
        return (long) gregorianCalendar.get(16);
    }

    private synchronized int estimateCycleFromNotes(Context context, DatabaseUtils databaseUtils,
            ArrayList<PeriodCompat> arrayList) {
        int lutealPhaseDays = PeriodPrefs.getLutealPhaseDays(context);
        if (arrayList.size() <= 0) {
            return lutealPhaseDays;
        }
        PeriodCompat oldestPeriod = arrayList.get(arrayList.size() - 1);
        PeriodCompat latestPeriod = arrayList.get(0);
        ArrayList<NoteCompat> temperatureNotes = databaseUtils.getTemperatureNotes(context,
                oldestPeriod.getStartDate(),
                addDays(latestPeriod.getStartDate(), latestPeriod.getCycleLength()) - 86400000);
        if (temperatureNotes == null || temperatureNotes.size() <= 0) {
            return lutealPhaseDays;
        }
        float totalDays = 0.0f;
        int size = 0;
        // 对每个周期，找出周期内距离预测日期最近的记录，该记录到下个周期开始的天数计入平均值
        for (int i = 0; i < arrayList.size(); i++) {
            PeriodCompat period = arrayList.get(i);
            if (period.getCycleLength() >= 21
                    && period.getCycleLength() <= 90) {
                long start = period.getStartDate();
                long nextPeriodStart = addDays(start, period.getCycleLength());
                long nextPeriodPredict = addDays(start, period.getCycleLength() - lutealPhaseDays);
                int exit = 0;
                int minIndex = -1;
                int minDiff = Integer.MAX_VALUE;
                int noteIndex = 0;
                while (true) {
                    if (noteIndex >= temperatureNotes.size()) {
                        break;
                    }
                    long date = temperatureNotes.get(noteIndex).getDate();
                    if (date >= start && date < nextPeriodStart) {
                        if (temperatureNotes.get(noteIndex).getOvulationResult() < 0) {
                            if (formatDate(temperatureNotes.get(noteIndex).getDate())
                                    .equals(formatDate(nextPeriodPredict))) {
                                exit = 1;
                            }
                        } else {
                            int diff = Math.abs(daysBetween(nextPeriodPredict,
                                    temperatureNotes.get(noteIndex).getDate()));
                            if (diff < minDiff) {
                                minDiff = diff;
                                minIndex = noteIndex;
                            }
                        }
                    }
                    if (date >= nextPeriodStart) {
                        break;
                    }
                    noteIndex++;
                }
                if (minIndex >= 0) {
                    int days = daysBetween(temperatureNotes.get(minIndex).getDate(), nextPeriodStart);
                    if (period.getCycleLength() - days
                            >= Math.abs(period.getPeriod(true)) + 1) {
                        totalDays += (float) days;
                        size++;
                    }
                } else if (exit == 0
                        && period.getCycleLength() - lutealPhaseDays >= Math.abs(period.getPeriod(true)) + 1) {
                    totalDays += (float) lutealPhaseDays;
                    size++;
                }
            }
        }
        if (size <= 0) {
            return lutealPhaseDays;
        }
        try {
            return new BigDecimal((double) (totalDays / ((float) size))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (ArithmeticException e) {
            e.printStackTrace();
            EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
            return (int) ((totalDays / ((float) size)) + 0.5f);
        }
    }

    public static String formatTime(Context context,
            int hour, int minute) {
        DateFormat simpleDateFormat = android.text.format.DateFormat.is24HourFormat(context)
                ? new SimpleDateFormat(StringDecoder.decode("", ""))
                : new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minute);
        return simpleDateFormat.format(date);
    }

    private double adjustDayOfWeek(int weekday, Context context) {
        int sortOrder = PeriodPrefs.getSortOrder(context);
        if (sortOrder != 0) {
            return sortOrder != 1 ? sortOrder != 6 ? 0.0
                    : weekday == 7 ? Double.valueOf(1.0).doubleValue()
                            : Double.valueOf((double) (weekday + 1)).doubleValue()
                    : weekday == 1 ? Double.valueOf(7.0).doubleValue()
                            : Double.valueOf((double) (weekday - 1)).doubleValue();
        }
        return Double.valueOf((double) weekday).doubleValue();
    }

    public long getYearEnd(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long addHoursToDayStart(long date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        long timeInMillis = calendar.getTimeInMillis();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeInMillis);
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        return calendar2.getTimeInMillis();
    }

    public String formatOrdinal(int number, Locale locale) {
        if (locale == null) {
            return number == 0 ? "" + number
                    : number == 1 ? number + StringDecoder.decode("", "")
                            : number == 2 ? number + StringDecoder.decode("", "")
                                    : number == 3 ? number + StringDecoder.decode("", "")
                                            : number + StringDecoder.decode("", "");
        }
        String lowerCase = locale.getLanguage().toLowerCase();
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return StringDecoder.decode("", "") + number;
        if (lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", "")))
            return number + StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", "")))
            return "" + number;
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return StringDecoder.decode("", "") + number;
        if (lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", "")))
            return number + StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return "" + number;
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return number == 0 ? "" + number
                    : number == 1 ? number + StringDecoder.decode("", "")
                            : number == 2 ? number + StringDecoder.decode("", "") : number + StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return number == 0 || number == 1 ? number + StringDecoder.decode("", "")
                    : StringDecoder.decode("", "") + number + StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return number + StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return number == 1 ? StringDecoder.decode("", "") : StringDecoder.decode("", "") + number;
        return number == 0 ? "" + number
                : number == 1 ? number + StringDecoder.decode("", "")
                        : number == 2 ? number + StringDecoder.decode("", "")
                                : number == 3 ? number + StringDecoder.decode("", "") : number + StringDecoder.decode("", "");
    }

    public String getOrdinalSuffix(int number, Locale locale) {
        String localeString = "";
        if (locale == null)
            return number == 0 ? localeString : number == 1 ? StringDecoder.decode("", "")
                    : number == 2 ? StringDecoder.decode("", "")
                            : number == 3 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        String lowerCase = locale.getLanguage().toLowerCase();
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", "")))
            return StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return number == 1 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", "")))
            return localeString;
        if (lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", ""))
                || lowerCase.equals(StringDecoder.decode("", "")))
            return StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            return number == 0 ? localeString
                    : number == 1 ? StringDecoder.decode("", "")
                            : number == 2 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        if (lowerCase.equals(StringDecoder.decode("", "")))
            localeString = (number == 0 || number == 1) ? localeString : StringDecoder.decode("", "");
        else if (lowerCase.equals(StringDecoder.decode("", "")))
            localeString = StringDecoder.decode("", "");
        else if (number != 0) {
            localeString = number == 1 ? StringDecoder.decode("", "")
                    : number == 2 ? StringDecoder.decode("", "")
                            : number == 3 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        }
        return localeString;
    }

    public long truncateToDay(long date) {
        return atHour(date, 0);
    }

    public PeriodCompat findNearestPeriod(Context context,
            long date) {
        ArrayList<PeriodCompat> arrayList = PeriodPrefs.periodList;
        if (arrayList.size() <= 0) {
            return null;
        }
        int days = Integer.MAX_VALUE;
        int index = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            int distance = Math.abs(daysBetween(arrayList.get(i).getStartDate(), date));
            if (distance < days) {
                index = i;
                days = distance;
            }
        }
        if (index != -1) {
            return arrayList.get(index);
        }
        return null;
    }

    public int getDaysInMonth(int iYear, int iMonth) {
        int days[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (iMonth == Calendar.FEBRUARY) {
            if ((iYear % 4 == 0 && iYear % 100 != 0) || iYear % 400 == 0)
                return days[iMonth] + 1;
            return days[iMonth];
        }
        return days[iMonth];
    }

    // 复制周期列表并按需补上预测周期，返回date之前最近一次周期的开始时间，没有则返回0
    public long findPreviousPeriodStart(Context context, long date, long nextDate)
    {
        long timeback = 0L;
        long curTime = 0L;
        long count = 0L;
        // do temp copy of periods to work on
        ArrayList<PeriodCompat> periods = new ArrayList<PeriodCompat>();
        for (int i = 0; i < PeriodPrefs.periodList.size(); i++)
            periods.add(PeriodPrefs.periodList.get(i));
        PeriodCompat firstPeriod = PeriodPrefs.periodList.get(0);
        if (0 != firstPeriod.getCycleLength()) {
            count = (nextDate - firstPeriod.getStartDate())
                    / (firstPeriod.getCycleLength() * 24L * 60L * 60L * 1000L);
        }
        // no predicted periods are added after a pregnancy
        if (!firstPeriod.isPregnancy() && count > 0) {
            int duration = -1 * PeriodPrefs.dateUtils.getAverageDuration(context);
            for (int i = 0; i < count; i++) {
                PeriodCompat prediction = new PeriodCompat();
                prediction.setStartDate(addDays(periods.get(0).getStartDate(),
                        periods.get(0).getCycleLength()));
                prediction.setPeriodLength(duration);
                prediction.setCycleLength(periods.get(0).getCycleLength());
                periods.add(0, prediction);
            }
        }
        int i = 0;
        while (i < periods.size()) {
            if (date > periods.get(i).getStartDate()) {
                curTime = periods.get(i).getStartDate();
                break;
            }
            i++;
        }
        timeback = curTime;
        return timeback;
    }

    public PeriodCompat findPeriodForDate(Context context,
            long date) {
        PeriodCompat period = null;
        ArrayList<PeriodCompat> periods = PeriodPrefs.getValidPeriods();
        if (periods.size() <= 0) {
            return null;
        }

        long times = 0L;
        PeriodCompat firstPeriod = PeriodPrefs.periodList.get(0);
        if (0 != firstPeriod.getCycleLength()) {
            times = PeriodPrefs.dateUtils.daysBetween(firstPeriod.getStartDate(), date)
                    / firstPeriod.getCycleLength();
        }
        if (times > 0) // need add predicted period
        {
            int duration = -1 * PeriodPrefs.dateUtils.getAverageDuration(context);
            for (int i = 0; i < times; i++) {
                PeriodCompat prediction = new PeriodCompat();
                prediction.setStartDate(addDays(periods.get(0).getStartDate(),
                        periods.get(0).getCycleLength()));
                prediction.setPeriodLength(duration);
                prediction.setCycleLength(periods.get(0).getCycleLength());
                periods.add(0, prediction);
            }
        }

        if (date <= truncateToDay(
                periods.get(periods.size() - 1).getStartDate())) {
            return periods.get(periods.size() - 1);
        } else if (periods.size() > 1) {
            if (date < truncateToDay(periods.get(0).getStartDate())) {
                long start, end;
                int posStart = 1;
                int posEnd = periods.size() - 1;
                int position;

                while (posEnd >= posStart) {
                    position = (posEnd + posStart) / 2;
                    start = truncateToDay(
                            periods.get(position).getStartDate());
                    end = truncateToDay(
                            periods.get(position - 1).getStartDate());
                    if (date >= start && date < end) {
                        return periods.get(position);
                    } else if (date < end) {
                        posStart = position + 1;
                    } else {
                        posEnd = position - 1;
                    }
                }
            } else {
                return periods.get(0);
            }
        } else {
            return periods.get(0);
        }
        return period;
    }

    public PeriodCompat findPeriodForDateList(Context context,
            long date) {
        ArrayList<PeriodCompat> periods = new ArrayList<PeriodCompat>();
        periods.addAll(PeriodPrefs.periodList);
        PeriodCompat period = null;
        if (periods.size() <= 0) {
            return null;
        }

        long times = 0L;
        PeriodCompat firstPeriod = PeriodPrefs.periodList.get(0);
        if (0 != firstPeriod.getCycleLength()) {
            times = (date - firstPeriod.getStartDate())
                    / (firstPeriod.getCycleLength() * 24L * 60L * 60L * 1000L);
        }
        if (times > 0) // need add predicted period
        {
            int duration = -1 * PeriodPrefs.dateUtils.getAverageDuration(context);
            for (int i = 0; i < times; i++) {
                PeriodCompat prediction = new PeriodCompat();
                prediction.setStartDate(addDays(periods.get(0).getStartDate(),
                        periods.get(0).getCycleLength()));
                prediction.setPeriodLength(duration);
                prediction.setCycleLength(periods.get(0).getCycleLength());
                periods.add(0, prediction);
            }
        }

        if (date <= truncateToDay(
                periods.get(periods.size() - 1).getStartDate())) {
            return periods.get(periods.size() - 1);
        } else if (periods.size() > 1) {
            if (date < truncateToDay(periods.get(0).getStartDate())) {
                long start, end;
                int posStart = 1;
                int posEnd = periods.size() - 1;
                int position;

                while (posEnd >= posStart) {
                    position = (posEnd + posStart) / 2;
                    start = truncateToDay(periods.get(position).getStartDate());
                    end = truncateToDay(
                            periods.get(position - 1).getStartDate());
                    if (date >= start && date < end) {
                        return periods.get(position);
                    } else if (date < end) {
                        posStart = position + 1;
                    } else {
                        posEnd = position - 1;
                    }
                }
            } else {
                return periods.get(0);
            }
        } else {
            return periods.get(0);
        }
        return period;
    }

    public long getNextMonthStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public PeriodCompat findPeriodBefore(Context context, long date) {
        PeriodCompat period = null;
        ArrayList<PeriodCompat> periods = PeriodPrefs.getValidPeriods();
        if (periods.size() <= 0) {
            return null;
        }
        long times = 0L;
        PeriodCompat firstPeriod = PeriodPrefs.periodList.get(0);
        if (0 != firstPeriod.getCycleLength()) {
            times = (date - firstPeriod.getStartDate())
                    / (firstPeriod.getCycleLength() * 24L * 60L * 60L * 1000L) + 1;
        }
        if (times > 0) // need add predicted period
        {
            int duration = -1 * PeriodPrefs.dateUtils.getAverageDuration(context);
            for (int i = 0; i < times; i++) {
                PeriodCompat prediction = new PeriodCompat();
                prediction.setStartDate(addDays(periods.get(0).getStartDate(),
                        periods.get(0).getCycleLength()));
                prediction.setPeriodLength(duration);
                prediction.setCycleLength(periods.get(0).getCycleLength());
                periods.add(0, prediction);
            }
        }

        if (date < truncateToDay(
                periods.get(periods.size() - 1).getStartDate())) {
            return periods.get(periods.size() - 1);
        } else if (periods.size() > 2) {
            if (date < truncateToDay(periods.get(0).getStartDate())) {
                long start, end;

                int posStart = 1;
                int posEnd = periods.size() - 1;
                int position;
                while (posEnd >= posStart) {
                    position = (posEnd + posStart) / 2;
                    start = truncateToDay(periods.get(position).getStartDate());
                    end = truncateToDay(
                            periods.get(position - 1).getStartDate());
                    if (date >= start && date < end) {
                        // return the one after this position
                        return periods.get(position - 1);
                    } else if (date < end) {
                        posStart = position + 1;
                    } else {
                        posEnd = position - 1;
                    }
                }
            } else // return first element
            {
                return periods.get(0);
            }
        } else // return first element
        {
            return periods.get(0);
        }
        return period;
    }

    public long getNextYearStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public HashMap<Long, NoteCompat> getNotesByDay(Context context,
            DatabaseUtils databaseUtils, long startTime, long endTime) {
        HashMap<Long, NoteCompat> hashMap = new HashMap<Long, NoteCompat>();
        Calendar calendar = Calendar.getInstance();
        HashMap<String, NoteCompat> noteMap = databaseUtils
                .getNoteMapByDate(context, startTime, endTime);
        for (String dateKey : noteMap.keySet()) {
            NoteCompat note = noteMap.get(dateKey);
            calendar.setTimeInMillis(note.getDate());
            hashMap.put(
                    Long.valueOf(PeriodPrefs.dateUtils.parseDate(
                            PeriodPrefs.dateUtils.formatDate(note.getDate()))),
                    note);
        }
        return hashMap;
    }

    public synchronized int estimateDuration(Context context,
            DatabaseUtils databaseUtils, PeriodCompat periodCompat) {
        PeriodPrefs.getLutealPhaseDays(context);
        boolean usePrediction = true;
        if (periodCompat != null && PeriodPrefs.periodList != null
                && PeriodPrefs.periodList.size() > 0
                && PeriodPrefs.periodList.get(0) != null
                && periodCompat.getStartDate() <= PeriodPrefs.periodList.get(0).getStartDate()) {
            usePrediction = false;
        }
        return usePrediction ? predictLength(context, databaseUtils) : estimateCycleLength(context,
                databaseUtils, periodCompat);
    }

    public ArrayList<Integer> getOvulationDays(Context context,
            PeriodCompat periodCompat) {
        int estimateDuration = PeriodPrefs.dateUtils
                .estimateDuration(context, PeriodPrefs.periodStore, periodCompat);
        int abs = Math.abs(estimateDuration);
        int cycle = periodCompat.getCycleLength();
        int offset = 1;
        int periodLength = Math.abs(periodCompat.getPeriod(true));
        int lutealStart = cycle - abs;
        int rangeStart = -1;
        int peakDay;
        int rangeEnd;
        if (cycle >= 21
                && lutealStart >= periodLength + 1) {
            peakDay = estimateDuration > 0 ? lutealStart + 1 : -1;
            rangeEnd = lutealStart + 1;
            long addDays = PeriodPrefs.dateUtils.addDays(periodCompat.getStartDate(), rangeEnd);
            if (addDays <= PeriodPrefs.dateUtils.addDays(periodCompat.getStartDate(), cycle - 1)) {
                rangeEnd = lutealStart + 2;
                offset = 0;
            }
            for (; offset < 7 && PeriodPrefs.dateUtils.addDays(addDays, -offset) > PeriodPrefs.dateUtils
                    .addDays(periodCompat.getStartDate(), periodLength); offset++) {
                rangeStart = rangeEnd - offset;
            }
        } else {
            peakDay = -1;
            rangeEnd = -1;
        }
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(Integer.valueOf(rangeStart));
        arrayList.add(Integer.valueOf(peakDay));
        arrayList.add(Integer.valueOf(rangeEnd));
        return arrayList;
    }

    public synchronized int estimateCycleLength(Context context,
            DatabaseUtils databaseUtils, PeriodCompat periodCompat) {
        boolean marked;
        int nearestIndex;
        int lutealPhaseDays = PeriodPrefs.getLutealPhaseDays(context);
        long startTime = periodCompat.getStartDate();
        long addDays = addDays(periodCompat.getStartDate(),
                periodCompat.getCycleLength());
        ArrayList<NoteCompat> temperatureNotes = databaseUtils
                .getTemperatureNotes(context, startTime, addDays - 86400000);
        long predictedDate = addDays(startTime, periodCompat.getCycleLength() - lutealPhaseDays);
        int foundIndex = -1;
        if (temperatureNotes == null || temperatureNotes.size() <= 0) {
            nearestIndex = -1;
            marked = false;
        } else {
            int minDiff = Integer.MAX_VALUE;
            marked = false;
            nearestIndex = -1;
            for (int n = 0; n < temperatureNotes.size(); n++) {
                if (temperatureNotes.get(n).getOvulationResult() < 0) {
                    if (formatDate(temperatureNotes.get(n).getDate())
                            .equals(formatDate(predictedDate))) {
                        marked = true;
                    }
                } else {
                    int abs = Math.abs(daysBetween(predictedDate, temperatureNotes.get(n).getDate()));
                    if (abs < minDiff) {
                        minDiff = abs;
                        nearestIndex = n;
                    }
                }
            }
            if (nearestIndex >= 0) {
                lutealPhaseDays = daysBetween(temperatureNotes.get(nearestIndex).getDate(), addDays);
            } else if (marked) {
                lutealPhaseDays = -lutealPhaseDays;
            }
            foundIndex = nearestIndex;
        }
        if (temperatureNotes != null
                && foundIndex == -1
                && !marked && PeriodPrefs.periodList != null
                && PeriodPrefs.periodList.size() > 0
                && periodCompat.getStartDate() == PeriodPrefs.periodList.get(0).getStartDate()) {
            lutealPhaseDays = predictLength(context, databaseUtils);
            long newPredictedDate = addDays(startTime, periodCompat.getCycleLength() - lutealPhaseDays);
            for (int n = 0; n < temperatureNotes.size(); n++) {
                if (temperatureNotes.get(n).getOvulationResult() < 0
                        && formatDate(temperatureNotes.get(n).getDate())
                                .equals(formatDate(newPredictedDate))) {
                    return -lutealPhaseDays;
                }
            }
        }
        return lutealPhaseDays;
    }

    public ArrayList<PeriodCompat> getPeriodsInRange(Context context,
            long startDate, long endDate) {
        ArrayList<PeriodCompat> arrayList = new ArrayList<PeriodCompat>();
        for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
            if (PeriodPrefs.periodList.get(i).getStartDate() <= endDate) {
                if (PeriodPrefs.periodList.get(i).getStartDate() < startDate) {
                    if (addDays(PeriodPrefs.periodList.get(i).getStartDate(),
                            Math.abs(PeriodPrefs.periodList.get(i).getPeriod(true))) >= startDate) {
                        arrayList.add(PeriodPrefs.periodList.get(i));
                    }
                    return arrayList;
                } else {
                    arrayList.add(PeriodPrefs.periodList.get(i));
                }
            }
        }
        return arrayList;
    }

    public long getPreviousMonthStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long getPreviousYearStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public ArrayList<PregnancyChance> getPregnancyChanceList(Context context,
            long endDate, int monthCount) {
        ArrayList<PregnancyChance> arrayList = new ArrayList<PregnancyChance>();
        CellBuilder cellBuilder = new CellBuilder();
        long date = getMonthStart(endDate);
        for (int month = 1; month <= monthCount; month++) {
            if (month != 1) {
                date = getPreviousMonthStart(date);
            }
            ArrayList<Cell> buildMonthCells = cellBuilder.buildMonthCells(context,
                    this, PeriodPrefs.periodStore, date);
            for (int index = buildMonthCells.size() - 1; index >= 0; index--) {
                PregnancyChance pregnancyChance = new PregnancyChance();
                Cell cell = buildMonthCells.get(index);
                Note note = cell.getNote();
                long noteDate = note.getDate();
                if (noteDate <= endDate) {
                    pregnancyChance.setDate(noteDate);
                    if (note.isIntercourse()) {
                        pregnancyChance.setRecorded(true);
                        pregnancyChance.setChance(cell.getPregnancy_chance());
                    } else {
                        pregnancyChance.setRecorded(false);
                    }
                    arrayList.add(pregnancyChance);
                }
            }
        }
        return arrayList;
    }

    public LinkedHashMap<Integer, String> getTitleMap(Context context, String str) {
        LinkedHashMap<Integer, String> linkedHashMap = new LinkedHashMap<Integer, String>();
        LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap = new SymptomMapProvider(context)
                .getSymptomMap();
        for (Integer num : symptomMap.keySet()) {
            linkedHashMap.put(num, context.getResources()
                    .getString(symptomMap.get(num)
                            .get(StringDecoder.decode("", "")).intValue()));
        }
        String deviceId = PeriodPrefs.getDeviceId(context);
        if (!deviceId.equals("")) {
            try {
                JSONArray jSONArray = new JSONObject(deviceId)
                        .getJSONArray(StringDecoder.decode("", ""));
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    for (Integer num2 : linkedHashMap.keySet()) {
                        if (jSONObject.has("" + num2)) {
                            linkedHashMap.put(num2,
                                    (String) jSONObject.get("" + num2));
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
                e.printStackTrace();
            }
        }
        return linkedHashMap;
    }

    public String formatHourMinute(int hour, int minute) {
        DateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""));
        Date date = new Date();
        date.setHours(hour);
        date.setMinutes(minute);
        return simpleDateFormat.format(date);
    }

    public String formatDate(long date) {
        DateFormat simpleDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        Date date2 = new Date();
        date2.setTime(date);
        return simpleDateFormat.format(date2);
    }

    public String getDateAfterDays(long date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTimeInMillis());
    }

    // 对date, 如果其在mPeriods某个周期内， 则其为起点的周期的持續天數就為datediff，
    // 如果date在某两个周期[start, next]中间, 此时需要把第一个周期的end设置成date
    public boolean adjustPeriodForDate(Context context,
            DatabaseUtils databaseUtils, long date) {
        boolean adjusted = false;
        if (date < 315550800000L || date > 2524626000000L) {
            return false;
        }
        int size = PeriodPrefs.periodList.size();
        if (size <= 0) {
            return false;
        }

        PeriodCompat firstPeriod = PeriodPrefs.periodList.get(0);
        if (date < firstPeriod.getStartDate()) {
            int index = -1;
            for (int i = 0; i < size - 1; i++) {
                if (date < PeriodPrefs.periodList.get(i).getStartDate()
                        && date >= PeriodPrefs.periodList.get(i + 1).getStartDate()) {
                    index = i + 1;
                    break;
                }
            }
            if (index != -1) {
                long current = parseDate(
                        formatDate(PeriodPrefs.periodList.get(index).getStartDate()));
                long end = PeriodPrefs.dateUtils.addDays(
                        PeriodPrefs.periodList.get(index).getStartDate(),
                        PeriodPrefs.periodList.get(index).getPeriodLength());
                long sel = parseDate(formatDate(date));
                int diff = daysBetween(current, sel);
                PeriodPrefs.periodList.get(index).setPeriodLength(diff);
                databaseUtils.updatePeriod(context, PeriodPrefs.periodList.get(index));
                if (diff >= 14) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                            "" + diff, "", null);
                }
                if (EventTracker.getInstance().getCountry().equals(StringDecoder.decode("", ""))) {
                    EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                            ("" + PeriodPrefs.dateUtils.daysBetween(end, sel))
                            , "", null);
                }
                adjusted = true;
            }
        } else {
            PeriodCompat pc = firstPeriod;
            int diff = daysBetween(parseDate(formatDate(pc.getStartDate())),
                    parseDate(formatDate(date)));
            pc.setPeriodLength(diff);
            if (pc.getCycleLength() < diff + 1) {
                pc.setCycleLength(diff + 1 + 5);
            }
            databaseUtils.updatePeriod(context, pc);
            adjusted = true;
        }
        if (adjusted) {
            PeriodSummary.getInstance().refreshSummary(context, true);
        }
        return adjusted;
    }

    public long getMillisFromDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTimeInMillis();
    }

    public boolean addPeriod(Context context,
            DatabaseUtils databaseUtils, PeriodCompat periodCompat) {
        int duration;
        if (periodCompat.getStartDate() < 315550800000L || periodCompat.getStartDate() > 2524626000000L) {
            return false;
        }
        if (databaseUtils.isPeriodExist(context, periodCompat)) {
            return false;
        }
        periodCompat.setUserId(PeriodPrefs.getUserId(context));
        int averageDuration = PeriodPrefs.dateUtils.getAverageDuration(context);
        if (averageDuration == 0) {
            duration = Integer.MIN_VALUE;
        } else {
            duration = -averageDuration;
        }
        periodCompat.setPeriodLength(duration);
        boolean insertPeriod;
        if (PeriodPrefs.periodList.size() == 0) {
            if (!periodCompat.isPregnancy()) {
                periodCompat.setCycleLength(predictCycleLength(context, periodCompat));
            }
            if (databaseUtils.insertPeriod(context, periodCompat)) {
                PeriodPrefs.periodList.add(periodCompat);
                insertPeriod = true;
            } else {
                insertPeriod = false;
            }
        } else {
            if (periodCompat.getStartDate() < PeriodPrefs.periodList.get(PeriodPrefs.periodList.size() - 1).getStartDate()) {
                periodCompat.setCycleLength(daysBetween(periodCompat.getStartDate(),
                        PeriodPrefs.periodList.get(PeriodPrefs.periodList.size() - 1).getStartDate()));
                if (databaseUtils.insertPeriod(context, periodCompat)) {
                    PeriodPrefs.periodList.add(periodCompat);
                    insertPeriod = true;
                } else {
                    insertPeriod = false;
                }
                PeriodPrefs.periodList.get(0)
                        .setCycleLength(predictCycleLength(context, PeriodPrefs.periodList.get(0)));
                databaseUtils.updatePeriod(context, PeriodPrefs.periodList.get(0));
            } else {
                if (periodCompat.getStartDate() <= PeriodPrefs.periodList.get(0).getStartDate()) {
                    int size = PeriodPrefs.periodList.size();
                    long date = periodCompat.getStartDate();
                    insertPeriod = false;
                    for (int i = 0; i < size - 1; i++) {
                        if (date < PeriodPrefs.periodList.get(i).getStartDate()
                                && date > PeriodPrefs.periodList.get(i + 1).getStartDate()) {
                            PeriodCompat nextPeriod = PeriodPrefs.periodList.get(i + 1);
                            if (!nextPeriod.isPregnancy()) {
                                nextPeriod.setCycleLength(daysBetween(nextPeriod.getStartDate(),
                                        periodCompat.getStartDate()));
                                databaseUtils.updatePeriod(context, nextPeriod);
                            } else if (periodCompat.getStartDate() < addDays(
                                    nextPeriod.getStartDate(), nextPeriod.getCycleLength())) {
                                nextPeriod.setCycleLength(daysBetween(nextPeriod.getStartDate(),
                                        periodCompat.getStartDate()));
                                if (nextPeriod.getCycleLength() < Math.abs(nextPeriod.getPeriod(true))) {
                                    nextPeriod.setPeriodLength(nextPeriod.getPeriod(true) > 0
                                            ? nextPeriod.getCycleLength()
                                            : -nextPeriod.getCycleLength());
                                }
                                databaseUtils.updatePeriod(context, nextPeriod);
                            }
                            periodCompat.setCycleLength(daysBetween(periodCompat.getStartDate(),
                                    PeriodPrefs.periodList.get(i).getStartDate()));
                            if (databaseUtils.insertPeriod(context, periodCompat)) {
                                PeriodPrefs.periodList.add(i + 1, periodCompat);
                                insertPeriod = true;
                            }
                            break;
                        }
                    }
                    PeriodPrefs.periodList.get(0)
                            .setCycleLength(predictCycleLength(context, PeriodPrefs.periodList.get(0)));
                    databaseUtils.updatePeriod(context, PeriodPrefs.periodList.get(0));
                } else {
                    PeriodCompat firstPeriod = PeriodPrefs.periodList.get(0);
                    int daysBetween = daysBetween(firstPeriod.getStartDate(), periodCompat.getStartDate());
                    if (!firstPeriod.isPregnancy()) {
                        firstPeriod.setCycleLength(daysBetween);
                        databaseUtils.updatePeriod(context, firstPeriod);
                    } else if (periodCompat.getStartDate() < addDays(firstPeriod.getStartDate(),
                            firstPeriod.getCycleLength())) {
                        firstPeriod.setCycleLength(daysBetween);
                        if (firstPeriod.getCycleLength() < Math.abs(firstPeriod.getPeriod(true))) {
                            firstPeriod.setPeriodLength(firstPeriod.getPeriod(true) > 0
                                    ? firstPeriod.getCycleLength()
                                    : -firstPeriod.getCycleLength());
                        }
                        databaseUtils.updatePeriod(context, PeriodPrefs.periodList.get(0));
                    }
                    PeriodPrefs.periodList.add(0, periodCompat);
                    if (!periodCompat.isPregnancy()) {
                        periodCompat.setCycleLength(predictCycleLength(context, periodCompat));
                    }
                    insertPeriod = databaseUtils.insertPeriod(context, periodCompat);
                    if (!insertPeriod) {
                        PeriodPrefs.periodList.remove(0);
                    }
                }
            }
        }
        if (insertPeriod) {
            PeriodSummary.getInstance().refreshSummary(context, true);
            EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), "", "",
                    null);
            if (PeriodPrefs.periodList.size() == 2) {
                try {
                    if (context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionCode == 117) {
                        EventLogger.logEventWithPackage(context,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""), "",
                                null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return insertPeriod;
    }

    public long addDays(long date, int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.DAY_OF_MONTH, count);
        return calendar.getTimeInMillis();
    }

    public boolean ensureDefaultUser(Context context,
            DatabaseUtils databaseUtils) {
        if (databaseUtils.getUser(context, 0) != null) {
            return true;
        }
        UserCompat userCompat = new UserCompat();
        userCompat.setUid(0);
        userCompat
                .setUserName(context.getResources().getString(R.string.default_user));
        return databaseUtils.insertUser(context, userCompat);
    }

    public long parseDate(java.lang.String s) {
        DateFormat fmt = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
        Date dt1 = new Date();
        try {
            dt1 = fmt.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt1.getTime();
    }

    public boolean endPeriodAt(Context context,
            DatabaseUtils databaseUtils, long date) {
        boolean updated = false;
        for (int i = 0, size = PeriodPrefs.periodList.size(); i < size; i++) {
            PeriodCompat pc = PeriodPrefs.periodList.get(i);
            if (date >= pc.getStartDate()) {
                PeriodPrefs.periodList.get(i).setPeriodLength(-PeriodPrefs
                        .getPeriodDuration(context));
                int duration = PeriodPrefs.dateUtils.getAverageDuration(context);
                if (duration == 0) {
                    duration = Integer.MIN_VALUE;
                } else {
                    duration = -1 * duration;
                }

                pc.setPeriodLength(duration);
                updated = databaseUtils.updatePeriod(context, pc);
                break;
            }
        }
        if (updated) {
            PeriodSummary.getInstance().refreshSummary(context, true);
        }
        return updated;
    }

    public long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public boolean deletePeriod(Context context,
            DatabaseUtils databaseUtils, PeriodCompat periodCompat) {
        boolean deleted = false;
        if (PeriodPrefs.periodList.size() <= 0) {
            return false;
        }

        if (periodCompat.getStartDate() == PeriodPrefs.periodList.get(0)
                .getStartDate()) {
            deleted = databaseUtils.deletePeriod(context, periodCompat.getId());
            if (deleted) {
                PeriodPrefs.periodList.remove(0);
            }
        } else if (periodCompat.getStartDate() == PeriodPrefs.periodList
                .get(PeriodPrefs.periodList.size() - 1).getStartDate()) {
            deleted = databaseUtils.deletePeriod(context, periodCompat.getId());
            if (deleted) {
                PeriodPrefs.periodList.remove(PeriodPrefs.periodList.size() - 1);
            }
        } else {
            int size = PeriodPrefs.periodList.size();
            for (int i = 1; i < size - 1; i++) {
                if (periodCompat.getStartDate() == PeriodPrefs.periodList
                        .get(i).getStartDate()) {
                    if (!PeriodPrefs.periodList.get(i + 1).isPregnancy()) {
                        PeriodPrefs.periodList.get(i + 1).setCycleLength(
                                daysBetween(PeriodPrefs.periodList.get(i + 1).getStartDate(),
                                        PeriodPrefs.periodList.get(i - 1).getStartDate()));
                        databaseUtils.updatePeriod(context,
                                PeriodPrefs.periodList.get(i + 1));
                    }
                    if (databaseUtils.deletePeriod(context, periodCompat.getId())) {
                        PeriodPrefs.periodList.remove(i);
                        deleted = true;
                    }
                    break;
                }
            }
        }
        if (PeriodPrefs.periodList.size() > 0
                && !PeriodPrefs.periodList.get(0).isPregnancy()) {
            PeriodPrefs.periodList.get(0)
                    .setCycleLength(predictCycleLength(context, PeriodPrefs.periodList.get(0)));
            databaseUtils.updatePeriod(context, PeriodPrefs.periodList.get(0));
        }
        if (deleted) {
            PeriodSummary.getInstance().refreshSummary(context, true);
        }
        return deleted;
    }

    public String getWeekdayName(Context context, long date,
            Locale locale) {
        String ret = "";
        if (PeriodPrefs.isLocaleGroupTwo(locale)) {
            locale = Locale.ENGLISH;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""), locale);
        ret = sdf.format(date);
        Pattern pattern = Pattern.compile(StringDecoder.decode("", ""));
        if (pattern.matcher(sdf.format(date)).matches()) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(date);
            switch (day.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    ret = context.getString(R.string.sunday);
                    break;
                case 2:
                    ret = context.getString(R.string.monday);
                    break;
                case 3:
                    ret = context.getString(R.string.tuesday);
                    break;
                case 4:
                    ret = context.getString(R.string.wednesday);
                    break;
                case 5:
                    ret = context.getString(R.string.thursday);
                    break;
                case 6:
                    ret = context.getString(R.string.friday);
                    break;
                case 7:
                    ret = context.getString(R.string.saturday);
                    break;

                default:
                    break;
            }
        }
        return ret;
    }

    public LinkedHashMap<Double, Double> getDailyChartData(Context context,
            DatabaseUtils databaseUtils, long startDate) {
        LinkedHashMap<Double, Double> mData = new LinkedHashMap<>();
        Calendar calNote = Calendar.getInstance();
        HashMap<String, NoteCompat> noteMap = databaseUtils
                .getNoteMapByDate(context,
                        getStartOfRange(startDate)
                                - 24 * 60 * 60 * 1000,
                        getEndOfMonth(getNextMonthStart(startDate))
                                + 24 * 60 * 60 * 1000);
        for (String d : noteMap.keySet()) {
            NoteCompat current = noteMap.get(d);
            calNote.setTimeInMillis(current.getDate());
            mData.put(Double.valueOf((double) parseDate(formatDate(current.getDate()))),
                    Double.valueOf(current.getWeight()));
        }
        return mData;
    }

    // 取date所在周的记录，把星期几作为x(横坐标)，记录值作为y
    public LinkedHashMap<Double, Double> getWeeklyChartData(Context context,
            DatabaseUtils databaseUtils, long startDate) {
        LinkedHashMap<Double, Double> mData = new LinkedHashMap<>();
        Calendar calNote = Calendar.getInstance();
        int sortOrder = PeriodPrefs.getSortOrder(context);
        if (sortOrder != 0) {
            if (sortOrder != 1) {
                if (sortOrder == 6)
                    calNote.setFirstDayOfWeek(Calendar.SATURDAY);
            } else
                calNote.setFirstDayOfWeek(Calendar.MONDAY);
        } else
            calNote.setFirstDayOfWeek(Calendar.SUNDAY);
        calNote.setTimeInMillis(startDate);
        int current_week = calNote.get(Calendar.WEEK_OF_YEAR);
        long weekStart = getWeekStart(startDate, context);
        calNote.setTimeInMillis(startDate);
        HashMap<String, NoteCompat> noteMap = databaseUtils.getNoteMapByDate(
                context, weekStart - 24 * 60 * 60 * 1000,
                addDays(weekStart, 7));
        for (String d : noteMap.keySet()) {
            NoteCompat current = noteMap.get(d);
            calNote.setTimeInMillis(current.getDate());
            if (current_week == calNote.get(Calendar.WEEK_OF_YEAR))
                mData.put(Double.valueOf(
                        adjustDayOfWeek(calNote.get(Calendar.DAY_OF_WEEK), context)),
                        Double.valueOf(current.getWeight()));
        }
        return mData;
    }

    public Cell getCell(Context context, DatabaseUtils databaseUtils, long date,
            boolean isPregnancyCalendar) {
        Cell cell = new Cell();

        int size = PeriodPrefs.periodList.size();
        if ((size > 0) && (date >= truncateToDay(
                PeriodPrefs.periodList.get(size - 1).getStartDate()))) {
            if (date > addDays(
                    truncateToDay(PeriodPrefs.periodList.get(0).getStartDate()),
                    PeriodPrefs.periodList.get(0).getCycleLength())) {
                cell.setPrediction(true);
            } else {
                for (int i = 0, size1 = PeriodPrefs.periodList.size(); i < size1; i++) {
                    PeriodCompat period = PeriodPrefs.periodList
                            .get(i);
                    long cur = truncateToDay(period.getStartDate());
                    if (date >= cur) {
                        if (date == cur) {
                            cell.setMensesStart(true);
                            cell.setMensesDay(true);

                            if (period.getPeriod(false) == 0) {
                                cell.setMensesEnd(true);
                            }
                            cell.getNote().setDate(period.getStartDate());
                            cell.setDay(PeriodPrefs.dateUtils.daysBetween(cur, date) + 1);

                        } else if (date > cur
                                && date < addDays(cur, Math.abs(period.getPeriod(true)))) {
                            cell.setMensesDay(true);
                            cell.setDay(PeriodPrefs.dateUtils.daysBetween(cur, date) + 1);
                        } else if (date == addDays(cur, Math.abs(period.getPeriod(true)))) {

                            if (period.getPeriod(false) >= 0) {
                                cell.setMensesEnd(true);
                            }
                            cell.setMensesDay(true);
                            cell.setDay(PeriodPrefs.dateUtils.daysBetween(cur, date) + 1);
                        }

                        cell.setPeriod(period);
                        break;
                    }
                }
            }
        }

        NoteCompat note = databaseUtils.getNoteByDate(context, date,
                isPregnancyCalendar);
        if (note != null)
            cell.setNote(note);
        else {
            // set the current day
            if (!cell.isMensesStart())
                cell.getNote().setDate(date);
            // set the current user
            cell.getNote().setUserId(PeriodPrefs.getUserId(context));
        }

        return cell;
    }

    public LinkedHashMap<Double, Double> getYearlyChartData(Context context,
            DatabaseUtils databaseUtils, long startDate) {
        LinkedHashMap<Double, Double> mData = new LinkedHashMap<Double, Double>();
        Calendar calNote = Calendar.getInstance();
        calNote.setTimeInMillis(startDate);
        long yearStart = getYearStart(startDate);
        long yearEnd = getYearEnd(startDate);
        int current_year = calNote.get(Calendar.YEAR);
        HashMap<String, NoteCompat> noteMap = databaseUtils.getNoteMapByDate(
                context, yearStart - 24 * 60 * 60 * 1000,
                yearEnd + 24 * 60 * 60 * 1000);
        for (String d : noteMap.keySet()) {
            NoteCompat current = noteMap.get(d);
            calNote.setTimeInMillis(current.getDate());
            if (current_year == calNote.get(Calendar.YEAR))
                mData.put(Double.valueOf(
                        (double) parseDate(formatDate(current.getDate()))),
                        Double.valueOf(current.getWeight()));
        }
        return mData;
    }

    public int daysBetween(long start, long end) {
        start = truncateToDay(start);
        end = truncateToDay(end);

        end += (-getZoneOffset(start) + getZoneOffset(end));

        long massagedEnd = end - start;
        BigInteger bi = new BigInteger("" + massagedEnd);
        BigInteger bi2 = bi.divide(BigInteger.valueOf(86400000L));

        return bi2.intValue();
    }

    public java.lang.String formatYear(long date) {
        SimpleDateFormat fmt = new SimpleDateFormat(
                StringDecoder.decode("", ""), Locale.ENGLISH);
        Date dt1 = new Date();
        dt1.setTime(date);
        return fmt.format(dt1);
    }

    public long getMonthStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public boolean saveNote(Context context, DatabaseUtils databaseUtils, NoteCompat noteCompat) {
        if (noteCompat.getId() != -1) {
            boolean removeNote;
            if (noteCompat.getNoteText().equals("") &&
                    noteCompat.getMoods().equals("") &&
                    noteCompat.getSymptoms().equals("") &&
                    noteCompat.getPill().equals("") &&
                    noteCompat.getWeight() == 0 &&
                    noteCompat.getTemperature() == 0 &&
                    !noteCompat.isIntercourse() &&
                    noteCompat.getHeight() == 0 &&
                    noteCompat.getCervicalMucus().equals("") &&
                    noteCompat.getFlow() == 0) {
                removeNote = true;
            } else {
                removeNote = false;
            }
            if (removeNote) {
                return databaseUtils.deleteNote(context, noteCompat.getId());
            }
            return databaseUtils.updateNote(context, noteCompat);
        }
        return databaseUtils.insertNote(context, noteCompat);
    }

    public long getStartOfRange(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.MONTH, -10);
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    public boolean savePeriod(Context context, PeriodCompat periodCompat) {
        if (PeriodPrefs.periodStore.updatePeriod(context, periodCompat)) {
            PeriodSummary.getInstance().refreshSummary(context, true);
            return true;
        }
        return false;
    }

    // 返回本周开始：一周从周日、周一或周六开始
    public long getWeekStart(long date, Context context) {
        int offset = 0;
        long start = 0L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int current = calendar.get(Calendar.DAY_OF_WEEK);
        switch (PeriodPrefs.getSortOrder(context)) {
            case 0: // Sunday
                offset = 1 - current;
                start = addDays(date, offset);
                break;
            case 1: // Monday
                offset = current > 1 ? 2 - current : -6;
                start = addDays(date, offset);
                break;
            case 6: // Saturday
                offset = current == Calendar.SATURDAY ? 0 : 0 - current;
                start = addDays(date, offset);
                break;
        }
        return start;
    }

    public long getYearStart(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public int predictCycleLength(Context context,
            PeriodCompat period) {
        int length = 0;
        if (period.isPregnancy()) {
            length = 280;
        } else {
            ArrayList<PeriodCompat> oldPeriods = PeriodPrefs.getValidPeriods();
            int historyCount = 3;
            int totalCount = oldPeriods.size();
            int mode = PeriodPrefs.getCycleMode(context);
            if (mode == 0 || mode == 2 || mode == 3) {
                if (mode == 0) {
                    historyCount = 1;
                } else if (mode == 2) {
                    historyCount = 6;
                } else if (mode == 3) {
                    historyCount = 3;
                } else {
                    historyCount = 5;
                }
                if (historyCount > totalCount - 1) {
                    historyCount = totalCount - 1;
                }
                if (totalCount <= 1) {
                    length = PeriodPrefs.getTimeout(context, 28);
                } else {
                    boolean isOldVersion = PeriodPrefs.isFirstRun(context);
                    double totalLength = 0;
                    int periodCount = 0;
                    ArrayList<Integer> lengthList = new ArrayList<Integer>();
                    if (isOldVersion) {
                        ArrayList<Integer> correctLengthList = new ArrayList<Integer>();
                        ArrayList<Integer> normalLengthList = new ArrayList<Integer>();
                        ArrayList<Integer> wrongLengthList = new ArrayList<Integer>();
                        for (int j = 1; j < historyCount + 1; j++) {
                            int currentLength = oldPeriods.get(j).getCycleLength();
                            if ((currentLength >= 21) && (currentLength <= 35)) {
                                correctLengthList.add(currentLength);
                            } else if ((currentLength >= 15) && (currentLength <= 90)) {
                                normalLengthList.add(currentLength);
                            } else
                                wrongLengthList.add(currentLength);
                        }
                        if (correctLengthList.size() >= normalLengthList.size()) {
                            lengthList = correctLengthList;
                        } else {
                            lengthList.addAll(correctLengthList);
                            lengthList.addAll(normalLengthList);
                        }
                        if (correctLengthList.size() == 0
                                && normalLengthList.size() == 0) {
                            lengthList = wrongLengthList;
                        }
                    } else {
                        for (int j = 1; j < historyCount + 1; j++) {
                            int length1 = oldPeriods.get(j).getCycleLength();
                            lengthList.add(length1);
                        }
                    }
                    for (Integer i : lengthList) {
                        totalLength += i;
                        periodCount++;
                    }
                    if (periodCount > 0) {
                        try {
                            length = new BigDecimal(totalLength / periodCount)
                                    .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        } catch (ArithmeticException e) {
                            EventLogger.logError(
                                    context,
                                    StringDecoder.decode("", ""),
                                    0,
                                    e, "");
                            e.printStackTrace();
                            length = (int) (((float) totalLength / periodCount) + 0.5f);
                        }
                    } else {
                        length = PeriodPrefs.getTimeout(context, 28);
                    }
                }
            } else if (mode == 1) {
                int historyCount1 = 5;
                if (historyCount1 > totalCount - 1) {
                    historyCount1 = totalCount - 1;
                }
                if (totalCount <= 1) {
                    length = PeriodPrefs.getTimeout(context, 28);
                } else {
                    boolean isOldVersion = PeriodPrefs.isFirstRun(context);
                    double totalLength = 0;
                    int periodCount = 0;
                    int usedCount = 0;
                    ArrayList<Integer> lengthList = new ArrayList<Integer>();
                    long lastCyleTime = PeriodPrefs.getCutoffTime(context);
                    if (isOldVersion) {
                        ArrayList<Integer> correctLengthList = new ArrayList<Integer>();
                        ArrayList<Integer> normalLengthList = new ArrayList<Integer>();
                        ArrayList<Integer> wrongLengthList = new ArrayList<Integer>();
                        for (int j = 1; j < historyCount1 + 1; j++) {
                            int currentLength = oldPeriods.get(j).getCycleLength();
                            long currentCycleTime = oldPeriods.get(j).getStartDate();

                            if (currentCycleTime >= lastCyleTime) {
                                if ((currentLength >= 21) && (currentLength <= 35)) {
                                    correctLengthList.add(currentLength);
                                } else if ((currentLength >= 15)
                                        && (currentLength <= 90)) {
                                    normalLengthList.add(currentLength);
                                } else
                                    wrongLengthList.add(currentLength);
                                usedCount++;
                            }
                        }
                        int defaultLength = PeriodPrefs.getTimeout(context, 28);
                        if (correctLengthList.size() == 0
                                && normalLengthList.size() == 0
                                && wrongLengthList.size() == 1) {
                            if ((defaultLength >= 21) && (defaultLength <= 35)) {
                                correctLengthList.add(defaultLength);
                            } else if ((defaultLength >= 15)
                                    && (defaultLength <= 90)) {
                                normalLengthList.add(defaultLength);
                            }
                        } else if (lastCyleTime != 0
                                && usedCount < 5) {
                            if ((defaultLength >= 21) && (defaultLength <= 35)) {
                                correctLengthList.add(defaultLength);
                            } else if ((defaultLength >= 15)
                                    && (defaultLength <= 90)) {
                                normalLengthList.add(defaultLength);
                            } else
                                wrongLengthList.add(defaultLength);
                        }
                        if (correctLengthList.size() >= normalLengthList.size()) {
                            lengthList = correctLengthList;
                        } else {
                            lengthList.addAll(correctLengthList);
                            lengthList.addAll(normalLengthList);
                        }
                        if (correctLengthList.size() == 0
                                && normalLengthList.size() == 0) {
                            lengthList = wrongLengthList;
                        }
                    } else {
                        ArrayList<Integer> invalidLengthList = new ArrayList<Integer>();
                        for (int j = 1; j < historyCount1 + 1; j++) {
                            int currentLength = oldPeriods.get(j).getCycleLength();
                            long currentCycleTime = oldPeriods.get(j).getStartDate();
                            if (currentCycleTime >= lastCyleTime) {
                                if (lastCyleTime < oldPeriods.get(0).getStartDate()) {
                                    if ((currentLength >= 15)
                                            && (currentLength <= 90)) {
                                        lengthList.add(currentLength);
                                    } else {
                                        invalidLengthList.add(currentLength);
                                    }
                                }
                                usedCount++;
                            }
                        }
                        int defaultLength = PeriodPrefs.getTimeout(context, 28);
                        if (lengthList.size() == 0
                                && invalidLengthList.size() == 1) {
                            if ((defaultLength >= 15)
                                    && (defaultLength <= 90)) {
                                lengthList.add(defaultLength);
                            }
                        } else if (lastCyleTime != 0
                                && usedCount < 5) {
                            if ((defaultLength >= 15)
                                    && (defaultLength <= 90)) {
                                lengthList.add(defaultLength);
                            } else {
                                invalidLengthList.add(defaultLength);
                            }
                        }
                        if (lengthList.size() == 0) {
                            lengthList = invalidLengthList;
                        }
                    }
                    for (Integer i : lengthList) {
                        totalLength += i;
                        periodCount++;
                    }
                    if (periodCount > 0) {
                        try {
                            length = new BigDecimal(totalLength / periodCount)
                                    .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        } catch (ArithmeticException e) {
                            EventLogger.logError(
                                    context,
                                    StringDecoder.decode("", ""),
                                    0,
                                    e, "");
                            e.printStackTrace();
                            length = (int) (((float) totalLength / periodCount) + 0.5f);
                        }
                    } else {
                        length = PeriodPrefs.getTimeout(context, 28);
                    }
                }
            } else if (mode == 4) {
                length = PeriodPrefs.getTimeout(context, 28);
            }
        }
        return length;
    }

    public synchronized int predictLength(Context context,
            DatabaseUtils databaseUtils) {
        ArrayList<PeriodCompat> oldPeriods = PeriodPrefs.getValidPeriods();
        int totalCount = oldPeriods.size() - 1;
        int length = 0;
        int displayMode = PeriodPrefs.getClampedDisplayMode(context);
        switch (displayMode) {
            case 4:

                length = PeriodPrefs.getLutealPhaseDays(context);
                break;

            default: {
                if (totalCount <= 0) {
                    length = PeriodPrefs.getLutealPhaseDays(context);
                } else {
                    int historyCount = 3;
                    if (displayMode == 0) {
                        historyCount = 1;
                    }
                    if (historyCount > totalCount) {
                        historyCount = totalCount;
                    }
                    ArrayList<PeriodCompat> periods = new ArrayList<PeriodCompat>();
                    for (int j = 1; j < historyCount + 1; j++) {
                        periods.add(oldPeriods.get(j));
                    }
                    length = estimateCycleFromNotes(context, databaseUtils,
                            periods);
                }
                break;
            }
        }
        return length;
    }

    public int getAverageDuration(Context context) {
        ArrayList<PeriodCompat> oldPeriods = PeriodPrefs.getValidPeriods();
        boolean isHidePredictionDate;
        int totalCount = oldPeriods.size();
        int duration = 0;
        double totalDuration = 0;
        int mode = PeriodPrefs.getCalendarViewMode(context);
        switch (mode) {
            case 0: {
                isHidePredictionDate = false;
                if (totalCount <= 0) {
                    duration = PeriodPrefs.getPeriodDuration(context);
                } else {
                    if (oldPeriods.get(0).getPeriod(false) < 0) {
                        totalCount--;
                        isHidePredictionDate = true;
                    }
                    if (totalCount <= 0) {
                        duration = PeriodPrefs.getPeriodDuration(context);
                    } else {
                        int periodCount = 0;
                        int numRecentSpan = 1;
                        if (numRecentSpan > totalCount) {
                            numRecentSpan = totalCount;
                        }
                        for (int j = isHidePredictionDate ? 1 : 0; j < numRecentSpan
                                + (isHidePredictionDate ? 1 : 0); j++) {
                            int tempPeriod = Math.abs(oldPeriods.get(j)
                                    .getPeriod(true));

                            totalDuration += tempPeriod;
                            periodCount++;
                        }
                        if (periodCount <= 0) {
                            duration = PeriodPrefs.getPeriodDuration(context);
                        } else {
                            try {
                                duration = new BigDecimal(totalDuration / periodCount)
                                        .setScale(0, BigDecimal.ROUND_HALF_UP)
                                        .intValue();
                            } catch (ArithmeticException e) {
                                e.printStackTrace();
                                duration = (int) (((float) totalDuration / periodCount) + 0.5f);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                isHidePredictionDate = false;
                if (totalCount <= 0) {
                    duration = PeriodPrefs.getPeriodDuration(context);
                } else {
                    if (oldPeriods.get(0).getPeriod(false) < 0) {
                        totalCount--;
                        isHidePredictionDate = true;
                    }
                    if (totalCount <= 0) {
                        duration = PeriodPrefs.getPeriodDuration(context);
                    } else {
                        int periodCount = 0;
                        int numRecentSpan = 5;
                        if (numRecentSpan > totalCount) {
                            numRecentSpan = totalCount;
                        }
                        long savedSystemTime = PeriodPrefs.getLastSyncTime(context);
                        for (int j = isHidePredictionDate ? 1 : 0; j < numRecentSpan
                                + (isHidePredictionDate ? 1 : 0); j++) {
                            long systemTime = oldPeriods.get(j).getStartDate();
                            if (systemTime > savedSystemTime) {
                                int tempPeriod = Math.abs(oldPeriods.get(j)
                                        .getPeriod(true));
                                totalDuration += tempPeriod;
                                periodCount++;
                            }
                        }
                        if (periodCount <= 0) {
                            duration = PeriodPrefs.getPeriodDuration(context);
                        } else {
                            try {
                                duration = new BigDecimal(totalDuration / periodCount)
                                        .setScale(0, BigDecimal.ROUND_HALF_UP)
                                        .intValue();
                            } catch (ArithmeticException e) {
                                e.printStackTrace();
                                duration = (int) (((float) totalDuration / periodCount) + 0.5f);
                            }
                        }
                    }
                }

                break;
            }
            case 2:
            case 3: {
                isHidePredictionDate = false;
                if (totalCount <= 0) {
                    duration = PeriodPrefs.getPeriodDuration(context);
                } else {
                    int periodCount = 0;
                    int numRecentSpan = 3;
                    if (mode == 0) {
                        numRecentSpan = 1;
                    } else if (mode == 2) {
                        numRecentSpan = 6;
                    } else if (mode == 3) {
                        numRecentSpan = 3;
                    }
                    if (oldPeriods.get(0).getPeriod(false) < 0) {
                        totalCount--;
                        isHidePredictionDate = true;
                    }
                    if (totalCount <= 0) {
                        duration = PeriodPrefs.getPeriodDuration(context);
                    } else {
                        if (numRecentSpan > totalCount) {
                            numRecentSpan = totalCount;
                        }
                        for (int j = isHidePredictionDate ? 1 : 0; j < numRecentSpan
                                + (isHidePredictionDate ? 1 : 0); j++) {
                            int tempPeriod = Math.abs(oldPeriods.get(j)
                                    .getPeriod(true));

                            totalDuration += tempPeriod;
                            periodCount++;
                        }
                        if (periodCount <= 0) {
                            duration = PeriodPrefs.getPeriodDuration(context);

                        } else {
                            try {
                                duration = new BigDecimal(totalDuration / periodCount)
                                        .setScale(0, BigDecimal.ROUND_HALF_UP)
                                        .intValue();
                            } catch (ArithmeticException e) {
                                e.printStackTrace();
                                duration = (int) (((float) totalDuration / periodCount) + 0.5f);
                            }
                        }
                    }
                }

                break;
            }
            case 4:
                duration = PeriodPrefs.getPeriodDuration(context);
                break;
        }
        return duration;
    }

    public String formatDateByPattern(Context context, long date,
            Locale locale) {
        if (PeriodPrefs.isLocaleGroupTwo(locale)) {
            locale = Locale.ENGLISH;
        }
        DateFormat formatter = null;
        Date dt1 = new Date();
        dt1.setTime(date);
        switch (PeriodPrefs.getThreshold(context)) {
            case 0:
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            case 1:
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            case 2:
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            case 3:
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            case 4:
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            case 5:
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            case 6:
                String lang = locale.getLanguage().toLowerCase();
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                break;
            case 7:
                lang = locale.getLanguage().toLowerCase();
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                break;
            case 8:
                lang = locale.getLanguage().toLowerCase();
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                break;
            case 9:
            default: // the date-format setting shares its hidden key with every other int setting
                formatter = LocaleHelper
                        .getMonthDayFormat(context, locale);
                break;
        }
        return formatter.format(dt1);
    }

    public String formatDateWithWeekday(Context context, long date,
            Locale locale) {
        Calendar calendar = Calendar.getInstance();
        boolean sameYear = true;
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(date);
        if (currentYear != calendar.get(Calendar.YEAR)) {
            sameYear = false;
        }
        if (locale.getLanguage().equals(StringDecoder.decode("", ""))) {
            if (PeriodPrefs.getThreshold(context) == 9) {
                Date dt1 = new Date();
                dt1.setTime(date);
                if (sameYear) {
                    return new SimpleDateFormat(StringDecoder.decode("", ""), locale).format(dt1);
                }
                return new SimpleDateFormat(StringDecoder.decode("", ""), locale)
                        .format(dt1);
            }
            if (sameYear) {
                return formatDateByPattern(context, date, locale) + StringDecoder.decode("", "")
                        + getWeekdayName(context, date, locale);
            }
            return formatMonthYear(context, date, locale) + StringDecoder.decode("", "")
                    + getWeekdayName(context, date, locale);
        }
        if (locale.getLanguage().equals(StringDecoder.decode("", ""))) {
            if (sameYear) {
                return getWeekdayName(context, date, locale) + " " + formatDateByPattern(context, date, locale);
            }
            return getWeekdayName(context, date, locale) + " " + formatMonthYear(context, date, locale);
        }
        if (sameYear) {
            return getWeekdayName(context, date, locale) + StringDecoder.decode("", "")
                    + formatDateByPattern(context, date, locale);
        }
        return getWeekdayName(context, date, locale) + StringDecoder.decode("", "")
                + formatMonthYear(context, date, locale);
    }

    public String formatDateMonth(Context context, long date,
            Locale locale) {
        if (PeriodPrefs.isLocaleGroupTwo(locale)) {
            locale = Locale.ENGLISH;
        }
        DateFormat formatter = null;
        Date dt1 = new Date();
        dt1.setTime(date);
        switch (PeriodPrefs.getThreshold(context)) {
            case 0: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 1: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 2: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 3: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 4: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 5: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 6: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 7: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                break;
            }
            case 8: {
                String lang = locale.getLanguage().toLowerCase();
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                break;
            }
            case 9:
            default: {
                formatter = LocaleHelper.getYearMonthDayFormat(
                        context, locale);
                break;
            }
        }
        return formatter.format(dt1);
    }

    public java.lang.String formatMonthYear(Context context, long date,
            Locale locale) {
        if (PeriodPrefs.isLocaleGroupTwo(locale)) {
            locale = Locale.ENGLISH;
        }
        DateFormat formatter = null;
        Date dt1 = new Date();
        dt1.setTime(date);
        String dateString = "";
        switch (PeriodPrefs.getThreshold(context)) {
            case 0: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 1: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 2: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 3: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 4: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 5: {
                formatter = new SimpleDateFormat(
                        StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 6: {
                String lang = locale.getLanguage().toLowerCase(Locale.ENGLISH);
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 7: {
                String lang = locale.getLanguage().toLowerCase(Locale.ENGLISH);
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 8: {
                String lang = locale.getLanguage().toLowerCase(Locale.ENGLISH);
                if (lang.equals(StringDecoder.decode("", "")))
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                else
                    formatter = new SimpleDateFormat(
                            StringDecoder.decode("", ""), locale);
                dateString = formatter.format(dt1);
                break;
            }
            case 9:
            default: {
                formatter = LocaleHelper.getMonthYearFormat(context,
                        locale);
                dateString = formatter.format(dt1);
                break;
            }
        }
        return dateString;
    }

    public java.lang.String formatMonthDayLine(Context context, long date,
            Locale locale) {
        if (PeriodPrefs.isLocaleGroupTwo(locale)) {
            locale = Locale.ENGLISH;
        }
        SimpleDateFormat monthDayFormatter = new SimpleDateFormat(
                StringDecoder.decode("", ""), locale);

        Date dt1 = new Date();
        dt1.setTime(date);
        String monthYear = formatMonthYear(context, date, locale) + " "
                + monthDayFormatter.format(dt1);
        return monthYear;
    }

    public java.lang.String formatDateTime(long date) {
        SimpleDateFormat fmt = new SimpleDateFormat(
                StringDecoder.decode("", ""), Locale.ENGLISH);
        Date dt1 = new Date();
        dt1.setTime(date);
        return fmt.format(dt1);
    }

    public String getShortWeekday(Context context, long date,
            Locale locale) {
        String weekday = "";
        Calendar datetime = Calendar.getInstance();
        datetime.setTimeInMillis(date);
        int number = datetime.get(Calendar.DAY_OF_WEEK);
        switch (number) {
            case 1:
                weekday = context.getString(R.string.sun);
                break;
            case 2:
                weekday = context.getString(R.string.mon);
                break;
            case 3:
                weekday = context.getString(R.string.tues);
                break;
            case 4:
                weekday = context.getString(R.string.wed);
                break;
            case 5:
                weekday = context.getString(R.string.thu);
                break;
            case 6:
                weekday = context.getString(R.string.fri);
                break;
            case 7:
                weekday = context.getString(R.string.sat);
                break;
        }
        return weekday;
    }

    public long getEndOfMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.DAY_OF_MONTH,
                getDaysInMonth(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH)));
        return calendar.getTimeInMillis();
    }

    public Cell getCellForDay(Context context,
            DatabaseUtils databaseUtils, long date) {
        return getCell(context, databaseUtils, date, false);
    }

    public long atHour(long date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public long getEndOfDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public double toChartX(long date) {
        return (double) truncateToDay(date);
    }

    public long normalizeDate(long date) {
        return truncateToDay(date);
    }

    public long normalizeDate(long date, int hours) {
        return addHoursToDayStart(date, hours);
    }

    public long getToday() {
        return getTodayStart();
    }

    public long today() {
        return getTodayStart();
    }

    public long getOffsetMillis() {
        return System.currentTimeMillis();
    }

    public long dateOf(int year, int month, int day) {
        return getMillisFromDate(year, month, day);
    }

    public String formatDate(Context context, long date, Locale locale) {
        return formatDateByPattern(context, date, locale);
    }

    public String formatFullDate(Context context, long date, Locale locale) {
        return formatDateWithWeekday(context, date, locale);
    }

    public int computeLength(Context context, PeriodCompat period) {
        return predictCycleLength(context, period);
    }

    public int getPeriodLength(Context context) {
        return getAverageDuration(context);
    }

    public int getAveragePeriodLength(Context context) {
        return getAverageDuration(context);
    }

    public int getDefaultPeriodLength(Context context) {
        return getAverageDuration(context);
    }

    public ArrayList<PeriodCompat> getPeriods(Context context, long startDate, long endDate) {
        return getPeriodsInRange(context, startDate, endDate);
    }

    public boolean validate(Context context, DatabaseUtils databaseUtils) {
        return ensureDefaultUser(context, databaseUtils);
    }

    public boolean updatePeriod(Context context, PeriodCompat period) {
        return savePeriod(context, period);
    }

    public int getOvulationDays(Context context, DatabaseUtils databaseUtils) {
        return predictLength(context, databaseUtils);
    }

    public String toDateString(long date) {
        return formatDate(date);
    }

    public Cell getCell(Context context, DatabaseUtils databaseUtils, long date) {
        return getCellForDay(context, databaseUtils, date);
    }

    public String formatTime(Context context, long date, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return formatTime(context, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
}
