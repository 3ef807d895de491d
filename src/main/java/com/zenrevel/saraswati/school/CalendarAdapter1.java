/*
 * Builds the cells of a month grid as yyyy-MM-dd strings and binds each one to a calendar_item1
 * cell for a grid view. initCalendarAdapter moves the month to its first day, stores the selected
 * date and the formatter through adaptersetDate, then refreshDays fills the shared static
 * dayString list, starting with the tail of the previous month so the 1st lands under its weekday.
 * getView reads dayString by position, gives white text to days outside the month, highlights the
 * selected date and shows an E, H or V badge from the three date lists. Because refreshDays clears
 * those lists, setItems, setItems1 and setItems2 take effect only when called after it.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calendar.Util;
import com.calendar.onMFCalendarViewListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter1 extends BaseAdapter {
    Calendar calendar;
    /**
     * These, with lay and dayView, point at the views of the last cell getView bound, since each
     * call reassigns them.
     */
    TextView date_status,date_status1,date_status2;
    LinearLayout lay;
    int lastWeekDay;
    int leftDays;
    TextView dayView;
    /**
     * days with events icon
     */
    private ArrayList<String> items;
    /**
     * items1 drives the H badge (rounded_holiday) and items2 the V badge (rounded_vacation); like
     * items, an entry matches only if it equals a full yyyy-MM-dd cell string.
     */
    private ArrayList<String> items1;
    private ArrayList<String> items2;
    // references to our items
    public static List<String> dayString;
    private View previousView;
    private Context mContext;
    /**
     * The caller's own calendar object, which initCalendarAdapter moves to day 1.
     */
    private Calendar month;
    public GregorianCalendar pmonth; // calendar instance for previous month
    /**
     * calendar instance for previous month for getting complete view
     */
    public GregorianCalendar pmonthmaxset;
    private GregorianCalendar selectedDate;


    private int maxP;
    private int calMaxP;
    private int mnthlength;
    private int maxWeeknumber;
    /**
     * DAY_OF_WEEK of the 1st, from SUNDAY = 1 to SATURDAY = 7; the leading previous-month cells
     * number firstDay - 1.
     */
    private int firstDay;
    private String itemvalue, curentDateString;
    /**
     * Created in adaptersetDate; refreshDays formats every cell with it, so it must exist before
     * refreshDays runs.
     */
    DateFormat df;



    public CalendarAdapter1(Context context, GregorianCalendar monthCalendar) {
        mContext = context;
        initCalendarAdapter(monthCalendar,null);

    }

    public void initCalendarAdapter(GregorianCalendar monthCalendar,onMFCalendarViewListener listener) {
        dayString = new ArrayList<>();
        month = monthCalendar;
        // Cloned before the next line so the selected date keeps its day of month while month
        // moves to the 1st.
        selectedDate = (GregorianCalendar) monthCalendar.clone();
        // Day 1 also keeps the month step in getMaxP from rolling over: stepping March 31 back
        // would give February 31, which a lenient calendar turns into early March.
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        this.items1 = new ArrayList<String>();
        this.items2 = new ArrayList<String>();
        // Must precede refreshDays, which needs the df set here.
        adaptersetDate(selectedDate,listener);
        refreshDays();

    }

    /**
     * Pads one-character entries to two characters in place in the caller's list, then keeps that
     * same list; a null argument leaves the current list as it is.
     */
    public void setItems(ArrayList<String> items) {
        if(items == null){
            return;
        }
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }
    /**
     * Same padding and null rule as setItems, for the H badge list.
     */
    public void setItems1(ArrayList<String> items1) {
        if(items1 == null){
            return;
        }
        for (int i = 0; i != items1.size(); i++) {
            if (items1.get(i).length() == 1) {
                items1.set(i, "0" + items1.get(i));
            }
        }
        this.items1 = items1;
    }

    /**
     * Same padding and null rule as setItems, for the V badge list.
     */
    public void setItems2(ArrayList<String> items2) {
        if(items2 == null){
            return;
        }
        for (int i = 0; i != items2.size(); i++) {
            if (items2.get(i).length() == 1) {
                items2.set(i, "0" + items2.get(i));
            }
        }
        this.items2 = items2;
    }


    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid supplies one, otherwise inflates calendar_item1
        // with no parent.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)   mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item1, null);

        }
       lay= (LinearLayout) v.findViewById(R.id.lay1);
       dayView = (TextView) v.findViewById(R.id.date1);
       date_status = (TextView) v.findViewById(R.id.ddate_status);
        date_status1 = (TextView) v.findViewById(R.id.ddate_status1);
        date_status2 = (TextView) v.findViewById(R.id.ddate_status2);
        // Index 2 of the split is the day; with leading zeros stripped it is used for display and
        // for the month tests. For a month starting on Wednesday (firstDay 4) after a 30-day
        // month, positions 0 to 2 hold days 28 to 30, which pass day > 1 and position < firstDay,
        // while position 3 holds day 1 and falls through; the second test catches next-month days
        // 1 to 14 placed after position 28.
        String[] separatedTime = dayString.get(position).split("-");
        // taking last part of date. ie; 2 from 2012-12-02
        String gridvalue = separatedTime[2].replaceFirst("^0*", "");
        // checking whether the day is in current month or not.
        if (Integer.parseInt(gridvalue) > 1 && position < firstDay ) {
            // setting offdays to white color.
            dayView.setTextColor(Color.parseColor("#ffffff"));
            dayView.setClickable(false);
           dayView.setFocusable(false);
            v.setBackgroundResource(R.drawable.gray);
        }
        else if (Integer.parseInt(gridvalue) < 15 && position > 28 ) {
            // setting offdays to white color.
            dayView.setTextColor(Color.parseColor("#ffffff"));
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setBackgroundResource(R.drawable.gray);
        }

        else {
            // setting curent month's days in black color.
            dayView.setTextColor(Color.parseColor("#000000"));
            v.setBackgroundResource(R.drawable.gray);
        }
        // Tested after the month branches so the selected date's colours override theirs.
        if (dayString.get(position).equals(curentDateString)) {
            dayView.setTextColor(Color.parseColor("#ffffff"));
         v.setBackgroundColor(Color.parseColor("#B3A199"));
            previousView = v;
        }

        dayView.setText(gridvalue);

        // create date string for comparison
        String date = dayString.get(position);

        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // show icon if date is not empty and it exists in the items array
        ImageView iw =  (ImageView) v.findViewById(R.id.date_icon1);

        // Lists are checked in order, so a date in more than one list shows E before H before V;
        // the last else clears a badge that a recycled cell may still carry.
        if (date.length() > 0 && items != null && items.contains(date)) {
            iw.setVisibility(View.GONE);
            date_status.setText("E");
            date_status.setBackgroundResource(R.drawable.rounded_events);
        }
        else if (date.length() > 0 && items1 != null && items1.contains(date)) {
             date_status.setText("H");
           date_status.setBackgroundResource(R.drawable.rounded_holiday);

        }
        else if (date.length() > 0 && items2 != null && items2.contains(date)) {
            date_status.setText("V");
            date_status.setBackgroundResource(R.drawable.rounded_vacation);
        }
        else {
            date_status.setText("");
            date_status.setBackgroundColor(Color.TRANSPARENT);
        }
        // When none of the three status views has text, the second and third are hidden.
        if (date_status.getText().toString().equals("") && date_status1.getText().toString().equals("") && date_status2.getText().toString().equals(""))
        {
            date_status.setText("");
            date_status1.setVisibility(View.GONE);
            date_status2.setVisibility(View.GONE);

        }

        return v;
    }

    /**
     * Records the given view as previousView and returns that same view.
     */
    public View setSelected(View view, int pos) {
        previousView = view;

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(date);

        return  view;
    }



    public void refreshDays() {
        // clear items
        items.clear();
        items1.clear();
        items2.clear();
        dayString.clear();
        // Copied before getMaxP, which moves pmonth back one month.
        pmonth = (GregorianCalendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(Calendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;
        maxP = getMaxP(); // previous month maximum day 31,30....
         // Example: a Wednesday start (4) after a 31-day month gives calMaxP 28, so the grid
         // starts on the 29th; a Sunday start gives calMaxP = maxP and day maxP + 1, which the
         // lenient calendar rolls to the 1st of this month, leaving no leading cells.
         calMaxP = maxP - (firstDay - 1);// calendar offday starting 24,25 ...
        // Calendar instance
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // setting max date to previous month to allow
        // previous month bar clickable(but grayed).
        pmonthmaxset.set(Calendar.DAY_OF_MONTH, calMaxP + 1);
        // Emits weeks * 7 consecutive dates, so days of the next month fill out the last row.
        for (int n = 0; n < mnthlength; n++) {
            itemvalue = df.format(pmonthmaxset.getTime());
            pmonthmaxset.add(Calendar.DATE, 1);

            dayString.add(itemvalue);

        }
    }

    /**
     * Moves pmonth to the previous month, wrapping January to December of the year before, and
     * returns that month's length; it relies on pmonth being a day-1 copy of month.
     */
    private int getMaxP() {

                if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
                    pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
                            month.getActualMaximum(GregorianCalendar.MONTH), 1);
                } else {
                    pmonth.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
                }
                maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);


        return maxP;

        }

        /**
         * Builds the formatter with Util.getLocale() and the selected-date string that getView
         * highlights and getSelectedDate returns.
         */
        public void adaptersetDate(GregorianCalendar setDate,onMFCalendarViewListener listener){
            df = new SimpleDateFormat("yyyy-MM-dd", Util.getLocale());
            selectedDate = setDate;
            curentDateString = df.format(selectedDate.getTime());
        }

    public String getSelectedDate(){
            return curentDateString;
    }

}
