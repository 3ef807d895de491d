/*
 * Collects a fee payment through the Checkout SDK and then reports the completed payment to a SOAP
 * service. onCreate copies the amount, order id, plan and payer details from the launching intent
 * into fields, then startPayment opens the checkout form built from them. The SDK answers through
 * onPaymentSuccess or onPaymentError. Success sets Status and runs online_pay, which posts the
 * payment id in the background and then scans the XML reply on the UI thread. The screen closes on
 * the error callback or when the reply's returnMessage is Success; otherwise it stays open.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PaymentActivity extends Activity implements PaymentResultListener {
 
    Dialog dialog;
    String xmlres="";
    /**
     * Holds the name of the last start tag the pull parser saw. A following TEXT event is stored
     * in whichever field matches that name, ignoring case.
     */
    String test="";
    String responseString="";
    String transactionId="";
    String returnCode="";
    String returnMessage="";
    String extTransactionId="";
    String payReqID="";
    /**
     * Set to "true" on payment success and sent through Boolean.parseBoolean as the Status
     * element, so any other value is sent as false.
     */
    String Status="";
    String bankTransId="";
    String user="";
    String mobile="";
    String email="";
    String plan="";
 
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacnk);
         // If the intent has no extras, this is null and the first getString throws inside the
         // try, leaving the remaining fields at their defaults.
         extras = getIntent().getExtras();
        try
        {
        pay=extras.getString("pay");
        transaction=extras.getString("transaction");
        plan=extras.getString("plan");
        user=extras.getString("user");
        mobile=extras.getString("mobile");
        email=extras.getString("email");
        // Scales the rupee amount by 100 to the smallest currency unit, e.g. pay "1500" gives
        // 150000.0. A missing or non-numeric pay throws here and leaves amnt at 0.0.
        amnt = Double.parseDouble(pay)*100;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // Runs even when reading the extras failed, so checkout opens with whatever values were
        // set before the exception.
        startPayment();
    }
 Bundle extras;

    /**
     * These two fields are static, so they are shared by every instance of the activity and
     * outlive it; each onCreate overwrites them.
     */
    public static String pay="";
    public static String transaction="";
    double amnt;
    public void startPayment() {
        try {
            // The option objects are parsed from single-quoted JSON text with the field values
            // spliced in. A value containing a quote makes parsing throw, and the catch then shows
            // the exception message as a toast.
            JSONObject options = new JSONObject( "{description: '"+plan+"'," +
                                                 "image: 'https://rzp-mobile.s3.amazonaws.com/images/rzp.png'," +
                                                 "currency: 'INR'}");

            options.put("amount", amnt);
            options.put("name", getResources().getString(R.string.app_name)+"");

            JSONObject preFill = new JSONObject("{email: '"+email+"', contact: '"+mobile+"'}");
            options.put("prefill", preFill);

            JSONObject notes = new JSONObject("{order_id: '" +transaction+ "' , username: '"+user+"'}");
            options.put("notes", notes);
            // Opens the checkout UI with this activity as the result listener. The outcome comes
            // back asynchronously through onPaymentSuccess or onPaymentError below.
            new Checkout().open(this, options);
        } catch(Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Payment success callback: marks the payment status as successful and confirms it (online_pay).
     */
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
           // Status must be set before execute, because doInBackground reads it while building the
           // request.
           Status="true";
           new online_pay(razorpayPaymentID).execute();
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    /**
     * Payment error callback: reports the failure and closes the screen.
     */
    public void onPaymentError(int code, String response) {
        try {
        	Toast.makeText(this, "Payment failed", Toast.LENGTH_LONG).show();
        	
            finish();
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }
 
    /**
     * Background task that sends the OnlinePayComplete SOAP request with the order id, status and
     * payment id, then parses the reply on the UI thread. Its results are written into the outer
     * activity's fields rather than returned.
     */
    public class online_pay extends AsyncTask<Void, Object, Void>{
   	 
    	
    	 String pay_id="";
   	 online_pay(String pay_id)
   	 {
   		 this.pay_id=pay_id;
   	 }

         @Override
         protected Void doInBackground(Void... actvityId)
         {
           try{
          	 DefaultHttpClient httpClient = new DefaultHttpClient();
             HttpParams httpParameters = httpClient.getParams();
             // Connection attempts give up after 10 seconds, and reads give up after 15 seconds
             // without data. Either failure is caught below and leaves responseString at its
             // placeholder.
             HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
             HttpConnectionParams.setSoTimeout(httpParameters, 15000);
             HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
           HttpPost httppost = new HttpPost("https://admin.payments.example/api/extservice.asmx");
          httppost.setHeader("soapaction", "h8SSRMSExtService/OnlinePayComplete");
            httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
            // This placeholder stays in place if the request below throws, so the later log and
            // parse see this text instead of a reply.
            responseString="Nothingggg";       
          // payReqID carries the order id from the intent, Status carries the parsed flag, and
          // bankTransId carries the payment id from the checkout callback followed by a space.
          String reqstring="<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><OnlinePayComplete xmlns=\"h8SSRMSExtService\"><Request><requestDate>2015-02-24T06:38:00</requestDate><extTransactionId>-99999</extTransactionId><systemId>Apiuser</systemId><password>YOUR_API_PASSWORD</password> </Request><payReqID>"
        	 +transaction+"</payReqID>+"+"<Status>"
            + Boolean.parseBoolean(Status)
            + "</Status>+"
            +"<bankTransId>"
          + pay_id+" "
          + "</bankTransId>+"
          +"<Remark>test "
         + "</Remark>+"
             +"</OnlinePayComplete></soap:Body></soap:Envelope>";
          
            try {
                 httppost.setEntity(new StringEntity(reqstring));
                 // Reads the whole response body into bytes and decodes them with the platform
                 // default charset. An empty body yields an empty string, and the HTTP status is
                 // not consulted.
                 ResponseHandler<String> responseHandler = new ResponseHandler<String>(){   
                         @Override
                         public String handleResponse(HttpResponse response)throws ClientProtocolException, IOException   
                         {
                             HttpEntity resEntity = response.getEntity();
                             StringBuffer sb = new StringBuffer();
                             byte[] buf = EntityUtils.toByteArray(resEntity);
                             int rd=buf.length;
                             if(rd>0)
                                sb.append(new String(buf,0,buf.length));
                         return sb.toString();
                         }
                     };
                 responseString=httpClient.execute(httppost, responseHandler);     
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }
          
          Log.d("result string", "msg"+responseString);
          
          xmlres=XMLtoJSON(responseString);
          
          Log.d("json string", "msg"+xmlres);
          
    } catch (Exception e) {
           e.printStackTrace();
      }
           // Returns nothing; onPostExecute reads the reply from responseString instead.
           return null;
  }
         @Override 
         protected void onPostExecute(Void resut) 
         {
          super.onPostExecute(resut);
          try{
              
              
               // Walks the reply event by event. Each TEXT event overwrites responseString and is
               // matched against the last start tag, so only the final text seen under each named
               // element is kept.
               XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
               factory.setNamespaceAware(true);
               XmlPullParser xpp = factory.newPullParser();
               xpp.setInput( new StringReader ( responseString ) );
               int eventType = xpp.getEventType();
               while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if(eventType == XmlPullParser.START_TAG) {
                    System.out.println("Start tag "+xpp.getName());
                     test=xpp.getName();
                } else if(eventType == XmlPullParser.END_TAG) {
                    System.out.println("End tag "+xpp.getName());
                } else if(eventType == XmlPullParser.TEXT) {
                    responseString=xpp.getText();
                    
                    if(test.equalsIgnoreCase("transactionId"))
                        transactionId=xpp.getText();
                    
                    if(test.equalsIgnoreCase("returnCode"))
                        returnCode=xpp.getText();
                    
                    
                    if(test.equalsIgnoreCase("returnMessage"))
                        returnMessage=xpp.getText();
                    
                    if(test.equalsIgnoreCase("extTransactionId"))
                        extTransactionId=xpp.getText();
                    
                    
                    System.out.println("Text "+xpp.getText());
                }
                eventType = xpp.next();
               }
               System.out.println("End document");
               
               try{
                    // The screen closes only when returnMessage is exactly Success. Any other
                    // reply, including one that fails to parse, leaves the activity open without a
                    // message.
                    if(returnMessage.equals("Success"))
                    {
                   Log.d("transactionId", "msg"+transactionId);
                   
                   Log.d("returnCode", "msg"+returnCode);
                   Log.d("returnMessage", "msg"+returnMessage);
                   Log.d("extTransactionId", "msg"+extTransactionId);

                   Log.d("transactionId", "msg"+transactionId);
           
                   
                   Toast.makeText(PaymentActivity.this, "Payment Successful", Toast.LENGTH_LONG).show();
                    finish();
                    }
               }
               catch(Exception e)
               {
                   e.printStackTrace();
               }
           }
           catch(Exception e)
           {
               e.printStackTrace();
           }
         }
    }
    
    

    
    public String XMLtoJSON(String xml)
    {
		return null;
   
    }
 
    
}
