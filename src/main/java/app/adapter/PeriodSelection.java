/*
 * Keeps a list of periods and the index of the chosen one. setCurrentPeriod and getStyle are
 * aliases for setting and reading that index.
 */
package app.adapter;

import android.content.Context;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import app.core.PeriodCalculator;

import java.util.ArrayList;

public class PeriodSelection {

    private ArrayList<PeriodCompat> periods;
    private int selectedIndex;

    /**
     * Only the list is stored; the context and calculator arguments are ignored. selectedIndex
     * starts at 0.
     */
    public PeriodSelection(Context context, PeriodCalculator periodCalculator, ArrayList<PeriodCompat> periods) {
        this.periods = periods;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ArrayList<PeriodCompat> getPeriods() {
        return periods;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setPeriods(ArrayList<PeriodCompat> periods) {
        this.periods = periods;
    }

    public void setCurrentPeriod(int index) {
        setSelectedIndex(index);
    }

    /**
     * Returns the selected index unchanged.
     */
    public int getStyle() {
        return getSelectedIndex();
    }
}
