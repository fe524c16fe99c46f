/*
 * Extends Period with a pregnancy day value, a flag and a timestamp that follows the start date,
 * and converts them to JSON in two shapes. The six-argument constructor reads a side value that is
 * either a plain integer or the compact JSON from toJsonString, whose date_str can replace the
 * start date. toJsonObject writes a full export and takes the period length through
 * getPeriod(true), so an Integer.MIN_VALUE length is exported as 0. The later methods reach these
 * values under other names.
 */
package com.seltavio.periodtracker.model_compat;

import com.seltavio.periodtracker.model.Period;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.PeriodPrefs;

public class PeriodCompat extends Period {

    /**
     * Follows the start date through setDate and the date-taking constructors. setTimestamp and
     * setOriginalStart can set it apart from the date.
     */
    private long timestamp = 0;
    /**
     * setPregnancy resets this to 0, and the JSON string forms read or write it only while
     * isPregnancy is true. The plain-integer form and setPregnancyDate set it in any state.
     */
    private int pregnancyDate;
    private boolean flagged;


    public PeriodCompat() {
    }

    /**
     * Copies the values through setters, so setDate first sets timestamp to the date and
     * setTimestamp then replaces it with the source's own timestamp.
     */
    public PeriodCompat(PeriodCompat p) {
        // copy constructor; setPregnancy clears the pregnancy date, so it runs first
        setDate(p.getDate());
        setPeriodLength(p.getPeriodLength());
        setCycle(p.getCycle());
        setPregnancy(p.isPregnancy());
        setPregnancyDate(p.getPregnancyDate());
        setTimestamp(p.getTimestamp());
        setUid(p.getUid());
        setFlagged(p.isFlagged());
    }

    public PeriodCompat(long startDate, int duration, int cycle, int uid, boolean isPregnancy) {
        super(startDate, duration, cycle, uid, isPregnancy);
        timestamp = startDate;
    }

