package com.seltavio.periodtracker.pill;

// A pill seen through its type: the subclasses read the type's settings from the pill's JSON
// and write them back with toJsonString.
public abstract class PillCompat {
    private Pill pill;

    public Pill getPill() {
        return pill;
    }

    public void setPill(Pill pill) {
        this.pill = pill;
    }

    public abstract String toJsonString();
}
