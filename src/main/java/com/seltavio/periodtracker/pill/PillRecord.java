package com.seltavio.periodtracker.pill;

// One row of the pill_record table: a pill taken (status) on a day.
public class PillRecord {
    private long pillId;
    private int status;
    private long date;

    public long getPillId() {
        return pillId;
    }

    public void setPillId(long pillId) {
        this.pillId = pillId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
