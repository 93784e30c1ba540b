/*
 * Tests the mock-test signup offer, which can appear on the eleventh question view in a topic,
 * against a local SignupServer started for each test with a chosen flag. The activity's static
 * URLs are pointed at that server before the test and restored afterwards. AsyncTasks run inline,
 * so each network call finishes inside the click that started it. The MyPref flags dialog_shown
 * and user_reg record whether the offer check ran and whether an email was registered.
 */
package com.garlelio.gre.math;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import signup.SignupServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTest {
	/**
	 * Saved from the static fields so that restore can undo what serve changes.
	 */
	private final String flagUrl = QuestionsActivity.signupFlagUrl, registerUrl = QuestionsActivity.signupUrl;
	private SignupServer server;

	@Before
	public void runTasksInline() {
		// Running background tasks on the calling thread makes the flag and register requests
		// complete before the assertions run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	void serve(int flag) throws Exception {
		// Both endpoints are built on the url() of the new server, which is kept so restore can
		// stop it.
		server = new SignupServer(0, flag);
		QuestionsActivity.signupFlagUrl = server.url() + "gre_signup_flag.php";
		QuestionsActivity.signupUrl = server.url() + "gre_register.php";
	}

	@After
	public void restore() {
		if (server != null)
			server.stop();
		QuestionsActivity.signupFlagUrl = flagUrl;
		QuestionsActivity.signupUrl = registerUrl;
		// Resetting drops the inline executor, so later tests get the default one.
		ShadowPausedAsyncTask.reset();
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	/** Views questions of the first topic until the eleventh view, and returns the dialog it opened. */
	Dialog viewEleven(MenuActivity menu) {
		QuestionsActivity questions = openTopic(menu, 0);
		Dialog before = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 10; i++) {
			assertEquals(before, ShadowDialog.getLatestDialog());
			// i / 2 % 2 runs 0, 0, 1, 1, 0 and so on, so there are two Next clicks then two
			// Previous clicks, staying within three questions; opening counts as the first view,
			// so the tenth click is the eleventh view.
			click(questions, i / 2 % 2 == 0 ? "Next" : "Previous");
		}
		Dialog after = ShadowDialog.getLatestDialog();
		// Null means the eleventh view opened no dialog.
		return after == before ? null : after;
	}

	Dialog offer() {
		return viewEleven(startAccepted());
	}

	static void submit(Dialog dialog, String email) {
		((EditText) dialog.findViewById(R.id.email)).setText(email);
		dialog.findViewById(R.id.ok).performClick();
		idle();
	}

	@Test
	public void eleventhQuestionOffersTheSignupOnce() throws Exception {
		serve(1);
		Dialog dialog = offer();
		assertTrue(dialog.isShowing());
		assertEquals("Free GRE Mock Test?", shadowOf(dialog).getTitle().toString());
		// The check sets dialog_shown, and a new menu start clears it again unless the user has
		// registered.
		assertTrue(prefs().getBoolean("dialog_shown", false));
		startMenu();
		assertFalse(prefs().getBoolean("dialog_shown", false));
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void largeScreenGetsTheLargeDialog() throws Exception {
		serve(1);
		// At 411 by 891 dp the larger dialog is used, with its longer title.
		assertEquals("Want a Free GRE Mock Test?", shadowOf(offer()).getTitle().toString());
	}

	@Test
	public void flagZeroOffersNothing() throws Exception {
		serve(0);
		assertNull(offer());
		// The flag is still fetched and the offer recorded as shown, even though the server turns
		// it down.
		assertTrue(prefs().getBoolean("dialog_shown", false));
	}

	@Test
	public void noConnectionOffersNothing() throws Exception {
		serve(1);
		MenuActivity menu = startAccepted();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(viewEleven(menu));
		// Without a connection the check does not run at all, so dialog_shown stays false.
		assertFalse(prefs().getBoolean("dialog_shown", false));
	}

	@Test
	public void registersANewEmailThenReportsItExists() throws Exception {
		serve(1);
		Dialog dialog = offer();
		submit(dialog, "student@example.com");
		assertFalse(dialog.isShowing());
		assertEquals("Registration Successful! Your Mock Test will be sent shortly!", ShadowToast.getTextOfLatestToast());
		// A successful registration closes the dialog and sets user_reg, and after that menu
		// starts keep dialog_shown.
		assertTrue(prefs().getBoolean("user_reg", false));
		startMenu();
		assertTrue(prefs().getBoolean("dialog_shown", false));

		// Clearing the preferences lets the offer appear again for a second submission of the same
		// email.
		prefs().edit().clear().commit();
		dialog = offer();
		EditText email = (EditText) dialog.findViewById(R.id.email);
		email.setText("student@example.com");
		// The Enter key in the email field submits, just like the OK button.
		email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("User ID Exists!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidEmailKeepsTheDialogAndLaterClosesIt() throws Exception {
		serve(1);
		Dialog dialog = offer();
		submit(dialog, "student@example");
		// This address is rejected with a toast, and the dialog stays open.
		assertTrue(dialog.isShowing());
		assertEquals("Please enter a valid email address!", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.later).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unreachableServerAsksForAConnection() throws Exception {
		serve(1);
		Dialog dialog = offer();
		// Stopping the server after the offer makes registration fail, which is reported as a
		// connection problem and leaves user_reg unset.
		server.stop();
		submit(dialog, "student@example.com");
		assertEquals("Please connect to the Internet and try again!", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("user_reg", false));
	}
}
