/*
 * Serializable record of one cycle: a start date as a long, two integer lengths, a uid and a
 * pregnancy flag. Most methods are aliases over these five fields, and the alias names cross over:
 * getPeriodLength reads menses_length, while getCycleLength, getCycle and getLength read
 * period_length.
 */
package com.seltavio.periodtracker.model;

import java.io.Serializable;

public class Period implements Serializable {
    private static final long serialVersionUID = 5622584008602185156L;
    private long menses_start;
    private int menses_length;
    private int period_length;
    private int uid;
    private boolean pregnancy;

    /**
     * Leaves every field at its Java default: zero for the numbers, false for pregnancy.
     */
    public Period() {
        super();
    }

    public Period(long menses_start, int menses_length, int period_length, int uid, boolean pregnancy) {
        super();
        this.menses_start = menses_start;
        this.menses_length = menses_length;
        this.period_length = period_length;
        this.uid = uid;
        this.pregnancy = pregnancy;
    }

    public long getMenses_start() {
        return menses_start;
    }

    public void setMenses_start(long menses_start) {
        this.menses_start = menses_start;
    }

    public int getMenses_length() {
        return menses_length;
    }

    public void setMenses_length(int menses_length) {
        this.menses_length = menses_length;
    }

    public int getPeriod_length() {
        return period_length;
    }

    public void setPeriod_length(int period_length) {
        this.period_length = period_length;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    /**
     * getDate, getStartDate and getMensesStart all return menses_start, and setDate and
     * setStartDate both write it.
     */
    public long getDate() {
        return menses_start;
    }

    public void setDate(long date) {
        this.menses_start = date;
    }

    public long getStartDate() {
        return getDate();
    }

    public void setStartDate(long date) {
        setDate(date);
    }

    public long getMensesStart() {
        return getDate();
    }

    /**
     * Reads and writes menses_length, not period_length; for example setPeriodLength(5) changes
     * what getMenses_length returns and leaves getCycleLength alone.
     */
    public int getPeriodLength() {
        return menses_length;
    }

    public void setPeriodLength(int periodLength) {
        this.menses_length = periodLength;
    }

    /**
     * Backed by period_length, so setCycleLength(28) is seen by getPeriod_length, getCycle and
     * getLength.
     */
    public int getCycleLength() {
        return period_length;
    }

    public void setCycleLength(int cycleLength) {
        this.period_length = cycleLength;
    }

    public int getCycle() {
        return getCycleLength();
    }

    public void setCycle(int cycle) {
        setCycleLength(cycle);
    }

    public int getLength() {
        return getCycleLength();
    }

}
