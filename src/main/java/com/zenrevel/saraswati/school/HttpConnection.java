/*
 * Fetches a URL over HttpURLConnection and returns the whole body as one string, or an empty
 * string if connecting or reading fails, with the failure only logged.
 */
package com.zenrevel.saraswati.school;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
	public String readUrl(String url) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb = new StringBuffer();
			String line = "";
			// readLine drops line terminators, so "a\nb" comes back as "ab".
			while( ( line = br.readLine())  != null){
				sb.append(line);
			}
			data = sb.toString();
			br.close();
		} catch (Exception ex) {
			Log.d("Exception while reading url", ex.toString());
		} finally {
			// The stream is closed and the connection dropped even after a failure; an IOException
			// from close propagates to the caller.
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;	
	}
}
