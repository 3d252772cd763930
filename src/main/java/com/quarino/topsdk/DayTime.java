package com.quarino.topsdk;

import java.util.Locale;

/**
 * A time of day, the start or end of a DayWeek's availability window.
 */
class DayTime {
    private int hour;
    private int minute;

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }
}
