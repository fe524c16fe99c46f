/*
 * Serializable record of one day's entry for a user: a date, an intimacy flag, free-text note,
 * pill, symptoms and moods strings, and temperature and weight values. It only stores and returns
 * these fields, and isMarked and isIntercourse are extra readers of the same intimate flag.
 */
package com.seltavio.periodtracker.model;

import java.io.Serializable;

public class Note implements Serializable {
    /**
     * A fixed id keeps previously serialized notes readable as long as it and the field layout
     * stay compatible.
     */
    private static final long serialVersionUID = -3920667033938925713L;
    private int uid;
    private long date;
    private boolean intimate;
    private String note;
    private String pill;
    private double temperature;
    private double weight;
    private String symptoms;
    private String moods;

    /**
     * Starts the four text fields as empty strings so users of the no-argument form get no nulls
     * there; uid, date, temperature and weight start at zero and intimate at false.
     */
    public Note() {
        super();
        this.note = "";
        this.pill = "";
        this.symptoms = "";
        this.moods = "";
    }

    /**
     * Stores every argument as given, with no checks, so null strings passed here stay null.
     */
    public Note(int uid, long date, boolean intimate, String note, String pill, double temperature, double weight,
                String symptoms, String moods) {
        super();
        this.uid = uid;
        this.date = date;
        this.intimate = intimate;
        this.note = note;
        this.pill = pill;
        this.temperature = temperature;
        this.weight = weight;
        this.symptoms = symptoms;
        this.moods = moods;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isIntimate() {
        return intimate;
    }

    public void setIntimate(boolean intimate) {
        this.intimate = intimate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPill() {
        return pill;
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getMoods() {
        return moods;
    }

    public void setMoods(String moods) {
        this.moods = moods;
    }

    /**
     * Same value as isIntimate and isIntercourse; setIntimate is the one setter behind all three.
     */
    public boolean isMarked() {
        return intimate;
    }

    public boolean isIntercourse() {
        return intimate;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
