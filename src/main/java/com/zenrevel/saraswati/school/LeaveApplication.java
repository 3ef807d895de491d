/*
 * Shows a leave-request form for a student and sends it to the school server: a reason spinner,
 * from and to dates, a description and an optional picture. onCreateView fills profile fields from
 * the fragment arguments, loads matching child profiles from the "profile" preferences and wires
 * every listener. A picture chosen through onActivityResult is usually saved as a JPEG copy on
 * external storage, and its path and name are left in imagepath and imageName. Submit validates
 * the form, then starts the leave task, which first uploads that picture with doFileUpload and
 * then posts the form fields. The task reads the JSON reply in onPostExecute and clears the form
 * on success.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Holds all form state in instance fields that the listeners, onActivityResult and the leave task
 * read and write. imagepath and imageName together describe the picture to send, and reason holds
 * the code chosen in the spinner.
 */
public class LeaveApplication extends Fragment {
	EditText fdate,tdate;
	LinearLayout option_layout,child;
	Spinner spinner_reason,child_select;
	Button leave_submit,attach_image;
	ArrayAdapter<String> adapter,adapter1;
	/**
	 * Update gates the date listeners: both touch handlers set it to "Startdt" before opening a
	 * picker, and updateLabel does nothing for any other value. dd, mm and yy hold the day, month
	 * and year split out of the last picked date.
	 */
	String Update = "",dd = "",mm = "",yy = "",reason = "";
	ArrayList<String> spin = new ArrayList<String>();
	EditText leave_desc;
	String imageName;
	ProgressDialog pd;
	AlertDialog levelDialog;
	/**
	 * lineEnd, twoHyphens and boundary build the multipart framing in doFileUpload, and the
	 * boundary must match the one named in its Content-Type header. The remaining strings start
	 * empty and are replaced from the fragment arguments.
	 */
	String school = "",url = "",navigation = "false",lineEnd = "\r\n",twoHyphens = "--",boundary = "*****",name ="",CURRENT_YEAR = "",
			USER_ID = "",INSTITUTE_ID= "",EMAIL= "",CT_FULL_NAME= "",STUD_FATHER_NAME = "",
			STUD_MOTHER_NAME= "",STUD_GENDER= "",BIRTHDATE= "",PERM_ADDRESS= "",MOBILE= "",ACADEMIC_YEAR= "",
			BRANCH= "",ENROLLMENT_NO= "",STUDENT_PHOTO_PATH= "",SUB_INSTITUTE_ID= "",CURRENT_MP = "",SECTION_NAME = "",MEDIUM = "",
			small = "",big = "",STANDARD_ID = "",SECTION_ID = "", GRADE_ID = "";
	ConnectionDetector cd;
    ImageLoader imageLoader;
    ImageView stu_image,img_leave;
    TextView student_name;
    Bundle bund;
    LinearLayout header_layout;

