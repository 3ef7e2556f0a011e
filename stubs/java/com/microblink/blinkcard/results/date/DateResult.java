// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): a date field
// of a result; getDate() is null when no date was read.
package com.microblink.blinkcard.results.date;

public class DateResult {

    private final Date date;

    public DateResult(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
