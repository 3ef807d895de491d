/*
 * Lists pending fee entries, one row per Fee showing its date, amount and term, and makes a row's
 * status label start PaymentActivity. A click first checks connectivity through Fees.cd. It then
 * passes the entry's amount and term, a random order id and the user details from Fees as intent
 * extras.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PendingAdapter extends BaseAdapter {
	Activity activity1;
	/**
	 * The inflater is static, so every adapter instance shares the one created by the most recent
	 * constructor call.
	 */
	private static LayoutInflater inflater = null;
	ArrayList<Fee> arr;

	public PendingAdapter(Activity activity, ArrayList<Fee> arr) {
		this.activity1 = activity;
		this.arr = arr;

		inflater = (LayoutInflater) activity1
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return arr.size();
	}

	public Object getItem(int arg0) {
		return arr.get(arg0);
	}

	/**
	 * The position doubles as the id, so ids follow list order rather than the entries.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new row is inflated only when convertView is null.
		// Every field is then reset below.
		View view = convertView;
		if (view == null)

			view = inflater.inflate(R.layout.adapterrow, null);
		TextView date = (TextView) view.findViewById(R.id.feesdate);
		TextView amt = (TextView) view.findViewById(R.id.feesamt);
		TextView term = (TextView) view.findViewById(R.id.feesterm);
		TextView status = (TextView) view.findViewById(R.id.feesstatus);
		try {
			date.setText(arr.get(position).date + "");

			
			amt.setText(activity1.getResources().getString(R.string.Rs)
					+ arr.get(position).amount);

			
			term.setText(arr.get(position).term + "");
			status.setText(Html.fromHtml("<b>PAY</b>"));
			// The PAY label is created hidden. Both listeners below are still attached, and only
			// the second takes effect because a view keeps a single click listener.
			status.setVisibility(View.GONE);
			status.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					Toast.makeText(activity1, "pay", Toast.LENGTH_LONG).show();
				}
			});
			status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(!Fees.cd.isConnectingToInternet())
					{
						Toast.makeText(activity1, "Internet Connection Error", Toast.LENGTH_LONG).show();
					}
					else
					{
					// The order id is "trans_" plus a number from ServiceUtility.randInt(0,
					// 9999999), e.g. trans_48213.
					Integer temprand = ServiceUtility.randInt(0, 9999999);

			    	Intent in = new Intent(activity1, PaymentActivity.class);
					// PaymentActivity reads these keys with getString and parses pay as a number,
					// so the amount must arrive as a numeric string.
					in.putExtra("pay", arr.get(position).amount);
					in.putExtra("transaction","trans_" +  temprand);
					in.putExtra("plan",arr.get(position).term+" Fee");
					in.putExtra("user",Fees.USER_ID);
					in.putExtra("mobile",Fees.MOBILE);
					in.putExtra("email","student@school.example");
					
					activity1.startActivity(in);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
