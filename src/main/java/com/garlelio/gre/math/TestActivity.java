/*
 * Runs a timed multiple-choice test for one topic, then shows the score and lets the user review
 * it. onCreate sets up ads, the AES decrypting cipher and a countdown timer, loads the question
 * count and shows question 1 in Test mode. showQuestion reads each question from the database,
 * decrypts its text and colours the option buttons from the answered, selectedAnswers and
 * correctAnswers arrays. The mode field moves from Test to Score in showScore and to Review in
 * startReview, and it decides how showQuestion, onResume and the back button behave.
 * TestCountDownTimer writes the time left back into remainingMillis.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class TestActivity extends Activity{
    
	private int totalQuestions = 30;
    private int currentQuestion = 1;
    private String topic;
    private String question;
    /**
     * Test length is 45 minutes for the hard practice test and 30 otherwise; durationMillis holds
     * the same length in milliseconds and is the base for the time-taken figure.
     */
    private int durationMinutes;
    private long durationMillis;

    /**
     * These arrays start at the length of 30 set above. loadTotalQuestions sizes them again to
     * the topic's count, so every index currentQuestion - 1 stays below totalQuestions.
     */
    private boolean[] answered = new boolean[totalQuestions];
    private String[] selectedAnswers = new String[totalQuestions];
    private String[] correctAnswers = new String[totalQuestions];
    /**
     * Milliseconds left, written by TestCountDownTimer on each tick and set to 0 when time runs
     * out; onPause and onResume use it to stop and restart the countdown.
     */
    long remainingMillis;
    
    private String mode;
    private Button option1Button;
    private Button option2Button;
    private Button option3Button;
    private Button option4Button;
    private Button finishButton;
    private AdRequest adRequest;
    /**
     * Package-visible so ExitOnCancelListener can show it after the score dialog closes.
     */
    InterstitialAd interstitialAd;
    /**
     * startTimer replaces this with a new timer on each call; showScore and onPause cancel the
     * current one.
     */
    CountDownTimer timer;
    
    /**
     * Shared static cipher, put into AES decrypt mode in onCreate; decrypt depends on that having
     * run first.
     */
    private static Cipher cipher;
    private static String aesKeyText = "AES_KEY_16_BYTES";
    static SecretKeySpec keySpec;
    private static SecretKey secretKey;
    
    final Context context = this;
    
    /**
     * Base64-decodes the stored text, decrypts it with the shared cipher, and turns the bytes into
     * a String using the platform default charset.
     */
    private static String decrypt(String input) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
		return new String(cipher.doFinal(Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT)));
	}
    
    /**
     * Builds the AES key from the bytes of aesKeyText and also keeps it in keySpec.
     */
    private static SecretKey createKey() {
		return keySpec = new SecretKeySpec(aesKeyText.getBytes(), "AES");
	}
    
    /*Displays the grid of question numbers to choose from on clicking GoTo.
     * On selecting a question, the activity loads it.
     */
    public void GoTo(View v){
    	final Dialog dialog = new Dialog(context);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_goto);
        
        GridView grid = (GridView) dialog.findViewById(R.id.goto_grid);
        // One label per grid cell, from 1 to totalQuestions, in question order.
        String[] questions = new String[totalQuestions];
        
        for(int i=0; i<totalQuestions; i++){
        	questions[i] = Integer.toString(i+1);	
        }
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, questions);
        grid.setAdapter(adapter);
        
        dialog.show();
        grid.setOnItemClickListener(new QuestionPickListener(this, dialog));
        
    }
    
    public void LoadMenu(View v)
	{
		// Finishing returns to whichever screen started the test; onPause then cancels the timer
		// if time was still left.
		this.finish();
	}
    
    /*Loads the next question.*/
    
    public void LoadNextQues(View v){
    	
    	// showQuestion hides Next on the last question, which keeps this number within
    	// totalQuestions.
    	showQuestion(currentQuestion+1);
    }
    
    /*Loads the previous question.*/
    public void LoadPrevQues(View v){
    	// Previous is hidden on question 1, so this number never drops below 1.
    	showQuestion(currentQuestion-1);
    }
    
    /*Loads the solution for the current question.*/
    public void Loadsolution(View v){
    	Intent i = new Intent(this, Display_Solution.class);
    	i.putExtra("topic", topic);
    	// The id is sent as a string, the same form getQuestion uses.
    	i.putExtra("Question_id",Integer.toString(currentQuestion));
    	// Tells the solution screen that it was opened from a test.
    	i.putExtra("Calling Activity", "Test");
    	i.putExtra("Question", question);
    	startActivity(i);
    }
    
    /*Asks for confirmation, then submits the test and shows the score.*/
    public void Scores(View v){
    	// Yes leads to showScore through ConfirmSubmitListener; No leaves the test running.
    	new AlertDialog.Builder(this)
	    .setMessage("Do you want to finish the test?")
	    .setPositiveButton("Yes",new ConfirmSubmitListener(this))
	    .setNegativeButton("No",new CancelSubmitListener(this))
	    .show();	
    }
    
    /*Loads a scratchpad where drawing is enabled.*/
    public void Scratchpad(View v){
    	Intent i = new Intent(this, ScratchActivity.class);
    	// Passes the current decrypted question text and the topic, so the scratchpad can show the
    	// question and open that topic's formulas.
    	i.putExtra("Question", question);
    	i.putExtra("topic", topic);
    	startActivity(i);
    }
    
    public void loadTotalQuestions(){
    	//Open database. Obtain count of questions of this topic. Store in totalQuestions. Close database.
    	DbHelper dbHelper = new DbHelper(this, "Aptitude_Questions.db");
        dbHelper.open();
        dbHelper.openDatabase();
        
        totalQuestions = dbHelper.countRows(topic);
        // The arrays are reallocated at the new size, so this must run before showQuestion or
        // checkAnswer index into them.
        answered = new boolean[totalQuestions];
        selectedAnswers = new String[totalQuestions];
        correctAnswers = new String[totalQuestions];
        
        dbHelper.close();
    }
    
    /*Loads and displays the given question.*/
    public void showQuestion(int no){
    	// currentQuestion is set first because every array index and button visibility below
    	// depends on it.
    	currentQuestion = no;
    	TextView qNo = (TextView) findViewById(R.id.ques_no);
        // Question 3 of 20, for example, shows as 3/20.
        qNo.setText(Integer.toString(currentQuestion) + "/" + Integer.toString(totalQuestions));
        
        ImageButton prev = (ImageButton) findViewById(R.id.Previous);
        
        if(currentQuestion == 1){
            prev.setVisibility(View.INVISIBLE);
            
        }
        else
            prev.setVisibility(View.VISIBLE);
        
        DbHelper dbHelper = new DbHelper(this, "Aptitude_Questions.db");
        dbHelper.open();
        dbHelper.openDatabase();
        
        // Looks up the row by the question number, passed as a string, together with the topic.
        Cursor currQuesCursor = dbHelper.getQuestion(Integer.toString(currentQuestion),topic);
        
        String option1 = null;
        String option2 = null;
        String option3 = null;
        String option4 = null;
       
        try {
			// Only the question text is decrypted; the options and answer are read as plain
			// strings. If decryption fails, the previous question text stays in place.
			question = decrypt(AppUtils.getStringOrEmpty(currQuesCursor, "Question"));
		} catch (IllegalBlockSizeException | BadPaddingException
				| UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        option1 = AppUtils.getStringOrEmpty(currQuesCursor, "Option_1");
        option2 = AppUtils.getStringOrEmpty(currQuesCursor, "Option_2");
        option3 = AppUtils.getStringOrEmpty(currQuesCursor, "Option_3");
        option4 = AppUtils.getStringOrEmpty(currQuesCursor, "Option_4");
        // The answer letter is recorded each time a question is shown; questions never visited
        // keep null here and null in selectedAnswers, so showScore counts them as skipped.
        correctAnswers[currentQuestion - 1] = AppUtils.getStringOrEmpty(currQuesCursor, "Answer");
        
        // The cursor and database are closed before any view work, so nothing stays open between
        // questions.
        currQuesCursor.close();
        dbHelper.close();
        ImageButton next = (ImageButton) findViewById(R.id.Next);
        
        if(currentQuestion == totalQuestions)
        {
        	next.setVisibility(View.INVISIBLE);
        }
        else
        	next.setVisibility(View.VISIBLE);
        
        TextView ques = (TextView) findViewById(R.id.Question);
        ques.setText(question);
        
        TextView opt1 = (TextView) findViewById(R.id.option_1);
        opt1.setText(option1);
        
        TextView opt2 = (TextView) findViewById(R.id.option_2);
        opt2.setText(option2);
        
        TextView opt3 = (TextView) findViewById(R.id.option_3);
        opt3.setText(option3);
        
        TextView opt4 = (TextView) findViewById(R.id.option_4);
        opt4.setText(option4);
        
        option1Button = (Button) findViewById(R.id.option1);
        
        option2Button = (Button) findViewById(R.id.option2);
        option3Button = (Button) findViewById(R.id.option3);
        option4Button = (Button) findViewById(R.id.option4);
        
        // In Test mode, any option already chosen for this question is highlighted yellow again;
        // all four buttons are reset first so the last question's highlight does not carry over.
        if(mode.equals("Test")){
        //Resetting and accordingly setting the color of already selected buttons
        resetOptionBackgrounds();
        if(answered[currentQuestion - 1]){
        	
			if((selectedAnswers[currentQuestion - 1]).equals("A")){
	            option1Button.setBackgroundResource(R.drawable.ic_btn_yellow);
			}
	        
			if((selectedAnswers[currentQuestion - 1]).equals("B")){
				option2Button.setBackgroundResource(R.drawable.ic_btn_yellow);
			}
			
			if((selectedAnswers[currentQuestion - 1]).equals("C")){
	            option3Button.setBackgroundResource(R.drawable.ic_btn_yellow);
			}
			
			if((selectedAnswers[currentQuestion - 1]).equals("D")){
	            option4Button.setBackgroundResource(R.drawable.ic_btn_yellow);
			}
        }
        //Showing the correct, incorrect or unselected answer for the current question
        }else if(mode.equals("Review")){
        		// Review marks the correct letter green and a wrong choice red, and sets the sym
        		// icon to red, green or yellow for wrong, right or skipped.
        		opt1.setClickable(false);
                opt2.setClickable(false);
                opt3.setClickable(false);
                opt4.setClickable(false);

        		resetOptionBackgrounds();
        		
        		
        		// For highlighting the correct answer in green 
	        	if((correctAnswers[currentQuestion - 1]).equals("A"))
	    			option1Button.setBackgroundResource(R.drawable.ic_btn_green);
	    		
	        	else if((correctAnswers[currentQuestion - 1]).equals("B"))
	    			option2Button.setBackgroundResource(R.drawable.ic_btn_green);
	    		
	        	else if((correctAnswers[currentQuestion - 1]).equals("C"))
	    			option3Button.setBackgroundResource(R.drawable.ic_btn_green);
	    		
	        	else if((correctAnswers[currentQuestion - 1]).equals("D"))
	    			option4Button.setBackgroundResource(R.drawable.ic_btn_green);
    		
        		
	        	if(answered[currentQuestion - 1]){
		        	if(!((selectedAnswers[currentQuestion - 1]).equals((correctAnswers[currentQuestion - 1])))){
		        		ImageButton sym = (ImageButton) findViewById(R.id.sym);
		        		sym.setBackgroundResource(R.drawable.red);
		        		
		        		// For highlighting the selected answer in red
		    			if((selectedAnswers[currentQuestion - 1]).equals("A"))
		        			option1Button.setBackgroundResource(R.drawable.ic_btn_red);
		        		
		    			else if((selectedAnswers[currentQuestion - 1]).equals("B"))
		        			option2Button.setBackgroundResource(R.drawable.ic_btn_red);
		        		
		    			else if((selectedAnswers[currentQuestion - 1]).equals("C"))
		        			option3Button.setBackgroundResource(R.drawable.ic_btn_red);
		        		
		    			else if((selectedAnswers[currentQuestion - 1]).equals("D"))
		        			option4Button.setBackgroundResource(R.drawable.ic_btn_red);
		        		
		        		
		        	}
		        	else{
		        		ImageButton sym = (ImageButton) findViewById(R.id.sym);
		        		sym.setBackgroundResource(R.drawable.green);
		        		
		        	}
	        	}
	        	else{ //If no option was selected
	        		ImageButton sym = (ImageButton) findViewById(R.id.sym);
	        		sym.setBackgroundResource(R.drawable.yellow);
	        	}
        	
        }
    }
    
    /*Starts the timer for the test. Updates timer view (every second) so that the user is aware of the remaining time. 
     * When timer runs out, the test ends and score screen is shown.
     */
    public void startTimer(long remainingTime){
    	TextView timeView = (TextView) findViewById(R.id.time);
        // Ticks every 1000 ms; building a new timer on each call lets onResume restart from
        // remainingMillis.
        timer = new TestCountDownTimer(this,remainingTime, 1000, timeView);
        timer.start();
    }
    
	/**
	 * Sets all four option buttons back to the white background; callers apply any highlight
	 * afterwards.
	 */
	public void resetOptionBackgrounds() {
		option1Button.setBackgroundResource(R.drawable.ic_btn_white);
		option2Button.setBackgroundResource(R.drawable.ic_btn_white);
		option3Button.setBackgroundResource(R.drawable.ic_btn_white);
		option4Button.setBackgroundResource(R.drawable.ic_btn_white);
	}
	
	
	/*Called when the test ends, e.g. when the time runs out or the user submits the test.
	 * This shows the user's score along with other parameters and allows the user to go back to the menu.
	 */
	public void showScore(){
		// Leaving Test mode stops onResume from restarting the timer and lets onBackPressed exit
		// without asking.
		mode="Score";
		timer.cancel();
		TextView timeView = (TextView) findViewById(R.id.time);
		timeView.setVisibility(View.INVISIBLE);
		
    	int correct = 0;
		int incorrect = 0;
		int skipped = 0;
		
		// A null selection counts as skipped; with 20 questions, 12 right and 3 wrong, 5 are
		// skipped.
		for (int i = 0; i < totalQuestions; i++){
			if(selectedAnswers[i] == null){
				skipped++;
			}
			else if(selectedAnswers[i].equals(correctAnswers[i])){
				correct++;
			}
			else{
				incorrect++;
			}
		}
		// For a 30-minute test with 1,234,567 ms left: 1,800,000 − 1,234,567 + 1000 = 566,433 ms,
		// shown as 9:26.
		long timeTaken = durationMillis - remainingMillis + 1000;
		String totalTime = null;
		// Seconds under 10 get a leading zero, so 65 seconds reads 1:05 rather than 1:5.
		if(((timeTaken/1000) % 60) < 10){
			totalTime = (timeTaken / 60000) + ":0" + ((timeTaken/1000) % 60);
		}
		else{			
			totalTime = (timeTaken / 60000) + ":" + ((timeTaken/1000) % 60);
		}
    	final Dialog dialog = new Dialog(context);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_score);
        TextView score_view = (TextView) dialog.findViewById(R.id.score);
        score_view.setText("Your score is: " + correct);
        TextView time_view = (TextView) dialog.findViewById(R.id.time_taken);
        time_view.setText("Time taken: "+ totalTime);
        TextView skip_view = (TextView) dialog.findViewById(R.id.skipped);
        skip_view.setText("Questions Skipped: " + skipped);
        TextView wrong_view = (TextView) dialog.findViewById(R.id.incorrect);
        wrong_view.setText("Incorrect Answers: " + incorrect);
        
        dialog.setCancelable(true);
        dialog.show();
        
        // Cancelling this dialog, for example with back, ends the activity through
        // ExitOnCancelListener; the review link dismisses it instead, and dismissing does not fire
        // that listener.
        dialog.setOnCancelListener(new ExitOnCancelListener(this));
        
        TextView review = (TextView) dialog.findViewById(R.id.review);
        review.setOnClickListener(new ReviewClickListener(this, dialog));
		
	}
    
    /*Called when an option button is clicked. First sets all buttons to their default, unselected states. Then sets the selectedAnswer for the current question to the button clicked*/
    public void checkAnswer(View v) {
    	
    	// The clicked view's id chooses the letter A to D stored for this question, and the
    	// matching button turns yellow after all four are reset.
    	answered[currentQuestion - 1] = true;
    	resetOptionBackgrounds();
    	
	    switch (v.getId())
	    {
	        case R.id.option_1:
	        	selectedAnswers[currentQuestion - 1] = "A";
	        	option1Button.setBackgroundResource(R.drawable.ic_btn_yellow);
	            break;
	            
	        case R.id.option_2:
	        	selectedAnswers[currentQuestion - 1] = "B";
		        option2Button.setBackgroundResource(R.drawable.ic_btn_yellow);
	            break;
	            
	        case R.id.option_3:
	        	selectedAnswers[currentQuestion - 1] = "C";
		        option3Button.setBackgroundResource(R.drawable.ic_btn_yellow);
	            break;
	            
	        case R.id.option_4:
	        	selectedAnswers[currentQuestion - 1] = "D";
		        option4Button.setBackgroundResource(R.drawable.ic_btn_yellow);
	            break;
	    }
	}
    
	/*Starts the review mode for the test. Help buttons are changed to their review versions.
	 * Shows the first question on review mode.*/
	public void startReview(){
		// Review restarts at question 1 and removes the finish button from its parent, so the test
		// can't be submitted again.
		currentQuestion = 1;
		mode = "Review";
		finishButton = (Button) findViewById(R.id.finish);
		((ViewGroup) finishButton.getParent()).removeView(finishButton);
		ImageButton sym = (ImageButton) findViewById(R.id.sym);
		sym.setVisibility(View.VISIBLE);
		
		// In review, the scratchpad button is turned into a button that opens the solution.
		ImageButton scratch = (ImageButton) findViewById(R.id.scratch);
		scratch.setImageResource(R.drawable.ic_sidebar_soln);
		scratch.setOnClickListener(new LoadSolutionClickListener(this));
		
		showQuestion(currentQuestion);
	}
    
    /*If the user is in test-mode, confirmation is required before exiting the test. Otherwise, the back button shows an interstitial ad if one is loaded and closes the activity.*/
    @Override
    public void onBackPressed(){
    	
    	if(mode == "Test"){
	    	new AlertDialog.Builder(this)
		    .setMessage("Do you want to exit the test?")
		    .setPositiveButton("Yes", new ExitTestListener(this))
		    .setNegativeButton("No",new CancelExitListener(this))
		    .show();
    	}
    	else{
    		if(interstitialAd.isLoaded()){
    			interstitialAd.show();
    		}
        	TestActivity.this.finish();
    	}
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test);
        
        // Reports a screen view named Test to Google Analytics each time the activity is created.
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);
        tracker.setScreenName("Test");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        
        AdView ad = (AdView) findViewById(R.id.ad);
        adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        
        ad.bringToFront();
        
        // TestAdListener moves the content above the banner once the ad loads.
        ad.setAdListener(new TestAdListener(this));
        
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        // The same AdRequest is reused for the interstitial, which ExitOnCancelListener and
        // onBackPressed show only once it has loaded.
        interstitialAd.loadAd(adRequest);

	    // The cipher must be ready before showQuestion runs, because decrypt uses the static
	    // cipher.
	    secretKey = createKey();
		  
		  cipher = null;
		       
			try {
				// ECB mode with PKCS5 padding takes no IV, so init needs only the key.
				cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			} catch (NoSuchAlgorithmException | NoSuchPaddingException e1) {
				e1.printStackTrace();
			}
		       
		       try {
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
			} catch (InvalidKeyException e1) {
				e1.printStackTrace();
			}
        
        Intent intent = getIntent();
        topic = intent.getStringExtra("Topic");
        
        // Only the topic named Practice Test - Hard gets 45 minutes (45 × 60 × 1000 = 2,700,000
        // ms); every other topic gets 30 minutes, or 1,800,000 ms.
        if(topic.equals("Practice Test - Hard")){
        	durationMinutes = 45;
        }
        else{
        	durationMinutes = 30;
        }
        durationMillis = durationMinutes * 60 * 1000;
        startTimer(durationMillis);
        // loadTotalQuestions sizes the arrays and mode must be set before showQuestion, which
        // reads both.
        loadTotalQuestions();
        mode = "Test";
        showQuestion(currentQuestion);
    }
    
    @Override
    public void onPause(){
    	// remainingMillis is 0 before the first tick and after time runs out, and in those cases
    	// cancel is skipped.
    	if(remainingMillis > 0){
	    	timer.cancel();
    	}
    	super.onPause();
    }
    
    @Override
    public void onResume(){
    	// Only Test mode resumes; a fresh timer restarts from the saved remainingMillis, so time
    	// spent paused is not counted.
    	if(mode.equals("Test")){
    		if(remainingMillis > 0){
            	startTimer(remainingMillis);
        	}
    	}
    	super.onResume();
    }
    
}
