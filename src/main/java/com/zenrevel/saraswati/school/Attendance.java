/*
 * Shows a student's attendance and school calendar on a month calendar view. Marks come first from
 * per-user SharedPreferences caches and are then refreshed from two HTTP endpoints. onCreateView
 * reads the student's details from the fragment arguments, paints any cached present/absent and
 * event/holiday/vacation days, and starts the attendance task. That task's onPostExecute always
 * starts the calendar task, so the two requests run one after the other and the calendar task
 * dismisses the shared progress dialog. Each task parses into its own lists off the UI thread,
 * copies them into the fragment's lists in onPostExecute only when the request and parse
 * succeeded, and then rewrites its cache.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calendar.MFCalendarView;
import com.calendar.onMFCalendarViewListener;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in plain fields that the listeners, the connectivity receiver and both inner
 * AsyncTask classes read and write; the task classes are non-static inner classes, so they reach
 * these fields and mf directly.
 */
public class Attendance extends Fragment{

	/**
	 * Static, so it holds the calendar view from the most recent onCreateView for every instance;
	 * setEvents and setEvents1 take attendance days, and setEvents2 to setEvents4 take event,
	 * holiday and vacation days.
	 */
	public static MFCalendarView mf;
	
	ArrayList<String> eventDays = new ArrayList<String>();
	ArrayList<String> eventDays1 = new ArrayList<String>();
    /**
     * Overwritten from the imgs preferences: with img when checkLogin is false in onCreateView,
     * and with bigimg whenever the photo dialog opens.
     */
    String url = "";

    SessionManager session;

   ConnectionDetector cd;
	
    /**
     * One dialog shared by the retry button, the first load and the tasks: shown before an
     * attendance fetch, dismissed by the calendar task chained after it or by the connectivity
     * receiver.
     */
    ProgressDialog pd;
    LinearLayout option_layout; 
    LinearLayout label;
    SubjectAttendanceAdapter adapter;

    Menu menu;
    MenuItem logout;
    
    ArrayList<String> student_id = new ArrayList<String>();

    ArrayList<String> Attendance_Date = new ArrayList<String>();

    ArrayList<String> student = new ArrayList<String>();
    
    ArrayList<String> attendance_title = new ArrayList<String>();

    ArrayList<String> standard = new ArrayList<String>();

    ArrayList<String> section_name = new ArrayList<String>();
    
  
    ArrayList<String> mobile = new ArrayList<String>();

    
    
    /**
     * Attendance dates as the server sent them in Attendance_Date, marked on the calendar and
     * matched by exact string equality in getpresent and getabsent; they are replaced only after a
     * successful fetch and mirrored to the attendance cache.
     */
    ArrayList<String> present = new ArrayList<String>();
    ArrayList<String> absent = new ArrayList<String>();
    /**
     * Every Attendance_Date from the last attendance response, whatever its status.
     */
    ArrayList<String> date = new ArrayList<String>();

    
    String school = "";
    /**
     * The defaults survive only when the arguments bundle is null; a bundle without the key sets
     * the field to null, since Bundle.getString returns null for a missing key.
     */
    String flags = "false";
    String navigation = "false";

  String name = "";
  
  //argument values
	String	USER_ID="";
	String 	INSTITUTE_ID="";
	String EMAIL="";
	String CT_FULL_NAME="";
	String STUD_FATHER_NAME="";
	String STUD_MOTHER_NAME="";
	String STUD_GENDER="";
	String BIRTHDATE="";
	String PERM_ADDRESS="";
	String MOBILE="";
	String ACADEMIC_YEAR="";
	String BRANCH="";
	String ENROLLMENT_NO="";
	String STUDENT_PHOTO_PATH="";
	String SUB_INSTITUTE_ID="";
	/**
	 * Posted as current_year and current_mp, next to USER_ID as user_id, in both HTTP requests.
	 */
	String CURRENT_YEAR="";
	String CURRENT_MP="";
	String SECTION_NAME="";
	String MEDIUM="";
	String big="";
	String small="";
	String STANDARD_ID="";
	String SECTION_ID="";
	String GRADE_ID="";

  TextView student_name;
  
  ImageView stu_image; 
  ImageView log_out;

  
	//Holiday 
	  
    TextView holiday_desc;
    
	/**
	 * Parallel lists filled by the calendar task: title, description and event_type at index i
	 * describe the day holiday_date at i, and getIndex results pick the text shown under the
	 * calendar. They are not cached, so they stay empty until a calendar fetch succeeds.
	 */
	ArrayList<String> holiday_date = new ArrayList<String>();
	ArrayList<String> title = new ArrayList<String>();
	ArrayList<String> description = new ArrayList<String>();
	ArrayList<String> event_type = new ArrayList<String>();
	
	/**
	 * Dates split by event_type Event, Holiday and Vacation, shown through setEvents2, setEvents3
	 * and setEvents4 and mirrored to the cale cache.
	 */
	ArrayList<String> event = new ArrayList<String>();
	ArrayList<String> holiday = new ArrayList<String>();
	ArrayList<String> vacation = new ArrayList<String>();
	
	/**
	 * Set as decimal strings from the displayed month by the calendar listener; String.valueOf
	 * gives "3" for month 3, with no zero padding.
	 */
	String cal_month = "";
	String cal_year = "";
	
	ListView lecture_list;
	
	ArrayList<AttendanceSubject> attendance_back = new ArrayList<AttendanceSubject>();
	ArrayList<AttendanceSubject> no_repeat = new ArrayList<AttendanceSubject>();

	LinearLayout header_layout;
	
	/**
	 * Shown in place of scrollview when a fetch fails, or when the connection drops with nothing
	 * cached; tapping it repeats the fetch.
	 */
	LinearLayout retry;
	
	ScrollView scrollview;
	
	LinearLayout heading;
	
	ImageLoader imageLoader; 
	
	Bundle bund;

