/*
 * Builds a month calendar in code: a header with previous and next arrows around the month title,
 * a weekday row, and a seven-column grid backed by CalendarAdapter1, which is given the month
 * object. The arrows move month by one and call refreshCalendar, which rebuilds the days, updates
 * the title and tells the listener about the new month. The three date-list setters store their
 * lists in fields. calendarUpdater copies them into the adapter later, from the view's message
 * queue, after each setter call and each refresh.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calendar.onMFCalendarViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The app's month calendar (TrustCalendar): a header with previous / month title / next over a
 * grid of CalendarAdapter1 cells. setEvents, setEvents1 and setEvents2 mark event, holiday and
 * vacation dates ("yyyy-MM-dd"); a tapped date is reported by onDateChanged and a month change by
 * onDisplayedMonthChanged. CalendarAdapter1.refreshDays clears the lists it was given, so the
 * lists are handed to the adapter later, on the view's handler, not while the caller still uses them.
 */
public class MFCalendarView1 extends LinearLayout {

	/**
	 * The month shown in the title. The arrow and tap handlers change this object in place and
	 * then call refreshCalendar.
	 */
	GregorianCalendar month;
	CalendarAdapter1 adapter;
	GridView gridview;
	TextView title;
	onMFCalendarViewListener listener;
	ArrayList<String> events, holidays, vacations;

	/**
	 * Copies all three lists together, whichever setter posted it, so each run applies the latest
	 * value of every list, including null for a setter that was never called.
	 */
	Runnable calendarUpdater = new Runnable() {
		@Override
		public void run() {
			adapter.setItems(events);
			adapter.setItems1(holidays);
			adapter.setItems2(vacations);
			adapter.notifyDataSetChanged();
		}
	};

	public MFCalendarView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		month = new GregorianCalendar();
		adapter = new CalendarAdapter1(context, month);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundColor(getResources().getColor(R.color.text));
		TextView previous = headerText(context, "<");
		title = headerText(context, "");
		TextView next = headerText(context, ">");
		header.addView(previous);
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(next);
		addView(header);

		LinearLayout weekdays = new LinearLayout(context);
		for (String day : new String[] { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" }) {
			TextView d = new TextView(context);
			d.setText(day);
			d.setGravity(Gravity.CENTER);
			weekdays.addView(d, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(weekdays);

		gridview = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// all weeks at full height, also inside a ScrollView
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		gridview.setNumColumns(7);
		gridview.setAdapter(adapter);
		addView(gridview);

		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				refreshCalendar();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				refreshCalendar();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is split on '-' into year, month and day. The month part counts from
				// one, so a part of 3 becomes GregorianCalendar month 2.
				String[] date = ((String) adapter.getItem(position)).split("-");
				GregorianCalendar selected = new GregorianCalendar(Integer.parseInt(date[0]),
						Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
				adapter.adaptersetDate(selected, listener);
				adapter.setSelected(v, position);
				// a grey day of the previous or next month opens that month
				if (selected.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
					// The displayed date becomes the first of the tapped day's month, so
					// refreshCalendar redraws that month.
					month.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
					refreshCalendar();
				} else {
					adapter.notifyDataSetChanged();
				}
				// The listener gets the adapter's selected date, after the grid has been updated.
				if (listener != null) {
					listener.onDateChanged(adapter.getSelectedDate());
				}
			}
		});

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}

	private TextView headerText(Context context, String text) {
		TextView t = new TextView(context);
		t.setText(text);
		t.setTextColor(getResources().getColor(R.color.white));
		t.setTextSize(18);
		t.setGravity(Gravity.CENTER);
		t.setPadding(24, 16, 24, 16);
		return t;
	}

	/**
	 * Called after month has changed. The days are rebuilt and redrawn first, and the stored lists
	 * are copied back in later, when the posted updater runs.
	 */
	void refreshCalendar() {
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		post(calendarUpdater);
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
		if (listener != null) {
			// The month is sent counting from one (Calendar.MONTH 0 is sent as 1), along with the
			// year and the month's full name.
			listener.onDisplayedMonthChanged(month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR),
					android.text.format.DateFormat.format("MMMM", month).toString());
		}
	}

	/**
	 * Each setter only stores its list and queues calendarUpdater; the grid changes only when the
	 * queue runs it.
	 */
	public void setEvents(ArrayList<String> events) {
		this.events = events;
		post(calendarUpdater);
	}

	public void setEvents1(ArrayList<String> holidays) {
		this.holidays = holidays;
		post(calendarUpdater);
	}

	public void setEvents2(ArrayList<String> vacations) {
		this.vacations = vacations;
		post(calendarUpdater);
	}

	public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
		this.listener = listener;
	}
}