    String fileName;
    Uri selectedImageUri;
    /**
     * Static, so the chosen path outlives this fragment instance; a new form view and a successful
     * request clear it. The leave task uploads whatever non-empty path it holds when a request is
     * submitted.
     */
    public static String imagepath = "";
    HttpURLConnection connection=null;
    DataOutputStream outputStream = null;
    DataInputStream inputStream = null;
    String urlServer = "",ip = "";
    /**
     * maxBufferSize caps each upload chunk at 1 MiB (1 * 1024 * 1024 = 1048576 bytes); bytesRead,
     * bytesAvailable, bufferSize and buffer are the loop state of doFileUpload, kept as fields
     * rather than locals.
     */
    int bytesRead, bytesAvailable, bufferSize,maxBufferSize = 1*1024*1024;
    byte[] buffer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.leave,container, false);
        cd=new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        bund = getArguments();

        // Read in its own try so that a missing argument Bundle, which makes getString throw,
        // leaves navigation at its default without skipping anything else; the block below does
        // the same for the profile fields.
        try{
        	navigation = bund.getString("navigation");
        }catch(Exception e){
        	e.printStackTrace();
        }
        try{
        	school = bund.getString("school");
        	name = bund.getString("name");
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
			MEDIUM= bund.getString("MEDIUM");
			STANDARD_ID= bund.getString("STANDARD_ID");
			SECTION_ID= bund.getString("SECTION_ID");
			GRADE_ID= bund.getString("GRADE_ID");
			big = bund.getString("big");
			small = bund.getString("small");
         }catch(Exception e){
        	 e.printStackTrace();
         }

        // Endpoint for the multipart image upload; the form fields go to a separate script in the
        // leave task.
        urlServer = "https://apps.school-portal.example/erp/Products/cms/app_leave_image.php";
        imagepath = "";
        imageName = null;

        spinner_reason = (Spinner)root.findViewById(R.id.spinner_reason);
        child_select = (Spinner)root.findViewById(R.id.child_select);
        child = (LinearLayout) root.findViewById(R.id.child);
        // Position 0 is a placeholder; the reason listener maps it to an empty code, which the
        // submit checks reject.
        spin.clear();
        spin.add("-Select-");
        spin.add("Medical Leave");
        spin.add("Personal");
        adapter =  new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, spin);
        spinner_reason.setAdapter(adapter);

        try
        {
			// Profiles are stored flat, one key per field with the index appended (name0, name1
			// and so on) for indices 0 to Statu_size - 1. Only entries whose SCHOOL value equals
			// this fragment's school are kept, and child_name and profile are filled in step so a
			// spinner position is also an index into profile. A missing count reads as 0 and
			// leaves both lists empty.
			SharedPreferences pref=getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
	        int size = pref.getInt("Statu_size", 0);
	        Log.d("size1", "msg" + size);

	        profile.clear();
	        child_name.clear();
	        for (int i = 0; i < size; i++) {
	        	if(pref.getString("SCHOOL"+i,"").equals(school)){
	        	child_name.add(pref.getString("name"+i,""));
	        	profile.add(new ProfileDetails(
	        			pref.getString("name"+i,""),
	        			pref.getString("USER_ID"+i,""),
	        			pref.getString("INSTITUTE_ID"+i,""),
	        			pref.getString("SUB_INSTITUTE_ID"+i,""),
	        			pref.getString("CURRENT_YEAR"+i,""),
	        			pref.getString("CURRENT_MP"+i,""),
	        			pref.getString("EMAIL"+i,""),
	        			pref.getString("CT_FULL_NAME"+i,""),
	        			pref.getString("STUD_FATHER_NAME"+i,""),
	        			pref.getString("STUD_MOTHER_NAME"+i,""),
	        			pref.getString("STUD_GENDER"+i,""),
	        			pref.getString("BIRTHDATE"+i,""),
	        			pref.getString("PERM_ADDRESS"+i,""),
	        			pref.getString("MOBILE"+i,""),
	        			pref.getString("ACADEMIC_YEAR"+i,""),
	        			pref.getString("BRANCH"+i,""),
	        			pref.getString("ENROLLMENT_NO"+i,""),
	        			pref.getString("SECTION_NAME"+i,""),
	        			pref.getString("STUDENT_PHOTO_PATH"+i,""),
	        			pref.getString("MEDIUM"+i,""),
	        			pref.getString("CODE"+i,""),
	        			pref.getString("STANDARD_ID"+i,""),
	        			pref.getString("SECTION_ID"+i,""),
	        			pref.getString("GRADE_ID"+i,""),
	    				pref.getString("SCHOOL"+i,"")
	        			));
	        }
	    }
        } catch (Exception e) {
			e.printStackTrace();
		}

        child_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on child_name and profile being parallel lists; the adapter below is
				// built on child_name.
				child_id = profile.get(position).USER_ID;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

        child.setVisibility(View.GONE);

        // The picker stays hidden in both branches. With one matching profile or none, child_id
        // falls back to the logged-in USER_ID; otherwise it is left to the selection listener.
        if(profile.size() > 1)
        {
        	child_select.setVisibility(View.GONE);
        }
        else
        {
        	child_select.setVisibility(View.GONE);

        	child_id = USER_ID;
        }

        adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, child_name);
        child_select.setAdapter(adapter1);

        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					// Maps the label to the code sent as leave_type: Medical Leave gives 1,
					// Personal gives 2, and the placeholder gives an empty string.
					String selected = spinner_reason.getSelectedItem().toString();
					if (selected.equals("Medical Leave"))
						reason = "1";
					else if (selected.equals("Personal"))
						reason = "2";
					else
						reason = "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

        fdate = (EditText)root.findViewById(R.id.fdate);
        fdate.setPadding(10, 10, 10, 10);
        tdate = (EditText)root.findViewById(R.id.tdate);
        tdate.setPadding(10, 10, 10, 10);
        leave_desc = (EditText)root.findViewById(R.id.leave_desc);
        leave_desc.setPadding(10, 10, 10, 10);
        leave_submit = (Button)root.findViewById(R.id.leave_submit);
        attach_image = (Button)root.findViewById(R.id.attach_image);
        img_leave = (ImageView)root.findViewById(R.id.img_leave);
        student_name = (TextView)root.findViewById(R.id.student_name);
        student_name.setText("Leave Application");
        student_name.setTextColor(Color.parseColor("#ffffff"));
        option_layout = (LinearLayout)root.findViewById(R.id.option_layout);
		option_layout.setVisibility(View.VISIBLE);
        header_layout = (LinearLayout)root.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));

        stu_image = (ImageView)root.findViewById(R.id.stu_image);
        SharedPreferences imgUrl=getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
        url=imgUrl.getString("img", "");
        stu_image.setVisibility(View.VISIBLE);
		// Two loaders target the same view; each sits in its own try so a failure in one does not
		// stop the other from running.
		try{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		}catch (Exception e) {
			e.printStackTrace();
		}

		try{
			Picasso.with(getActivity())
			.load(STUDENT_PHOTO_PATH)
			.placeholder(R.drawable.loading)
			.priority(Picasso.Priority.HIGH)
			.into(stu_image);
		}catch (Exception e) {
			e.printStackTrace();
		}

		stu_image.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			loadPhoto(stu_image);
				}
				});

        // One Calendar is shared by both pickers and both listeners, so each picker opens at
        // whichever date was picked last, in either field. Both fields start at today's date, so
        // the empty-date checks on submit fire only once the fields are empty, for example after a
        // successful submit clears them.
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        fdate.setText(sdf.format(myCalendar.getTime()));
        tdate.setText(sdf.format(myCalendar.getTime()));

        // Writes the picked date into the From field. The year, month and day are copied into
        // myCalendar first so that updateLabel formats the new date.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		        int dayOfMonth) {
		        myCalendar.set(Calendar.YEAR, year);
		        myCalendar.set(Calendar.MONTH, monthOfYear);
		        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		        updateLabel();
		    }

		    // Acts only when Update is "Startdt". The text is in dd-MM-yyyy form, so substring(0,
		    // 2) is the day, (3, 5) the month and (6, 10) the year; dd is split last because it
		    // first holds the whole string. Example: for day 7 of month 9 the text starts
		    // "07-09-", giving dd "07" and mm "09".
		    private void updateLabel() {
		    	if(Update.equals("Startdt"))
		    	{
			        String myFormat = "dd-MM-yyyy";
			        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			        fdate.setText(sdf.format(myCalendar.getTime()));
			        dd = fdate.getText().toString();
				    mm = dd.substring(3, 5);
				    yy = dd.substring(6, 10);
				    dd = dd.substring(0, 2);
		    	}
		    }
         };

         // Same as the listener above but writes the To field; both listeners store into the same
         // dd, mm and yy fields, so these hold whichever date was set last.
         DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
 			  @Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
				        int dayOfMonth) {
				        myCalendar.set(Calendar.YEAR, year);
				        myCalendar.set(Calendar.MONTH, monthOfYear);
				        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				        updateLabel();
				    }

				    private void updateLabel() {
				    	if(Update.equals("Startdt"))
				    	{
					        String myFormat = "dd-MM-yyyy";
					        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
					        tdate.setText(sdf.format(myCalendar.getTime()));
					        dd = tdate.getText().toString();
						    mm = dd.substring(3, 5);
						    yy = dd.substring(6, 10);
						    dd = dd.substring(0, 2);
				    	}
				    }
           };

         // On ACTION_DOWN the keyboard is hidden and a picker opens over the field. Whether the
         // text parses or not, the picker starts at myCalendar's date, because the Calendar c
         // built from the text is not passed to it. Returning false leaves the event to the
         // EditText's own handling.
         fdate.setOnTouchListener(new View.OnTouchListener() {

   			@Override
   			public boolean onTouch(View arg0, MotionEvent arg1) {
   		           if (arg1.getAction() == MotionEvent.ACTION_DOWN)
   		           {
   		        	  InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
   		        	  imm.hideSoftInputFromWindow(fdate.getWindowToken(), 0);
   		        	  Update = "Startdt";

   		               if(fdate.getText().toString().equals(""))
   		               {
   		                   new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, date, myCalendar
   				                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
   				                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
   		               }
   		               else
   		               {
   		            	   // A parse failure only reaches the catch, which opens the same picker,
   		            	   // so malformed text never blocks opening it.
   		            	   try{
					    	    	   	    String inputPattern = "dd-MM-yyyy";
		   							    	SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		   							    	String text = fdate.getText().toString();
		   						            inputFormat.parse(text);

		   						            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		   						            Calendar c = Calendar.getInstance();
		   						            c.setTime(sdf.parse(text));
		   						            new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, date, myCalendar
                                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		   						             }catch(Exception e){
   		                        	    	   new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, date, myCalendar
                                                   .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                                   myCalendar.get(Calendar.DAY_OF_MONTH)).show();

   		                           }
					    	  }

   	                      }
   		           return false;
            }
          });

         // Mirrors the From handler for the To field, using date1 so the result lands in tdate.
         tdate.setOnTouchListener(new View.OnTouchListener() {

      			@Override
      			public boolean onTouch(View arg0, MotionEvent arg1) {
      		           if (arg1.getAction() == MotionEvent.ACTION_DOWN)
      		           {
      		        	  InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      		        	  imm.hideSoftInputFromWindow(tdate.getWindowToken(), 0);
      		        	  Update = "Startdt";

      		               if(tdate.getText().toString().equals(""))
      		               {
      		                   new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, date1, myCalendar
      				                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
      				                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
      		               }
      		               else
      		               {
      		            	   try{
					    	    	   	    String inputPattern = "dd-MM-yyyy";
		   							    	SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		   							    	String text = tdate.getText().toString();
		   						            inputFormat.parse(text);

		   						            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		   						            Calendar c = Calendar.getInstance();
		   						            c.setTime(sdf.parse(text));
		   						            new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, date1, myCalendar
                                                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		   						             }catch(Exception e){
   		                        	    	   new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert, date1, myCalendar
                                                   .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                                   myCalendar.get(Calendar.DAY_OF_MONTH)).show();

   		                           }
					    	  }
      	                  }
      		           return false;
               }
             });

         // The button and the preview image both reopen the picker, so a chosen picture can be
         // replaced by tapping it.
         attach_image.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View arg0) {
 				Image_Picker_Dialog();
 			}
 		});

         img_leave.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				Image_Picker_Dialog();
  			}
  		});

         // Checks run in order and stop at the first failure with a toast: from date, to date,
         // reason, description, then connectivity. Only when all pass is the keyboard hidden, the
         // progress dialog shown and a new leave task started; onPostExecute dismisses the dialog.
         leave_submit.setOnClickListener(new View.OnClickListener() {

  			@Override
  			public void onClick(View arg0) {
  				if(fdate.getText().toString().equals(""))
  			    {
  			    	Toast.makeText(getActivity(), "Enter From Date.", Toast.LENGTH_SHORT).show();
  			    }
  			    else if(tdate.getText().toString().equals(""))
  			    {
  			    	Toast.makeText(getActivity(), "Enter To Date.", Toast.LENGTH_SHORT).show();
  			    }
  			    else if(reason.equals(""))
  			    {
  			    	Toast.makeText(getActivity(), "Select Reason for Leave.", Toast.LENGTH_SHORT).show();
  			    }
  			    else if(leave_desc.getText().toString().equals(""))
  			    {
  			    	Toast.makeText(getActivity(), "Enter Description.", Toast.LENGTH_SHORT).show();
  			    }
  			    else if (cd.isConnectingToInternet() == false)
				{
					Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
				}
  			    else
  			    {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				View v1 = getActivity().getCurrentFocus();
				if (v1 != null)
					imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);

  			    	pd.setMessage("Loading...");
  					// Being cancelable lets the user dismiss the dialog, but no cancel listener is
  					// set, so the running task carries on regardless.
  					pd.setCancelable(true);
  					pd.show();

  					new leave().execute();
  			    }
  			}
		});
		return root;
    }

    /**
     * Offers only a Gallery choice. It launches ACTION_PICK on the external images collection with
     * request code 2, which onActivityResult handles; the intent is kept in the static
     * Utility.pictureActionIntent field.
     */
    public void Image_Picker_Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog_Alert);

		builder.setMessage("Select Picture");
		builder.setPositiveButton("Gallery",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						Utility.pictureActionIntent = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						Utility.pictureActionIntent.setType("image/*");
						Utility.pictureActionIntent.putExtra("return-data", true);
						startActivityForResult(Utility.pictureActionIntent, 2);
					}
				});

		builder.show();
	}

    @Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v1 = getActivity().getCurrentFocus();
		if (v1 != null)
			imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);

		// Code 1 expects a Bitmap in the "data" extra. It is compressed to JPEG at quality 60 and
		// written twice to external storage, once as the bare millisecond name and once as leave_
		// plus that time; only the second becomes imagepath.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			try {
				Bitmap tempPic = (Bitmap) data.getExtras().get("data");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				tempPic.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

				File destination = new File(Environment.getExternalStorageDirectory(),
								System.currentTimeMillis() + ".jpg");

				try {

					destination.createNewFile();

					FileOutputStream fos = new FileOutputStream(destination);
					fos.write(bytes.toByteArray());
					fos.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				img_leave.setImageBitmap(tempPic);
				img_leave.setVisibility(View.VISIBLE);
				attach_image.setVisibility(View.GONE);

				try {
					long time= System.currentTimeMillis();

				    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "leave_"+String.valueOf(time)+".jpg");
					f.createNewFile();
					imageName = f.getName();
					imagepath = Environment.getExternalStorageDirectory() + File.separator + "leave_"+String.valueOf(time)+".jpg";
					Log.d("crop path", "msg"+imagepath);


				    FileOutputStream fos = new FileOutputStream(f);
				    fos.write(bytes.toByteArray());
				    fos.close();

					} catch (Exception e){
						e.printStackTrace();
					}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

			// Code 2 is the gallery pick. The URI's path is first tried as a file path; if
			// decoding fails, decodeFile returns null and compress throws, so the catch retries
			// with the file path looked up through MediaStore.
			selectedImageUri = data.getData();

			Bitmap bm;
			ByteArrayOutputStream bytes = null;

			try {

				imagepath = data.getData().getPath();
				bm = BitmapFactory.decodeFile(imagepath);
				bytes = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

				bytes.toByteArray();

			} catch (Exception e) {
				e.printStackTrace();

				imagepath = getPath(selectedImageUri);
				bm = BitmapFactory.decodeFile(imagepath);
				bytes = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

				bytes.toByteArray();
			}

			attach_image.setVisibility(View.GONE);
			img_leave.setVisibility(View.VISIBLE);
			img_leave.setImageBitmap(bm);

			File file = new File(imagepath);
			imageName = file.getName();

			// Only jpg, png and jpeg sources are re-encoded into a quality-60 JPEG copy named
			// leave_ plus the time. Any other extension leaves imagepath at the source file and
			// imageName at its own name, so the original file is uploaded unchanged.
			if (getExtension(imagepath).equals("jpg") || getExtension(imagepath).equals("png") || getExtension(imagepath).equals("jpeg")) {

				try {
					long time= System.currentTimeMillis();

				    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "leave_"+String.valueOf(time)+".jpg");
					f.createNewFile();
					imageName = f.getName();
					imagepath = Environment.getExternalStorageDirectory() + File.separator + "leave_"+String.valueOf(time)+".jpg";
					Log.d("crop path", "msg"+imagepath);


				    FileOutputStream fos = new FileOutputStream(f);
				    fos.write(bytes.toByteArray());
				    fos.close();

					} catch (Exception e){
						e.printStackTrace();
					}
			}
		}

		// RESULT_CROP is the code performCrop uses. The cropped Bitmap from the "data" extra is
		// saved as a JPEG at quality 40, lower than the 60 used for the other two codes.
		if (requestCode == RESULT_CROP && resultCode == Activity.RESULT_OK) {

			Bitmap bm = data.getExtras().getParcelable("data");
			selectedImageUri = data.getData();

			img_leave.setVisibility(View.VISIBLE);
			img_leave.setImageBitmap(bm);

			attach_image.setVisibility(View.GONE);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

			try {
				long time= System.currentTimeMillis();

			    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "leave_"+String.valueOf(time)+".jpg");
				f.createNewFile();
				imageName = f.getName();
				imagepath = Environment.getExternalStorageDirectory() + File.separator + "leave_"+String.valueOf(time)+".jpg";
				Log.d("crop path", "msg"+imagepath);


			    FileOutputStream fos = new FileOutputStream(f);
			    fos.write(bytes.toByteArray());
			    fos.close();

				} catch (Exception e){
					e.printStackTrace();
				}
		}
	}

    /**
     * Spaces and other characters are percent-encoded first, and the + that URLEncoder uses for a
     * space becomes %20, so the string handed to MimeTypeMap reads as a URL; the extension after
     * the last dot is then lower-cased. Example: a path ending in Photo.JPG gives jpg.
     */
    public static String getExtension(String url) {
		try {
			url = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
		}
		return MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
	}

    /**
     * Looks up the file path of a content URI through the MediaStore DATA column using the
     * Activity-managed query. It reads the first row only and assumes the query returned one; the
     * cursor's lifetime is left to the Activity.
     */
    public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

    /**
     * Decodes Base64 text to bytes and then to a Bitmap. Any exception, such as malformed Base64,
     * yields null, and bytes that are not an image also give null from decodeByteArray.
     */
    public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

    /**
     * Shows the student photo full-size in a cancelable dialog with its own close button. The
     * parameter is reassigned to the dialog's full-image view, so the photo from
     * STUDENT_PHOTO_PATH is loaded into the dialog, not into the view passed in.
     */
    private void loadPhoto(ImageView stu_image) {

		final Dialog dialog = new Dialog(getActivity());
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		 dialog.setCancelable(true);
		 TextView txtclose =(TextView) dialog.findViewById(R.id.close);
		 txtclose.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			  dialog.dismiss();
					 }
					 });

		SharedPreferences imgUrl=getActivity().getSharedPreferences("imgs",
								getActivity().MODE_PRIVATE);
						url=imgUrl.getString("bigimg", "");
						stu_image = (ImageView) dialog.findViewById(R.id.fullimage);
							try{
								imageLoader.DisplayImage(STUDENT_PHOTO_PATH, 	stu_image);
									}catch (Exception e) {
										e.printStackTrace();
									 }

									try{
										Picasso.with(getActivity())
										.load(STUDENT_PHOTO_PATH)
										.placeholder(R.drawable.loading)
										.priority(Picasso.Priority.HIGH)
										.into(stu_image);
									}catch (Exception e) {
										e.printStackTrace();
									}
					dialog.show();
		                }

    /**
     * Sends the file as one multipart/form-data part named uploadedfile: an opening boundary line,
     * the part header and a blank line, the file bytes, a line end, then the closing boundary with
     * trailing hyphens. The filename in the header is the full path passed in. Every exception is
     * swallowed, so a failed upload does not stop the leave request that follows.
     */
    public void doFileUpload(String file_Path){
    	Log.d("path", "msg"+file_Path);

        File selectedFile = new File(file_Path);
		try{
            FileInputStream fileInputStream = new FileInputStream(selectedFile);
            URL url = new URL(urlServer);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
            outputStream = new DataOutputStream( connection.getOutputStream() );
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
                                        + file_Path + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            // Each pass reads at most the smaller of what available() reports and 1 MiB. Example:
            // a 2.5 MiB file goes as 1 MiB, 1 MiB and 0.5 MiB; then available() gives 0, the read
            // asks for 0 bytes and returns 0, and the loop ends.
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                   outputStream.write(buffer, 0, bufferSize);
                   bytesAvailable = fileInputStream.available();
                   bufferSize = Math.min(bytesAvailable, maxBufferSize);
                   bytesRead = fileInputStream.read(buffer, 0,bufferSize);
             }
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // Asking for the response code makes the connection send the request and read the
            // server's status; the status message is only logged.
            connection.getResponseCode();
            Log.d("server msg", "msg"+connection.getResponseMessage());

            fileInputStream.close();
            outputStream.flush();
            outputStream.close();
          }
	        catch (Exception e)
            {

			}
 		}

    /**
     * Request code for the crop activity, kept apart from codes 1 and 2 so onActivityResult can
     * tell the results apart.
     */
    private final int RESULT_CROP = 300;
    /**
     * Asks the system crop activity for a square (1:1) crop scaled to 280 by 280 pixels and
     * returned as a Bitmap in the result's data extra, which the RESULT_CROP branch saves. Devices
     * without that activity get a toast instead.
     */
    private void performCrop(String picUri)
    {
		try
		{
		     //Start Crop Activity
		     Intent cropIntent = new Intent("com.android.camera.action.CROP");
		     // Set type to image
		     File f = new File(picUri);
		     Uri contentUri = Uri.fromFile(f);
		     cropIntent.setDataAndType(contentUri, "image/*");
		     // Set Crop properties
		     	cropIntent.putExtra("crop", "true");
		     	// Indicate aspect of desired crop
		     	cropIntent.putExtra("aspectX", 1);
		     	cropIntent.putExtra("aspectY", 1);
		     	// Indicate output X and Y
		     	cropIntent.putExtra("outputX", 280);
		     	cropIntent.putExtra("outputY", 280);
		     	// Retrieve data on return
		     	cropIntent.putExtra("return-data", true);
		     //Start Activity
		     startActivityForResult(cropIntent, RESULT_CROP);
		}
		catch(ActivityNotFoundException anfe)
		{
		    // display an error message
		    String errorMessage = "your device doesn't support the crop action!";
		    Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
		    toast.show();
		}
		}

    /**
     * profile and child_name are parallel lists filled in onCreateView; child_id is the user
     * chosen there and is logged by the leave task.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    ArrayList<String> child_name = new ArrayList<String>();
    String child_id = "";

    /**
     * Runs the submit off the main thread: it uploads the picture if imagepath is non-empty, then
     * posts the form. message carries the server's reply to onPostExecute and stays empty if
     * anything fails, which shows the failure toast.
     */
    public class leave extends AsyncTask<Void, Object, Void> {
	    String message = "";

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the request ran; without an Activity the
			// toasts and views cannot be used, so the result is dropped.
			if (getActivity() == null) return;
			pd.dismiss();
			if (message.equals("success"))
			{
				Toast.makeText(getActivity(), "Leave request submitted successfully.", Toast.LENGTH_SHORT).show();

				fdate.setText("");
				tdate.setText("");
				leave_desc.setText("");

				// Going back to the placeholder lets the reason listener reset reason to empty,
				// and clearing imagepath and imageName keeps the next request from reusing this
				// picture. The date fields are left empty, so they must be picked again before the
				// next submit.
				spinner_reason.setSelection(0);
				img_leave.setVisibility(View.GONE);
				attach_image.setVisibility(View.VISIBLE);
				imagepath = "";
				imageName = null;
			}
			else if(message.equals("Student Entry Already Exist"))
			{
				Toast.makeText(getActivity(), "Leave Application already requested.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getActivity(), "Leave request fail to submit.", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			String response = null;

				try {
	                	// The upload runs first and its failure is ignored, so the form is posted
	                	// either way, and image_name below still names the picture.
	                	if(!imagepath.equals(""))
	                	{
	                		doFileUpload(imagepath);
	                	}

		            } catch (Exception e) {
		            	e.printStackTrace();
		            }

			try
			{
				Log.d("user_id", "msg"+child_id);
				// Dates go as the dd-MM-yyyy text of the fields, leave_type is the code from the
				// reason spinner, school_id is the fixed value 1, and image_name is null when no
				// picture was chosen.
				ArrayList<NameValuePair> POST_DATA = new ArrayList<NameValuePair>();
				POST_DATA.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
				POST_DATA.add(new BasicNameValuePair("user_id", USER_ID));
				POST_DATA.add(new BasicNameValuePair("from", fdate.getText().toString()));
				POST_DATA.add(new BasicNameValuePair("to", tdate.getText().toString()));
				POST_DATA.add(new BasicNameValuePair("leave_type", reason));
				POST_DATA.add(new BasicNameValuePair("leave_desc", leave_desc.getText().toString()));
				POST_DATA.add(new BasicNameValuePair("image_name", imageName));
				POST_DATA.add(new BasicNameValuePair("standard_id", STANDARD_ID));
				POST_DATA.add(new BasicNameValuePair("section_id", SECTION_ID));
				POST_DATA.add(new BasicNameValuePair("grade_id", GRADE_ID));
				POST_DATA.add(new BasicNameValuePair("school_id", "1"));
				POST_DATA.add(new BasicNameValuePair("current_mp", CURRENT_MP));

				try {
					HttpRequest req = new HttpRequest();

					response = req.postData("https://apps.school-portal.example/erp/Products/cms/app_leave.php", POST_DATA);
					Log.d("contact", "msg" + response);

					// The reply must be JSON with a message string; a non-JSON reply or a missing
					// key throws here and leaves message empty.
					JSONObject jsonObject = new JSONObject(response);

					message = jsonObject.getString("message");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			catch(Exception e)
			{
				e.printStackTrace();
			}

            return null;
        }

	}

}
