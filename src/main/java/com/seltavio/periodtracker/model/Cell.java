package com.seltavio.periodtracker.model;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.io.Serializable;

public class Cell implements Serializable {
    public static final int PREGNANCY_CHANCE_NULL = -1;
    public static final int PREGNANCY_CHANCE_LOW = 0;
    public static final int PREGNANCY_CHANCE_MEDIUM = 1;
    public static final int PREGNANCY_CHANCE_HIGH = 2;

    private static final long serialVersionUID = -7761494436201058638L;
    private boolean isMensesDay;
    private boolean isOvulation;
    private boolean isFertile;
    private boolean isMensesStart;
    private boolean isMensesEnd;
    private boolean isPrediction;
    private boolean isPrenancy;
    private int day;
    private NoteCompat note;
    private PeriodCompat period;
    private int pregnancy_chance;
    public Cell() {
        super();
        note = new NoteCompat();
    }

    public int getPregnancy_chance() {
        if(isMensesDay || isPrenancy) {
            return PREGNANCY_CHANCE_NULL;
        }

        if(note != null && note.getOvulationTest() == 1){
            return PREGNANCY_CHANCE_HIGH;
        }

        return pregnancy_chance;
    }

    public Cell(boolean isMensesDay, boolean isOvulation, boolean isFertile, NoteCompat note, PeriodCompat period) {
        super();
        this.isMensesDay = isMensesDay;
        this.isOvulation = isOvulation;
        this.isFertile = isFertile;
        this.note = note;
        this.period = period;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public int getDay() {
        return day;
    }
    public NoteCompat getNote() {
        return note;
    }
    public PeriodCompat getPeriod() {
        return period;
    }
    public boolean isFertile() {
        return isFertile;
    }
    public boolean isMensesDay() {
        return isMensesDay;
    }
    public boolean isMensesEnd() {
        return isMensesEnd;
    }
    public boolean isMensesStart() {
        return isMensesStart;
    }
    public boolean isOvulation() {
        return isOvulation;
    }
    public boolean isPrediction() {
        return isPrediction;
    }
    public boolean isPrenancy() {
        return isPrenancy;
    }
    public void setDay(int day) {
        this.day = day;
    }
    public void setFertile(boolean isFertile) {
        this.isFertile = isFertile;
    }
    public void setMensesDay(boolean isMensesDay) {
        this.isMensesDay = isMensesDay;
    }
    public void setMensesEnd(boolean isMensesEnd) {
        this.isMensesEnd = isMensesEnd;
    }
    public void setMensesStart(boolean isMensesStart) {
        this.isMensesStart = isMensesStart;
    }
    public void setNote(NoteCompat note) {
        this.note = note;
    }
    public void setOvulation(boolean isOvulation) {
        this.isOvulation = isOvulation;
    }
    public void setPeriod(PeriodCompat period) {
        this.period = period;
    }
    public void setPrediction(boolean isPrediction) {
        this.isPrediction = isPrediction;
    }

    public void setPregnancy_chance(int pregnancy_chance) {
        this.pregnancy_chance = pregnancy_chance;
    }

    public void setPrenancy(boolean isPrenancy) {
        this.isPrenancy = isPrenancy;
    }
}
