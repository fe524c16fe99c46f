package model;

/**
 * The fertile days of one cycle: first and last fertile day, the ovulation day and the start of
 * the period the cycle belongs to.
 */
public class FertileWindow {
    private long startDate;
    private long endDate;
    private long ovulationDate;
    private long mensesStart;

    public long getFertileStart() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getFertileEnd() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getOvulationDay() {
        return ovulationDate;
    }

    public void setOvulationDate(long ovulationDate) {
        this.ovulationDate = ovulationDate;
    }

    public void setMensesStart(long mensesStart) {
        this.mensesStart = mensesStart;
    }
}
