// Stand-in for the payment gateway checkout's PaymentResultListener: the activity that opens a
// checkout hears through it whether the payment went through (with its payment id) or not.
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
