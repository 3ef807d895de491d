/*
 * Fragment that lists a section's subject teachers and caches that list for offline use.
 * onCreateView reads the login and student details from its arguments and sets up the header. When
 * offline it loads the list from a per-user SharedPreferences file; when online it runs the
 * teacher_list task. That task fills three static parallel lists, rebuilds the adapter and writes
 * the lists back to the cache. A connectivity receiver, registered in onResume and unregistered in
 * onPause, reloads from the same cache when the network drops.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Teacher_1 extends Fragment {

    /**
     * navigation keeps "false" unless the arguments carry the key; url is overwritten from the
     * "imgs" preferences but never drives the image loading below.
     */
    String url = "",school="",ip="",navigation="false";
    SessionManager session;
    ProgressDialog pd;
    Bundle bund;
    LinearLayout header_layout,option_layout,retry,teacher_lay;
    ImageLoader imageLoader;
    ConnectionDetector cd;
    ImageView log_out,stu_image;
    TextView student_name;
    ListView techer_list;
    /**
     * These three lists are static, so every instance of this fragment shares them. Index j in
     * each list describes the same teacher, which is why every load path clears all three together
     * before refilling them.
     */
    public static ArrayList<String> teacher_name = new ArrayList<String>();
    public static ArrayList<String> subject = new ArrayList<String>();
    public static ArrayList<String> teacher_id = new ArrayList<String>();
    TeacherAdpter adapter;
    /**
     * Filled from the fragment arguments in onCreateView. Bundle.getString returns null for an
     * absent key, so any of these can become null rather than "".
     */
    String name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",MOBILE="";
    String ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="";
    String SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",big="",small="";
    String STANDARD_ID="",SECTION_ID="",GRADE_ID="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.teacher_list, container, false);
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        bund = this.getArguments();
        retry = (LinearLayout) rootView.findViewById(R.id.retry_teacher);
        teacher_lay = (LinearLayout) rootView.findViewById(R.id.teacher_lay);
        try {
            // If no arguments were passed, bund is null and this throws NullPointerException; the
            // catch leaves navigation at "false".
            navigation= bund.getString("navigation");
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // All keys share one try. A failure here leaves every field at its "" default; USER_ID
            // then names the cache file and SECTION_ID is posted as "sec".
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
            MEDIUM = bund.getString("MEDIUM");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
            big = bund.getString("big");
            small = bund.getString("small");
        }catch (Exception e){
            e.printStackTrace();
        }

        techer_list = (ListView) rootView.findViewById(R.id.techer_list);

        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out = (ImageView) rootView.findViewById(R.id.log_out);
        stu_image = (ImageView) rootView.findViewById(R.id.stu_image);

        student_name = (TextView) rootView.findViewById(R.id.student_name);

        student_name.setTextColor(Color.parseColor("#ffffff"));
        // When checkLogin returns false the option layout is shown and the "img" preference is
        // read; otherwise the options are hidden. Both branches show the same "Lecturer" title.
        if (!session.checkLogin()) {
            getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

            student_name.setText("Lecturer");

            SharedPreferences shared = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url = (shared.getString("img", ""));

            option_layout.setVisibility(View.VISIBLE);
        } else {
            student_name.setText("Lecturer");
            option_layout.setVisibility(View.GONE);
        }
        try {
            // The photo is requested twice into the same view, first by ImageLoader and then by
            // Picasso with a loading placeholder. Each call has its own try, so a failure in one
            // does not skip the other.
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared and MainActivity is started; this fragment's activity is
                // not finished here.
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });
        // Created before the retry listener and the load below because both show this dialog.
        // onPostExecute, or the receiver when it finds no cache, dismisses it.
        pd=new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new teacher_list().execute();
            }
        });

        // Offline path. The cache file name is "teacher" plus USER_ID, so USER_ID "42" reads
        // "teacher42", with keys teacher_id0, teacher_name0, subject0 up to index teacher_size
        // minus 1.
        if (cd.isConnectingToInternet() == false) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            try {
                SharedPreferences shared = getActivity().getSharedPreferences("teacher"+USER_ID,Context.MODE_PRIVATE);
                int size1 = shared.getInt("teacher_size", 0);
                Log.d("size1", "msg" + size1);
                teacher_id.clear();
                teacher_name.clear();
                subject.clear();
                for (int j = 0; j < size1; j++) {
                    teacher_id.add(shared.getString("teacher_id" + j, ""));
                    teacher_name.add(shared.getString("teacher_name" + j, ""));
                    subject.add(shared.getString("subject" + j, ""));
                }

                // The adapter is rebuilt even when the cache is empty, so the list no longer shows
                // rows from a previous load.
                adapter = new TeacherAdpter(getActivity(), teacher_name);
                techer_list.setAdapter(adapter);

                // A teacher_size of 0, including a cache that was never written, shows the retry
                // view instead of the list.
                if (size1 < 1) {
                    retry.setVisibility(View.VISIBLE);
                    teacher_lay.setVisibility(View.GONE);
                }else {
                    retry.setVisibility(View.GONE);
                    teacher_lay.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new teacher_list().execute();

        }

        return rootView;
    }

    /**
     * Decodes a Base64 string into a Bitmap and returns null if decoding throws.
     * BitmapFactory.decodeByteArray also returns null when the bytes are not an image.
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
     * doInBackground posts user_id, current_year, current_mp and sec, then parses the
     * "teacher_detail" array into the static lists. onPostExecute then updates the views and cache
     * on the main thread.
     */
    public class teacher_list extends AsyncTask<Void, Object, Void>
    {
        /**
         * Set in doInBackground when the request or the parsing fails, and read in onPostExecute
         * to choose between the retry view and the list.
         */
        boolean host=false;
        @Override
        protected Void doInBackground(Void... params) {
            try {

                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", USER_ID));
                nameValuePairs.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
                nameValuePairs.add(new BasicNameValuePair("current_mp", CURRENT_MP));
                nameValuePairs.add(new BasicNameValuePair("sec", SECTION_ID));

                HttpRequest req=new HttpRequest();
                try {
                    String json_getmessage = req.postData("https://apps.school-erp.example/erp/Products/cms/app_subject_teacher.php", nameValuePairs);

                    Log.d("response", "msg" + json_getmessage);

                    // The lists are cleared before parsing. If parsing fails partway through, they
                    // keep the entries added so far and host is set.
                    teacher_id.clear();
                    teacher_name.clear();
                    subject.clear();

                    JSONObject object = new JSONObject(json_getmessage);
                    JSONArray teacher_json = object.getJSONArray("teacher_detail");
                    // Each element must carry teacher_id, teacher_name and subject. A missing key
                    // throws JSONException, which reaches the final catch and sets host.
                    for (int i = 0; i < teacher_json.length(); i++) {
                        teacher_id.add(teacher_json.getJSONObject(i).getString("teacher_id"));
                        teacher_name.add(teacher_json.getJSONObject(i).getString("teacher_name"));
                        subject.add(teacher_json.getJSONObject(i).getString("subject"));
                    }
                } catch (HttpHostConnectException l) {
                    l.printStackTrace();
                    Log.d("server bandh","msg");
                    host=true;
                }catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    host=true;
                }catch (UnknownHostException g) {
                    g.printStackTrace();
                    host=true;
                }catch (SocketException h) {
                    h.printStackTrace();
                    host=true;
                }catch (SocketTimeoutException j) {
                    j.printStackTrace();
                    host=true;
                }catch (Exception e) {
                    e.printStackTrace();
                    host=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The adapter is rebuilt before the host check, so on failure it still reflects
                // whatever the lists hold.
                pd.dismiss();

                adapter = new TeacherAdpter(getActivity(), teacher_name);
                techer_list.setAdapter(adapter);

                // On failure the method returns before the cache write, so the previously cached
                // list stays intact.
                if (host) {
                    retry.setVisibility(View.VISIBLE);
                    teacher_lay.setVisibility(View.GONE);
                    return;
                }else {
                    retry.setVisibility(View.GONE);
                    teacher_lay.setVisibility(View.VISIBLE);
                }

                SharedPreferences shared_branch = getActivity().getSharedPreferences("teacher"+USER_ID,Context.MODE_PRIVATE);
                SharedPreferences.Editor editor_branch = shared_branch.edit();

                // teacher_name.size() bounds all three lists. Each parse iteration adds one entry
                // to each list before the next element is read. A failure between those adds sets
                // host and returns above, so the lengths match here.
                editor_branch.putInt("teacher_size",teacher_name.size());
                for(int j=0;j<teacher_name.size();j++)
                {
                    // Keys above the new size are not removed. For example, with an old size of 5
                    // and a new size of 3, keys 3 and 4 stay in the file but are ignored because
                    // readers stop at teacher_size.
                    editor_branch.remove("teacher_name"+j);
                    editor_branch.putString("teacher_name"+j,teacher_name.get(j));

                    editor_branch.remove("teacher_id"+j);
                    editor_branch.putString("teacher_id"+j,teacher_id.get(j));

                    editor_branch.remove("subject"+j);
                    editor_branch.putString("subject"+j,subject.get(j));

                }
                // commit writes synchronously on the main thread and returns whether the write
                // succeeded; the result is ignored.
                editor_branch.commit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // When the connection drops, show the cached teacher list or the retry view
    BroadcastReceiver networkReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            try {
                // Only a change to a state other than CONNECTED, or a missing NetworkInfo,
                // triggers a reload. Regaining the connection does not refetch from the server.
                if (arg1.getExtras() != null) {
                    final NetworkInfo ni = (NetworkInfo) arg1.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        SharedPreferences shared = getActivity().getSharedPreferences("teacher"+USER_ID,Context.MODE_PRIVATE);
                        int size1 = shared.getInt("teacher_size", 0);
                        // With a cached list, the cache replaces the current lists and the list
                        // view is shown.
                        if (size1>0) {
                            teacher_id.clear();
                            teacher_name.clear();
                            subject.clear();

                            for (int j = 0; j < size1; j++) {
                                teacher_id.add(shared.getString("teacher_id" + j, ""));
                                teacher_name.add(shared.getString("teacher_name" + j, ""));
                                subject.add(shared.getString("subject" + j, ""));
                            }

                            adapter = new TeacherAdpter(getActivity(), teacher_name);
                            techer_list.setAdapter(adapter);
                            teacher_lay.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                        } else {
                            retry.setVisibility(View.VISIBLE);
                            teacher_lay.setVisibility(View.GONE);
                            // With no cache, any loading dialog left open by a pending request is
                            // dismissed here.
                            pd.dismiss();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Unregistering pairs with the registration in onResume. If the receiver was not registered,
     * unregisterReceiver throws IllegalArgumentException, which the catch absorbs.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("on pause","msg");
            getActivity().unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registering on each resume keeps the receiver active only while the fragment is in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a cancelable dialog that shows the student photo full size. The parameter is
     * reassigned to the dialog's image view, so the passed header view is not changed. The photo
     * comes from STUDENT_PHOTO_PATH, not from the "bigimg" url read below.
     */
    private void loadPhoto(ImageView stu_image) {
        final Dialog imageDialog = new Dialog(getActivity());
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_fullimage_dialog,
                null);
        imageDialog.setContentView(layout);
        imageDialog.setCancelable(true);
        TextView text = (TextView) layout.findViewById(R.id.close);
        // The "close" text in the dialog layout is the explicit way to dismiss it. Because the
        // dialog is cancelable, back or an outside touch also closes it.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDialog.dismiss();
            }
        });

        SharedPreferences shared = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = (shared.getString("bigimg", ""));
        stu_image = (ImageView) imageDialog.findViewById(R.id.fullimage);

        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }

        imageDialog.show();
    }
}