    /**
     * Finds the views first, because the argument, cache and listener steps below all write into
     * them. Cached attendance then decides how loading starts: with no cached day the dialog
     * blocks while fetching (or a toast appears offline); with cached days they are painted at
     * once and refreshed quietly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

      View convertView = inflater.inflate(R.layout.attendance, container, false);

      
      // Consulted only when no attendance is cached, to decide whether the first fetch starts at
      // all.
      cd = new ConnectionDetector(getActivity());

      imageLoader = new ImageLoader(getActivity());
      
      
      //getting values from arguments
	bund = getArguments();
	
	heading = (LinearLayout)convertView.findViewById(R.id.heading);

	label = (LinearLayout)convertView.findViewById(R.id.label);

	
	retry = (LinearLayout)convertView.findViewById(R.id.retry_attend);

	scrollview = (ScrollView)convertView.findViewById(R.id.scroll_attendance);
	
	lecture_list = (ListView)convertView.findViewById(R.id.lecture_list);
	
	//title
	holiday_desc = (TextView) convertView.findViewById(R.id.holiday_desc_attend);
	
	// Each argument read sits in its own try, so a null bundle, which throws NullPointerException
	// on getString, leaves flags and navigation at their defaults.
	try {
		flags = bund.getString("flags");
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	
	try {
		navigation = bund.getString("navigation");
	} catch (Exception e) {
		e.printStackTrace();
	}
	
	// A single try covers every profile field: a null bundle leaves them all empty strings, while
	// a missing key sets just that field to null.
	try {
		school = bund.getString("school");
		name = bund.getString("name");
		
		// USER_ID also names the per-user cache files, attendance plus id and cale plus id, read
		// below and written by the tasks; Java string concatenation of a null id yields a name
		// ending in null.
		USER_ID = bund.getString("USER_ID");
		INSTITUTE_ID = bund.getString("INSTITUTE_ID");
		SUB_INSTITUTE_ID = bund.getString("SUB_INSTITUTE_ID");
		CURRENT_YEAR = bund.getString("CURRENT_YEAR");
		CURRENT_MP = bund.getString("CURRENT_MP");
		EMAIL = bund.getString("EMAIL");
		CT_FULL_NAME = bund.getString("CT_FULL_NAME");
		STUD_FATHER_NAME = bund.getString("STUD_FATHER_NAME");
		STUD_MOTHER_NAME = bund.getString("STUD_MOTHER_NAME");
		STUD_GENDER = bund.getString("STUD_GENDER");
		BIRTHDATE = bund.getString("BIRTHDATE");
		PERM_ADDRESS = bund.getString("PERM_ADDRESS");
		MOBILE = bund.getString("MOBILE");
		ACADEMIC_YEAR = bund.getString("ACADEMIC_YEAR");
		BRANCH = bund.getString("BRANCH");
		ENROLLMENT_NO = bund.getString("ENROLLMENT_NO");
		SECTION_NAME = bund.getString("SECTION_NAME");
		STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
		MEDIUM=bund.getString("MEDIUM");
		
		big=bund.getString("big");
		small=bund.getString("small");
		STANDARD_ID  =bund.getString("STANDARD_ID");
		SECTION_ID  =bund.getString("SECTION_ID");
		GRADE_ID  =bund.getString("GRADE_ID");
	} catch (Exception e) {
		e.printStackTrace();
	}
	

	Log.d("school", "msg"+school);

	   // Created once here and reused by every later show and dismiss.
	   pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

	//calendar
	
         mf = (MFCalendarView)convertView.findViewById(R.id.mFCalendarView);

         session = new SessionManager(getActivity());
         
         option_layout = (LinearLayout)convertView.findViewById(R.id.option_layout);
         
         
         //Profile
        
        header_layout = (LinearLayout)convertView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));

          log_out = (ImageView)convertView.findViewById(R.id.log_out);

          
          stu_image = (ImageView)convertView.findViewById(R.id.stu_image);
          
    
          student_name = (TextView)convertView.findViewById(R.id.student_name);
          // White text over the header colour set just above.
          student_name.setTextColor(Color.parseColor("#ffffff"));
          
          
          // The photo is requested twice into the same ImageView, through ImageLoader and then
          // Picasso, each in its own try so a failure in one does not stop the other.
          try {
        	  
        	  imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
          
         
          
          try {
        	  // Picasso shows the loading drawable until the image arrives and schedules the
        	  // request at high priority.
        	  Picasso.with(getActivity())
              .load(STUDENT_PHOTO_PATH)
              .placeholder(R.drawable.loading)
              .priority(Picasso.Priority.HIGH)
              .into(stu_image);
          } catch (Exception e) {
        	  e.printStackTrace();
		}
         
          
          // Both branches set the same title; only a false checkLogin reads the img preference
          // into url and shows option_layout, while a true one hides it.
          if(!session.checkLogin()){
          	
        	getActivity().getSharedPreferences("profile",
          			 getActivity().MODE_PRIVATE);
        	  
        	  student_name.setText("Attendance");
        	  
        	 url = getActivity().getSharedPreferences("imgs",
    					getActivity().MODE_PRIVATE)
    					.getString("img", "");
     		
     		 option_layout.setVisibility(View.VISIBLE);
     		
         } else {
         	
              student_name.setText("Attendance");
        	  
         	option_layout.setVisibility(View.GONE);
         }

         
          log_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
        
       
          // No connectivity check here; the attendance task chains the calendar task, whose
          // onPostExecute dismisses this dialog.
          retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				
				new attendance().execute();

			}
		});
          
          
          //cached attendance
          
          try {
        	  
        	  // Attendance cache layout: Status_size and Status_size1 count the present and absent
        	  // dates stored under Status_i and Status1_i. For example, two present days and one
        	  // absent day are saved as Status_size=2, Status_0, Status_1, Status_size1=1,
        	  // Status1_0.
        	  SharedPreferences user = getActivity().getSharedPreferences("attendance" + USER_ID, getActivity().MODE_PRIVATE);
              int size = user.getInt("Status_size", 0);
              int size1 = user.getInt("Status_size1", 0);
              int size2 = user.getInt("AttendanceSubject", 0);

              // Only when neither count is above zero is this treated as a first load: the dialog
              // is shown and the task started, or, offline, a toast appears and no task runs.
              if(size<1 && size1<1) {
             	 
             	   if(cd.isConnectingToInternet()){
             	 
            		 pd.setMessage("Loading...");
            		 pd.setCancelable(true);
            		 pd.show();
                   
            		 
            		 new attendance().execute();

             	   }	else {

                  		Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_SHORT).show();
             		      
             	   }
                   
                } else {
                   // Clearing first keeps repeated loads from appending duplicates; a missing
                   // index key would add a null entry, since null is the default passed to
                   // getString.
                   present.clear();
                        for(int i=0;i<size;i++)
                        {
                       
                        	present.add(user.getString("Status_" + i, null));
                        }  
                   
                        absent.clear();
                        for(int i=0;i<size1;i++)
                        {
                       
                        	absent.add(user.getString("Status1_" + i, null));
                        }  
                        
                   
                        //set values
                        
                        mf.setEvents(present);
                        mf.setEvents1(absent);
                        
                        
                        // Refreshes in the background with no dialog; the cached marks stay until
                        // its onPostExecute replaces them.
                        new attendance().execute();

  
                }
              
		} catch (Exception e) {
			e.printStackTrace();
		}
          
    
   //calendar session
          
          
          try {

              // Calendar cache: EStatus_size, HStatus_size1 and VStatus_size2 count the Event,
              // Holiday and Vacation dates stored under EStatus_i, HStatus1_i and VStatus2_i.
              // Unlike attendance, it is applied with no emptiness check; with no cache every
              // count defaults to 0 and the three lists end up empty.
              SharedPreferences user = getActivity().getSharedPreferences("cale" + USER_ID, getActivity().MODE_PRIVATE);
                  int size2 = user.getInt("EStatus_size", 0);
                  int size3 = user.getInt("HStatus_size1", 0);
                  int size4 = user.getInt("VStatus_size2", 0);

                       
                        	event.clear();
                            for(int i=0;i<size2;i++)
                            {
                           
                            	event.add(user.getString("EStatus_" + i, null));
                            }  
                       
                            holiday.clear();
                            for(int i=0;i<size3;i++)
                            {
                           
                            	holiday.add(user.getString("HStatus1_" + i, null));
                            }   
                            
                            vacation.clear();
                            for(int i=0;i<size4;i++)
                            {
                           
                            	vacation.add(user.getString("VStatus2_" + i, null));
                            }   
                            
                            Log.d("vacation3", "msg"+vacation);

                            //set values
                            mf.setEvents2(event);
                            mf.setEvents3(holiday);
                            mf.setEvents4(vacation);
                            
                            
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
              
        
         // Both callbacks reload the two caches, so the calendar shows whatever the last task
         // committed, without contacting the server.
         mf.setOnCalendarViewListener(new onMFCalendarViewListener() {

             @Override
             public void onDisplayedMonthChanged(int month, int year,
                 String monthStr) {
            	
            	cal_month = String.valueOf(month);
        		cal_year = String.valueOf(year);
        		
        		Log.d("month", "msg"+new StringBuffer().append(" month:").append(month)
						.append(" year:").append(year)
						.append(" monthStr: ").append(monthStr).toString());
        		
        		

                // The same cache reload as in onCreateView but without the emptiness check, so a
                // missing attendance cache clears the present and absent marks.
                try {
              	  
              	     SharedPreferences user = getActivity().getSharedPreferences("attendance" + USER_ID, getActivity().MODE_PRIVATE);
                     int size = user.getInt("Status_size", 0);
                     int size1 = user.getInt("Status_size1", 0);
                     int size2 = user.getInt("AttendanceSubject", 0);

                   
                   //present
                              present.clear();
                               for(int i=0;i<size;i++)
                               {
                              
                               	present.add(user.getString("Status_" + i, null));
                               }  
                          
                               absent.clear();
                               for(int i=0;i<size1;i++)
                               {
                              
                               	absent.add(user.getString("Status1_" + i, null));
                               }  
                               
                          
                               //set values
                               
                               mf.setEvents(present);
                               mf.setEvents1(absent);
                              
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
                 
                 
              //calendar session
                 
                 
                 try {

                     SharedPreferences user = getActivity().getSharedPreferences("cale" + USER_ID, getActivity().MODE_PRIVATE);
                         int size2 = user.getInt("EStatus_size", 0);
                         int size3 = user.getInt("HStatus_size1", 0);
                         int size4 = user.getInt("VStatus_size2", 0);

                              
                               	event.clear();
                                   for(int i=0;i<size2;i++)
                                   {
                                  
                                   	event.add(user.getString("EStatus_" + i, null));
                                   }  
                              
                                   holiday.clear();
                                   for(int i=0;i<size3;i++)
                                   {
                                  
                                   	holiday.add(user.getString("HStatus1_" + i, null));
                                   }   
                                   
                                   vacation.clear();
                                   for(int i=0;i<size4;i++)
                                   {
                                  
                                   	vacation.add(user.getString("VStatus2_" + i, null));
                                   }   

                                   //set values
                                   mf.setEvents2(event);
                                   mf.setEvents3(holiday);
                                   mf.setEvents4(vacation);
                                   

           		} catch (Exception e) {
           			e.printStackTrace();
           		}
            	
            	//holiday desc
               
                 holiday_desc.setText("");  
                 

             }

             // selectedDate is compared as a string with the holiday_date and attendance dates, so
             // it matches only when it has exactly the server's date format.
             @Override
             public void onDateChanged(String selectedDate) {
            	 
            	 Log.d("date", "msg"+selectedDate);
            	 
            	 try {

               	    SharedPreferences user = getActivity().getSharedPreferences("attendance" + USER_ID, getActivity().MODE_PRIVATE);
                      int size = user.getInt("Status_size", 0);
                      int size1 = user.getInt("Status_size1", 0);
                      int size2 = user.getInt("AttendanceSubject", 0);

                     
                                present.clear();
                                for(int i=0;i<size;i++)
                                {
                               
                                	present.add(user.getString("Status_" + i, null));
                                }  
                           
                                absent.clear();
                                for(int i=0;i<size1;i++)
                                {
                               
                                	absent.add(user.getString("Status1_" + i, null));
                                }  
                                
                           
                                //set values
                                
                                mf.setEvents(present);
                                mf.setEvents1(absent);
                               
                   } catch (Exception e) {
           			e.printStackTrace();
           		}
                    
                    
                 //calendar session
                    
                    
                    try {

                        SharedPreferences user = getActivity().getSharedPreferences("cale" + USER_ID, getActivity().MODE_PRIVATE);
                            int size2 = user.getInt("EStatus_size", 0);
                            int size3 = user.getInt("HStatus_size1", 0);
                            int size4 = user.getInt("VStatus_size2", 0);

                                 
                                  	event.clear();
                                      for(int i=0;i<size2;i++)
                                      {
                                     
                                      	event.add(user.getString("EStatus_" + i, null));
                                      }  
                                 
                                      holiday.clear();
                                      for(int i=0;i<size3;i++)
                                      {
                                     
                                      	holiday.add(user.getString("HStatus1_" + i, null));
                                      }   
                                      
                                      vacation.clear();
                                      for(int i=0;i<size4;i++)
                                      {
                                     
                                      	vacation.add(user.getString("VStatus2_" + i, null));
                                      }   

                                      //set values
                                      mf.setEvents2(event);
                                      mf.setEvents3(holiday);
                                      mf.setEvents4(vacation);
                                      

              		} catch (Exception e) {
              			e.printStackTrace();
              		}
                    
            	 
            	 
            	   // A day found in holiday_date shows the title and description from the same
            	   // index joined by a hyphen; for example title "Sports Day" and description
            	   // "Annual meet" show "Sports Day-Annual meet".
            	   if(getIndex(selectedDate)>=0){

                       holiday_desc.setText(title.get(getIndex(selectedDate))+"-"+description.get(getIndex(selectedDate)));
                       
                       lecture_list.setVisibility(View.VISIBLE);
                       heading.setVisibility(View.GONE);
                       
                       // Posting the scroll defers it until after the pending layout pass, so
                       // fullScroll sees the height that includes the new description text.
                       scrollview.post(new Runnable() {

      					@Override
      					public void run() {
      						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
      					}
      				});

                   
                  } else if(getIndex1(selectedDate)>=0){

                       holiday_desc.setText(title.get(getIndex1(selectedDate))+"-"+description.get(getIndex1(selectedDate)));
                       
                       lecture_list.setVisibility(View.VISIBLE);
                       heading.setVisibility(View.GONE);
                    
                       
                       scrollview.post(new Runnable() {

      					@Override
      					public void run() {
      						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
      					}
      				});
                       
                       
                   } else if(getIndex2(selectedDate)>=0){

                       holiday_desc.setText(title.get(getIndex2(selectedDate))+"-"+description.get(getIndex2(selectedDate)));
                       
                       lecture_list.setVisibility(View.VISIBLE);
                       heading.setVisibility(View.GONE);
                       
                       
                       scrollview.post(new Runnable() {

      					@Override
      					public void run() {
      						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
      					}
      				});
          	
                } else if(getpresent(selectedDate)||getabsent(selectedDate)){

                     holiday_desc.setText("");
                     lecture_list.setVisibility(View.VISIBLE);
                     heading.setVisibility(View.GONE);
                     
                   
                } else {
                	
                    holiday_desc.setText("");
                    lecture_list.setVisibility(View.VISIBLE);
                    heading.setVisibility(View.GONE);

                }
               
             }
         });
        
        
         //image
         
          stu_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
		    	loadPhoto(stu_image);

			}
		});
          
          
        return convertView;
    }

    
    /**
     * Linear scan with value.equals that returns true on the first match; a null value throws
     * NullPointerException, while null entries in the list never match.
     */
    public boolean getpresent(String value){
  	  
  	  boolean status=false;
  	  
  	  for(int i=0;i<present.size();i++){
  		  
  		  if(value.equals(present.get(i))){
  			  
  			  status = true;
  			  
  			  break;
  			  
  		  }
  		  
  	  }
  	  
  	  return status;
    }
    
