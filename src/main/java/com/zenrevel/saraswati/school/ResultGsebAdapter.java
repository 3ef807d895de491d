/*
 * Binds each ResultArr to a result_gseb_row, showing its subject and one of its three grades; the
 * tab string given at construction picks the same grade field for every row of this adapter.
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
 * Rows of Result_GSEB's grade table: the subject and its grade for the chosen tab, which is
 * "Term1", "Term2" or "Final".
 */
public class ResultGsebAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	Activity activity;
	ArrayList<ResultArr> arr;
	String term;

	public ResultGsebAdapter(Activity activity, ArrayList<ResultArr> arr, String term) {
		this.activity = activity;
		this.arr = arr;
		this.term = term;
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
		// Only a fresh row is inflated; a recycled row already holds both text views.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.result_gseb_row, null);
		}
		TextView subject = (TextView) vi.findViewById(R.id.gseb_subject);
		TextView grade = (TextView) vi.findViewById(R.id.gseb_grade);
		try {
			// The "" + prefix turns a null field into the text "null" instead of passing null to
			// setText.
			subject.setText("" + arr.get(position).subject);
			// Only the exact strings "Term1" and "Term2" pick the term grades, and any other
			// value, "Final" included, falls through to final_grade. For example, a tab of "term1"
			// in lower case would show final_grade.
			if (term.equals("Term1")) {
				grade.setText("" + arr.get(position).term_1_grade);
			} else if (term.equals("Term2")) {
				grade.setText("" + arr.get(position).term_2_grade);
			} else {
				grade.setText("" + arr.get(position).final_grade);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}
}
