/*
 * Binds one exam_list_row per entry of the list given to the constructor, but each row's text
 * comes from Exam's static subject, time, date and srno lists at the same position. The passed
 * list therefore only sets the row count, and all five lists must match in size.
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

public class ExamAdapter extends BaseAdapter {

	Activity activity;	
	/**
	 * Shared by every adapter instance and replaced by each new constructor call.
	 */
	private static LayoutInflater inflater = null;
	
	ArrayList<String> arr;

	public ExamAdapter(Activity act, ArrayList<String> list) {

		activity = act;		
		arr = list;		
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		View vi = v;
		// A recycled row view is reused and only its texts are reset.
		if (vi == null)
			vi = inflater.inflate(R.layout.exam_list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.exam_subject);
		TextView time = (TextView) vi.findViewById(R.id.exam_time);
		TextView day = (TextView) vi.findViewById(R.id.exam_day);
		TextView date = (TextView) vi.findViewById(R.id.exam_date);
		TextView sr = (TextView) vi.findViewById(R.id.sr_no);
		// An index missing from one of Exam's lists is caught, and the row keeps whatever text the
		// recycled view last held.
		try {
			
			title.setText(""+Exam.subject.get(position));
			time.setText(""+Exam.time.get(position));
			// The day label is always hidden, so only subject, time, date and serial show.
			day.setVisibility(View.GONE);
			date.setText(""+Exam.date.get(position));
			sr.setText(""+Exam.srno.get(position));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vi;
	}

}
