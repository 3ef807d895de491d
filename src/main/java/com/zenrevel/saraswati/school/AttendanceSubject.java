/*
 * Groups three strings, a date, a title and a subject, set by a package-private constructor.
 */
package com.zenrevel.saraswati.school;

public class AttendanceSubject {
   String date;
    String title;
    String subject;
    AttendanceSubject(String date,String title,String subject)
    {
        this.date=date;
        this.title=title;
        this.subject=subject;
    }
}
