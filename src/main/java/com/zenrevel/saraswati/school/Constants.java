/*
 * Shared constants: preference key names, query-string separators and a payment transaction
 * endpoint, plus a helper that picks a device identifier by Android version.
 */
package com.zenrevel.saraswati.school;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Constants {
    public static final String PREF_ISFIRST = "isFirstTime";
    public static final String PREF_ISFIRST1 = "isFirstTime1";
    public static final String P_UPDATE = "isUpdate";

    public static final String PREF_assignment = "isassignment";
    public static final String PREF_circular = "iscircular";


    /**
     * Separator and assignment characters for joining key=value pairs into a query string such as
     * a=1&b=2.
     */
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";

    public static final String P_DEMO = "isDemo";
    public static final String P_ISFIRST1 = "isFirst";

    /**
     * From Android 10 (Q) it reads ANDROID_ID, because ordinary apps cannot read the telephony
     * identifier there. On older versions it asks TelephonyManager, which needs the phone-state
     * permission, and falls back to ANDROID_ID when that returns null.
     */
    public static String getDeviceId(final Context context) {
        final String deviceId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return deviceId;

    }
}
