/*
 * Feeds AttendanceSubject items to a list view, one attendance_row layout per item. Rows are
 * inflated once and reused through convertView. Each row shows the item's title and subject, and
 * the row id is simply its position.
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

public class SubjectAttendanceAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares one inflater, and each constructor replaces it with one
	 * from its own activity.
	 */
	private static LayoutInflater inflater = null;
	Activity activity;
	/**
	 * The list is held by reference, so later changes need notifyDataSetChanged to show.
	 */
	ArrayList<AttendanceSubject> arr;

	public SubjectAttendanceAdapter(Activity activity,
			ArrayList<AttendanceSubject> arr) {

		this.activity = activity;
		this.arr = arr;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		notifyDataSetChanged();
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
		View v = convertView;
		// A recycled row is reused as is; only the two text fields set below are rewritten for the
		// new position.
		if (v == null)
			v = inflater.inflate(R.layout.attendance_row, null);

		TextView subject_name_txt = (TextView) v.findViewById(R.id.sub_nam);

		TextView subject_txt = (TextView) v.findViewById(R.id.subject);
		
		TextView percentageTxt = (TextView) v.findViewById(R.id.percentage);
		
		TextView totAtt = (TextView) v.findViewById(R.id.tot_attend);

		TextView lec_stat = (TextView) v.findViewById(R.id.lec_stat);

		TextView lec_name = (TextView) v.findViewById(R.id.lec_name);
		
		try {
			
			// Concatenating with "" turns a null field into the text "null" instead of throwing.
			lec_stat.setText(""+arr.get(position).title);
			lec_name.setText(""+arr.get(position).subject);

		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return v;
	}

}
