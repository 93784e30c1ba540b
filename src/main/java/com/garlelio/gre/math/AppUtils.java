/*
 * Static helpers for an activity's physical screen size and for null-tolerant cursor reads.
 * getStringOrEmpty returns an empty string whenever the column lookup or read throws.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.database.Cursor;
import android.util.DisplayMetrics;

public class AppUtils {
	
	static DisplayMetrics dm = new DisplayMetrics();
	
	public static double getScreenDiagonal(Activity activity){
		
		 double diagonalInches=0, heightInches=0, widthInches=0;
		  int heightPixels,widthPixels;
		  
	      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	       
	       heightPixels = dm.heightPixels;
	       heightInches = heightPixels/dm.ydpi;
	       widthPixels = dm.widthPixels;
	       widthInches = widthPixels/dm.xdpi;
	      
	       // Pythagoras, then rounding to one decimal. For example, 2.5 by 4.4 inches gives
	       // sqrt(25.61) = 5.06; times 10 is 50.6, which rounds to the long 51, and dividing by 10
	       // gives 5.1.
	       diagonalInches = (double) (Math.round((Math.sqrt(Math.pow(widthInches, 2)+Math.pow(heightInches, 2)))*10))/10;
	     
		return diagonalInches;
	}
	
	public static String getStringOrEmpty(Cursor c,String colName){
		String str="";
			try {
				str = c.getString(c.getColumnIndex( colName ));
			} catch (Exception e) {
			}
    
		return str;
	}

}