    /**
     * super runs first, so isPregnancy is already known when loadFromString decides whether to
     * read pregnancyDate. A date_str in the string then replaces startDate and timestamp.
     */
    public PeriodCompat(long startDate, int duration, int cycle, int uid, boolean isPregnancy, String pregnancyDate) {
        super(startDate, duration, cycle, uid, isPregnancy);
        timestamp = startDate;
        loadFromString(pregnancyDate);
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setDate(long date) {
        super.setDate(date);
        this.timestamp = date;
    }

    public int getPregnancyDate() {
        return pregnancyDate;
    }

    public void setPregnancyDate(int pregnancyDate) {
        this.pregnancyDate = pregnancyDate;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * With abort true, an Integer.MIN_VALUE length is reported as 0. Any other length is returned
     * unchanged, so 5 gives 5 either way.
     */
    public int getPeriod(boolean abort) {
        if (abort) {
            if (getPeriodLength() == Integer.MIN_VALUE) return 0;
        }
        return getPeriodLength();
    }

    /**
     * Resets the pregnancy day before delegating, so any call, even with the current value, drops
     * an earlier pregnancyDate.
     */
    @Override
    public void setPregnancy(boolean p) {
        setPregnancyDate(0);
        super.setPregnancy(p);
    }

    /**
     * A null string, or one not starting with '{', is parsed as an integer day, so "12" sets 12.
     * Null and non-numeric text throw NumberFormatException, which is printed and leaves the value
     * unchanged. JSON input sets pregnancyDate only while pregnant, defaulting to 0, and a
     * non-empty date_str replaces the start date.
     */
    public void loadFromString(String pregnancyDate) {
        if (pregnancyDate == null || !pregnancyDate.startsWith("{")) {
            try {
                setPregnancyDate(Integer.parseInt(pregnancyDate));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(pregnancyDate);
                if (isPregnancy()) {
                    setPregnancyDate(jsonObject.optInt("pregnancyDate", 0));
                }
                String dateStr = jsonObject.optString("date_str", "");
                if (!dateStr.equals("")) {
                    setDate(PeriodPrefs.dateUtils.parseDate(dateStr));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the compact form that loadFromString reads back. pregnancyDate is included only while
     * pregnant.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date_str", PeriodPrefs.dateUtils.formatDate(getDate()));
            if (isPregnancy()) {
                jsonObject.put("pregnancyDate", pregnancyDate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Writes the full export: the start date under both "start" and date_str, the length from
     * getPeriod(true), and pregnancy_date in every state.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getDate());
            jsonObject.put("period", getPeriod(true));
            jsonObject.put("cycle", getCycle());
            jsonObject.put("pregnancy", isPregnancy());
            jsonObject.put("uid", getUid());
            jsonObject.put("pregnancy_date", getPregnancyDate());
            jsonObject.put("date_str", PeriodPrefs.dateUtils.formatDate(getDate()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String toJsonText() {
        return toJsonObject().toString();
    }

    /**
     * These length getters all return getPeriod(abort), getCycleLength(boolean) and
     * getDuration(boolean) included. The no-argument getDuration below returns getCycleLength()
     * instead.
     */
    public int getPeriodLength(boolean abort) {
        return getPeriod(abort);
    }

    public int getMensesLength(boolean abort) {
        return getPeriod(abort);
    }

    public int getMenses_length(boolean abort) {
        return getPeriod(abort);
    }

    public int getCycleLength(boolean abort) {
        return getPeriod(abort);
    }

    public int getDuration(boolean abort) {
        return getPeriod(abort);
    }

    public int getPeriodDays(boolean abort) {
        return getPeriod(abort);
    }

    /**
     * Returns the stored length without the MIN_VALUE mapping. The four setters after it all set
     * that same length.
     */
    public int getRawMensesLength() {
        return getPeriodLength();
    }

    public void setMensesLength(int length) {
        setPeriodLength(length);
    }

    public void setPeriod(int length) {
        setPeriodLength(length);
    }

    public void adjustLength(int length) {
        setPeriodLength(length);
    }

    public void setOffset(int length) {
        setPeriodLength(length);
    }

    public int getDuration() {
        return getCycleLength();
    }

    public void setDuration(int duration) {
        setCycleLength(duration);
    }

    public int getDayCount() {
        return getCycleLength();
    }

    public void setLength(int length) {
        setCycleLength(length);
    }

    public int getPeriodLimit() {
        return getCycleLength();
    }

    public void setPeriodLimit(int limit) {
        setCycleLength(limit);
    }

    public void setPregnancyDuration(int duration) {
        setCycleLength(duration);
    }

    /**
     * getId and getPeriodId return the start date. setPeriodId moves the start date, which also
     * resets timestamp.
     */
    public long getId() {
        return getDate();
    }

    public long getPeriodId() {
        return getDate();
    }

    public void setPeriodId(long id) {
        setDate(id);
    }

    public long getOriginalStart() {
        return getTimestamp();
    }

    public void setOriginalStart(long start) {
        setTimestamp(start);
    }

    /**
     * The end day is the start plus the absolute length, so a length of 5 or -5 both give the
     * start plus five days. getPeriod(true) turns Integer.MIN_VALUE into 0 first, a value Math.abs
     * could not make positive.
     */
    public long getEndDate() {
        return PeriodPrefs.dateUtils.addDays(getDate(), Math.abs(getPeriod(true)));
    }

    public int getOffsetDays() {
        return getPregnancyDate();
    }

    public void setPregnancyType(int pregnancyDate) {
        setPregnancyDate(pregnancyDate);
    }

    public void setUserId(int uid) {
        setUid(uid);
    }

    /**
     * isComplete and isEnded both return the pregnancy flag, and isShowYear returns flagged.
     */
    public boolean isComplete() {
        return isPregnancy();
    }

    public boolean isEnded() {
        return isPregnancy();
    }

    public boolean isShowYear() {
        return isFlagged();
    }

    public String getTemp1() {
        return toJsonString();
    }

    public String getExtra() {
        return toJsonString();
    }

    /**
     * Produces the formatted date followed by text such as "5/28 uid=3", with " pregnancy=10"
     * added only while pregnant.
     */
    public String toDebugString() {
        return PeriodPrefs.dateUtils.formatDate(getDate()) + " " + getPeriodLength() + "/" + getCycleLength()
                + " uid=" + getUid() + (isPregnancy() ? " pregnancy=" + getPregnancyDate() : "");
    }
}
