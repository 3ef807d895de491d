/*
 * Shows a photo gallery. If a connection is reported at startup, a loading dialog appears and a
 * background task fetches a JSON list of titles and image paths into two static lists. Back on the
 * main thread, the task fills a horizontal strip through an adapter and loads the first path into
 * the large zoomable view. Tapping a strip item loads that item's path into the same large view,
 * with a progress bar shown while the request runs. The retry panel appears after a network-level
 * fetch failure or a disconnect broadcast, and tapping it reruns the fetch.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * This Activity is used for creating Image Gallery for Trust
 * 
 **/

public class ImageGridActivity extends Activity {
	/**
	 * Static, so the titles outlive any one instance of this activity; the adapter's count comes
	 * from this list, and index i pairs with IMAGE_PATH index i.
	 */
	public static ArrayList<String> TITLE = new ArrayList<String>();
	/**
	 * Relative paths appended to the server base to build full image URLs; they are read by
	 * position in the adapter, in the click handler and for the first image.
	 */
	public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();

	/**
	 * One static dialog shared by onCreate, the retry click, the task's completion and the network
	 * receiver, each of which either shows or dismisses it.
	 */
	private static ProgressDialog progress;
	String url="";
	HorizontalView gallery1;
	/**
	 * Assigned in the adapter constructor and used in getView to inflate cells; being static, it
	 * holds the context of the most recently built adapter.
	 */
	private static LayoutInflater inflater = null;
	TouchImageView selected_imageview1;
	ProgressBar prog;
	public GridView gridView;
	ImageView stu_image;
	TextView student_name;
	ConnectionDetector connectionDetector;

	LinearLayout trust_image;
	LinearLayout header_layout;
	LinearLayout retry;
	LinearLayout option_layout;

