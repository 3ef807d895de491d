package com.zenrevel.saraswati.school;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers the device's push id with the school server.
 */
public final class ServerUtilities {

    /**
     * Posts the push id and the device id to the server; once it answers "success" the device is
     * marked registered, so the callers skip this next time.
     */
    static void register(final Context context, final String regId, final String imei) {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("regId", regId));
        nameValuePairs.add(new BasicNameValuePair("imei_no", imei));
        HttpRequest httpRequest = new HttpRequest();
        try {
            String json = httpRequest.postData(CommonUtilities.SERVER_URL, nameValuePairs);
            Log.d("register", "msg" + json);
            JSONObject obj = new JSONObject(json);
            if (obj.getString("message").equals("success")) {
                GCMRegistrar.setRegisteredOnServer(context, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
