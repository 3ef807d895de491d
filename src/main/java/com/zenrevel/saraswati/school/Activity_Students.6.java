package com.zenrevel.saraswati.school;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {
    String USER_ID = "";
    String SUB_INSTITUTE_ID = "";
    String CURRENT_YEAR = "";
    String CURRENT_MP = "";
    String STANDARD_ID = "";
    PieChart mChart;

    SwipeRefreshLayout swipeRefreshLayout;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    ArrayList<String> TITLE = new ArrayList<>();
    ArrayList<String> Total_Cnt = new ArrayList<String>();
    ArrayList<String> Absent_Cnt = new ArrayList<String>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
    ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();
    String tot_cnt = "";
    String absent_cnt = "";
    String s;
    TextView cir_title;

    LinearLayout holi_lin;


    /**
     * Fetches the dashboard for the current user, year and standard, and fills the fragment's
     * shared lists on the background thread. onPostExecute then caches those lists per user and
     * redraws the chart and the circular text.
     */
    public class dashboard extends AsyncTask<Void, Object, Void> {
        // set when the server could not be reached
        boolean host;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> list = new ArrayList<>();
                list.add(new KeyValuePair("current_year", CURRENT_YEAR));
                list.add(new KeyValuePair("user_id", USER_ID));
                list.add(new KeyValuePair("current_mp", CURRENT_MP));
                list.add(new KeyValuePair("action", "1"));
                list.add(new KeyValuePair("std", STANDARD_ID));
                list.add(new KeyValuePair("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID));
                HttpRequest request = new HttpRequest();
                try {
                    String response = request.postData("https://schoolapp.example/erp/Products/cms/app_student_dashboard.php",
                            list);
                    Log.d("contact", "msg" + response);
                    // The lists are cleared only after a response arrives, so a failed connection
                    // leaves the previous contents in place.
                    dashboard.clear();
                    TITLE.clear();
                    Absent_Cnt.clear();
                    Total_Cnt.clear();
                    CIRCULAR_DATE.clear();
                    JSONObject object = new JSONObject(response);

                    JSONArray attendance = object.getJSONArray("student_attendance");
                    for (int i = 0; i < attendance.length(); i++) {
                        Absent_Cnt.add(attendance.getJSONObject(i).getString("Absent_Cnt"));
                    }

                    JSONArray holidays = object.getJSONArray("holiday");
                    for (int i = 0; i < holidays.length(); i++) {
                        // Holiday titles shorter than two characters are dropped.
                        if (holidays.getJSONObject(i).getString("holiday_title").length() >= 2) {
                            TITLE.add(holidays.getJSONObject(i).getString("holiday_title"));
                        }
                    }

                    JSONArray totals = object.getJSONArray("student_tot");
                    for (int i = 0; i < totals.length(); i++) {
                        Total_Cnt.add(totals.getJSONObject(i).getString("Total_Cnt"));
                    }

                    JSONArray circulars = object.getJSONArray("student_circular");
                    for (int i = 0; i < circulars.length(); i++) {
                        CIRCULAR_DATE.add(circulars.getJSONObject(i).getString("CIRCULAR_DATE"));
                    }
                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    host = true;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    host = true;
                } catch (SocketException e) {
                    e.printStackTrace();
                    host = true;
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    host = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            try
            {

                if(TITLE.size()>0){
                    holi_lin.setVisibility(View.GONE);
                }else
                {
                    holi_lin.setVisibility(View.GONE);
                }



                // Caching and redrawing happen only when the server was reached. Otherwise the
                // view keeps whatever it showed before.
                if (host == false) {

                    // Each user gets a separate preferences file, for example "dashboard" + "42"
                    // gives "dashboard42".
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("dashboard" + USER_ID, getActivity().MODE_PRIVATE).edit();

                    editor.putInt("TITLE_size", TITLE.size());
                    // The count keys carry no index and so never clash with the entry keys. For
                    // example, "Total_Cnt" holds 2 while the values sit under "Total_Cnt0" and
                    // "Total_Cnt1". Entries past the new count from an earlier, longer list stay
                    // in the file, and only the count marks where they end.
                    editor.putInt("Total_Cnt", Total_Cnt.size());
                    editor.putInt("Absent_Cnt", Absent_Cnt.size());
                    editor.putInt("CIRCULAR_DATE", CIRCULAR_DATE.size());


                    for (int i = 0; i < TITLE.size(); i++) {
                        editor.remove("TITLE" + i);
                        editor.putString("TITLE" + i, TITLE.get(i));
                    }
                    for (int i = 0; i < Absent_Cnt.size(); i++) {
                        editor.remove("Absent_Cnt" + i);
                        editor.putString("Absent_Cnt" + i, Absent_Cnt.get(i));
                    }

                    for (int i = 0; i < Total_Cnt.size(); i++) {
                        editor.remove("Total_Cnt" + i);
                        editor.putString("Total_Cnt" + i, Total_Cnt.get(i));
                    }

                    for (int i = 0; i < CIRCULAR_DATE.size(); i++) {
                        editor.remove("CIRCULAR_DATE" + i);
                        editor.putString("CIRCULAR_DATE" + i, CIRCULAR_DATE.get(i));
                    }

                    editor.commit();

                    // With an empty list, get(0) throws and the outer catch skips everything
                    // below, including stopping the refresh indicator.
                    tot_cnt = Total_Cnt.get(0);
                    absent_cnt = Absent_Cnt.get(0);

                    setData(2, 100);
                    mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                    addImagesToView();
                    swipeRefreshLayout.setRefreshing(false);

                    try {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String cir_date : CIRCULAR_DATE) {
                            stringBuffer.append(cir_date).append(",");
                        }
                        // Drops the trailing comma, so ["a", "b"] becomes "a,b". With no circulars
                        // the index is -1, this throws, and the inner catch leaves the center text
                        // unchanged.
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        // Html.fromHtml interprets markup and entities, and the string
                        // concatenation keeps only the resulting plain text, without styling.
                        cir_title.setText("" + Html.fromHtml(stringBuffer.toString()));
                        mChart.setCenterText(generateCenterSpannableText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Shows one row per holiday title. It reads TITLE directly, so the row count follows whatever
     * the list holds when the adapter is asked.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;

        public ImageAdapter(Context context) {
            this.context = context;
            // Every new adapter initialises the shared loader again. It also sets the fragment's
            // inflater and imageLoader fields, and getView relies on that inflater.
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
        public Object getItem(int item) {
            return TITLE.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            new ViewHolder();
            // Recycled rows are reused as they are. Only the holiday name is overwritten.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_holiday, null);
            }

            ((TextView) convertView.findViewById(R.id.holiday_name)).setText("" + TITLE.get(position));

            return convertView;
        }
    }


}
