package model;

/**
 * The chance of pregnancy on one day, and whether intercourse was recorded that day.
 */
public class PregnancyChance {
    private long date;
    private int chance;
    private boolean recorded;

    public void setDate(long date) {
        this.date = date;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }

    public long getDate() {
        return date;
    }

    public int getChance() {
        return chance;
    }

    public boolean isRecorded() {
        return recorded;
    }
}
