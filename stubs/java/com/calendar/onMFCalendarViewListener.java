// Stand-in for the month calendar library's listener: told the date the user tapped
// ("yyyy-MM-dd") and the month shown after a move (month 1-12, year, month name).
package com.calendar;

public interface onMFCalendarViewListener {

    void onDisplayedMonthChanged(int month, int year, String monthStr);

    void onDateChanged(String date);
}