	// Session Manager Class
	SessionManager session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);

		connectionDetector = new ConnectionDetector(getApplicationContext());

		session = new SessionManager(getApplicationContext());
		option_layout = (LinearLayout) findViewById(R.id.option_layout);
		gallery1 = (HorizontalView) findViewById(R.id.gallery1);
		prog = (ProgressBar) findViewById(R.id.prog);
		retry = (LinearLayout) findViewById(R.id.retry3);
		trust_image = (LinearLayout) findViewById(R.id.trust_image);
		selected_imageview1 = (TouchImageView) findViewById(R.id.selected_imageview1);
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		// Initialises BaseActivity's shared loader before any displayImage call below; the adapter
		// constructor initialises it again with its own context.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		stu_image = (ImageView) findViewById(R.id.stu_image);
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("Photo Gallery");
		// Created before the connectivity check so the retry listener and the receiver always have
		// a dialog to show or dismiss.
		progress = new ProgressDialog(this);
		// Check if Internet present
		if (!connectionDetector.isConnectingToInternet()) {
			// Internet Connection is not present
			Toast.makeText(getApplicationContext(),
					"Internet Connection Error", Toast.LENGTH_LONG).show();

		} else {
			// The first fetch starts only when a connection is reported; otherwise only a toast is
			// shown and no task runs.
			progress.setMessage("Loading...");
			progress.setCancelable(true);
			progress.show();
			new server().execute();
		}

		// Repeats the startup sequence; each tap starts a new task instance, since an AsyncTask
		// instance can execute only once.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				progress.setMessage("Loading...");
				progress.setCancelable(true);
				progress.show();
				new server().execute();
			}
		});

		// Although the task was started above, its onPostExecute runs on the main thread after
		// onCreate returns, so options is assigned before it is read there.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.does_not_exist).cacheInMemory()
				.cacheOnDisc().build();

		gridView = (GridView) findViewById(R.id.gridview_image);

		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {

				// Clears the previous image and resets zoom so a new photo does not open at the
				// old scale; any failure is only logged, so loading still goes ahead.
				try {
					selected_imageview1.setImageResource(0);
					selected_imageview1.destroyDrawingCache();
					selected_imageview1.reiniciarZoom();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				// p indexes IMAGE_PATH in the same order the adapter uses, so the tapped cell's
				// image is requested; an out-of-range p throws and is logged.
				try {
					Picasso.with(getApplicationContext())
							.load("https://apps.school.example/"
									+ IMAGE_PATH.get(p))
							.placeholder(R.drawable.loading)
							.priority(Picasso.Priority.HIGH)
							.into(selected_imageview1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The listener shows the progress bar on start, hides it on completion, and on
				// failure hides it and swaps in the not-loaded drawable.
				BaseActivity.imageLoader.displayImage("https://apps.school.example/"
						+ IMAGE_PATH.get(p), selected_imageview1,
						options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted() {
								prog.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(FailReason failReason) {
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

	}

	// Convert String to BitMap of server string
	public Bitmap StringToBitMap(String encodedString) {
		// Decodes the Base64 text to bytes and then to a bitmap; a decoding exception yields null,
		// and BitmapFactory also returns null for bytes that are not an image.
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	// Get All Images Data from Server
	public class server extends AsyncTask<Void, Object, Void> {
		/**
		 * Set only by connection-level failures (refused host, connect timeout, unknown host,
		 * socket errors). Parse errors and HTTP status errors reach the generic catch and leave it
		 * false, so onPostExecute still shows the gallery panel.
		 */
		boolean host;
		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();

				HttpGet httpget = new HttpGet(
						"https://apps.school.example/schoolerp/Products/cms/modules/Mobile_Apps/apps_trust_photogallery.php");

				HttpResponse response = httpclient.execute(httpget);

				// BasicResponseHandler returns the body as a string and throws for status codes of
				// 300 or above.
				String json = new BasicResponseHandler()
						.handleResponse(response);
				JSONObject jsonRootObject = new JSONObject(json);
				JSONArray jsonArray = jsonRootObject.getJSONArray("CIRCULAR_DATE1");
				Log.d("data", "" + jsonArray);
				// Clearing happens only after the request and root parse succeed, so a failure
				// before this point keeps whatever an earlier fetch stored in the static lists.
				TITLE.clear();
				IMAGE_PATH.clear();
				// Each element needs a TITLE. A missing TITLE throws and stops the loop, which the
				// generic catch swallows; a missing IMAGE_PATH is kept as "", so both lists stay
				// the same length.
				for (int i = 0; i < jsonArray.length(); i++) {
					TITLE.add(jsonArray.getJSONObject(i).getString("TITLE"));
					IMAGE_PATH.add(jsonArray.getJSONObject(i).optString(
							"IMAGE_PATH"));
				}
				Log.d("state", "msg" + TITLE);
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				Log.d("server bandh", "msg");
				host=true;
			}

			catch (ConnectTimeoutException e) {
				e.printStackTrace();
				host=true;
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
				host=true;
			}

			catch (SocketException e) {
				e.printStackTrace();
				host=true;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				host=true;
			} catch (Exception e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);			
			// A fresh adapter is set on every completion, failed or not, so the strip shows the
			// lists as they currently stand.
			gallery1.setAdapter(new ImageAdapter(getApplicationContext()));

			// Loads the first image into the large view; with empty lists get(0) throws and is
			// caught, leaving the view unchanged.
			try {
				Picasso.with(getApplicationContext())
				.load("https://apps.school.example/"
						+ IMAGE_PATH.get(0))
				.placeholder(R.drawable.loading)
				.priority(Picasso.Priority.HIGH)
				.into(selected_imageview1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
						
			try {
				BaseActivity.imageLoader.displayImage("https://apps.school.example/"
						+ IMAGE_PATH.get(0), selected_imageview1, options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted() {
								prog.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(FailReason failReason) {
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
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The dismissal is posted through myHandler, which is bound to the main thread, so the
			// dialog is touched only on the UI thread.
			new Thread(new Runnable() {
				public void run() {
					myHandler.post(new Runnable() {
						public void run() {
							progress.dismiss();
						}
					});
				}
			}).start();

			try {
				// host picks which panel is visible: retry after a network-level failure,
				// otherwise the gallery.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					trust_image.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					trust_image.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Created during field initialisation on the main thread, so runnables posted to it run there.
	 */
	private Handler myHandler = new Handler();

	/**
	 * Resolves to the ImageLoader type in this package, since no ImageLoader is imported from the
	 * universal-image-loader library; a new one is created for each adapter and used in getView.
	 */
	ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Serves cells from the static lists: the count and the item come from TITLE, and each cell
	 * shows the title and the image at the same index.
	 */
	public class ImageAdapter extends BaseAdapter {

		public Context context;

		public ImageAdapter(Context context) {
			this.context = context;

			// Re-initialises the shared loader with this adapter's context, then sets the static
			// inflater that getView needs.
			BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			notifyDataSetChanged();

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}

		@Override
		public Object getItem(int position) {
			return TITLE.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;

			ViewHolder holder = new ViewHolder();
			// A cell is inflated only when no recycled view is passed in; a recycled cell is
			// reused, and its image and title are overwritten below.
			if (convertView == null) {
				// Specify layout files for the list items
				vi = inflater.inflate(R.layout.item_grid_image, null);
			}

			ImageView image = (ImageView) vi.findViewById(R.id.image_n);
			final TextView title = (TextView) vi.findViewById(R.id.t1);
			ProgressBar spinner = (ProgressBar) vi.findViewById(R.id.progress);
			// The per-cell spinner is always hidden; the loading placeholder drawable stands in
			// while the image arrives.
			spinner.setVisibility(View.GONE);

			try {
				Picasso.with(getApplicationContext())
						.load("https://apps.school.example/"
								+ IMAGE_PATH.get(position))
						.placeholder(R.drawable.loading)
						.priority(Picasso.Priority.HIGH)
						.into(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
					
			try {
				imageLoader.DisplayImage("https://apps.school.example/"
						+ IMAGE_PATH.get(position), image);
			} catch (Exception e) {
				e.printStackTrace();
			}

			title.setText("" + TITLE.get(position));
			return vi;
		}
	}

	@Override
	protected void onStop() {
		// Stops the shared BaseActivity loader once the activity is no longer visible.
		BaseActivity.imageLoader.stop();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			// Pairs with the registration in onResume; if the receiver is not registered, the
			// exception is caught and logged.
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Registered only while in the foreground, so connectivity changes update views only
			// while the user can see them.
			registerReceiver(networkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only broadcasts carrying extras are examined; one without extras changes
				// nothing.
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					// A missing or not-connected network swaps the gallery for the retry panel and
					// dismisses any loading dialog; regaining a connection does not reload by
					// itself.
					if (ni == null
							|| ni.getState() != NetworkInfo.State.CONNECTED) {
						retry.setVisibility(View.VISIBLE);
						trust_image.setVisibility(View.GONE);
						progress.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, a new activity starts based on session.checkLogin():
		// MainActivity when it returns true, otherwise Account.
		if (session.checkLogin()) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), Account.class));
		}
	}

}
