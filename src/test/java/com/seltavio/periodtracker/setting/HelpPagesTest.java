package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltavio.periodtracker.LegendActivity;
import com.seltavio.periodtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.core.PeriodPrefs;
import app.model.ReminderItem;

@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    private final Set<Class<?>> opened = new HashSet<>();

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        assertFalse(activity.isFinishing());
        opened.add(page);
        return activity;
    }

    /** Taps each row of a help list and opens the page it starts; the video pages are lists too. */
    private void openEachRow(Activity list) throws ClassNotFoundException {
        ListView rows = list.findViewById(R.id.setting_list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((ReminderItem) rows.getItemAtPosition(i)).getTitleRes() == R.string.contact_for_help) {
                continue; // not a page: the help mail
            }
            rows.performItemClick(null, i, i);
            Activity page = start(Shadows.shadowOf(list).getNextStartedActivity());
            if (page.findViewById(R.id.setting_list) != null && page.getClass().getSimpleName().contains("Video")) {
                openEachRow(page);
            }
            if (page instanceof HelpWebviewActivity) {
                assertEquals(1, ((ViewGroup) page.findViewById(R.id.video_layout)).getChildCount());
            }
        }
    }

    @Test
    public void eachHelpPageOpens() throws ClassNotFoundException {
        PeriodPrefs.isVersionChanged(RuntimeEnvironment.getApplication()); // stores this version
        openEachRow(Robolectric.buildActivity(HelpListActivity.class).setup().get());
        openEachRow(Robolectric.buildActivity(VideoHelpListActivity.class).setup().get());
        for (Class<?> page : Arrays.asList(HowToUseGDActivity.class, HowBackupActivity.class, HowBackupVideoActivity.class,
                HowRestoreVideoActivity.class, CalendarLegendActivity.class)) {
            start(new Intent(RuntimeEnvironment.getApplication(), page));
        }

        assertTrue(opened.containsAll(Arrays.asList(HowSwitchActivity.class, HowRestoreActivity.class,
                HowToEditActivity.class, HowToAdjustActivity.class, LegendActivity.class, HowToSeeActivity.class,
                HowToHideActivity.class, HowSwitchVideoActivity.class, AboutPeriodVideoActivity.class,
                AboutBackupVideoActivity.class, HelpWebviewActivity.class)));
        // the lists mark themselves seen without touching the stored app version
        assertFalse(PeriodPrefs.isVersionChanged(RuntimeEnvironment.getApplication()));
    }
}
