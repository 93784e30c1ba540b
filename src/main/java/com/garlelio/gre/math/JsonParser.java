/*
 * Builds a URL-encoded form from name-value pairs and sends it over HttpURLConnection, in the
 * query string for GET or the request body otherwise. The whole reply is buffered before it is
 * parsed as one JSON object.
 */
package com.garlelio.gre.math;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form-encoded pairs to a URL and reads the reply as a JSON object.
 */
class JsonParser {

	/**
	 * GET puts the pairs in the query, any other method in the body. Returns null when the server
	 * cannot be reached or its reply is not a JSON object.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				// An ampersand goes before every pair but the first, so two pairs become a=1&b=2
				// and an empty list gives an empty form.
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			boolean get = method.equals("GET");
			// A GET with no pairs still gets a trailing question mark on its URL.
			HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
			connection.setRequestMethod(method);
			if (!get) {
				// Output must be enabled before getOutputStream is called, and the body is written
				// before the reply is requested.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Copies until read reports the end of the stream, so the whole reply sits in memory
			// before parsing.
			while ((length = in.read(buffer)) > 0)
				reply.write(buffer, 0, length);
			in.close();
			connection.disconnect();
			return new JSONObject(reply.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			// Unreachable servers, error statuses raised by getInputStream, and replies that are
			// not a JSON object all end here, so callers must check for null.
			return null;
		}
	}
}
