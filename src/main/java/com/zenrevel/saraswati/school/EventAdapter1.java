/*
 * Feeds a flip view with one row per circular. getView takes the date and description from the
 * static lists of Events, and the attachment name from mfile at the same index. It shows an attach
 * icon only when that name is usable. Tapping the icon prefixes the server path to the name and
 * picks a viewer by extension: images open FullImage, PDFs go to a system chooser, and anything
 * else opens BookPlan. The row count comes from arr, so arr, mfile and the static lists of Events
 * must keep the same order and length.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class EventAdapter1 extends BaseAdapter {
	/**
	 * arr sets the row count and backs getItem; mfile holds each row's attachment file name, read
	 * by position.
	 */
	ArrayList<String> mfile, arr;
	Activity activity;
	/**
	 * Static, so every new adapter overwrites the inflater shared by all instances with one from
	 * the activity passed in.
	 */
	private static LayoutInflater inflater = null;
	String file_name;

	public EventAdapter1(Activity activity, ArrayList<String> arr,
			ArrayList<String> mfile) {
		this.activity = activity;
		this.arr = arr;
		this.mfile = mfile;
		inflater = (LayoutInflater) this.activity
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
		// The row position doubles as the id, so ids change whenever the lists are refilled.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi;

		vi = convertView;

		// A recycled row is reused as is; only a null convertView inflates a fresh event_row, and
		// every field below is set again either way.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.event_row, null);
		}
		TextView date, desc;
		date = (TextView) vi.findViewById(R.id.g1);
		desc = (TextView) vi.findViewById(R.id.a1);
		ImageView img = (ImageView) vi.findViewById(R.id.img_attach);
		// Date and description are read from the Events lists rather than from arr, so those lists
		// need at least position+1 entries; this get is outside the try below.
		String dateHtml = "<font color='#F92524'>Date: </font>"
				+ Events.CIRCULAR_DATE.get(position);

		String descHtml = "<html><body style=\"text-align:justify\" > "
				+ Events.CIRCULAR_DESCRIPTION.get(position) + "</body></Html>";
		// file_name is one field shared by all rows and is overwritten on every call, so the click
		// handler reads mfile by position instead.
		file_name = mfile.get(position);

		try {
			date.setText(Html.fromHtml(dateHtml));
			desc.setText(Html.fromHtml(descHtml));
			try {
				// An empty name, "No File" in any case, or the text "null" all mean no attachment;
				// the icon is then set to GONE so a recycled row drops a previous icon.
				if (file_name != null && !file_name.equals("")
						&& !file_name.equalsIgnoreCase("No File")
						&& !file_name.equals("null")) {
					img.setVisibility(View.VISIBLE);
					img.setImageResource(R.drawable.attach);

					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							file_name = "https://apps.school-portal.example/erp/Products/cms/"
									+ mfile.get(position);

							// The extension is everything after the last dot, for example
							// "notice.PDF" gives "PDF", matched without regard to case; with no
							// dot, lastIndexOf is -1 and the whole URL falls through to the
							// BookPlan branch.
							int dot = file_name.lastIndexOf(".");
							Log.d("path", file_name);

							String exten = file_name.substring(dot + 1,
									file_name.length());
							Log.e("exten", exten.toString());

							try {
								if (exten.equalsIgnoreCase("jpg")
										|| exten.equalsIgnoreCase("png")
										|| exten.equalsIgnoreCase("jpeg")) {
									Intent intent = new Intent(activity,
											FullImage.class);
									intent.putExtra("url", file_name);
									activity.startActivity(intent);
								} else if (exten.equalsIgnoreCase("pdf")) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse(file_name),
											"application/pdf");
									// NO_HISTORY keeps the viewer out of the back stack once the
									// user leaves it.
									intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									Intent chooser = Intent.createChooser(intent,
											"Open File");
									// If the chooser cannot be started, the exception is caught
									// and the tap has no effect.
									try {
										activity.startActivity(chooser);
									} catch (ActivityNotFoundException e) {
										// no app available to open the PDF
									}
								} else {
									Intent intent = new Intent(activity,
											BookPlan.class);
									intent.putExtra("url", file_name);
									activity.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} else {
					img.setVisibility(View.GONE);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

	/**
	 * URL-encodes the name so MimeTypeMap, which parses URLs, accepts spaces and other characters,
	 * and turns the "+" produced for spaces into "%20". Returns the lower-cased extension, or an
	 * empty string if none is found. For example, "Exam Plan.PDF" becomes "Exam%20Plan.PDF" and
	 * yields "pdf".
	 */
	public static String getExtension(String file) {
		String extension = "";
		try {
			file = URLEncoder.encode(file, "UTF-8");
			file = file.replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
		}
		extension = MimeTypeMap.getFileExtensionFromUrl(file);
		return extension.toLowerCase();
	}

}
