/*
 * Shows a photo gallery fetched from the school server as a horizontal strip of thumbnails above
 * one large, zoomable picture. onCreateView wires the views and, when a connection is present,
 * starts the server task. That task posts to the gallery endpoint and refills the static TITLE and
 * IMAGE_PATH lists. Back on the UI thread, it puts a fresh ImageAdapter on the strip and shows
 * entry 0 large. Tapping a thumbnail loads that entry into the large view. A host flag, set on
 * network errors, picks between the retry panel and the gallery panel, and a connectivity receiver
 * active between onResume and onPause shows the retry panel when the connection drops.
 */
package com.zenrevel.saraswati.school;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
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

public class ImageGridActivity2 extends Fragment {
    /**
     * Static, so every instance of this fragment shares one dialog. Each onCreateView replaces it,
     * it is shown before each fetch, and it is dismissed after results arrive or when the
     * connection drops.
     */
    private static ProgressDialog progress;
    public static int position1;
    private Handler myHandler = new Handler();
    /**
     * TITLE and IMAGE_PATH are parallel lists: index i of each describes the same picture. Each
     * fetch clears and refills both, and the adapter and the click handler read them by the same
     * position.
     */
    public static ArrayList<String> TITLE = new ArrayList<String>();
    public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();
    public GridView gridView;
    String url = "";
    TextView student_name;
    ImageView stu_image, log_out;
    /**
     * Set by each ImageAdapter constructor to a new loader on the application context, and used by
     * its getView.
     */
    ImageLoader imageLoader;
    SessionManager session;
    LinearLayout option_layout, header_layout;
    ConnectionDetector cd;
    HorizontalView gallery1;
    ProgressBar prog;
    TouchImageView selected_imageview1;
    private DisplayImageOptions options;

