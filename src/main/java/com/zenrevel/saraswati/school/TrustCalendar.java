/*
 * Shows a school calendar: it posts the user id, current year and current_mp to a server, sorts
 * the returned entries into event, holiday and vacation date lists that mark days on an
 * MFCalendarView1, and shows the title and description of the chosen date. Each successful load is
 * written to the "cale" SharedPreferences file. That cache is read back when the device is offline
 * at start, when a connectivity broadcast reports a lost connection, and each time the user
 * changes month or date. The calendar AsyncTask must fill the parallel lists before onPostExecute
 * or the date listener can look up descriptions. The broadcast receiver is registered in onResume
 * and unregistered in onPause.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calendar.onMFCalendarViewListener;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the calendar view, the network task and the offline cache; the list fields are
 * replaced by the task's background thread and read and rebuilt on the UI thread.
 */
public class TrustCalendar extends Fragment
{
	/**
	 * Static, so it refers to the calendar view found by the most recently created TrustCalendar;
	 * onCreateView must assign it before the task or any listener uses it.
	 */
	public static MFCalendarView1 mf;
	String url = "";
	TextView holiday_desc;
	LinearLayout header_layout;
	ImageView log_out;
	/**
	 * Parallel lists filled by the calendar task: index i of holiday_date, title, description and
	 * event_type describes one server entry, which is why a getIndex result can be used directly
	 * on title and description.
	 */
	ArrayList<String> holiday_date=new ArrayList<String>();
	ArrayList<String> title=new ArrayList<String>();
	ArrayList<String> description=new ArrayList<String>();
	ArrayList<String> event_type=new ArrayList<String>();

	/**
	 * Date strings handed to the calendar view as markers, split by event_type; these three are
	 * the only lists written to and restored from the cache.
	 */
	ArrayList<String> event=new ArrayList<String>();
	ArrayList<String> holiday=new ArrayList<String>();
	ArrayList<String> vacation=new ArrayList<String>();
	ConnectionDetector cd;
	ProgressDialog pd;
	String school="";
	String ip="";
	/**
	 * Bundle.getString returns null for a missing key, so this default survives only when reading
	 * the arguments throws; a bundle without "navigation" replaces it with null.
	 */
	String navigation="false";
	String name="";
	String USER_ID ="";
	String INSTITUTE_ID ="";
	String EMAIL ="";
	String CT_FULL_NAME ="";
	String STUD_FATHER_NAME ="";
	String STUD_MOTHER_NAME ="";
	String STUD_GENDER ="";
	String BIRTHDATE ="";
	String PERM_ADDRESS ="";
	String MOBILE ="";
	String ACADEMIC_YEAR ="";
	String BRANCH ="";
	String ENROLLMENT_NO ="";
	String STUDENT_PHOTO_PATH ="";
	String SUB_INSTITUTE_ID ="";
	String CURRENT_YEAR ="";
	String CURRENT_MP ="";
	String SECTION_NAME ="";
	String MEDIUM ="";
	String big="";
	String small="";
	String STANDARD_ID ="";
	String SECTION_ID ="";
	String GRADE_ID="";

	SessionManager session;
	LinearLayout option_layout;
	Bundle bund;
	TextView student_name;
	ImageView stu_image;
	ScrollView scrollview;
	LinearLayout retry;
	/**
	 * Cached item counts for event, holiday and vacation, in that order; zero when nothing has
	 * been cached yet.
	 */
	int size,size1,size2;
	// Image loader
	ImageLoader imageLoader;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View rootView =inflater.inflate(R.layout.calendar1, container, false);
		cd = new ConnectionDetector(getActivity());