    /**
     * The same exact-string scan as getpresent, over the absent dates.
     */
    public boolean getabsent(String value){
	  	  
	  	  boolean status=false;
	  	  
	  	  for(int i=0;i<absent.size();i++){
	  		  
	  		  if(value.equals(absent.get(i))){
	  			  
	  			  status = true;
	  			  
	  			  break;
	  			  
	  		  }
	  		  
	  	  }
	  	  
	  	  return status;
	    }

    /**
     * Pairs with the registration in onResume; the catch absorbs the IllegalArgumentException that
     * unregisterReceiver throws when the receiver is not registered, for example after a failed
     * registration.
     */
    public void onPause() {

      // Unregister receiver
      super.onPause();
      try {

  		getActivity().unregisterReceiver(networkReceiver);

      } catch (Exception e) {
    	  e.printStackTrace();
  		}
      }

      public void onResume() {

        // Register receiver
        super.onResume();
        try {

		// Registered only while the fragment is resumed, so the offline fallback runs only while
		// it is on screen.
		getActivity().registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
    	  e.printStackTrace();
  		}

      }
    
      /**
       * Handles only the loss of connection: when the broadcast's NetworkInfo is missing or not
       * CONNECTED, the cached attendance is shown or, with nothing cached, the retry view. A
       * CONNECTED broadcast does nothing, so reconnecting does not refetch by itself.
       */
      BroadcastReceiver networkReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {

      try {
    	        Bundle extras = intent.getExtras();
    	      // Without extras nothing happens, because the network state comes only from
    	      // EXTRA_NETWORK_INFO.
    	      if(extras != null) {
    	          NetworkInfo netInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
    	        // no connection: fall back to the cached data
    	        if(netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED) {
    	            	
    	                try {

    	                	SharedPreferences user = getActivity().getSharedPreferences("attendance" + USER_ID, getActivity().MODE_PRIVATE);
    	                    int size = user.getInt("Status_size", 0);
    	                    int size1 = user.getInt("Status_size1", 0);

    	                    // Either list being cached is enough; for example Status_size 0 with
    	                    // Status_size1 2 still reloads both lists, shows the content and hides
    	                    // retry.
    	                    if(size>0 || size1>0) {
    	                   	 
    	                   	 try {
    	                 
    	                     //present
    	                                present.clear();
    	                                 for(int i=0;i<size;i++)
    	                                 {
    	                                	
    	                                 	present.add(user.getString("Status_" + i, null));
    	                                 }  
    	                            
    	                                 absent.clear();
    	                                 for(int i=0;i<size1;i++)
    	                                 {
    	                                	
    	                                 	absent.add(user.getString("Status1_" + i, null));
    	                                 }  
    	                                 
    	                            
    	                                 //set values
    	                                 
    	                                 mf.setEvents(present);
    	                                 mf.setEvents1(absent);
    	                    
    	                   } catch (Exception e) {
    	           			e.printStackTrace();
    	           		}
    	                      
    	                      
    	                   //calendar session
    	                      
    	                      
    	                      try {

    	                          // The calendar cache is reloaded too, so the event, holiday and
    	                          // vacation marks match the last saved state.
    	                          SharedPreferences user1 = getActivity().getSharedPreferences("cale" + USER_ID, getActivity().MODE_PRIVATE);
    	                          int size2 = user1.getInt("EStatus_size", 0);
    	                          int size3 = user1.getInt("HStatus_size1", 0);
    	                          int size4 = user1.getInt("VStatus_size2", 0);
    	                       
    	                          	event.clear();
    	                              for(int i=0;i<size2;i++)
    	                              {
    	                             
    	                              	event.add(user1.getString("EStatus_" + i, null));
    	                              }  
    	                         
    	                              holiday.clear();
    	                              for(int i=0;i<size3;i++)
    	                              {
    	                             
    	                              	holiday.add(user1.getString("HStatus1_" + i, null));
    	                              }   
    	                              
    	                              vacation.clear();
    	                              for(int i=0;i<size4;i++)
    	                              {
    	                             
    	                              	vacation.add(user1.getString("VStatus2_" + i, null));
    	                              }   

    	                              //set values
    	                              mf.setEvents2(event);
    	                              mf.setEvents3(holiday);
    	                              mf.setEvents4(vacation);
    	                              

    	              		} catch (Exception e) {
    	              			e.printStackTrace();
    	              		}
    	         
    	                        // Ends any loading dialog as soon as the connection is lost,
    	                        // without waiting for a running task to finish.
    	                        pd.dismiss();
    	                        

    	                        scrollview.setVisibility(View.VISIBLE);
    	                        retry.setVisibility(View.GONE);
    	                   
    	                   } else {
    	                   	
    	                   	 // Nothing cached: the content is hidden and retry is offered.
    	                   	 pd.dismiss();	
    	                   	
    	                        scrollview.setVisibility(View.GONE);
    	                        retry.setVisibility(View.VISIBLE);
    	                      
    	                   }
    	          } catch (Exception e) {
    	          	e.printStackTrace();

    	  		}
    	    	
    	        }
    	        }
                } catch (Exception e) {
                 e.printStackTrace();
    	  		}
             }
           };
           
      
           
           /**
            * Decodes a Base64 string in the DEFAULT alphabet into a Bitmap. Invalid Base64 makes
            * Base64.decode throw, which returns null here; BitmapFactory.decodeByteArray also
            * returns null for bytes that are not a supported image.
            */
           public Bitmap StringToBitMap(String encodedString) {
        	    try {
        	      byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
        	      return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        	    } catch (Exception e) {
        	      e.getMessage();
        	      return null;
        	    }
        	  }
           
           
       	/**
       	 * Opens a dialog with no title bar that shows STUDENT_PHOTO_PATH in its fullimage view;
       	 * the close text or the back key dismisses it.
       	 */
       	private void loadPhoto(ImageView image) {
    		
    		 final Dialog dialog = new Dialog(getActivity());
    		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		 // The content view must be set before the findViewById calls below, which search this
    		 // inflated layout.
    		 dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
    	 		dialog.setCancelable(true);

    	                TextView close = (TextView)dialog.findViewById(R.id.close);

    	                close.setOnClickListener(new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View arg0) {
    						
    							dialog.dismiss();
    						}
    					});
    	                
    	                // Reads the bigimg preference into the shared url field, replacing any img
    	                // value stored there in onCreateView.
    	                url = getActivity().getSharedPreferences("imgs",
    	    					getActivity().MODE_PRIVATE).getString("bigimg", "");


    	      try {
    	        	  
    	        	  // As in onCreateView, the photo is requested through both ImageLoader and
    	        	  // Picasso into the same view, each guarded separately.
    	        	  imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) dialog.findViewById(R.id.fullimage));
    	 		} catch (Exception e) {
    	 			e.printStackTrace();
    	 		}
    	          
    	         
    	          
    	          try {
    	        	  Picasso.with(getActivity())
    	              .load(STUDENT_PHOTO_PATH)
    	              .placeholder(R.drawable.loading)
    	              .priority(Picasso.Priority.HIGH)
    	              .into((ImageView) dialog.findViewById(R.id.fullimage));
    	          } catch (Exception e) {
    	        	  e.printStackTrace();
    			}
    	          
    	          
    	          dialog.show();
    		
    	}
        
           /**
            * Fetches the school calendar, then on the UI thread swaps it into the calendar lists,
            * marks it on mf, shows today's description if today is listed, and rewrites the cale
            * cache. When host is true, the previous lists stay in place and are marked and cached
            * again.
            */
           public class calendar extends AsyncTask<Void, Object, Void> {
        	  
        	  
        	  /**
        	   * True when the request or the JSON parse failed; set in doInBackground and read in
        	   * onPostExecute, which runs after it.
        	   */
        	  boolean host=false;
        	  // read off the UI thread, copied into the calendar's lists in onPostExecute
        	  ArrayList<String> holiday_date_new = new ArrayList<String>(), title_new = new ArrayList<String>(),
        	  		description_new = new ArrayList<String>(), event_type_new = new ArrayList<String>(),
        	  		event_new = new ArrayList<String>(), holiday_new = new ArrayList<String>(), vacation_new = new ArrayList<String>();
				@Override
      		protected Void doInBackground(Void... params) {
      			
      			
      			try {

    	  	      		int count = cal_month.length();

    				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    	            nameValuePairs.add(new BasicNameValuePair("user_id", USER_ID));
    	            nameValuePairs.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
    	  	        nameValuePairs.add(new BasicNameValuePair("current_mp", CURRENT_MP));
    	  	        
    				count = cal_month.length();
      				
      	  		HttpRequest ht = new HttpRequest();
  					try {

      	  		// Posts user_id, current_year and current_mp through the HttpRequest helper;
      	  		// exceptions it throws land in the typed catches below.
      	  		String response=ht.postData("https://apps.school-erp.example/erp/Products/cms/app_school_calender.php", nameValuePairs);
      	  		
      	  		Log.d("response", "msg"+response);
      	  		
      	  		
      	  		// Emptied before parsing; these lists belong to this task instance and reach the
      	  		// fragment only through onPostExecute.
      	  		holiday_date_new.clear();
      	  		title_new.clear();
      	  		description_new.clear();
      	  		event_type_new.clear();
      	  		
      	  		event_new.clear();
                holiday_new.clear();      	  		
            	vacation_new.clear();

      	  		try {
				
					   JSONObject jsonRootObject = new JSONObject(response);

					   // The root object must hold an array under the key calender as written; a
					   // missing key or a non-object response throws JSONException, which sets
					   // host.
					   JSONArray jsonArray = jsonRootObject.getJSONArray("calender");

					   for(int i=0; i < jsonArray.length(); i++)
						{
							
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							
							// When event_type is Event, Holiday or Vacation, matched
							// case-sensitively, the date goes into exactly one of the three type
							// lists; any other type appears only in the parallel lists below.
							String eventType = jsonObject.getString("event_type");
							
														if(eventType.equals("Event")){
								
								event_new.add(jsonObject.getString("holiday_date"));
								
							}else  if(jsonObject.getString("event_type").equals("Holiday")){
								
								holiday_new.add(jsonObject.getString("holiday_date"));
								
							}else  if(jsonObject.getString("event_type").equals("Vacation")){
								
								vacation_new.add(jsonObject.getString("holiday_date"));
								
							}
							
							// These four appends run for every entry, keeping index i aligned
							// across holiday_date_new, title_new, description_new and
							// event_type_new; a missing key anywhere fails the whole parse, and
							// host keeps the partial lists out of the fragment.
							title_new.add(jsonObject.getString("title"));
							description_new.add(jsonObject.getString("description"));
							event_type_new.add(jsonObject.getString("event_type"));
							holiday_date_new.add(jsonObject.getString("holiday_date"));
																			
						}

				} catch (JSONException e) {
						
					   e.printStackTrace();
					   host=true;
				
				} 	
      	  			

  				} catch (HttpHostConnectException connectException) {

  					// Every network failure kind is handled the same way: the stack trace is
  					// printed and host is set, so onPostExecute keeps the previous data.
  					connectException.printStackTrace();
  					Log.d("server bandh", "msg");
                   host=true;

  				} catch (ConnectTimeoutException e) {
  					e.printStackTrace();
                  host=true;

  				} catch (UnknownHostException e) {
  					e.printStackTrace();
                  host=true;

  				} catch (SocketException e) {
  					e.printStackTrace();
                  host=true;

  				} catch (SocketTimeoutException e) {
  					e.printStackTrace();
                 host=true;

  				} catch (Exception e) {
  					// Any other exception from the request or its handling also counts as a
  					// failure.
  					e.printStackTrace();
                  host=true;
  				}
      	  	 

      			} catch (Exception e) {
      				// Reached only if setup before the inner try throws, such as constructing
      				// HttpRequest; this path leaves host unchanged.
      				e.printStackTrace();
      			}
      			
      			return null;
      		}
      		@Override
      		protected void onPostExecute(Void result) {
      			super.onPostExecute(result);
      			
      			try {
    	    	        // Dismisses the dialog shown before the attendance fetch, whose chain ends
    	    	        // with this task.
    	    	        pd.dismiss();
                       // The copy happens on the UI thread, so the lists that the calendar
                       // listeners and the receiver read change only here, never during parsing.
                       if(!host) {
                       holiday_date.clear(); holiday_date.addAll(holiday_date_new);
                       title.clear(); title.addAll(title_new);
                       description.clear(); description.addAll(description_new);
                       event_type.clear(); event_type.addAll(event_type_new);
                       event.clear(); event.addAll(event_new);
                       holiday.clear(); holiday.addAll(holiday_new);
                       vacation.clear(); vacation.addAll(vacation_new);
                       }
                       // mf is marked again even after a failure, using the unchanged lists.
                       mf.setEvents2(event);
                       mf.setEvents3(holiday);
                       mf.setEvents4(vacation);
    	              
    	            //scrolling
                   Date date = new Date();
                	// Today is formatted as yyyy-MM-dd in the device's default time zone, so
                	// today's description appears only if the server's holiday_date strings use
                	// the same form.
                	SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
             		 String currentDateTime = sdf.format(date);
                	
                	
                    SimpleDateFormat fd = new SimpleDateFormat("yyyy-MM-dd");
                    Date d = null;

           	        try {
						d = fd.parse(currentDateTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
           	        
           
           	    	// The same lookup as onDateChanged, applied to today so its description
           	    	// appears without a tap.
           	    	if(getIndex(currentDateTime)>=0){

                        holiday_desc.setText(title.get(getIndex(currentDateTime))+"-"+description.get(getIndex(currentDateTime)));
                        
                        
                        lecture_list.setVisibility(View.VISIBLE);
                        heading.setVisibility(View.GONE);
                      
                        scrollview.post(new Runnable() {

          					@Override
          					public void run() {
          						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
          					}
          				});
                        
                   } else if(getIndex1(currentDateTime)>=0){

                       holiday_desc.setText(title.get(getIndex1(currentDateTime))+"-"+description.get(getIndex1(currentDateTime)));
                       

                       lecture_list.setVisibility(View.VISIBLE);
                       heading.setVisibility(View.GONE);
                       
                       scrollview.post(new Runnable() {

              					@Override
              					public void run() {
              						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
              					}
              				});
                      
                   } else if(getIndex2(currentDateTime)>=0){
                    
                       holiday_desc.setText(title.get(getIndex2(currentDateTime))+"-"+description.get(getIndex2(currentDateTime)));
                       
                       lecture_list.setVisibility(View.VISIBLE);
                       heading.setVisibility(View.GONE);
                       
                       scrollview.post(new Runnable() {

              					@Override
              					public void run() {
              						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
              					}
              				});
          			
                   } else {
                   	
                     holiday_desc.setText("");
                     lecture_list.setVisibility(View.VISIBLE);
                     heading.setVisibility(View.GONE);
                	
                   }

					// Rewrites the cale cache from the current lists: sizes first, then each date
					// under its index key. Keys past the new size from a longer earlier save
					// remain, but readers stop at the stored size; for example, after saving 5
					// events and then 3, EStatus_3 and EStatus_4 stay but are never read.
					SharedPreferences user1 = getActivity().getSharedPreferences("cale" + USER_ID, getActivity().MODE_PRIVATE);
	                SharedPreferences.Editor edit1 = user1.edit();
	           
	               
	                edit1.putInt("EStatus_size", event.size());
	                edit1.putInt("HStatus_size1", holiday.size());
	                edit1.putInt("VStatus_size2", vacation.size());
	                
	                      
	                    for(int i=0;i<event.size();i++)
	                    {
	                    	
	                    	edit1.remove("EStatus_" + i);
	                        edit1.putString("EStatus_" + i, event.get(i));
	                    } 
	                    
	                    
	                    for(int i=0;i<holiday.size();i++)
	                    {
	                    	
	                    	edit1.remove("HStatus1_" + i);
	                        edit1.putString("HStatus1_" + i, holiday.get(i));
	                    } 
	                    
	                    
	                    for(int i=0;i<vacation.size();i++)
	                    {
	                    	edit1.remove("VStatus2_" + i);
	                        edit1.putString("VStatus2_" + i, vacation.get(i));
	                    } 
                   
	                    // commit writes to storage synchronously before returning.
	                    edit1.commit();
	                    
		} catch (Exception e) {
			e.printStackTrace();
		}

      		}
        
           }
        
        /**
         * Fetches the student's attendance, replaces present and absent on success, shows either
         * retry or the content, rewrites the attendance cache, and always starts the calendar task
         * at the end, whatever the outcome.
         */
        public class attendance extends AsyncTask<Void, Object, Void> {
      	  
      	  
      	  /**
      	   * True when the request or the parse failed; decides both list replacement and which of
      	   * retry and scrollview is shown.
      	   */
      	  boolean host=false;
      	  // read off the UI thread, copied into the calendar's lists in onPostExecute
      	  ArrayList<String> present_new = new ArrayList<String>(), absent_new = new ArrayList<String>();
      	  int oc_cn=0;
				@Override
    		protected Void doInBackground(Void... params) {
    			
    			
    			try {

  	  	      		int count = cal_month.length();

  				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

  	            nameValuePairs.add(new BasicNameValuePair("user_id", USER_ID));
  	            nameValuePairs.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
  	  	        nameValuePairs.add(new BasicNameValuePair("current_mp", CURRENT_MP));
  	  	        
  				count = cal_month.length();
    				
    	  		HttpRequest ht = new HttpRequest();
					try {

    	  		// Same request parameters as the calendar task, sent to the attendance endpoint.
    	  		String response=ht.postData("https://apps.school-erp.example/erp/Products/cms/app_student_attendance.php", nameValuePairs);
    	  		
    	  		Log.d("response", "msg"+response);

    	  		// Fragment lists emptied before every parse, including one that later fails.
    	  		student_id.clear();
    	  		Attendance_Date.clear();
    	  		attendance_title.clear();
    	  		student.clear();
    	  		
    	  		standard.clear();
    	  		section_name.clear();
    	  		mobile.clear();
    	  		
    	  		
    	  		present_new.clear();
    	  		absent_new.clear();
    	  		date.clear();
    	  		

    	  		no_repeat.clear();    	  	

    	  		try {
 				
 					   JSONObject jsonRootObject = new JSONObject(response);

 					   // The root must hold a student_attendance array, and each entry needs
 					   // attendance_title and Attendance_Date; otherwise JSONException sets host.
 					   JSONArray jsonArray = jsonRootObject.getJSONArray("student_attendance");

 					   for(int i=0; i < jsonArray.length(); i++)
 						{
 							
 							JSONObject jsonObject = jsonArray.getJSONObject(i);
 							
 							// Only exact PRESENT and ABSENT titles mark the calendar; for example,
 							// an entry titled LEAVE adds its date to date but to neither
 							// present_new nor absent_new.
 							String status = jsonObject.getString("attendance_title");
 							
 														if(status.equals("PRESENT")){
 								
 								present_new.add(jsonObject.getString("Attendance_Date"));
 								
 							}else  if(jsonObject.getString("attendance_title").equals("ABSENT")){
 								
 								absent_new.add(jsonObject.getString("Attendance_Date"));
 								
 							}
 											
 							date.add(jsonObject.getString("Attendance_Date"));
 																			
 						}

 				} catch (JSONException e) {
 						
 					   e.printStackTrace();
 					   host=true;
 				
 				} 	
    	  			

				} catch (HttpHostConnectException connectException) {

					connectException.printStackTrace();
					Log.d("server bandh", "msg");
                 host=true;

				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
                    host=true;

				} catch (UnknownHostException e) {
					e.printStackTrace();
                    host=true;

				} catch (SocketException e) {
					e.printStackTrace();
                    host=true;

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
                   host=true;

				} catch (Exception e) {
					e.printStackTrace();
                    host=true;
				}
    	  	 

    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    			return null;
    		}
    		@Override
    		protected void onPostExecute(Void result) {
    			super.onPostExecute(result);
    			
    			try {
    				// On success the freshly parsed lists replace present and absent; on failure
    				// the older ones, from the cache or an earlier run, are kept and marked again.
    				if(!host) {
    				present.clear(); present.addAll(present_new);
    				absent.clear(); absent.addAll(absent_new);
    				}
    				mf.setEvents(present);

	     	        mf.setEvents1(absent);
     	    	        
                 Date date = new Date();
              	SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");
           		 String currentDateTime = sdf.format(date);
     	        
          	   // A failure hides the content behind retry even when cached marks exist; a success
          	   // shows the content again.
          	   if(host){

                     retry.setVisibility(View.VISIBLE);

                      scrollview.setVisibility(View.GONE);
         		
                }else {

                     retry.setVisibility(View.GONE);

                    scrollview.setVisibility(View.VISIBLE);

                }
	                    
	                    // Writes the same layout that onCreateView and the receiver read: the
	                    // counts, then Status_i and Status1_i. Higher-index keys from a longer
	                    // earlier list remain beyond the stored count and are never read.
	                    SharedPreferences user = getActivity().getSharedPreferences("attendance" + USER_ID, getActivity().MODE_PRIVATE);
	                    SharedPreferences.Editor edit = user.edit();
	               
	                   
	                    edit.putInt("Status_size", present.size());
	                    edit.putInt("Status_size1", absent.size());
	                    
	                          
	                        for(int i=0;i<present.size();i++)
	                        {
	                        	
	                        	edit.remove("Status_" + i);
	                            edit.putString("Status_" + i, present.get(i));
	                        } 
	                        
	                        
	                        for(int i=0;i<absent.size();i++)
	                        {
	                        	
	                        	edit.remove("Status1_" + i);
	                            edit.putString("Status1_" + i, absent.get(i));
	                        } 
	                        
	                        edit.commit();
           		
				} catch (Exception e2) {
					e2.printStackTrace();
				}
                
                // Started outside the try, so the calendar fetch, and the dialog dismiss in its
                // onPostExecute, happen even if the code above throws.
                new calendar().execute();

      		}
        
           }

                /**
                 * Returns the first index i where holiday_date at i equals date, or -1 when no
                 * entry matches, which includes any time before a calendar fetch has filled the
                 * list; callers use it to index title and description.
                 */
                public int getIndex(String date){
    	  int i=0,g=-1;
    	  
    	  for(i=0;i<holiday_date.size();i++){
    		  
                  if(date.equals(holiday_date.get(i))){
    			  
    			  g=i;
    			  
    			  break;
    		  }
    		  
    	  }
    	  
    	  
    	  return g;
    }
    
    
    /**
     * Scans holiday_date exactly as getIndex does and returns the first matching index or -1.
     */
    public int getIndex1(String date){
  	  int i=0,g=-1;
  	  
  	  for(i=0;i<holiday_date.size();i++){
  		  
                if(date.equals(holiday_date.get(i))){

  			  g=i;
  			  
  			  break;
  		  }
  		  
  	  }
  	  
  	  
  	  return g;
    }
    
    /**
     * Scans holiday_date exactly as getIndex does and returns the first matching index or -1.
     */
    public int getIndex2(String date){
    	  int i=0,g=-1;
    	  
    	  for(i=0;i<holiday_date.size();i++){
    		  
                  if(date.equals(holiday_date.get(i))){
    			  
    			  g=i;
    			  
    			  break;
    		  }
    		  
    	  }
    	  
    	  
    	  return g;
      }
    
    
    /**
     * Sets a ListView's height to the sum of its measured rows plus one divider per row, and shows
     * label only when the adapter has rows. For example, three rows of 40 px with a 2 px divider
     * give 120 + 3 × 2 = 126 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter(); 
        // Without an adapter, both the list and label are left as they are.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;
        
        // Uses the list's current width in UNSPECIFIED mode, so rows are measured without a width
        // limit; before the list has been laid out, getWidth() is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as convertView, letting the adapter reuse one view
            // for measuring.
            view = listAdapter.getView(i, view, listView);
            // Layout params are set only on the view returned for row 0.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
           
        }
        
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider is counted once per row, so n rows add n divider heights.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));

        listView.setLayoutParams(params);
        listView.requestLayout();
        
        
        // An empty adapter hides label; any row shows it.
        if(listAdapter.getCount()<1){
        	
        	label.setVisibility(View.GONE);
        	
        }else {
        	
        	label.setVisibility(View.VISIBLE);

        }
    }
    
}
