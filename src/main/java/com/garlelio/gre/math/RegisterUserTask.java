/*
 * Registers the signup email with the server off the UI thread, then reports the outcome with a
 * toast. doInBackground posts the address held in QuestionsActivity.signupEmail and records
 * whether any JSON came back and its success code. onPostExecute uses both, saving user_reg as
 * true for codes 1 and 2, so both a new and an existing account count as registered.
 */
package com.garlelio.gre.math;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterUserTask extends AsyncTask<String, Void, String> {
	
	final QuestionsActivity activity;
	private boolean success = false;
	private int resultCode = 0;
	
	RegisterUserTask(QuestionsActivity a){
		activity = a;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("id", activity.signupEmail));
		
		JsonParser jsonParser = new JsonParser();
		JSONObject json = jsonParser.makeHttpRequest(QuestionsActivity.signupUrl, "POST", params);
		
		
		if (json != null) {
			Log.d("JSON", json.toString());
			success = true;
            try {
            	// If the key is missing, resultCode stays 0 while success is still true, so no
            	// toast is shown at all.
            	resultCode = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if(success){
			if(resultCode == 1){
				activity.prefsEditor.putBoolean("user_reg", true);
				// commit writes the preference synchronously before the toast appears.
				activity.prefsEditor.commit();
				Toast.makeText(activity.getApplicationContext(), "Registration Successful! Your Mock Test will be sent shortly!", Toast.LENGTH_SHORT).show();
			}
			else if(resultCode == 2){
				activity.prefsEditor.putBoolean("user_reg", true);
				activity.prefsEditor.commit();
				Toast.makeText(activity.getApplicationContext(), "User ID Exists!", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			// Reached only when the request produced no JSON.
			Toast.makeText(activity.getApplicationContext(), "Please connect to the Internet and try again!", Toast.LENGTH_SHORT).show();
		}
	}
}
