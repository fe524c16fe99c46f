package alarm;

import android.content.Context;

// Sets a pill reminder (id = 20000000 + pill id) to come again later: schedule, then apply.
public class SnoozeScheduler {
    private final Context context;
    private int id;
    private long at;

    public SnoozeScheduler(Context context) {
        this.context = context;
    }

    public void schedule(int id, long at) {
        this.id = id;
        this.at = at;
    }

    public void apply() {
        ReminderScheduler.getInstance().scheduleAlarm(context, at, id, -1);
    }
}
