/*
 * Covers the timed practice tests reached from menu tiles 19 to 21, and the rating prompt that
 * guards them. Tests open the easy test through the prompt's Later button, drive TestActivity by
 * clicking options and navigation, move the main looper's clock to run the countdown, and read the
 * fields of the score dialog. Rating state lives in the MyPref shared preferences under rated; the
 * rating paths read it and set it. Some tests also change connectivity or the copied question
 * database before a test is opened.
 */
package com.garlelio.gre.math;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PracticeTest extends AppTest {
	/**
	 * The store page for this package, expected as the data of every rating intent.
	 */
	static final String MARKET = "market://details?id=com.garlelio.gre.math";

	/** Opens the easy practice test (answers C, A, D, B, B) through the rating prompt's Later button. */
	TestActivity openEasyTest() {
		MenuActivity menu = startAccepted();
		tap(menu, 19);
		// Here the negative button is Later: it skips rating and still opens the test.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		return follow(menu, TestActivity.class);
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void advance(int seconds) {
		// Moves the paused main looper's clock forward and runs every task that falls due, so
		// timers posted by the activity fire as if that many seconds had passed.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	ConnectivityManager connectivity() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	boolean rated() {
		// Reads the same preference file and key that the rating path writes.
		return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("rated", false);
	}

	@Test
	public void rateNowOnATestTileNeedsAConnectionThenStoresRated() {
		MenuActivity menu = startAccepted();
		NetworkInfo connected = connectivity().getActiveNetworkInfo();
		// With no active network the connection check fails; the saved network info is put back
		// halfway through the test.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		tap(menu, 20);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
		// Without a connection, rating is refused and nothing is stored.
		assertFalse(rated());

		shadowOf(connectivity()).setActiveNetworkInfo(connected);
		tap(menu, 20);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(MARKET, shadowOf(menu).getNextStartedActivity().getDataString());
		assertTrue(rated());
		// A successful rating opens the store, stores rated and finishes the menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void laterOpensTheTestAndRatedOpensItAtOnce() {
		TestActivity test = openEasyTest();
		assertEquals("1/5", text(test, R.id.ques_no));
		assertEquals("What is 3/4 of 48?", text(test, R.id.Question));
		// The easy test's clock starts near 30 minutes and the hard one's near 45, so after the
		// first tick they read 29:5x and 44:5x.
		assertTrue(text(test, R.id.time).startsWith("29:5"));

		// commit writes synchronously, so the next menu start already sees rated and tile 21 opens
		// its test without the prompt.
		context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("rated", true).commit();
		MenuActivity menu = startMenu();
		tap(menu, 21);
		assertTrue(text(follow(menu, TestActivity.class), R.id.time).startsWith("44:5"));
	}

	@Test
	public void choicesAreYellowAndKeptWhileMoving() {
		TestActivity test = openEasyTest();
		// Clicking a second option moves the yellow highlight to it and turns the first one white
		// again, so each question holds one choice.
		test.findViewById(R.id.option_1).performClick();
		test.findViewById(R.id.option_2).performClick();
		assertEquals(R.drawable.ic_btn_white, background(test, R.id.option1));
		assertEquals(R.drawable.ic_btn_yellow, background(test, R.id.option2));

		click(test, "Next");
		assertEquals("2/5", text(test, R.id.ques_no));
		// Question 2 has no choice yet, so all its options are white.
		assertEquals(R.drawable.ic_btn_white, background(test, R.id.option2));
		click(test, "Go to");
		clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.goto_grid), 4);
		assertEquals("5/5", text(test, R.id.ques_no));
		// On the last question, Next is hidden.
		assertFalse(shown(test, R.id.Next));
		click(test, "Go to");
		clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.goto_grid), 1);
		click(test, "Previous");
		// Go to index 1 opens question 2, and Previous goes back to question 1, whose stored
		// choice on option 2 is yellow again.
		assertEquals(R.drawable.ic_btn_yellow, background(test, R.id.option2));
	}

	@Test
	public void aTestOfMoreThanThirtyQuestionsReachesItsLast() {
		MenuActivity menu = startAccepted();
		// Opening and closing the helper copies the bundled database to the app's database path,
		// so rows can be added before the test reads it.
		new DbHelper(context, "Aptitude_Questions.db").open().close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Aptitude_Questions.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Copies question 5 as ids 6 to 31, making 31 questions, more than thirty, all reachable
		// through the Go to grid.
		for (int id = 6; id <= 31; id++)
			db.execSQL("INSERT INTO 'Practice Test - Easy' SELECT ?, Question, Option_1, Option_2, Option_3, Option_4, Answer, Solution FROM 'Practice Test - Easy' WHERE Ques_id = 5", new Object[] { id });
		db.close();
		tap(menu, 19);
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		TestActivity test = follow(menu, TestActivity.class);
		click(test, "Go to");
		clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.goto_grid), 30);
		assertEquals("31/31", text(test, R.id.ques_no));
		test.findViewById(R.id.option_2).performClick();
		click(test, "Finish");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Only question 31 was answered, so 30 of the 31 questions count as skipped.
		assertEquals("Questions Skipped: 30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.skipped)).getText().toString());
	}

	/** Answers question 1 right and question 2 wrong, then finishes after 55 seconds. */
	Dialog finishAnswered(TestActivity test) {
		// option_3 picks C, question 1's answer; on question 2, option_2 picks B while the answer
		// is A.
		test.findViewById(R.id.option_3).performClick();
		click(test, "Next");
		test.findViewById(R.id.option_2).performClick();
		advance(55);
		click(test, "Finish");
		assertEquals("Do you want to finish the test?", message());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void finishingCountsTheScore() {
		TestActivity test = openEasyTest();
		click(test, "Finish");
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// Answering No keeps the test running, with the clock still shown.
		assertTrue(shown(test, R.id.time));

		Dialog score = finishAnswered(test);
		assertEquals("Your score is: 1", ((TextView) score.findViewById(R.id.score)).getText().toString());
		// The elapsed time reads one second more than the 55 advanced in finishAnswered.
		assertEquals("Time taken: 0:56", ((TextView) score.findViewById(R.id.time_taken)).getText().toString());
		// Of five questions, one is right, one is wrong and three are skipped, so the score is 1
		// and incorrect is 1.
		assertEquals("Questions Skipped: 3", ((TextView) score.findViewById(R.id.skipped)).getText().toString());
		assertEquals("Incorrect Answers: 1", ((TextView) score.findViewById(R.id.incorrect)).getText().toString());
	}

	@Test
	public void timeUpShowsTheScore() {
		TestActivity test = openEasyTest();
		// Running the full 30 minutes ends the test by itself and opens the score dialog, with
		// nothing answered.
		advance(30 * 60);
		assertEquals("Time up!", text(test, R.id.time));
		assertEquals("Your score is: 0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void cancellingTheScoreClosesTheTest() {
		TestActivity test = openEasyTest();
		// Cancelling the score dialog, as the back key would, finishes the test once queued work
		// has run.
		finishAnswered(test).cancel();
		idle();
		assertTrue(test.isFinishing());
	}

	@Test
	public void reviewMarksEachAnswerAndOpensSolutions() {
		TestActivity test = openEasyTest();
		finishAnswered(test).findViewById(R.id.review).performClick();
		idle();
		// Review mode leaves the Finish button out entirely, so the lookup finds nothing.
		assertNull(test.findViewById(R.id.finish));
		assertEquals("1/5", text(test, R.id.ques_no));
		// In review the right answer is green and a wrong pick red, the symbol shows green, red or
		// yellow for right, wrong or skipped, and options no longer take clicks.
		assertEquals(R.drawable.ic_btn_green, background(test, R.id.option3));
		assertEquals(R.drawable.green, background(test, R.id.sym));
		assertFalse(test.findViewById(R.id.option_1).isClickable());

		click(test, "Next");
		assertEquals(R.drawable.ic_btn_green, background(test, R.id.option1));
		assertEquals(R.drawable.ic_btn_red, background(test, R.id.option2));
		assertEquals(R.drawable.red, background(test, R.id.sym));
		click(test, "Next");
		assertEquals(R.drawable.yellow, background(test, R.id.sym));
		// Question 3 was skipped, yet its answer D still shows green.
		assertEquals(R.drawable.ic_btn_green, background(test, R.id.option4));

		// During review the scratch button opens the question's solution, not the scratchpad.
		test.findViewById(R.id.scratch).performClick();
		Display_Solution solution = follow(test, Display_Solution.class);
		assertEquals("20% is one fifth, and 150 / 5 = 30.", text(solution, R.id.Solution));
		// A solution opened from a test hides both Next and the formula link.
		assertFalse(shown(solution, R.id.Next));
		assertFalse(shown(solution, R.id.formula));
	}

	@Test
	public void backAsksDuringTheTestAndClosesAfterTheScore() {
		TestActivity test = openEasyTest();
		// While the test is timed, back asks before leaving; once the score has been shown, back
		// closes the test at once.
		test.onBackPressed();
		assertEquals("Do you want to exit the test?", message());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(test.isFinishing());
		test.onBackPressed();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(test.isFinishing());

		TestActivity scored = openEasyTest();
		finishAnswered(scored).findViewById(R.id.review).performClick();
		scored.onBackPressed();
		assertTrue(scored.isFinishing());
	}

	@Test
	public void clockStopsWhileAnotherScreenIsOpen() {
		TestActivity test = openEasyTest();
		advance(10);
		click(test, "Scratchpad");
		follow(test, ScratchActivity.class);
		// The scratchpad now covers the test, so the test is paused by hand, and its clock must
		// not move while paused.
		controllerOf(test).pause();
		String left = text(test, R.id.time);
		advance(60);
		assertEquals(left, text(test, R.id.time));
		controllerOf(test).resume();
		idle();
		// Resuming alone does not tick the clock.
		assertEquals(left, text(test, R.id.time));
		advance(60);
		// About 70 seconds in all have run, and 30:00 less 70 seconds is 28:50, so the clock shows
		// 28:xx.
		assertTrue(text(test, R.id.time).startsWith("28:"));
	}

	@Test
	public void menuBackOffersRatingFromTheThirdStart() {
		// The first and second starts ask whether to exit; from the third start on, back offers
		// rating instead, until rated is stored.
		startAccepted().onBackPressed();
		assertEquals("Do you want to exit?", message());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		MenuActivity second = startMenu();
		second.onBackPressed();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(second.isFinishing());

		MenuActivity third = startMenu();
		third.onBackPressed();
		assertEquals("Rate Us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// Declining the rating still exits.
		assertTrue(third.isFinishing());

		MenuActivity fourth = startMenu();
		fourth.onBackPressed();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(MARKET, shadowOf(fourth).getNextStartedActivity().getDataString());
		assertTrue(rated());
		// Once rated, back goes back to the plain exit question.
		startMenu().onBackPressed();
		assertEquals("Do you want to exit?", message());
	}
}
