package app.pill;

import android.app.Activity;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.pill.PillPatch;
import com.seltavio.periodtracker.pill.PillVRing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

// Which contraceptive is due on a day, and the day's pill text for the timeline.
public class NoteFormatter {

    // a patch is changed once a week for three weeks, then the break days follow
    private static final int PATCH_DAYS = 21;
    private static final int PATCH_WEEK = 7;

    // whole days from the start date to date, rounded like ReminderNotifier does
    public static int daysSinceStart(long startDate, long date) {
        BigDecimal bd = new BigDecimal((date - startDate) / (1000 * 60 * 60 * 24.0)).setScale(0, BigDecimal.ROUND_HALF_UP);
        return bd.intValue();
    }

    public static boolean isPillDue(PillBirthControl pill, long date) {
        int day = daysSinceStart(pill.getPill().getStartDate(), date);
        if (day < 0) {
            return false;
        }
        if (pill.isEverydayPill() || pill.isPlaceboSwitch()) {
            return true;
        }
        return day % (pill.getContinueDays() + pill.getBreakDays()) < pill.getContinueDays();
    }

    public static boolean isPatchDue(PillPatch patch, long date) {
        int day = daysSinceStart(patch.getPill().getStartDate(), date);
        if (day < 0) {
            return false;
        }
        int cycleDay = day % (PATCH_DAYS + patch.getBreakDays());
        return cycleDay < PATCH_DAYS && cycleDay % PATCH_WEEK == 0;
    }

    public static boolean isInjectionDue(PillInjection injection, long date) {
        int day = daysSinceStart(injection.getPill().getStartDate(), date);
        return day >= 0 && day % injection.getIntervalDays() == 0;
    }

    // 1 on the days the ring goes in, -1 on the days it comes out, 0 on the others
    public static int getRingState(Activity activity, PillVRing ring, long date) {
        int day = daysSinceStart(ring.getPill().getStartDate(), date);
        if (day < 0) {
            return 0;
        }
        int cycleDay = day % (ring.getContinueDays() + ring.getBreakDays());
        if (cycleDay == 0) {
            return 1;
        } else if (cycleDay == ring.getContinueDays()) {
            return -1;
        }
        return 0;
    }

    // one line per contraceptive with a reminder that asks for something on the note's day
    public static String formatPills(Activity activity, ArrayList<Pill> pills, NoteCompat note, Locale locale) {
        StringBuilder sb = new StringBuilder();
        for (Pill pill : pills) {
            if (pill.getClassify() != 1 || pill.getStatus() != 1) {
                continue;
            }
            String text = pill.describeFor(activity, note.getDate());
            if (text.equals("")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(pill.getName()).append(": ").append(text);
        }
        return sb.toString();
    }
}
