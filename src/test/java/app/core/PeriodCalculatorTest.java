package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class PeriodCalculatorTest {

    @Test
    public void daysBetweenCountsCalendarDaysWhateverTheHourAndDaylightSaving() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            PeriodCalculator calc = new PeriodCalculator();
            long march20 = calc.getMillisFromDate(2024, 2, 20);
            long april3 = calc.getMillisFromDate(2024, 3, 3);
            // across the spring change, from late evening to early morning
            assertEquals(14, calc.daysBetween(march20 + 23 * 3600000L, april3 + 3600000L));
            assertEquals(-14, calc.daysBetween(april3, march20));
            assertEquals(0, calc.daysBetween(march20, march20 + 23 * 3600000L));
            assertEquals(april3, calc.truncateToDay(april3 + 15 * 3600000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void previousYearStartIsTheFirstOfJanuaryOfTheYearBefore() {
        PeriodCalculator calc = new PeriodCalculator();
        assertEquals(calc.getMillisFromDate(2023, 0, 1), calc.getPreviousYearStart(calc.getMillisFromDate(2024, 5, 15)));
    }
}
