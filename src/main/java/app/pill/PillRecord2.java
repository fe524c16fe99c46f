package app.pill;

import com.seltavio.periodtracker.pill.Pill;

// A row of the day's pill list: a pill and whether it is taken on that day.
public class PillRecord2 {
    private final Pill pill;
    private final long date;
    private boolean taken;

    public PillRecord2(Pill pill, long date) {
        this.pill = pill;
        this.date = date;
    }

    public Pill getPill() {
        return pill;
    }

    public long getDate() {
        return date;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }
}
