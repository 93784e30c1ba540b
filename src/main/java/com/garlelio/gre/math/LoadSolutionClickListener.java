/*
 * Forwards each click, together with the clicked view, to TestActivity's Loadsolution.
 */
package com.garlelio.gre.math;

import android.view.View;

class LoadSolutionClickListener implements View.OnClickListener {

	final TestActivity activity;
	
	LoadSolutionClickListener(TestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.Loadsolution(v);
		
	}

}
