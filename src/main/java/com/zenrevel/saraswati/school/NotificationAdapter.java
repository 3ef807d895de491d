/*
 * Backs a notification list with three parallel string lists of titles, dates and descriptions,
 * all read by row position. The count comes from the title list alone, so the date and description
 * lists must be at least as long. getView reuses or inflates a notification_row, fills the three
 * texts, picks a month label and background from the middle part of the date, then splits the date
 * into a day-month line and a year line. Nested try blocks mean a malformed date leaves some views
 * untouched while the row is still returned.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter {

	/**
	 * The inflater is static, so each new adapter replaces it with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	Activity activity;
	ArrayList<String> arr;
	ArrayList<String> date;
	ArrayList<String> desc;

	public NotificationAdapter(Activity activity, ArrayList<String> arr,
			ArrayList<String> date, ArrayList<String> desc) {
		this.activity = activity;
		this.arr = arr;
		this.date = date;
		this.desc = desc;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position serves as the id, so ids hold only while the lists stay unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled row comes back with the previous row's texts, which remain wherever a step
		// below fails or is skipped.
		if (vi == null)
			vi = inflater.inflate(R.layout.notification_row, null);

		TextView not_text = (TextView) vi.findViewById(R.id.not_text);
		TextView note_date = (TextView) vi.findViewById(R.id.note_date);
		TextView note_desc = (TextView) vi.findViewById(R.id.note_desc);
		
		final TextView notification_month = (TextView) vi.findViewById(R.id.notification_month);
		TextView h_date = (TextView) vi.findViewById(R.id.h_date);
		TextView h_year = (TextView) vi.findViewById(R.id.h_year);


		String d = "";
		try {
			// Concatenating with "" turns a null element into the text "null".
			not_text.setText(arr.get(position) + "");
			note_date.setText(date.get(position) + "");
			note_desc.setText(desc.get(position) + "");

			String s = date.get(position);
			// For a value shaped dd-MM-yyyy, token[1] is the two-digit month; with fewer than two
			// parts this throws and the outer catch skips everything below.
			String[] token = s.split("-");
			String month = token[1];
			
			if(month.equals("01")){
				notification_month.setText("JAN");
				notification_month.setBackgroundResource(R.drawable.jan);
				
			}
			else if(month.equals("02")){
				notification_month.setText("FEB");
				notification_month.setBackgroundResource(R.drawable.feb);
				
			}else if(month.equals("03")){
				notification_month.setText("MAR");
				notification_month.setBackgroundResource(R.drawable.mar);
				
			}else if(month.equals("04")){
				notification_month.setText("APR");
				notification_month.setBackgroundResource(R.drawable.apr);
				
			}else if(month.equals("05")){
				notification_month.setText("MAY");
				notification_month.setBackgroundResource(R.drawable.may);
				
			}else if(month.equals("06")){
				notification_month.setText("JUN");
				notification_month.setBackgroundResource(R.drawable.jun);
				
			}else if(month.equals("07")){
				notification_month.setText("JUL");
				notification_month.setBackgroundResource(R.drawable.jul);
				
			}else if(month.equals("08")){
				notification_month.setText("AUG");
				notification_month.setBackgroundResource(R.drawable.aug);
				
			}else if(month.equals("09")){
				notification_month.setText("SEP");
				notification_month.setBackgroundResource(R.drawable.sep);
				
			}else if(month.equals("10")){
				notification_month.setText("OCT");
				notification_month.setBackgroundResource(R.drawable.oct);
				
			}else if(month.equals("11")){
				notification_month.setText("NOV");
				notification_month.setBackgroundResource(R.drawable.nov);
				
			}else{
				notification_month.setText("DEC");
				notification_month.setBackgroundResource(R.drawable.dec);
				
			}

			try {

				d = date.get(position);

				String str = null;
				try {
					String inputPattern = "dd-MM-yyyy";
					String outputPattern = "dd-MMM-yyyy";
					SimpleDateFormat inputFormat = new SimpleDateFormat(
							inputPattern);
					SimpleDateFormat outputFormat = new SimpleDateFormat(
							outputPattern);
					// strict, so a date written year first goes to the fallback below
					inputFormat.setLenient(false);

					Date date = null;

					// Text that does not fit dd-MM-yyyy throws here and str stays null.
					date = inputFormat.parse(d);
					// MMM gives the short month name in the default locale, so day 07 and month 03
					// become "07-Mar-" followed by the year.
					str = outputFormat.format(date);

					Log.d("output date","msg" + str);

				} catch (Exception e) {
					e.printStackTrace();
					// The date could not be parsed, show its raw parts instead
					try {
						String s1 = d;
						String[] token1 = s1.split("-");
						// For parts A-B-C this shows "C/B" on the date line and A as the year,
						// which matches a year-first date.
						String date21 = token1[2] + "/" + token1[1];
						h_year.setText(token1[0] + "");
						h_date.setText(date21 + "");

					} catch (Exception e1) {

						e1.printStackTrace();
					}
				}

				// str is set only after a strict parse succeeded, so its three parts are day,
				// month name and year, e.g. "07 Mar" above the year.
				if (str != null) {
					try {
						String s1 = str;
						String[] token1 = s1.split("-");
						String date21 = token1[0] + " " + token1[1];
						h_year.setText(token1[2] + "");
						h_date.setText(date21 + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception p) {
				p.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return vi;
	}

}