		imageLoader=new ImageLoader(getActivity());
		scrollview=(ScrollView) rootView.findViewById(R.id.scroll_cal);
		retry=(LinearLayout) rootView.findViewById(R.id.retry_cal);
		// getArguments can return null; each block below then throws a NullPointerException that
		// is caught, and the string fields keep their empty defaults.
		bund=this.getArguments();
		try
		{
			navigation=bund.getString("navigation");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		try
		{
			school=bund.getString("school");
			name=bund.getString("name");
			USER_ID= bund.getString("USER_ID");
			INSTITUTE_ID= bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID= bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR= bund.getString("CURRENT_YEAR");
			CURRENT_MP= bund.getString("CURRENT_MP");
			EMAIL= bund.getString("EMAIL");
			CT_FULL_NAME= bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME= bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME= bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER= bund.getString("STUD_GENDER");
			BIRTHDATE= bund.getString("BIRTHDATE");
			PERM_ADDRESS= bund.getString("PERM_ADDRESS");
			MOBILE= bund.getString("MOBILE");
			ACADEMIC_YEAR= bund.getString("ACADEMIC_YEAR");
			BRANCH= bund.getString("BRANCH");
			ENROLLMENT_NO= bund.getString("ENROLLMENT_NO");
			SECTION_NAME= bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH= bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM= bund.getString("MEDIUM");
			STANDARD_ID= bund.getString("STANDARD_ID");
			SECTION_ID= bund.getString("SECTION_ID");
			GRADE_ID= bund.getString("GRADE_ID");
			big= bund.getString("big");
			small= bund.getString("small");

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// One dialog per view, shared by the first load, the retry button and the receiver; each
		// path that starts the task shows it, and onPostExecute or the receiver dismisses it.
		pd=new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		mf = (MFCalendarView1) rootView.findViewById(R.id.mFCalendarView_calendar);
		session=new SessionManager(getActivity());
		holiday_desc=(TextView) rootView.findViewById(R.id.holiday_desc);
		header_layout=(LinearLayout)rootView.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		option_layout=(LinearLayout) rootView.findViewById(R.id.option_layout);
		log_out=(ImageView) rootView.findViewById(R.id.log_out);
		stu_image=(ImageView) rootView.findViewById(R.id.stu_image);
		student_name =(TextView)rootView.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));	

		// checkLogin only decides whether option_layout is visible; the header text is "Calendar"
		// either way.
		if(!session.checkLogin())
		{			
			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
			student_name.setText("Calendar");
			SharedPreferences stu_img=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
			url=stu_img.getString("img", "");
			option_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			student_name.setText("Calendar");
			option_layout.setVisibility(View.GONE);
		}

