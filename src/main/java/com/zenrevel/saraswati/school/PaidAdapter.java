package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Paid fees of Fees in the adapterrow row: date, term, amount and receipt id. Paid rows carry
 * the TERM in status (Fee(DATE, DATE, AMOUNT, TERM, RECIEPT_ID)).
 */
public class PaidAdapter extends BaseAdapter {
	Activity activity1;
	private static LayoutInflater inflater = null;
	ArrayList<Fee> arr;

	// args: the Fees fragment's arguments (the student's keys)
	public PaidAdapter(Activity activity, ArrayList<Fee> arr, Bundle args) {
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

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)

			view = inflater.inflate(R.layout.adapterrow, null);
		TextView date = (TextView) view.findViewById(R.id.feesdate);
		TextView amt = (TextView) view.findViewById(R.id.feesamt);
		TextView term = (TextView) view.findViewById(R.id.feesterm);
		TextView receipt = (TextView) view.findViewById(R.id.feesstatus);
		try {
			date.setText(arr.get(position).date + "");

			amt.setText(activity1.getResources().getString(R.string.Rs)
					+ arr.get(position).amount);

			term.setText(arr.get(position).status + "");
			receipt.setText(arr.get(position).receipt + "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
