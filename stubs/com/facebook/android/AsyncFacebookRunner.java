/*
 * Sign-in stand-in for the Facebook SDK's AsyncFacebookRunner. It sends nothing over a network:
 * on a background thread it answers the listener with what the request holds (the picture as its
 * byte count), then logs that.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.TreeSet;

public class AsyncFacebookRunner {
	private static final String TAG = "AsyncFacebookRunner";

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder response = new StringBuilder(httpMethod + " " + graphPath);
				for (String key : new TreeSet<>(parameters.keySet())) {
					Object value = parameters.get(key);
					response.append('\n').append(key).append('=')
							.append(value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
				}
				listener.onComplete(response.toString(), state);
				Log.i(TAG, response.toString());
			}
		}).start();
	}
}
