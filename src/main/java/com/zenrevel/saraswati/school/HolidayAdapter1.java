/*
 * Feeds a ListView with one holiday row per entry of the list passed in, which holds titles. Each
 * row takes its title from that list but its date and description from the static lists of
 * HolidayList1 at the same index, so the three lists must stay parallel and of equal length. The
 * month part of the date picks a three-letter badge text and its background drawable.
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

public class HolidayAdapter1 extends BaseAdapter {

	/**
	 * Static, so every new adapter replaces it with the inflater of its own activity, and getView
	 * uses whichever was set last.
	 */
	private static LayoutInflater inflater = null;
	Activity activity;
	ArrayList<String> arr;

	public HolidayAdapter1(Activity act, ArrayList<String> arr) {
		activity = act;
		this.arr=arr;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();
	}

	public int getCount() {
		return arr.size();
	}

	public Object getItem(int position) {
		return arr.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as its id, so ids follow positions rather than holidays.
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused as it is and only gets its texts and badge overwritten; a new
		// row is inflated only when none is given.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.holiday_row, null);
		}
		TextView title=(TextView)vi.findViewById(R.id.festival);
		TextView fest_date=(TextView)vi.findViewById(R.id.fest_date);
		TextView desc=(TextView)vi.findViewById(R.id.fest_desc);
		TextView month=(TextView)vi.findViewById(R.id.festival_month);
		try {
			// String concatenation shows a null entry as the text null instead of throwing.
			title.setText(""+arr.get(position));
			fest_date.setText(""+ HolidayList1.date.get(position));
			desc.setText(""+ HolidayList1.description.get(position));
			// Dates come as yyyy-MM-dd; the middle part picks the month badge
			String date_val[]= HolidayList1.date.get(position).split("-");
			// A date with no dash throws here, and the catch leaves the badge as a reused row last
			// had it. Any month part other than 01 to 11, such as 12 or 13, falls through to DEC.
			if(date_val[1].equals("01")){
				month.setText("JAN");
				month.setBackgroundResource(R.drawable.jan);
			}else if(date_val[1].equals("02")){
				month.setText("FEB");
				month.setBackgroundResource(R.drawable.feb);
			}else if(date_val[1].equals("03")){
				month.setText("MAR");
				month.setBackgroundResource(R.drawable.mar);
			}else if(date_val[1].equals("04")){
				month.setText("APR");
				month.setBackgroundResource(R.drawable.apr);
			}else if(date_val[1].equals("05")){
				month.setText("MAY");
				month.setBackgroundResource(R.drawable.may);
			}else if(date_val[1].equals("06")){
				month.setText("JUN");
				month.setBackgroundResource(R.drawable.jun);
			}else if(date_val[1].equals("07")){
				month.setText("JUL");
				month.setBackgroundResource(R.drawable.jul);
			}else if(date_val[1].equals("08")){
				month.setText("AUG");
				month.setBackgroundResource(R.drawable.aug);
			}else if(date_val[1].equals("09")){
				month.setText("SEP");
				month.setBackgroundResource(R.drawable.sep);
			}else if(date_val[1].equals("10")){
				month.setText("OCT");
				month.setBackgroundResource(R.drawable.oct);
			}else if(date_val[1].equals("11")){
				month.setText("NOV");
				month.setBackgroundResource(R.drawable.nov);
			}else{
				month.setText("DEC");
				month.setBackgroundResource(R.drawable.dec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		return vi;
	}
}
