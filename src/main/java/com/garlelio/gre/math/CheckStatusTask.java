/*
 * Asks the server in the background whether the signup prompt should be shown, and on the UI
 * thread calls the questions screen's showSignupDialog when the reply's flag is 1. The network
 * call and JSON parsing run in doInBackground, and their results reach onPostExecute through the
 * success and status fields rather than the returned value, which is always null.
 */
package com.garlelio.gre.math;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class CheckStatusTask extends AsyncTask<String, Void, String> {
	final QuestionsActivity activity;
	private boolean success = false;
	private int status;
	
	CheckStatusTask(QuestionsActivity a){
		activity = a;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("i", ""));
		
		JsonParser jsonParser = new JsonParser();
		JSONObject json = jsonParser.makeHttpRequest(QuestionsActivity.signupFlagUrl, "POST", params);
		
		if (json != null) {
			success = true;
            try {
            	status = json.getInt("f");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		
		if(success){
			// If the reply has no "f" key, status stays 0 and no dialog appears.
			if(status == 1){
				activity.showSignupDialog();
			}
		}
	}
}
