package com.garlelio.gre.math;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MenuActivity activity;

	MenuItemClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, final View v, final int position, long id)
	{
		
		// Positions 0 to 18 open a topic where the user left off; every name there needs a Topics
		// row, or getLastRead throws.
		if (position < 19) {
			
			// get the last question user viewed in order to continue from
			// that
			DbHelper dbAdapter = new DbHelper(activity.getBaseContext(), "User_Data.db");
			dbAdapter.open();
			dbAdapter.openDatabase();
			String lastRead = dbAdapter.getLastRead(activity.itemNames[position]);
			dbAdapter.close();
			
			// Counts every topic click. interstitialAd.loadAd(adRequest) is called once, at click 2;
			// the check-and-show runs at clicks 3, 6, 9 and so on.
			activity.topicClickCount = activity.topicClickCount + 1;
			if (activity.topicClickCount == 2) {
				activity.interstitialAd.loadAd(activity.adRequest);
			}
			if (activity.topicClickCount % 3 == 0) {
				if (activity.interstitialAd.isLoaded()) {
					activity.interstitialAd.show();
				}
			}
				
			Intent i = new Intent(activity, QuestionsActivity.class);
			i.putExtra("Topic", activity.itemNames[position]);
			i.putExtra("Ques_id", lastRead);
			activity.startActivity(i);
		} 
		else {
			// else go to selected category to attempt test
			if (activity.rated) {
				Intent i = new Intent(activity, TestActivity.class);
				i.putExtra("Topic", activity.itemNames[position]);
				activity.startActivity(i);
			}
			else {
				// Kept so RatePromptLaterListener can open this test after the prompt.
				activity.testPosition = position;

				// show rating dialog prompting user to rate
				activity.showRatingDialog(activity.prefsEditor);
			}

		}
		
	}

}
