// Stand-in for Microblink BlinkCard (com.microblink.blinkcard, not to be had here): a date read
// from a document; the month is 1-12.
package com.microblink.blinkcard.results.date;

public class Date {

    private final int day;
    private final int month;
    private final int year;

    public Date(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