		// Both loaders target the same view with the same path; each sits in its own try so a
		// failure in one still lets the other run.
		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		log_out.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));

			}
		});



		// Retry restarts the load without checking connectivity; a failed request sets the task's
		// host flag and brings the retry layout back.
		retry.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new calendar().execute();
			}
		});

		// When online at start, only the network task fills the lists; the cache is read later by
		// the listeners and the receiver.
		if (cd.isConnectingToInternet())
		{
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.show();
			new calendar().execute();
		}
		else
		{
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			// Offline: restore the calendar dates cached by the last successful load
			try
			{
				SharedPreferences readcal = getActivity().getSharedPreferences("cale", Context.MODE_PRIVATE);
				// Each cached list is a count plus indexed entries, e.g. EStatus_size = 2 means
				// EStatus_0 and EStatus_1 are read; stored entries past the count are ignored.
				size=readcal.getInt("EStatus_size", 0);
				size1=readcal.getInt("HStatus_size1", 0);
				size2=readcal.getInt("VStatus_size2", 0);
				event.clear();

				// A missing indexed key adds null, so each list's length always equals its stored
				// count.
				for (int i = 0; i < size; i++)
				{
					event.add(readcal.getString("EStatus_" + i, null));
				}

				holiday.clear();

				for (int i = 0; i < size1; i++)
				{
					holiday.add(readcal.getString("HStatus1_" + i, null));
				}

				vacation.clear();

				for (int i = 0; i < size2; i++)
				{
					vacation.add(readcal.getString("VStatus2_" + i, null));
				}

				Log.d("vacation", "msg"+vacation);
				Log.d("event1", "msg"+event.size());
				Log.d("holiday1", "msg"+holiday.size());
				Log.d("vacation1", "msg"+vacation.size());


				mf.setEvents(event);
				mf.setEvents1(holiday);
				mf.setEvents2(vacation);

				// Retry is offered only when all three counts are below one, e.g. counts 0, 0, 1
				// still show the calendar with a single vacation marker.
				if(size<1 && size1<1 && size2<1)
				{
					retry.setVisibility(View.VISIBLE);
					scrollview.setVisibility(View.GONE);
				}
				else
				{
					retry.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		stu_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});

		// Both callbacks rebuild the markers from the cache instead of from the last network
		// result, so after a failed load the markers show the last cached dates.
		mf.setOnCalendarViewListener(new onMFCalendarViewListener()
		{
			@Override
			public void onDisplayedMonthChanged(int month, int year, String monthStr) 
			{
				StringBuffer strBuf = new StringBuffer();

				strBuf.append(" month:").append(month).append(" year:").append(year).append(" monthStr: ").append(monthStr);

				try
				{
					SharedPreferences readcal1 = getActivity().getSharedPreferences("cale", Context.MODE_PRIVATE);
					int size3=readcal1.getInt("EStatus_size", 0);
					int size4=readcal1.getInt("HStatus_size1", 0);
					int size5=readcal1.getInt("VStatus_size2", 0);

					event.clear();

					for (int i = 0; i < size3; i++)
					{
						event.add(readcal1.getString("EStatus_" + i, null));
					}

					holiday.clear();

					for (int i = 0; i < size4; i++)
					{
						holiday.add(readcal1.getString("HStatus1_" + i, null));
					}

					vacation.clear();

					for (int i = 0; i < size5; i++)
					{
						vacation.add(readcal1.getString("VStatus2_" + i, null));
					}

					Log.d("vacation2", "msg"+vacation);
					mf.setEvents(event);
					mf.setEvents1(holiday);
					mf.setEvents2(vacation);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// The description stays empty after a month change until a date is picked again.
				holiday_desc.setText("");
			}

			@Override
			public void onDateChanged(String selectedDate) 
			{
				try
				{
					SharedPreferences readcal1 = getActivity().getSharedPreferences("cale", Context.MODE_PRIVATE);
					int size3=readcal1.getInt("EStatus_size", 0);
					int size4=readcal1.getInt("HStatus_size1", 0);
					int size5=readcal1.getInt("VStatus_size2", 0);

					event.clear();

					for (int i = 0; i < size3; i++)
					{
						event.add(readcal1.getString("EStatus_" + i, null));
					}

					holiday.clear();

					for (int i = 0; i < size4; i++)
					{
						holiday.add(readcal1.getString("HStatus1_" + i, null));
					}

					vacation.clear();

					for (int i = 0; i < size5; i++)
					{
						vacation.add(readcal1.getString("VStatus2_" + i, null));
					}
					Log.d("vacation3", "msg"+vacation);

					mf.setEvents(event);
					mf.setEvents1(holiday);
					mf.setEvents2(vacation);

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// Descriptions come only from holiday_date, which only the network task fills;
				// after an offline start it is empty, every lookup returns -1 and the text is
				// cleared. Matching is String.equals, so selectedDate must have exactly the
				// server's text form.
				if(getIndex(selectedDate)>=0)
				{
					holiday_desc.setText(title.get(getIndex(selectedDate))+"-"+description.get(getIndex(selectedDate)));

					// post queues the scroll behind the layout of the new text, so fullScroll
					// reaches the updated bottom where the description sits.
					scrollview.post(new Runnable() 
					{
						public void run()
						{
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						} 
					});

				}
				else if(getIndex1(selectedDate)>=0)
				{
					holiday_desc.setText(title.get(getIndex1(selectedDate))+"-"+description.get(getIndex1(selectedDate)));

					scrollview.post(new Runnable() 
					{
						public void run()
						{
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						} 
					});
				}
				else if(getIndex2(selectedDate)>=0)
				{
					holiday_desc.setText(title.get(getIndex2(selectedDate))+"-"+description.get(getIndex2(selectedDate)));

					scrollview.post(new Runnable() 
					{
						public void run()
						{
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						} 
					});
				}	
				else
				{
					holiday_desc.setText("");
				}
			}
		});

		return rootView;
	}

	@Override
	public void onPause() 
	{
		super.onPause();

		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// catch keeps onPause from failing when registration in onResume did not succeed.
		try
		{
			Log.d("on pause", "msg");
			getActivity().unregisterReceiver(networkReceiver);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	

	/**
	 * Acts only on a lost or missing connection; getting a connection back starts no reload, which
	 * is left to the retry button.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{	
			try
			{
				// The state comes from the broadcast's EXTRA_NETWORK_INFO extra; a null value is
				// handled the same as a disconnected state.
				if (intent.getExtras()!=null) 
				{
					NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

					// Connection lost: fall back to the cached dates if there are any
					if(ni==null || ni.getState()!=NetworkInfo.State.CONNECTED)
					{
						SharedPreferences readcal = getActivity().getSharedPreferences("cale", Context.MODE_PRIVATE);
						size=readcal.getInt("EStatus_size", 0);
						size1=readcal.getInt("HStatus_size1", 0);
						size2=readcal.getInt("VStatus_size2", 0);
						// Unlike the offline start path, markers are replaced only when at least
						// one cached count is positive; otherwise the current markers stay and
						// retry is shown.
						if(size>0 || size1>0 || size2>0)
						{
							event.clear();

							for (int i = 0; i < size; i++)
							{
								event.add(readcal.getString("EStatus_" + i, null));
							}

							holiday.clear();

							for (int i = 0; i < size1; i++)
							{
								holiday.add(readcal.getString("HStatus1_" + i, null));
							}

							vacation.clear();

							for (int i = 0; i < size2; i++)
							{
								vacation.add(readcal.getString("VStatus2_" + i, null));
							}

							mf.setEvents(event);
							mf.setEvents1(holiday);
							mf.setEvents2(vacation);
							// Dismissing here covers a load still running when the connection
							// drops; the later dismiss in onPostExecute then has nothing to close.
							pd.dismiss();
							scrollview.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						}
						else
						{
							retry.setVisibility(View.VISIBLE);
							scrollview.setVisibility(View.GONE);
							pd.dismiss();
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		try
		{
			// Paired with the unregister in onPause, so broadcasts reach this fragment only while
			// it is resumed.
			getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Decodes a Base64 string with the DEFAULT flags into a Bitmap; returns null when decoding
	 * throws, and BitmapFactory itself returns null for bytes that are not a decodable image.
	 */
	public Bitmap StringToBitMap(String encodedString)
	{
		try {
			byte [] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		} catch(Exception e) {
			e.getMessage();
			return null;
		}
	} 

	/**
	 * Opens a cancelable, title-less dialog that loads STUDENT_PHOTO_PATH into its full-size image
	 * view through both loaders; the close text dismisses it.
	 */
	private void loadPhoto(ImageView imageView) 
	{
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));

		d.setCancelable(true);
		TextView close=(TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		SharedPreferences bigimg=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url=bigimg.getString("bigimg", "");

		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		d.show();
	}


	/**
	 * Runs the calendar request off the UI thread: doInBackground fills the shared lists, and
	 * onPostExecute pushes them to the view, shows today's entry and writes the cache. An
	 * AsyncTask runs only once, so every load creates a new instance.
	 */
	public class calendar extends AsyncTask<Void, Object, Void>
	{
		/**
		 * Set by any exception in doInBackground, not only by connection errors; onPostExecute
		 * then shows retry and skips the cache write.
		 */
		boolean host=false;
		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				// Form fields sent are user_id, current_year and current_mp, all taken from the
				// fragment arguments.
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				params1.add(new BasicNameValuePair("user_id", USER_ID));
				params1.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
				params1.add(new BasicNameValuePair("current_mp", CURRENT_MP));

				HttpRequest httpRequest=new HttpRequest();
				String response=httpRequest.postData("https://apps.school-portal.example/erp/Products/cms/app_school_calender.php", params1);
				Log.d("response", "msg"+response);

				// Clearing happens only after postData returns, so a connection failure keeps the
				// previous lists, while a JSON error leaves them empty or partly filled when
				// onPostExecute hands them to the view.
				holiday_date.clear();
				title.clear();
				description.clear();
				event_type.clear();
				event.clear();
				holiday.clear();
				vacation.clear();

				JSONObject jsonObject=new JSONObject(response);
				// The response must be a JSON object with a "calender" array; a missing key, or an
				// entry lacking any of the four fields read below, throws JSONException into the
				// generic catch.
				JSONArray jsonArray=jsonObject.getJSONArray("calender");

				// event_type matching is exact and case-sensitive; an entry of any other type gets
				// no marker but is still appended to the four parallel lists, which keeps their
				// indices aligned.
				for(int i=0;i<jsonArray.length();i++)
				{
					if(jsonArray.getJSONObject(i).getString("event_type").equals("Event"))
					{
						event.add(jsonArray.getJSONObject(i).getString("holiday_date"));
					}
					else
					{
						if(jsonArray.getJSONObject(i).getString("event_type").equals("Holiday"))
						{
							holiday.add(jsonArray.getJSONObject(i).getString("holiday_date"));	
						}
						else
						{
							if(jsonArray.getJSONObject(i).getString("event_type").equals("Vacation"))
							{
								vacation.add(jsonArray.getJSONObject(i).getString("holiday_date"));		
							}
						}
					}
					title.add(jsonArray.getJSONObject(i).getString("title"));
					description.add(jsonArray.getJSONObject(i).getString("description"));
					event_type.add(jsonArray.getJSONObject(i).getString("event_type"));
					holiday_date.add(jsonArray.getJSONObject(i).getString("holiday_date"));
				}

			}

			catch (HttpHostConnectException e)
			{
				e.printStackTrace();
				Log.d("server bandh","msg");
				host=true;
			}
			catch (ConnectTimeoutException e)
			{
				e.printStackTrace();
				host=true;
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				host=true;
			}
			catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				host=true;
			}
			catch (Exception e)
			{
				e.printStackTrace();		
				host=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);

			try
			{
				// Dismissed first so the dialog closes even if a later step throws into the outer
				// catch.
				pd.dismiss();
				mf.setEvents(event);
				mf.setEvents1(holiday);
				mf.setEvents2(vacation);

				Date date = new Date();
				// Today is formatted as a zero-padded four-digit year, two-digit month and
				// two-digit day joined by hyphens, in the device's default time zone; a server
				// holiday_date must be in this exact text form to match.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String currentDate = df.format(date);

				try 
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					sdf.parse(currentDate);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// Same lookup as in onDateChanged, run after each load so today's entry, if any,
				// is shown without a tap.
				if(getIndex(currentDate)>=0)
				{
					holiday_desc.setText(title.get(getIndex(currentDate))+"-"+description.get(getIndex(currentDate)));

					scrollview.post(new Runnable() 
					{
						public void run()
						{
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						} 
					});
				}
				else if(getIndex1(currentDate)>=0)
				{
					holiday_desc.setText(title.get(getIndex1(currentDate))+"-"+description.get(getIndex1(currentDate)));

					scrollview.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
				else if(getIndex2(currentDate)>=0)
				{
					holiday_desc.setText(title.get(getIndex2(currentDate))+"-"+description.get(getIndex2(currentDate)));

					scrollview.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							scrollview.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
				else
				{
					holiday_desc.setText("");
				}

				// host alone chooses between the retry layout and the calendar, so a valid
				// response with no entries still shows the calendar.
				if(host)
				{
					retry.setVisibility(View.VISIBLE);
					scrollview.setVisibility(View.GONE);
				}
				else
				{
					retry.setVisibility(View.GONE);
					scrollview.setVisibility(View.VISIBLE);
				}

				// Cache the loaded dates for offline use; a failed load keeps the last cache
				if(!host)
				{
				// Indexed keys are removed and rewritten; keys beyond the new count stay stored
				// but no reader reaches them, e.g. going from 3 events to 2 leaves EStatus_2
				// behind with EStatus_size = 2.
				SharedPreferences readcal = getActivity().getSharedPreferences("cale", Context.MODE_PRIVATE);
				SharedPreferences.Editor writecal = readcal.edit();
				writecal.putInt("EStatus_size", event.size());	
				writecal.putInt("HStatus_size1", holiday.size());	
				writecal.putInt("VStatus_size2", vacation.size());	

				for (int i = 0; i < event.size(); i++)
				{
					writecal.remove("EStatus_" + i);
					writecal.putString("EStatus_" + i, event.get(i));
				}

				for (int i = 0; i < holiday.size(); i++)
				{
					writecal.remove("HStatus1_" + i);
					writecal.putString("HStatus1_" + i, holiday.get(i));
				}

				for (int i = 0; i < vacation.size(); i++)
				{
					writecal.remove("VStatus2_" + i);
					writecal.putString("VStatus2_" + i, vacation.get(i));
				}

				// commit writes synchronously, so the month and date listeners read the new cache
				// as soon as this returns.
				writecal.commit();
				}

				Log.d("event", "msg"+event.size());
				Log.d("holiday", "msg"+holiday.size());
				Log.d("vacation", "msg"+vacation.size());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Linear search of holiday_date for the first entry equal to date; returns its index, valid
	 * for title and description, or -1 when none matches. A null date throws NullPointerException.
	 */
	public int getIndex(String date)
	{
		for(int i=0;i<holiday_date.size();i++)
		{
			if(date.equals(holiday_date.get(i)))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same search over holiday_date as getIndex: the first equal entry's index, or -1.
	 */
	public int getIndex1(String date)
	{
		for(int i=0;i<holiday_date.size();i++)
		{
			if(date.equals(holiday_date.get(i)))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same search over holiday_date as getIndex: the first equal entry's index, or -1.
	 */
	public int getIndex2(String date)
	{
		for(int i=0;i<holiday_date.size();i++)
		{
			if(date.equals(holiday_date.get(i)))
			{
				return i;
			}
		}

		return -1;
	}
}