    /**
     * retry is shown when the last fetch hit a network failure, and school_image holds the gallery
     * otherwise.
     */
    LinearLayout retry, school_image;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.result_school, container, false);

        cd = new ConnectionDetector(getActivity());
        // UNIVERSAL IMAGE LOADER SETUP
        // The shared loader is configured before any displayImage call below.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        retry = (LinearLayout)v.findViewById(R.id.retry4);
        school_image=(LinearLayout)v.findViewById(R.id.school_image);
        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) v.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) v.findViewById(R.id.header_layout);
        log_out = (ImageView) v.findViewById(R.id.log_out);
        stu_image = (ImageView) v.findViewById(R.id.stu_image);
        student_name = (TextView) v.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        gallery1 = (HorizontalView) v.findViewById(R.id.gallery_s);
        prog = (ProgressBar) v.findViewById(R.id.prog_s);
        selected_imageview1 = (TouchImageView) v.findViewById(R.id.selected_imageview_s);

        student_name.setText("Photo Gallery");

        progress = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        // With no connection only a toast appears: no fetch starts, the dialog stays hidden and
        // the retry panel keeps whatever visibility the layout gives it.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(),"Internet Connection Error",Toast.LENGTH_LONG).show();
        }else {
            progress.setMessage("Loading...");
            progress.setCancelable(true);
            progress.show();
            // The task's onPostExecute reads options, which is only assigned further down. This
            // works because onPostExecute arrives as a later message on the UI thread, after
            // onCreateView has returned.
            new server().execute();
        }
        // Retry does not check connectivity first, and each click needs a new server instance
        // because an AsyncTask can be executed only once.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setMessage("Loading...");
                progress.setCancelable(true);
                progress.show();
                new server().execute();
            }
        });
        // CONFIGURE OPTIONS FOR IMAGE LOADER
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.does_not_exist).cacheInMemory().cacheOnDisc().build();

        gridView = (GridView) v.findViewById(R.id.gridview2);
        // A thumbnail's position indexes IMAGE_PATH directly. This matches the adapter's positions
        // because the adapter counts TITLE, and the fetch adds one entry to each list per item.
        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void
            onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {

                // Clears the previous picture and resets the zoom first, so the old image and its
                // zoom level do not carry over to the new one.
                try {
                    selected_imageview1.setImageResource(0);
                    selected_imageview1.destroyDrawingCache();
                    selected_imageview1.reiniciarZoom();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The full URL is the server base plus the stored relative path. An
                    // out-of-range position throws here and is only logged.
                    Picasso.with(getActivity()).load("https://apps.school-portal.example/"+IMAGE_PATH.get(position))
                            .placeholder(R.drawable.loading)
                            .priority(Picasso.Priority.HIGH)
                            .into(selected_imageview1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The same URL is also given to the shared Universal Image Loader for the same
                // view. Its listener shows the spinner while loading, hides it when loading ends,
                // and swaps in image_not_load on failure.
                BaseActivity.imageLoader.displayImage("https://apps.school-portal.example/"+IMAGE_PATH.get(position), selected_imageview1, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted() {
                        prog.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(FailReason reason) {
                        prog.setVisibility(View.GONE);
                        selected_imageview1.setImageResource(R.drawable.image_not_load);
                    }

                    @Override
                    public void onLoadingComplete(Bitmap loadedImage) {
                        prog.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled() {

                    }
                });
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void
            onItemClick(AdapterView<?> arg0, View arg1,final int position, long arg3) {
                startImageGalleryActivity(position);
            }
        });
        return v;
    }

    /**
     * Thumbnail adapter for the strip. It reads the static lists at call time, so its count always
     * follows the current TITLE size.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;


        /**
         * Re-initialises the shared loader and sets both the outer class's static inflater and the
         * fragment's imageLoader, and getView depends on both. A new adapter after each fetch
         * therefore also replaces those two fields.
         */
        public ImageAdapter(Context context) {
            this.context = context;
            // INITIALIZE UNIVERSAL IMAGE LOADER
            BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));

            notifyDataSetChanged();
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        /**
         * getView reads IMAGE_PATH at the same index, which relies on the fetch keeping the two
         * lists the same length.
         */
        public int getCount() {
            return TITLE.size();
        }

        public Object getItem(int position) {
            return TITLE.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView is reused as is, and only a null one is inflated from
         * item_grid_image. The row's own spinner is always hidden because loading is shown by the
         * placeholder instead.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grid_image, null);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_n);
            TextView title = (TextView) convertView.findViewById(R.id.t1);
            ProgressBar prog1 = (ProgressBar) convertView.findViewById(R.id.progress);
            prog1.setVisibility(View.GONE);
            try {
                Picasso.with(getActivity()).load("https://apps.school-portal.example/"+IMAGE_PATH.get(position))
                        .placeholder(R.drawable.loading)
                        .priority(Picasso.Priority.HIGH)
                        .into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // A second load of the same URL into the same cell goes through the project
                // ImageLoader, wrapped separately so that its failure does not affect the Picasso
                // request.
                imageLoader.DisplayImage("https://apps.school-portal.example/"+IMAGE_PATH.get(position), imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
            title.setText(""+TITLE.get(position));

            return convertView;
        }
    }
    private void startImageGalleryActivity(int position1) {

    }
    /**
     * Static and assigned in every ImageAdapter constructor, so it holds the inflater of the most
     * recently built adapter.
     */
    private static LayoutInflater inflater;

    /**
     * Fetches the gallery list off the UI thread. host becomes true only for the connection-level
     * exceptions caught below. A parse error or any other failure leaves it false, so the gallery
     * panel shows even if nothing was loaded.
     */
    public class server extends AsyncTask<Void, Object, Void> {
        boolean host = false;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The request carries a single form field, action set to 1.
                nameValuePairs.add(new BasicNameValuePair("action", "1"));
                HttpRequest httpRequest = new HttpRequest();

                try {
                    String re = httpRequest.postData("https://apps.school-portal.example/erp/Products/cms/modules/Mobile_Apps/apps_photogallery.php", nameValuePairs);
                    // The lists are cleared only after postData has returned. If the request
                    // throws, the entries from the previous fetch remain and are shown again.
                    TITLE.clear();
                    IMAGE_PATH.clear();
                    JSONObject jsonRootObject = new JSONObject(re);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("CIRCULAR_DATE1");
                    // getString throws if TITLE is missing. An absent IMAGE_PATH is kept as "", so
                    // the lists stay the same length.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // If getString throws here, the matching IMAGE_PATH add has not run yet,
                        // so both lists keep equal length up to the entry that failed.
                        TITLE.add(jsonArray.getJSONObject(i).getString("TITLE"));
                        IMAGE_PATH.add(jsonArray.getJSONObject(i).optString("IMAGE_PATH"));

                    }
                    Log.d("data",""+jsonArray);
                } catch (final HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh","msg");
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
                }catch (final Exception e) {
                    e.printStackTrace();

                }
                Log.d("state","msg"+TITLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread. Once the fragment has left its activity it does nothing; else it
         * rebuilds the adapter and shows entry 0 as the selected picture. With an empty list,
         * get(0) throws, the error is caught, and the view keeps what it had.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) return;

            // A new adapter per fetch, so the strip picks up the refilled lists.
            gallery1.setAdapter(new ImageAdapter(getActivity()));
            try {
                Picasso.with(getActivity()).load("https://apps.school-portal.example/"+IMAGE_PATH.get(0))
                        .placeholder(R.drawable.loading)
                        .priority(Picasso.Priority.HIGH)
                        .into(selected_imageview1);
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
            BaseActivity.imageLoader.displayImage("https://apps.school-portal.example/"+IMAGE_PATH.get(0), selected_imageview1, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted() {
                    prog.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(FailReason reason) {
                    prog.setVisibility(View.GONE);
                    selected_imageview1.setImageResource(R.drawable.image_not_load);
                }

                @Override
                public void onLoadingComplete(Bitmap loadedImage) {
                    prog.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled() {

                }
            });
            }catch (Exception e){
                e.printStackTrace();
            }
            // The dismiss is posted through myHandler, which runs it on the looper of the thread
            // that created the fragment rather than on the helper thread.
            Thread t = new Thread(new Runnable() {
                public void run() {

                    myHandler.post(new Runnable() {
                        public void run() {
                            progress.dismiss();
                        }
                    });
                }
            });
            t.start();
            try {
                // Chooses the panel from this run's host flag. A connection-level failure shows
                // retry, and anything else shows the gallery.
                if (host == true) {
                    retry.setVisibility(View.VISIBLE);
                    school_image.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    school_image.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes a Base64 string into a Bitmap. It returns null when decoding throws, and
     * decodeByteArray also gives null when the bytes are not a readable image.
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
    public void onStop() {
        // Stops the shared loader's pending work when the fragment leaves the screen.
        BaseActivity.imageLoader.stop();
        super.onStop();
    }
    /**
     * Reacts to connectivity broadcasts. With no NetworkInfo extra, or any state other than
     * CONNECTED, it shows retry, hides the gallery and dismisses the dialog. It never hides retry
     * again when the connection returns, so the user must tap retry.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (null != intent.getExtras()) {
                    final NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        retry.setVisibility(View.VISIBLE);
                        school_image.setVisibility(View.GONE);
                        progress.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onPause(){
        super.onPause();
        try{
            Log.d("on pause", "msg");

            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example if registering failed in onResume, so the call is wrapped.
            getActivity().unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    @Override
    public void onResume(){
        super.onResume();
        try{

            // Registered here and removed in onPause, so the receiver is only active while the
            // fragment is resumed.
            getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
