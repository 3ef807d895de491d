/*
 * Shows a student's assignments as pages of a horizontal flip view backed by six parallel static
 * lists that the adapters read by index. After copying session values from the fragment arguments,
 * it shows the per-user cache when offline, shows the cache and then refreshes it with event_list
 * when online with a cache, or shows a progress dialog and waits for event_list when online
 * without one. A successful fetch replaces the lists in place and rewrites the cache. While the
 * fragment is resumed, a connectivity receiver reloads the cache whenever the network is reported
 * down.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aphidmobile.flip.FlipViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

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

public class Assignment extends Fragment {
    /**
     * Six parallel lists in which entry i of each describes the same assignment, so all six must
     * keep the same length and order. They are static so AssignmentAdapter can read them by group
     * position. They are always cleared and refilled in place rather than reassigned.
     */
    public static ArrayList<String> subj_title = new ArrayList<String>();
    public static ArrayList<String> assignment_date = new ArrayList<String>();
    public static ArrayList<String> assignment_type = new ArrayList<String>();
    public static ArrayList<String> description = new ArrayList<String>();
    public static ArrayList<String> stu_id = new ArrayList<String>();
    public static ArrayList<String> image_file = new ArrayList<String>();
    ConnectionDetector cd;
    ProgressDialog pd;
    FlipViewController flipView;
    AdapterAssignment adapter;
    ImageLoader imageLoader;
    /**
     * USER_ID names the per-user cache file and, together with CURRENT_YEAR and CURRENT_MP, forms
     * the fetch request. All of these start empty and are overwritten from the fragment arguments.
     */
    String url = "",school="",name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",MOBILE="",
            ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="",SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",big="",small="",
            STANDARD_ID="",SECTION_ID="",GRADE_ID="";
    SessionManager session;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    String navigation="false";
    /**
     * Set true when cached entries are already on screen with an adapter, so onPostExecute only
     * notifies that adapter instead of building a new one.
     */
    boolean flag=false;
    /**
     * Image display settings: the assign drawable shows while an image loads, a placeholder shows
     * for empty URIs, and images are cached in memory and on disk.
     */
    public DisplayImageOptions options;
    String flags="false";
    Bundle bund;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created first because this method returns it in every branch, even when nothing is
        // loaded.
        flipView = new FlipViewController(getActivity(), FlipViewController.HORIZONTAL);
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        bund = getArguments();
        // getArguments can return null; the resulting NullPointerException is caught, and flags
        // and navigation keep their defaults.
        try {
            flags = bund.getString("flags");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initialises the shared image loader with default settings before any adapter asks it to
        // display images.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.assign)
            .showImageForEmptyUri(R.drawable.image_for_empty_url)
            .cacheInMemory()
            .cacheOnDisc()
        .build();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        try {
            navigation = bund.getString("navigation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One try covers every field, so if the arguments are missing, all of them keep their
        // empty defaults. A key that is absent from a present bundle reads as null.
        try {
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
            big = bund.getString("big");
            small = bund.getString("small");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Created here so that onPostExecute and the network receiver can dismiss it even in paths
        // where it was never shown.
        pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
        session = new SessionManager(getActivity());
        // When checkLogin returns true, nothing is loaded and an empty flip view is returned.
        if (session.checkLogin()) {
        }
        else {
            getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
            url=getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE).getString("img", "");

            // The cache file is per user, for example "assignment42" for USER_ID 42.
            // assignment_size holds the entry count, and each field is stored under its name plus
            // the index, such as subj_title0.
            SharedPreferences pf = getActivity().getSharedPreferences("assignment"+USER_ID, getActivity().MODE_PRIVATE);
            // Reads 0 when nothing has been cached yet.
            int size = pf.getInt("assignment_size", 0);
            // Offline: show whatever is cached, possibly nothing, without any fetch.
            if(!cd.isConnectingToInternet())
            {
                Toast.makeText(getActivity(), "Internet Connection Error",  Toast.LENGTH_LONG).show();
                try {
                    Log.d("size1", "msg"+size);
                    // Clearing first keeps the six lists aligned, because the static lists outlive
                    // the fragment and would otherwise still hold entries from an earlier
                    // creation.
                    subj_title.clear();
                    assignment_date.clear();
                    stu_id.clear();
                    description.clear();
                    image_file.clear();
                    assignment_type.clear();
                    // With size 2 this reads subj_title0 and subj_title1, and likewise for the
                    // other five fields. A missing key comes back as an empty string.
                    for (int i = 0; i < size; i++) {
                        subj_title.add(pf.getString("subj_title" + i, ""));
                        assignment_date.add(pf.getString("assignment_date" + i, ""));
                        stu_id.add(pf.getString("stu_id" + i, ""));
                        description.add(pf.getString("description" + i, ""));
                        image_file.add(pf.getString("image_file" + i, ""));
                        assignment_type.add(pf.getString("assignment_type" + i, ""));
                    }
                    adapter = new AdapterAssignment(getActivity(), subj_title);
                    flipView.setAdapter(adapter);

                    // isassignment defaults to true, so the Guide screen starts only on the first
                    // showing of assignments; the flag is then stored as false.
                    if (preferences.getBoolean("isassignment", true)) {
                        editor.putBoolean("isassignment", false);
                        editor.commit();
                        startActivity(new Intent(getActivity(), Guide.class));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // Online with a cache: show the cache at once, then refresh it in the background.
                if (size >= 1) {
                    try {
                        subj_title.clear();
                        assignment_date.clear();
                        stu_id.clear();
                        description.clear();
                        image_file.clear();
                        assignment_type.clear();
                        for (int i = 0; i < size; i++) {
                            subj_title.add(pf.getString("subj_title" + i, ""));
                            assignment_date.add(pf.getString("assignment_date" + i, ""));
                            stu_id.add(pf.getString("stu_id" + i, ""));
                            description.add(pf.getString("description" + i, ""));
                            image_file.add(pf.getString("image_file" + i, ""));
                            assignment_type.add(pf.getString("assignment_type" + i, ""));
                        }

                        adapter = new AdapterAssignment(getActivity(), subj_title);
                        flipView.setAdapter(adapter);

                        if (preferences.getBoolean("isassignment", true)) {
                            editor.putBoolean("isassignment", false);
                            editor.commit();
                            startActivity(new Intent(getActivity(), Guide.class));
                        }
                        // Tells onPostExecute that an adapter already shows these lists.
                        flag=true;

                        new event_list().execute();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Online with no cache: there is nothing to show, so the progress dialog
                    // blocks until the fetch arrives and onPostExecute builds the adapter.
                    flag=false;
                    pd.setMessage("Loading...");
                    pd.setCancelable(true);
                    pd.show();
                    new event_list().execute();
                }
            }

        }
        return flipView;
    }
    /**
     * Background fetch of the assignment list. doInBackground fills the _new lists off the UI
     * thread, and onPostExecute publishes them only if nothing failed.
     */
    public class event_list extends AsyncTask<Void, Object, Void>
    {
        /**
         * Set true when the request or the parsing fails in any way; onPostExecute then leaves the
         * current lists and the cache untouched.
         */
        boolean host;
        // Filled off the UI thread and copied into the shown lists in onPostExecute.
        ArrayList<String> subj_title_new = new ArrayList<String>(), assignment_date_new = new ArrayList<String>(),
                description_new = new ArrayList<String>(), stu_id_new = new ArrayList<String>(),
                image_file_new = new ArrayList<String>(), assignment_type_new = new ArrayList<String>();
        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                // Form fields sent with the request: current_year, user_id and current_mp taken
                // from the arguments.
                ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

                pairs.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
                pairs.add(new BasicNameValuePair("user_id", USER_ID));
                pairs.add(new BasicNameValuePair("current_mp", CURRENT_MP));
                HttpRequest request = new HttpRequest();
                try {

                    String data;

                        data = request.postData("https://apps.erp-host.example/erp/Products/cms/app_assignment.php", pairs);
                        Log.d("contact", "msg" + data);

                        // The reply must be a JSON object holding an "assignment" array; anything
                        // else throws and sets host.
                        JSONObject json = new JSONObject(data);

                        JSONArray array = json.getJSONArray("assignment");
                        subj_title_new.clear();
                        assignment_date_new.clear();
                        description_new.clear();
                        stu_id_new.clear();
                        image_file_new.clear();
                        assignment_type_new.clear();
                        // Every element must carry all six keys. A missing key throws partway
                        // through and leaves the lists partly filled, but host is then set, so
                        // they are never published.
                        for (int i = 0; i < array.length(); i++) {
                            subj_title_new.add(array.getJSONObject(i).getString("subj_title"));

                            assignment_date_new.add(array.getJSONObject(i).getString("assignment_date"));
                            description_new.add(array.getJSONObject(i).getString("description"));
                            stu_id_new.add(array.getJSONObject(i).getString("stu_id"));
                            image_file_new.add(array.getJSONObject(i).getString("image_file"));
                            assignment_type_new.add(array.getJSONObject(i).getString("assignment_type"));
                        }
                }
                catch (HttpHostConnectException e) {
                    e.printStackTrace();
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
                }
                catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    host=true;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    host=true;
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before any other step, whether or not the fetch succeeded.
            pd.dismiss();
            try
            {
                if(!host)
                {
                    // Refilled in place rather than replaced, so the list object handed to the
                    // adapter and the static lists read by AssignmentAdapter stay the same
                    // objects.
                    subj_title.clear(); subj_title.addAll(subj_title_new);
                    assignment_date.clear(); assignment_date.addAll(assignment_date_new);
                    description.clear(); description.addAll(description_new);
                    stu_id.clear(); stu_id.addAll(stu_id_new);
                    image_file.clear(); image_file.addAll(image_file_new);
                    assignment_type.clear(); assignment_type.addAll(assignment_type_new);
                    // When flag is true, the cached adapter is showing and only needs a refresh.
                    // Otherwise this is the first data shown, so the adapter is built here.
                    if(flag)
                    {
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        adapter = new AdapterAssignment(getActivity(), subj_title);
                        flipView.setAdapter(adapter);
                        if (preferences.getBoolean("isassignment", true)) {
                            editor.putBoolean("isassignment", false);
                            editor.commit();
                            startActivity(new Intent(getActivity(), Guide.class));
                        }
                    }

                    // Rewrites the cache from the published lists; for example, 3 entries store
                    // assignment_size 3 and keys ending 0 to 2. Keys with higher indices left by a
                    // longer earlier list stay in the file, but they are never read, because reads
                    // stop at assignment_size.
                    SharedPreferences.Editor editors = getActivity().getSharedPreferences("assignment"+USER_ID, getActivity().MODE_PRIVATE).edit();
                    editors.putInt("assignment_size", subj_title.size());
                    for (int i = 0; i < subj_title.size(); i++) {
                        editors.remove("subj_title" + i);
                        editors.putString("subj_title" + i, subj_title.get(i));
                        editors.remove("assignment_date" + i);
                        editors.putString("assignment_date" + i, assignment_date.get(i));
                        editors.remove("description" + i);
                        editors.putString("description" + i, description.get(i));
                        editors.remove("stu_id" + i);
                        editors.putString("stu_id" + i, stu_id.get(i));
                        editors.remove("image_file" + i);
                        editors.putString("image_file" + i, image_file.get(i));
                        editors.remove("assignment_type" + i);
                        editors.putString("assignment_type" + i, assignment_type.get(i));
                    }
                    // commit writes synchronously, so the next creation of the fragment reads
                    // these values.
                    editors.commit();

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    /**
     * Decodes Base64 text into a Bitmap. It returns null if the text is not valid Base64, and
     * BitmapFactory also yields null when the bytes are not a decodable image.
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
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver runs only while the fragment is
        // resumed. The catch absorbs the exception that unregisterReceiver throws for a receiver
        // that is not registered.
        try {
            Log.d("on pause", "msg");
            getActivity().unregisterReceiver(networkReceiver);
            flipView.onPause();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // CONNECTIVITY_ACTION delivers each connectivity change to networkReceiver.
            getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            flipView.onResume();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    // When the connection drops, reload the cached assignments
    BroadcastReceiver networkReceiver  = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {

                // Broadcasts without extras are ignored.
                if (intent.getExtras() != null)
                {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

                    // A CONNECTED state does nothing. Any other state, or a missing NetworkInfo,
                    // falls back to the cache.
                    if (ni!=null && ni.getState() == NetworkInfo.State.CONNECTED)
                    {

                    }
                    else
                    {
                        SharedPreferences pf = getActivity().getSharedPreferences("assignment"+USER_ID, getActivity().MODE_PRIVATE);
                        int size = pf.getInt("assignment_size", 0);
                        // With no cached entries, the current lists are left as they are and only
                        // the loading dialog is closed.
                        if (size >= 1) {
                            subj_title.clear();
                            assignment_date.clear();
                            stu_id.clear();
                            description.clear();
                            image_file.clear();
                            assignment_type.clear();
                            for (int i = 0; i < size; i++) {
                                subj_title.add(pf.getString("subj_title" + i, ""));
                                assignment_date.add(pf.getString("assignment_date" + i, ""));
                                stu_id.add(pf.getString("stu_id" + i, ""));
                                description.add(pf.getString("description" + i, ""));
                                image_file.add(pf.getString("image_file" + i, ""));
                                assignment_type.add(pf.getString("assignment_type" + i, ""));
                            }
                            adapter = new AdapterAssignment(getActivity(), subj_title);
                            flipView.setAdapter(adapter);
                        }
                        else
                        {
                           pd.dismiss();
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    /**
     * Shows entry i of image_file in a title-less dialog; i must be a valid index into image_file.
     */
    private void loadPhoto(int i)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null));
        dialog.setCancelable(true);
        TextView close = (TextView) dialog.findViewById(R.id.close_dialog);
        final ProgressBar spinner = (ProgressBar) dialog.findViewById(R.id.loading_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
            url = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE).getString("bigimg", "");
        final ImageView image = (ImageView) dialog.findViewById(R.id.fullimage1);
            // The spinner is shown and the image hidden while loading, and the image is shown when
            // loading completes. On failure, the spinner is hidden and the image resource is set
            // to the system delete icon.
            BaseActivity.imageLoader.displayImage(image_file.get(i), image, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted() {
                    spinner.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    image.setImageResource(android.R.drawable.ic_delete);
                }

                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled() {
                }
            });

            dialog.show();
    }
}
