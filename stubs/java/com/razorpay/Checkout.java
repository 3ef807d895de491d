// Stand-in for the payment gateway's Android Checkout: opened with the payment options, it takes
// the payment and tells the opening activity (a PaymentResultListener) how it ended. No payment
// service can be had here, so every checkout ends unpaid: the activity hears "payment cancelled".
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            Log.e("Checkout", "onPaymentError probably not implemented in your activity");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user");
            }
        });
    }
}
