/*
 * Displays a document through the Google Docs viewer in a WebView, taking the document address
 * from the url extra of the starting intent. When offline, it only shows a toast and loads
 * nothing. A progress dialog appears on the first resource load and closes when a page finishes.
 * Back steps through the web history before closing the activity.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class BookPlan extends Activity {
    WebView fb_feeds;
    ConnectionDetector cd;
    String url = "",school="";
    Bundle bund;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        cd=new ConnectionDetector(getApplicationContext());
        bund=getIntent().getExtras();
        // The starting intent must carry extras; otherwise getExtras returns null and this line
        // throws.
        url=bund.getString("url");
        fb_feeds = (WebView)findViewById(R.id.fb_feeds);
        fb_feeds.getSettings().setJavaScriptEnabled(true);
        if(!cd.isConnectingToInternet())
        {
            Toast.makeText(getApplicationContext(), "Internet Connection Error",  Toast.LENGTH_LONG).show();
        } else {
            startWebView("https://docs.google.com/gview?embedded=true&url="+url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    private void startWebView(final String url) {
        Log.d("url", "msg" + url);
        fb_feeds.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    final String url) {
                // Followed links load in this same WebView, and returning true keeps the system
                // from handing them to another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                // The dialog is created only once per client, so later pages in this WebView show
                // no dialog after it is dismissed.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BookPlan.this,ProgressDialog.THEME_HOLO_DARK);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // progressDialog is still null if a page finishes before any resource loads; the
                // resulting exception is caught.
                try{
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        fb_feeds.getSettings().setJavaScriptEnabled(true);
        fb_feeds.loadUrl(url);
    }
    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and finishes the activity only when none remains.
        if(fb_feeds.canGoBack()){
            fb_feeds.goBack();
        }
        else{
            finish();
        }
    }

}
