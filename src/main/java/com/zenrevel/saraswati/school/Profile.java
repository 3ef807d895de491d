/*
 * Shows a student's profile screen. onCreateView fills its fields from the fragment arguments,
 * writes them into HTML-styled text views and loads the student photo with Picasso. When the
 * device is online it also starts the login task, which posts the stored credentials and parses
 * the "submenu" JSON array into ProfileDetails entries. If the last entry's IS_SUCCESS is "Y", the
 * task saves those entries under index-suffixed keys in the "profile" preferences and starts one
 * back_img task per entry; onCreateView reads the photo path back from that cache. Both tasks run
 * after onCreateView has returned, so the text views show the argument values and the task results
 * change only fields, preferences and the photo progress views.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Priority;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends Fragment {
    String url="";
    String school="";
    String name="";
    /**
     * Student id taken from the arguments and used to pick the cached photo path; the login task
     * later overwrites it with the id of each parsed entry, so after parsing it holds the last
     * entry's id.
     */
    String USER_ID="";
    String INSTITUTE_ID="";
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
    String CURRENT_YEAR="";
    String CURRENT_MP="";
    String SECTION_NAME="";
    String MEDIUM="";
    String big="";
    String small="";
    String STANDARD_ID="";
    String SECTION_ID="";
    String GRADE_ID="";
    Bundle bund;
    String name1="";
    String USER_ID2="";
    String INSTITUTE_ID1="";
    String EMAIL1="";
    String CT_FULL_NAME1="";
    String STUD_FATHER_NAME1="";
    String STUD_MOTHER_NAME1="";
    String STUD_GENDER1="";
    String BIRTHDATE1="";
    String PERM_ADDRESS1="";
    String MOBILE1="";
    String ACADEMIC_YEAR1="";
    String BRANCH1="";
    String ENROLLMENT_NO1="";
    String STUDENT_PHOTO_PATH1="";
    String SUB_INSTITUTE_ID1= "";
    String CURRENT_YEAR1="";
    String CURRENT_MP1="";
    String SECTION_NAME1="";
    String MEDIUM1="";
    String big1="";
    String small1="";
    String STANDARD_ID1="";
    String SECTION_ID1="";
    String GRADE_ID1="";
    TextView student_name,admission;
    ImageView stu_image, log_out;
    ProgressBar progress_img;
    ConnectionDetector cd;
    SessionManager session;

    ProgressDialog pd;
    /**
     * Entries parsed by the login task in the background and read by its onPostExecute on the main
     * thread; it is emptied before each parse so a second run does not append duplicates.
     */
    ArrayList<ProfileDetails> profile=new ArrayList<ProfileDetails>();
    Bitmap bitmap;
    /**
     * Credentials and school read from the "login" preferences, which login.onPostExecute writes
     * after a successful response; all three default to "" before the first success.
     */
    String user="";
    String password="";
    String school1="";
    String imei="";
    String message="";
    String CODE="";
    LinearLayout header_layout;
    LinearLayout option_layout;
    /**
     * Collects one Image per finished back_img task and is never cleared, so each completion
     * stages every entry gathered so far, not only the newest one.
     */
    ArrayList<Image> images =new ArrayList<Image>();
    private DisplayImageOptions options;
    ArrayList<Image> images1=new ArrayList<Image>();
    ArrayList<Image> images2=new ArrayList<Image>();
    ArrayList<Image> images3=new ArrayList<Image>();
    ArrayList<Image> images4=new ArrayList<Image>();
    /**
     * Second copy of the argument student id, kept apart from USER_ID so that the login task's
     * overwrites do not touch it.
     */
    String USER_ID1="";
    ImageLoader imageLoader;
    ImageView circleView1;
    TextView sname, sstd, steacher, profileaddress1, sparents, ssec, smobile, smed;


    /**
     * Builds the view in a fixed order: arguments, then stored preferences, then the optional
     * network task, then the cached photo path, and finally the views that depend on those values.
     * The photo path has to be resolved before the Picasso calls below, because they load it only
     * once.
     */
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.profile, container, false);
        imageLoader=new ImageLoader(getActivity());
        pd = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        session=new SessionManager(getActivity());
        progress_img=(ProgressBar)v.findViewById(R.id.progress_img);
        progress_img.setVisibility(View.VISIBLE);
        // getArguments() can return null; the first getString call then throws, the catch below
        // logs it, and every field keeps its "" default.
        bund=getArguments();
        try {
            school=bund.getString("school");
            name=bund.getString("name");
            USER_ID=bund.getString("USER_ID");
            USER_ID1=bund.getString("USER_ID");
            INSTITUTE_ID=bund.getString("INSTITUTE_ID");
            SUB_INSTITUTE_ID=bund.getString("SUB_INSTITUTE_ID");
            CURRENT_YEAR=bund.getString("CURRENT_YEAR");
            CURRENT_MP=bund.getString("CURRENT_MP");
            EMAIL=bund.getString("EMAIL");
            CT_FULL_NAME=bund.getString("CT_FULL_NAME");
            STUD_FATHER_NAME=bund.getString("STUD_FATHER_NAME");
            STUD_MOTHER_NAME=bund.getString("STUD_MOTHER_NAME");
            STUD_GENDER=bund.getString("STUD_GENDER");
            BIRTHDATE=bund.getString("BIRTHDATE");
            PERM_ADDRESS=bund.getString("PERM_ADDRESS");
            MOBILE=bund.getString("MOBILE");
            ACADEMIC_YEAR=bund.getString("ACADEMIC_YEAR");
            BRANCH=bund.getString("BRANCH");
            ENROLLMENT_NO=bund.getString("ENROLLMENT_NO");
            SECTION_NAME=bund.getString("SECTION_NAME");
            MEDIUM=bund.getString("MEDIUM");
            big=bund.getString("big");
            small=bund.getString("small");
            STANDARD_ID=bund.getString("STANDARD_ID");
            SECTION_ID=bund.getString("SECTION_ID");
            GRADE_ID=bund.getString("GRADE_ID");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Device identifier saved elsewhere in the "gcmdetails" preferences; "" when absent, and
        // sent as imei_no by the login task.
        SharedPreferences pref = getActivity().getSharedPreferences("gcmdetails",Context.MODE_PRIVATE);
        imei = pref.getString("imei", "");
        SharedPreferences settings = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE);
        user = settings.getString("user", "");
        password = settings.getString("pass", "");
        school1 = settings.getString("school", "");
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        // With no connection, no request is made and the screen depends entirely on the arguments
        // and on whatever earlier successful runs cached.
        if (cd.isConnectingToInternet())
        {
            // execute() returns at once, so nothing it fetches is available to the rest of this
            // method.
            new login().execute();
        }
        try {
            // Looks up the cached photo for this student: "Statu_size" is the entry count written
            // by login.onPostExecute and entries are keyed "USER_ID0", "USER_ID1" and so on. With
            // no cache the count is 0, the loop is skipped and the path stays "".
            final SharedPreferences prefs1 = getActivity().getSharedPreferences("profile",Context.MODE_PRIVATE);
            int size1 =prefs1.getInt("Statu_size",0);
            Log.d("size1","msg"+size1);

            profile.clear();
            for(int i=0;i<size1;i++) {
                String userId = prefs1.getString("USER_ID" + i, null);
                // When several cached entries share the id, the last matching index wins. An index
                // with no stored id returns null, the equals call throws, and the outer catch ends
                // the scan.
                if (userId.equals(USER_ID))
                {
                    STUDENT_PHOTO_PATH = prefs1.getString("STUDENT_PHOTO_PATH" + i, "");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ssec = (TextView)v.findViewById(R.id.ssec);
        smed = (TextView)v.findViewById(R.id.smed);
        option_layout=(LinearLayout)v.findViewById(R.id.option_layout);
        header_layout=(LinearLayout)v.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out=(ImageView)v.findViewById(R.id.log_out);
        stu_image=(ImageView)v.findViewById(R.id.stu_image);
        student_name=(TextView)v.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        try{
            // An empty or invalid path makes Picasso throw; the catch only logs it, so stu_image
            // keeps its layout image.
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Priority.HIGH)
                    .into(stu_image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Both branches set the same title; only the visibility of option_layout depends on
        // checkLogin(). The first branch also reads the "img" entry of the "imgs" preferences into
        // url.
        if(!session.checkLogin())
        {
            final SharedPreferences prefs1 = getActivity().getSharedPreferences( "profile",Context.MODE_PRIVATE);
            student_name.setText("Student Profile");
            SharedPreferences prefs2 = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url=prefs2.getString("img", "");
            option_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            student_name.setText("Student Profile");
            option_layout.setVisibility(View.GONE);

        }

        // Logging out ends the session through SessionManager and starts MainActivity, but the
        // hosting activity is not finished here.
        log_out.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                session.logoutUser();

                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));


            }});
        // Initialises the loader shared through BaseActivity with the default configuration every
        // time this view is created. The options show default50 while an image loads, a separate
        // drawable for an empty URI, and cache in memory and on disc.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default50)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        circleView1 = (ImageView)v.findViewById(R.id.circleView_1);
        sname = (TextView)v.findViewById(R.id.sname);
        sstd = (TextView)v.findViewById(R.id.sstd);
        steacher = (TextView)v.findViewById(R.id.steacher);
        profileaddress1 = (TextView)v.findViewById(R.id.profileaddress1);
        sparents = (TextView)v.findViewById(R.id.sparents);
        smobile = (TextView)v.findViewById(R.id.smobile);
        admission = (TextView)v.findViewById(R.id.admission);
        final SharedPreferences prefs1 = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        // Splits the full name on runs of whitespace; for "A B C" it gives ["A","B","C"], which
        // the parents line below turns into "B C".
        String arr[] = name.split("\\s+");

        // The colour resource is put into the font tag as its decimal int value, and Html.fromHtml
        // turns the markup into styled text.
        String Hi="<font color="+getResources().getColor(R.color.text)+">"+name+"</font>";

        sname.setText(Html.fromHtml("Hi,"+"I'm"+ " "+Hi));
        // Removes the "STANDARD-" prefix from the branch and joins the section; for BRANCH
        // "STANDARD-5" and SECTION_NAME "A" the text reads "5-A".
        String STD="<font color="+getResources().getColor(R.color.black)+"><b>"+BRANCH.replace("STANDARD-", "")+"-"+SECTION_NAME+"</b></font>";
        sstd.setText(Html.fromHtml("I'm studying in: <br>"+STD));
        String SEC="<font color="+getResources().getColor(R.color.text)+"><b>"+"Division: "+SECTION_NAME+"</b></font>";
        ssec.setText(Html.fromHtml(SEC));

        if(MEDIUM.equals("ENG")||MEDIUM.equals("CBSE")||MEDIUM.equals("DB")||MEDIUM.equals("GSEB"))
        {
            String med="<font color="+getResources().getColor(R.color.text)+"><b><i>"+"ENGLISH Medium"+"</b></i></font>";
        }
        if(MEDIUM.equals("GUJ"))
        {
            String med="<font color"+getResources().getColor(R.color.text)+"><b><i>"+"GUJARATI Medium"+"</b></i></font>";
        }
        // The label shown is built straight from MEDIUM with " Medium " appended; for "GUJ" it
        // reads "GUJ Medium ".
        String med="<font color"+getResources().getColor(R.color.text)+"><b><i>"+MEDIUM+" Medium "+"</b></i></font>";
        smed.setText(Html.fromHtml(med));
        String TEACHER="<font color"+getResources().getColor(R.color.text)+"><b>"+CT_FULL_NAME+"</b></font>";
        steacher.setText(Html.fromHtml("My class teacher is:<br>"+TEACHER));
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        profileaddress1.setText(""+PERM_ADDRESS);
        try
        {
            // A name with fewer than three words makes arr[2] throw
            // ArrayIndexOutOfBoundsException; the catch logs it and the parents view keeps its
            // layout text.
            sparents.setText(arr[1]+" "+arr[2]+"\n"+STUD_MOTHER_NAME);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        smobile.setText(""+MOBILE);
        admission.setText(""+ENROLLMENT_NO);
        Log.d("path","msg"+STUDENT_PHOTO_PATH);
        // Loads the same path into the round profile image; the placeholder stays if the load
        // fails or the path is empty.
        try{
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Priority.HIGH)
                    .into(circleView1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Made visible here so the placeholder appears before back_img finishes and sets it
        // visible again.
        circleView1.setVisibility(View.VISIBLE);

        // A tap on the header photo opens it full size in a dialog.
        stu_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);

            }

        });

        return v;
    }

    //student photo view
    private void loadPhoto(ImageView imageView) {
        final Dialog d1=new Dialog(getActivity());
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = getActivity().getLayoutInflater();
        final	View view_n = factory.inflate(R.layout.custom_fullimage_dialog, null);
        d1.setContentView(view_n);
        d1.setCancelable(true);

        // The dialog's findViewById works only after setContentView has attached the inflated
        // layout.
        TextView close = (TextView)d1.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                d1.dismiss();
            }

        });


        SharedPreferences prefs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);


        // Reads the "bigimg" key with no index suffix into url, while back_img stages its entries
        // as "bigimg0", "bigimg1" and so on.
        url=prefs.getString("bigimg", "");


        try{
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Priority.HIGH)
                    .into((ImageView) d1.findViewById(R.id.fullimage));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        d1.show();
    }

    /**
     * Posts the saved credentials to the profile service, parses the reply and, on success, caches
     * the profile entries and starts the photo tasks. doInBackground touches no views; all view
     * and preference work happens in onPostExecute on the main thread.
     */
    public class login extends AsyncTask<Void, Object, Void>
    {

        String msg = "";
        @Override
        protected Void doInBackground(Void... params)
        {
            try {
                String url = "https://apps.example/erp/Products/cms/app_login_student_profile_service.php";
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Form fields are user_name, password, sellogin fixed at "3", and imei_no, all
                // taken from the values loaded in onCreateView.
                nameValuePairs.add(new BasicNameValuePair("user_name",user));// $_POST data
                nameValuePairs.add(new BasicNameValuePair("password", password));
                nameValuePairs.add(new BasicNameValuePair("sellogin", "3"));
                nameValuePairs.add(new BasicNameValuePair("imei_no", imei));

                HttpRequest h=new HttpRequest();
                String response=h.postData(url,nameValuePairs);
                Log.d("response","msg"+response);

                profile.clear();
                images.clear();

                // A reply that is not JSON, or has no "submenu" array, throws into the outer
                // catch; profile stays empty and message keeps its earlier value.
                JSONObject jObj = new JSONObject(response);
                JSONArray stat =jObj.getJSONArray("submenu");
                for (int i = 0; i < stat.length(); i++)
                {
                    // a missing IS_SUCCESS ends the whole parse
                    message=stat.getJSONObject(i).getString("IS_SUCCESS");
                    // A missing key inside one entry skips only that entry, but the IS_SUCCESS
                    // already read from it still counts for the success check.
                    try
                    {
                        name=stat.getJSONObject(i).getString("FULL_NAME");
                        USER_ID=stat.getJSONObject(i).getString("USER_ID");
                        INSTITUTE_ID=stat.getJSONObject(i).getString("INSTITUTE_ID");
                        EMAIL=stat.getJSONObject(i).getString("EMAIL");
                        CT_FULL_NAME=stat.getJSONObject(i).getString("CT_FULL_NAME");
                        STUD_FATHER_NAME=stat.getJSONObject(i).getString("STUD_FATHER_NAME");
                        STUD_MOTHER_NAME=stat.getJSONObject(i).getString("STUD_MOTHER_NAME");
                        STUD_GENDER=stat.getJSONObject(i).getString("STUD_GENDER");
                        BIRTHDATE=stat.getJSONObject(i).getString("BIRTHDATE");
                        PERM_ADDRESS=stat.getJSONObject(i).getString("PERM_ADDRESS");
                        MOBILE=stat.getJSONObject(i).getString("MOBILE");
                        ACADEMIC_YEAR=stat.getJSONObject(i).getString("ACADEMIC_YEAR");
                        BRANCH=stat.getJSONObject(i).getString("BRANCH");
                        ENROLLMENT_NO=stat.getJSONObject(i).getString("ENROLLMENT_NO");
                        SUB_INSTITUTE_ID=stat.getJSONObject(i).getString("SUB_INSTITUTE_ID");
                        CURRENT_YEAR=stat.getJSONObject(i).getString("CURRENT_YEAR");
                        CURRENT_MP=stat.getJSONObject(i).getString("CURRENT_MP");
                        SECTION_NAME=stat.getJSONObject(i).getString("SECTION_NAME");
                        STUDENT_PHOTO_PATH=stat.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
                        MEDIUM=stat.getJSONObject(i).getString("MEDIUM");
                        CODE=stat.getJSONObject(i).getString("APP_VERIFICATION_CODE");

                        STANDARD_ID=stat.getJSONObject(i).getString("STANDARD_ID");
                        SECTION_ID=stat.getJSONObject(i).getString("SECTION_ID");
                        GRADE_ID=stat.getJSONObject(i).getString("GRADE_ID");


                        // Each entry gets the school from the fragment arguments, not from the
                        // reply, so every cached entry carries the same school.
                        profile.add(new ProfileDetails(name, USER_ID, INSTITUTE_ID, SUB_INSTITUTE_ID, CURRENT_YEAR, CURRENT_MP, EMAIL, CT_FULL_NAME,
                                STUD_FATHER_NAME, STUD_MOTHER_NAME, STUD_GENDER, BIRTHDATE,PERM_ADDRESS,MOBILE,ACADEMIC_YEAR,
                                BRANCH,ENROLLMENT_NO,SECTION_NAME,STUDENT_PHOTO_PATH,MEDIUM,CODE, STANDARD_ID, SECTION_ID, GRADE_ID, school));


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            try {
                // With an empty "submenu" array, message keeps its prior value ("" on a fresh
                // fragment), so neither branch persists anything.
                if (message.equals("Y"))
                {
                    session.createLoginSession(user);

                    final SharedPreferences login = getActivity().getSharedPreferences(
                            "login",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = login.edit();
                    editor2.putString("user", user);
                    editor2.putString("pass", password);
                    // "cid" stores the same value as "user".
                    editor2.putString("cid", user);
                    editor2.putString("school", school);
                    editor2.commit();

                    final SharedPreferences prefs1 = getActivity().getSharedPreferences(
                            "profile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = prefs1.edit();
                    // Keys are the field name plus the entry index, such as "MOBILE0" and
                    // "MOBILE1". If a later reply has fewer entries, the higher-index keys stay
                    // behind, but readers stop at "Statu_size".
                    editor1.putInt("Statu_size", profile.size());
                    for (int i = 0; i < profile.size(); i++)
                    {
                        editor1.remove("name" + i);
                        editor1.putString("name" + i, profile.get(i).name);
                        editor1.remove("USER_ID" + i);
                        editor1.putString("USER_ID" + i, profile.get(i).USER_ID);
                        editor1.remove("INSTITUTE_ID" + i);
                        editor1.putString("INSTITUTE_ID" + i, profile.get(i).INSTITUTE_ID);
                        editor1.remove("EMAIL" + i);
                        editor1.putString("EMAIL" + i, profile.get(i).EMAIL);
                        editor1.remove("CT_FULL_NAME" + i);
                        editor1.putString("CT_FULL_NAME" + i, profile.get(i).CT_FULL_NAME);
                        editor1.remove("STUD_FATHER_NAME" + i);
                        editor1.putString("STUD_FATHER_NAME" + i, profile.get(i).STUD_FATHER_NAME);
                        editor1.remove("STUD_MOTHER_NAME" + i);
                        editor1.putString("STUD_MOTHER_NAME" + i, profile.get(i).STUD_MOTHER_NAME);
                        editor1.remove("STUD_GENDER" + i);
                        editor1.putString("STUD_GENDER" + i, profile.get(i).STUD_GENDER);
                        editor1.remove("BIRTHDATE" + i);
                        editor1.putString("BIRTHDATE" + i, profile.get(i).BIRTHDATE);
                        editor1.remove("PERM_ADDRESS" + i);
                        editor1.putString("PERM_ADDRESS" + i, profile.get(i).PERM_ADDRESS);
                        editor1.remove("MOBILE" + i);
                        editor1.putString("MOBILE" + i, profile.get(i).MOBILE);
                        editor1.remove("ACADEMIC_YEAR" + i);
                        editor1.putString("ACADEMIC_YEAR" + i, profile.get(i).ACADEMIC_YEAR);
                        editor1.remove("BRANCH" + i);
                        editor1.putString("BRANCH" + i, profile.get(i).BRANCH);
                        editor1.remove("ENROLLMENT_NO" + i);
                        editor1.putString("ENROLLMENT_NO" + i, profile.get(i).ENROLLMENT_NO);
                        editor1.remove("SUB_INSTITUTE_ID" + i);
                        editor1.putString("SUB_INSTITUTE_ID" + i, profile.get(i).SUB_INSTITUTE_ID);
                        editor1.remove("CURRENT_YEAR" + i);
                        editor1.putString("CURRENT_YEAR" + i, profile.get(i).CURRENT_YEAR);
                        editor1.remove("CURRENT_MP" + i);
                        editor1.putString("CURRENT_MP" + i, profile.get(i).CURRENT_MP);
                        editor1.remove("SECTION_NAME" + i);
                        editor1.putString("SECTION_NAME" + i, profile.get(i).SECTION_NAME);
                        editor1.remove("STUDENT_PHOTO_PATH" + i);
                        editor1.putString("STUDENT_PHOTO_PATH" + i, profile.get(i).STUDENT_PHOTO_PATH);
                        editor1.remove("MEDIUM" + i);
                        editor1.putString("MEDIUM" + i, profile.get(i).MEDIUM);

                        editor1.remove("STANDARD_ID" + i);
                        editor1.putString("STANDARD_ID" + i, profile.get(i).STANDARD_ID);
                        editor1.remove("SECTION_ID" + i);
                        editor1.putString("SECTION_ID" + i, profile.get(i).SECTION_ID);
                        editor1.remove("GRADE_ID" + i);
                        editor1.putString("GRADE_ID" + i, profile.get(i).GRADE_ID);


                        editor1.remove("SCHOOL" + i);
                        editor1.putString("SCHOOL" + i, profile.get(i).school);
                    }

                    // commit() writes synchronously on the main thread, so the cache is complete
                    // before the photo tasks below start.
                    editor1.commit();

                    try
                    {
                        // One back_img task per cached entry, each given that entry's photo path
                        // and id and the fragment's school.
                        for(int k=0;k<profile.size();k++)
                        {
                            new back_img(profile.get(k).STUDENT_PHOTO_PATH, profile.get(k).USER_ID, school).
                                    execute();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } else if(message.equals("N")) {
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Decodes a Base64 string back to a Bitmap. Invalid Base64 throws and returns null; valid
     * Base64 that is not an image makes decodeByteArray return null.
     */
    public Bitmap StringToBitMap(String encodedString){
        try{
            byte [] encodeByte=Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        }
        catch (Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * Encodes a bitmap as lossless PNG, which ignores the quality value of 100, and returns it as
     * Base64 text with line breaks (the DEFAULT flag). A null bitmap throws inside the try and ""
     * is returned.
     */
    public String BitMapToString(Bitmap bitmap){
        String temp = "" ;
        try{
            ByteArrayOutputStream baos=new  ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
            byte [] b=baos.toByteArray();
            temp=Base64.encodeToString(b, Base64.DEFAULT);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return temp;

    }

    // stores the default photo bitmap for a student in the "imgs" preferences
    public class back_img extends AsyncTask<Void, Object, Bitmap>
    {
        Bitmap myBitmap;
        Bitmap scaled;
        Bitmap scaled1;
        String photoUrl="";
        URL url;
        String USER_ID="";
        String school="";
        /**
         * Holds the photo URL, student id and school for one cached entry so that onPostExecute
         * can label the Image it stores.
         */
        back_img(String url, String USER_ID1,String school)
        {
            this.photoUrl=url;
            this.USER_ID=USER_ID1;
            this.school=school;
        }



        @Override
        protected Bitmap doInBackground(Void... params) {
            try
            {
                // Parses the photo URL; a malformed or empty string throws MalformedURLException,
                // which is logged, and the task still goes on to the drawable below.
                url = new URL(photoUrl);

            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try
            {
                // Decodes the bundled default50 drawable; scaled and scaled1 point to the same
                // bitmap, which becomes the task result.
                scaled1= BitmapFactory.decodeResource(getResources(), R.drawable.default50);
                scaled=scaled1;

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            return scaled;
        }
        /**
         * Runs on the main thread. Both encoded strings come from the same default bitmap, because
         * result and scaled1 are the same object.
         */
        protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);

            Log.d("result","msg"+result);
            bitmap=result;
            images.add(new Image(BitMapToString(scaled1), BitMapToString(bitmap), USER_ID, school));

            try {
                final SharedPreferences prefs = getActivity().getSharedPreferences(
                        "imgs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Stages the running count as "Image_size" and each entry under "bigimg", "img",
                // "user" and "SCHOOL" with an index suffix. With two tasks, the first finished
                // task stages one entry and the second stages two.
                editor.putInt("Image_size", images.size());
                for(int i=0;i<images.size();i++)
                {
                    editor.remove("bigimg" + i);
                    editor.putString("bigimg" + i, images.get(i).big);
                    editor.remove("img" + i);
                    editor.putString("img" + i, images.get(i).small);
                    editor.remove("user" + i);
                    editor.putString("user" + i, images.get(i).USER_ID);
                    editor.remove("SCHOOL" + i);
                    editor.putString("SCHOOL" + i, images.get(i).school);

                }

                for (int i = 0; i < images.size(); i++)
                {
                    USER_ID1.equals(images.get(i).USER_ID);
                }

                pd.dismiss();

                // Hides the photo spinner once any photo task finishes. Since this runs inside the
                // try, a detached fragment, where getActivity() returns null, skips it and the
                // exception is only logged.
                progress_img.setVisibility(View.GONE);
                circleView1.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

}
