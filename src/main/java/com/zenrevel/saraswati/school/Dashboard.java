/*
 * Holds one dashboard record as four strings (absence count, total count, circular date and
 * holiday title), all set by the constructor.
 */
package com.zenrevel.saraswati.school;

public class Dashboard {
    String CIRCULAR_DATE;
    String holiday_title;
    String Total_Cnt;
    String Absent_Cnt;
    Dashboard(String Absent_Cnt,String Total_Cnt,String CIRCULAR_DATE,String holiday_title){
        this.Absent_Cnt = Absent_Cnt;
        this.Total_Cnt = Total_Cnt;
        this.CIRCULAR_DATE = CIRCULAR_DATE;
        this.holiday_title = holiday_title;
    }
}
