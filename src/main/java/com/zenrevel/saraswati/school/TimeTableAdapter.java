/*
 * Adapter whose row count and items come from arr, while the four texts of each timetable_row come
 * from TimeTable's static PERIOD, SUBJECT, TEACHER_NAME and PERIOD_TIME lists at the row's
 * position.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists one row per entry of arr (TimeTable.STD). The period, its time, the subject and the
 * teacher come from TimeTable's static lists at the same position.
 */
public class TimeTableAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	Activity activity;
	ArrayList<String> arr;

	public TimeTableAdapter(Activity activity, ArrayList<String> arr) {
		this.activity = activity;
		this.arr = arr;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return arr.size();
	}

	public Object getItem(int position) {
		return arr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a fresh row is inflated; a recycled one already has all four text views.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.timetable_row, null);
		}
		TextView period = (TextView) vi.findViewById(R.id.period);
		TextView subject = (TextView) vi.findViewById(R.id.tt_subject);
		TextView teacher = (TextView) vi.findViewById(R.id.teacher_name);
		TextView time = (TextView) vi.findViewById(R.id.period_time);
		try {
			// The four lists are read in order inside one try, so a list shorter than arr stops
			// that row at the failing read. For example, with SUBJECT of size 3, row 3 sets its
			// period but leaves subject, teacher and time as they were.
			period.setText("" + TimeTable.PERIOD.get(position));
			subject.setText("" + TimeTable.SUBJECT.get(position));
			teacher.setText("" + TimeTable.TEACHER_NAME.get(position));
			time.setText("" + TimeTable.PERIOD_TIME.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}
}
