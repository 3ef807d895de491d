/*
 * Binds one notification row per entry in arr and takes the date and description at the same index
 * from ChildRemark.date and ChildRemark.description, so those lists need at least as many entries
 * as arr. getView fills the title, raw date and description, picks a three-letter month badge from
 * the middle dash-separated part of the date, then reformats the date into separate year and
 * day-month views. Any exception while binding is printed, and the row is returned with whatever
 * was set before the failure.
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

public class ChildAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<String> arr;
	/**
	 * Static, so each new ChildAdapter replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	public ChildAdapter(Activity act,ArrayList<String> array)
	{
		this.arr= array;
		this.activity=act;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		
		return this.arr.size();
	}


	@Override
	public Object getItem(int position) {
		
		return this.arr.get(position);
	}


	@Override
	public long getItemId(int position) {
		
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled, so every view set below must be overwritten on each call.
		View v = convertView;
		if(v==null)
		{
			v = inflater.inflate(R.layout.notification_row, null);
		}
		TextView not_text = (TextView)v.findViewById(R.id.not_text);
		TextView note_date = (TextView)v.findViewById(R.id.note_date);
		TextView note_desc = (TextView)v.findViewById(R.id.note_desc);
        TextView month = (TextView)v.findViewById(R.id.notification_month);
		TextView date = (TextView)v.findViewById(R.id.h_date);
        TextView year = (TextView)v.findViewById(R.id.h_year);


		try
		{
			
		// The title comes from arr; date and description come from the parallel ChildRemark lists
		// at the same position.
		not_text.setText(""+this.arr.get(position));
		note_date.setText(""+ChildRemark.date.get(position));
		note_desc.setText(""+ChildRemark.description.get(position));

        // The badge uses the second dash-separated field, which is the month in both dd-MM-yyyy
        // and yyyy-MM-dd.
        String datee = ChildRemark.date.get(position);
            String[] separated = datee.split("-");

            if(separated[1].equals("01")){

                   month.setText("JAN");
                   month.setBackgroundResource(R.drawable.jan);}

            else if(separated[1].equals("02")){

                month.setText("FEB");
                month.setBackgroundResource(R.drawable.feb);}

            else if(separated[1].equals("03")){

                month.setText("MAR");
                month.setBackgroundResource(R.drawable.mar);}

            else if(separated[1].equals("04")){

                month.setText("APR");
                month.setBackgroundResource(R.drawable.apr);}

            else if(separated[1].equals("05")){

                month.setText("MAY");
                month.setBackgroundResource(R.drawable.may);}

            else if(separated[1].equals("06")){

                month.setText("JUN");
                month.setBackgroundResource(R.drawable.jun);}

            else if(separated[1].equals("07")){

                month.setText("JUL");
                month.setBackgroundResource(R.drawable.jul);}

            else if(separated[1].equals("08")){

                month.setText("AUG");
                month.setBackgroundResource(R.drawable.aug);}

            else if(separated[1].equals("09")){

                month.setText("SEP");
                month.setBackgroundResource(R.drawable.sep);}

            else if(separated[1].equals("10")){

                month.setText("OCT");
                month.setBackgroundResource(R.drawable.oct);}

            else if(separated[1].equals("11")){

                month.setText("NOV");
                month.setBackgroundResource(R.drawable.nov);}

            else{

                // Any value other than 01 to 11, including a malformed one, ends up here as DEC.
                month.setText("DEC");
                month.setBackgroundResource(R.drawable.dec);}

            String date_text = ChildRemark.date.get(position);
            try{
            // Expected input is dd-MM-yyyy: 05-03-2021 becomes 05-Mar-2021 in an English default
            // locale, giving year 2021 and day text 05 Mar.
            SimpleDateFormat inFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outFormat = new SimpleDateFormat("dd-MMM-yyyy");

            String res = outFormat.format(inFormat.parse(date_text));
            Log.d("output date", "msg"+ res);
            try {

                String[] separated1 = res.split("-");
            year.setText(""+separated1[2]);
                date.setText(separated1[0]+ " "+separated1[1]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
            catch (Exception e)
            {
                e.printStackTrace();
                // date could not be parsed: show the raw parts instead
                try {
                    // Reached only when parsing throws; the parts are then read year first, so
                    // 2021-03-05 would show year 2021 and 05/03.
                    String[] separated2 = date_text.split("-");
                    year.setText(""+separated2[0]);
                    date.setText(separated2[2]+ "/"+separated2[1]);
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }


        }		
		catch(Exception e)
		{
			// Catches failures such as a ChildRemark list shorter than arr; the row is still
			// returned.
			e.printStackTrace();
		}
		return v;
	}

}
