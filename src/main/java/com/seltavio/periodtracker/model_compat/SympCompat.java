/*
 * Serializable holder for one named item with a kind, severity, count, six long times, three
 * per-day maps and three count maps, all reached through plain get and set pairs. Every map is
 * keyed and valued by Integer, and LinkedHashMap keeps insertion order for anyone iterating it. A
 * second set of setters, from setId onward, writes into the same fields under other names. A value
 * stored through one of those setters must be read back through the matching original getter.
 */
package com.seltavio.periodtracker.model_compat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SympCompat implements Serializable {
    private String name;
    private int kind;
    private int severity;
    private int count;
    private long timeStart;
    private long timeEnd;
    private long timeCreated;
    private long timeModified;
    private long timeSynced;
    private long timeUpdated;

    /**
     * The per-day maps stay null until set, while the count maps start empty. The getters return
     * the stored instance, typed as HashMap.
     */
    private LinkedHashMap<Integer, Integer> intensityByDay;
    private LinkedHashMap<Integer, Integer> moodByDay;
    private LinkedHashMap<Integer, Integer> flowByDay;

    private LinkedHashMap<Integer, Integer> intensityCounts = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Integer> moodCounts = new LinkedHashMap<>();
    private LinkedHashMap<Integer, Integer> flowCounts = new LinkedHashMap<>();

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeUpdated(long timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public void setIntensityByDay(LinkedHashMap<Integer, Integer> intensityByDay) {
        this.intensityByDay = intensityByDay;
    }

    public void setMoodByDay(LinkedHashMap<Integer, Integer> moodByDay) {
        this.moodByDay = moodByDay;
    }

    public void setFlowByDay(LinkedHashMap<Integer, Integer> flowByDay) {
        this.flowByDay = flowByDay;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public long getTimeModified() {
        return timeModified;
    }

    public long getTimeSynced() {
        return timeSynced;
    }

    public int getKind() {
        return kind;
    }

    public int getSeverity() {
        return severity;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public LinkedHashMap<Integer, Integer> getIntensityCounts() {
        return intensityCounts;
    }

    public LinkedHashMap<Integer, Integer> getMoodCounts() {
        return moodCounts;
    }

    public LinkedHashMap<Integer, Integer> getFlowCounts() {
        return flowCounts;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public long getTimeUpdated() {
        return timeUpdated;
    }

    public HashMap<Integer, Integer> getIntensityByDay() {
        return intensityByDay;
    }

    public HashMap<Integer, Integer> getMoodByDay() {
        return moodByDay;
    }

    public HashMap<Integer, Integer> getFlowByDay() {
        return flowByDay;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public void setTimeSynced(long timeSynced) {
        this.timeSynced = timeSynced;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntensityCounts(LinkedHashMap<Integer, Integer> intensityCounts) {
        this.intensityCounts = intensityCounts;
    }

    public void setMoodCounts(LinkedHashMap<Integer, Integer> moodCounts) {
        this.moodCounts = moodCounts;
    }

    public void setFlowCounts(LinkedHashMap<Integer, Integer> flowCounts) {
        this.flowCounts = flowCounts;
    }

    /**
     * Read back only through getSymptomType.
     */
    private int id;

    public int getSymptomType() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the value into kind. Java unboxes the Integer, so a null argument throws
     * NullPointerException.
     */
    public void setImage(Integer image) {
        this.kind = image;
    }

    /**
     * The current, pre and pre2 ranges share the time fields: current start and end go to
     * timeStart and timeCreated, pre to timeEnd and timeModified, and pre2 to timeUpdated and
     * timeSynced.
     */
    public void setCurrentStart(long start) {
        this.timeStart = start;
    }

    public void setCurrentEnd(long end) {
        this.timeCreated = end;
    }

    public void setPreStart(long start) {
        this.timeEnd = start;
    }

    public void setPreEnd(long end) {
        this.timeModified = end;
    }

    public void setPre2Start(long start) {
        this.timeUpdated = start;
    }

    public void setPre2End(long end) {
        this.timeSynced = end;
    }

    /**
     * Symptom day maps go to intensityByDay, moodByDay and flowByDay, in current, pre, pre2 order.
     */
    public void setCurrentSymptomDays(LinkedHashMap<Integer, Integer> days) {
        this.intensityByDay = days;
    }

    public void setPreSymptomDays(LinkedHashMap<Integer, Integer> days) {
        this.moodByDay = days;
    }

    public void setPre2SymptomDays(LinkedHashMap<Integer, Integer> days) {
        this.flowByDay = days;
    }

    /**
     * Day type maps replace intensityCounts, moodCounts and flowCounts in the same order, dropping
     * the empty maps those fields started with.
     */
    public void setCurrentDayTypes(LinkedHashMap<Integer, Integer> dayTypes) {
        this.intensityCounts = dayTypes;
    }

    public void setPreDayTypes(LinkedHashMap<Integer, Integer> dayTypes) {
        this.moodCounts = dayTypes;
    }

    public void setPre2DayTypes(LinkedHashMap<Integer, Integer> dayTypes) {
        this.flowCounts = dayTypes;
    }
}
