package app.log;

import android.content.Context;

import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model.Period;

import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CellBuilder {
    private HashMap<String, Integer> dayCounts = new HashMap<>();
    public HashMap<Integer, Integer> dayValues = new HashMap<>();

    public HashMap<String, Cell> buildCells(Context context, PeriodCalculator calculator, DatabaseUtils databaseUtils, long startTime, long endTime) {
        HashMap<String, Cell> map = new HashMap<String, Cell>();
        ArrayList<PeriodCompat> newList = new ArrayList<>();
        ArrayList<PeriodCompat> tempList = new ArrayList<>();
        for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
            tempList.add(PeriodPrefs.periodList.get(i));
        }
        if (PeriodPrefs.periodList.size() == 0) {
            return map;
        }
        Period mFirstPeriod = PeriodPrefs.periodList.get(0);
        long addedPeriods = 0;
        if (mFirstPeriod.getCycleLength() != 0) {
            addedPeriods = (endTime - mFirstPeriod.getDate()) / (86400000L * mFirstPeriod.getCycleLength());
        }

        if (!mFirstPeriod.isPregnancy() && addedPeriods > 0) {
            int pregnancyDate = -PeriodPrefs.dateUtils.getAverageDuration(context);
            for (int i = 0; i < addedPeriods; i++) {
                PeriodCompat p = new PeriodCompat();
                PeriodCompat tp = tempList.get(0);
                p.setDate(calculator.addDays(tp.getDate(), tp.getCycleLength()));
                p.setPeriodLength(pregnancyDate);
                p.setCycleLength(tp.getCycleLength());
                tempList.add(0, p);
            }
        }

        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            long start = tempList.get(i).getDate();
            if (PeriodPrefs.dateUtils.addDays(start, Math.abs(tempList.get(i).getPeriod(true))) >= startTime
                    && start <= endTime) {
                newList.add(tempList.get(i));

            }
        }

        for (int i = 0; i < newList.size(); i++) {
            PeriodCompat p = newList.get(i);
            Cell cell = new Cell();
            cell.getNote().setDate(p.getDate());
            cell.getNote().setUserId(PeriodPrefs.getUserId(context));
            cell.setMensesDay(true);
            cell.setMensesStart(true);
            if (p.getPeriod(true) == 0) {
                cell.setMensesEnd(true);
            }

            cell.setPrenancy(p.isPregnancy());

            boolean isPrediction = false;
            if (p.getDate() > PeriodPrefs.periodList.get(0).getDate()) {
                cell.setPrediction(true);
                isPrediction = true;
            }
            map.put(calculator.formatDate(p.getDate()), cell);

            for (int j = 0; j < Math.abs(p.getPeriod(true)); j++) {
                Cell cell2 = new Cell();
                cell2.setMensesDay(true);
                cell2.setPrediction(isPrediction);

                cell2.setPrenancy(p.isPregnancy());
                long date = calculator.addDays(p.getDate(), j + 1);
                if (p.getPeriod(true) > 0 && j == Math.abs(p.getPeriod(true)) - 1) {
                    cell2.setMensesEnd(true);
                }
                cell2.getNote().setDate(date);
                cell2.getNote().setUserId(PeriodPrefs.getUserId(context));
                map.put(calculator.formatDate(date), cell2);
            }

            long startDate = p.getDate();
            long endDate = calculator.addDays(startDate, p.getCycleLength());
            // Cycle day numbers are only kept for the last 35 days of the range
            long thirtyFiveDaysBefore = endTime - 1000L * 86400 * 35;
            if (endDate >= thirtyFiveDaysBefore && startDate <= endTime) {

                int minTime = 0;
                int maxTime = p.getCycleLength();

                if (startDate <= thirtyFiveDaysBefore) {
                    minTime = PeriodPrefs.dateUtils.daysBetween(startDate, thirtyFiveDaysBefore);
                }
                if (endDate >= endTime) {
                    maxTime = PeriodPrefs.dateUtils.daysBetween(startDate, endTime);
                }

                if (!p.isPregnancy()) {
                    for (int j = minTime; j < maxTime; j++) {
                        long day = calculator.addDays(p.getDate(), j);
                        if (day < thirtyFiveDaysBefore
                                || day > endTime) {
                            continue;
                        }
                        if (!dayCounts.containsKey(calculator.getDateAfterDays(p.getDate(), j))) {
                            dayCounts.put(calculator.getDateAfterDays(p.getDate(), j), j + 1);
                        }

                    }
                } else {
                    for (int j = minTime; j < maxTime; j++) {
                        long day = calculator.addDays(p.getDate(), j);
                        if (day < thirtyFiveDaysBefore
                                || day > endTime) {
                            continue;
                        }
                        if (j + 1 - p.getPregnancyDate() > 0) {
                            if (!dayCounts.containsKey(calculator.getDateAfterDays(p.getDate(), j))) {
                                dayCounts.put(calculator.getDateAfterDays(p.getDate(), j), j + 1 - p.getPregnancyDate());
                            }
                        }
                    }
                }


            }

            if (p.isPregnancy()) {
                continue;
            }
            int mPeriodLength = calculator.estimateDuration(context, databaseUtils, p);
            int ovulationDay = Math.abs(mPeriodLength);
            int mPeriodCycle = p.getCycleLength();
            int mPeriodDuration = Math.abs(p.getPeriod(true));


            if (mPeriodCycle < 21 || mPeriodCycle - ovulationDay < mPeriodDuration + 1) {
                continue;
            }


            long ovulationDate = calculator.addDays(p.getDate(), mPeriodCycle - ovulationDay + 1);
            int offset = 0;
            if (ovulationDate > calculator.addDays(p.getDate(), mPeriodCycle - 1)) {
                offset = 1;
            }
            for (; offset < 7; offset++) {

                long day = calculator.addDays(p.getDate(), mPeriodCycle - ovulationDay + 1 - offset);

                if (day < p.getDate()) {
                    break;
                }

                Cell cell2;
                if (map.containsKey(calculator.formatDate(day))) {
                    cell2 = map.get(calculator.formatDate(day));
                } else {
                    cell2 = new Cell();
                    cell2.getNote().setDate(day);
                    cell2.getNote().setUserId(PeriodPrefs.getUserId(context));
                    cell2.setPrenancy(p.isPregnancy());
                    cell2.setPrediction(isPrediction);

                }
                if (offset == 1) {
                    if (mPeriodLength < 0) {
                        cell2.setFertile(true);
                    } else {
                        cell2.setOvulation(true);
                    }
                    cell2.setPregnancy_chance(2);
                    map.put(calculator.formatDate(day), cell2);

                    int n = ovulationDay > 5 ? 4 : ovulationDay - 1;
                    for (int i1 = 0; i1 < n; i1++) {
                        long day2 = calculator.addDays(ovulationDate, i1);
                        Cell cell3 = null;
                        if (map.containsKey(calculator.formatDate(day2))) {
                            cell3 = map.get(calculator.formatDate(day2));
                        } else {
                            cell3 = new Cell();
                            cell3.getNote().setDate(day2);
                            cell3.getNote().setUserId(PeriodPrefs.getUserId(context));
                            cell3.setPrenancy(p.isPregnancy());
                            cell3.setPrediction(isPrediction);

                        }
                        cell3.setPregnancy_chance(1);
                        map.put(calculator.formatDate(day2), cell3);
                    }
                } else if (offset <= mPeriodCycle - ovulationDay - mPeriodDuration - 1 + 1) {
                    cell2.setFertile(true);
                    if (offset == 2 || offset == 3) {
                        cell2.setPregnancy_chance(2);

                    } else {
                        cell2.setPregnancy_chance(1);
                    }
                    map.put(calculator.formatDate(day), cell2);
                }
            }
        }
        return map;
    }

    public ArrayList<Cell> buildMonthCells(Context context, PeriodCalculator calculator, DatabaseUtils databaseUtils, long t) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t);

        int days = calculator.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        long start = t;
        long end = start + (long) (days - 1) * 86400000L + 86400000L * 2;
        HashMap<String, Cell> map1 = new HashMap<>();
        int nums = PeriodPrefs.periodList.size();
        if (nums > 0) {
            if (end >= PeriodPrefs.periodList.get(nums - 1).getDate()) {

                long ss = start - 86400000L * 2;
                if (ss <= PeriodPrefs.periodList.get(nums - 1).getDate()) {
                    map1 = buildCells(context, calculator, databaseUtils, ss, end);
                } else {
                    ss = calculator.findPreviousPeriodStart(context, ss, end);
                    map1 = buildCells(context, calculator, databaseUtils, ss, end);
                }
            }
        }
        ArrayList<Cell> al = new ArrayList<>();
        HashMap<String, NoteCompat> noteMap = databaseUtils.getNoteMapByDate(context, start - 86400000L * 2, end);
        dayValues.clear();
        long firstDate = 0;
        if (nums > 0) {
            firstDate = calculator.addDays(PeriodPrefs.periodList.get(0).getDate(), PeriodPrefs.periodList.get(0).getCycleLength());
        }
        boolean preIsOvulation = false;
        for (int i = 0; i < days; i++) {
            long d = calculator.getMillisFromDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), i + 1);

            Cell cell = null;
            String date = calculator.formatDate(d);
            if (map1.containsKey(date)) {
                cell = map1.get(date);
            } else {
                cell = new Cell();
                cell.getNote().setDate(d);
                cell.getNote().setUserId(PeriodPrefs.getUserId(context));
            }

            if (noteMap.containsKey(date)) {
                cell.setNote(noteMap.get(date));
            }

            if (preIsOvulation) {
                cell.setPregnancy_chance(2);
                preIsOvulation = false;
            }

            if (i == 0) {
                Calendar pre = Calendar.getInstance();
                pre.setTimeInMillis(d);
                pre.add(Calendar.DATE, -1);
                NoteCompat pn = noteMap.get(calculator.formatDate(pre.getTimeInMillis()));
                if (pn != null) {
                    if (pn.getOvulationTest() == 1) {
                        cell.setPregnancy_chance(2);
                    }
                }

            }

            NoteCompat note = noteMap.get(date);
            if (note != null && note.getOvulationTest() == 1) {
                cell.setPregnancy_chance(2);
                preIsOvulation = true;
            }

            cell.setDay(i + 1);
            al.add(cell);
            if (firstDate != 0) {
                if (firstDate < d) {
                    cell.setPrediction(true);
                }
            } else {
                cell.setPrediction(true);
            }

            if (dayCounts.containsKey(date)) {
                dayValues.put(i + 1, dayCounts.get(date));
            }

        }
        dayCounts.clear();

        return al;
    }
}
