/*
 * Base class for Robolectric tests that run the app screen by screen. It builds activities through
 * ActivityController, records every controller it starts, and tears them all down after each test.
 * Helpers find views by text or id and click buttons, dialog buttons and grid items, then drain
 * the main looper so that posted work settles before the test inspects anything. Moving between
 * screens means reading the intent the previous activity queued and launching it explicitly,
 * because a started intent is only recorded, not run.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher intent and follows it from screen to screen, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every activity built through start, in start order; controllerOf and destroyAll both walk
	 * this list.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	<T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() drives the new activity through create, start, post-create, resume and visible.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		// Draining the looper lets anything posted during setup, such as a dialog, run before the
		// caller looks at the activity.
		idle();
		return controller.get();
	}

	ActivityController<?> controllerOf(Activity activity) {
		for (ActivityController<?> controller : started)
			if (controller.get() == activity)
				return controller;
		// Only activities built through start can be found; any other activity fails the test,
		// with the activity as the message.
		throw new AssertionError(activity);
	}

	MenuActivity startMenu() {
		return start(MenuActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the menu and accepts the licence shown on a version's first start. */
	MenuActivity startAccepted() {
		MenuActivity menu = startMenu();
		// Presses the positive button of the alert dialog created last, so the licence must be
		// that dialog when the menu starts.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		return menu;
	}

	/** Opens the screen that the given one asked for last, checking that it is of the given type. */
	<T extends Activity> T follow(Activity from, Class<T> type) {
		// Each call consumes one queued intent, so a later call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Clicks the view that shows this text or has it as its description. */
	void click(Activity activity, String label) {
		find(activity.getWindow().getDecorView(), label).performClick();
		idle();
	}

	static View find(View root, String label) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Exactly one match is required, and the label doubles as the failure message, so a label
		// that is shared or absent fails here.
		assertEquals(label, 1, found.size());
		return found.get(0);
	}

	static void clickItem(GridView grid, int position) {
		// The adapter builds a fresh view for the position, and the position also serves as the
		// item id passed to the click listener.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idle();
	}

	/** Taps a tile of the menu's grid. */
	static void tap(MenuActivity menu, int position) {
		clickItem((GridView) menu.findViewById(R.id.grid), position);
	}

	QuestionsActivity openTopic(MenuActivity menu, int position) {
		tap(menu, position);
		return follow(menu, QuestionsActivity.class);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The drawable resource that a view's background was last set from. */
	static int background(Activity activity, int id) {
		// Relies on the shadow remembering which resource id the drawable was loaded from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void idle() {
		// Runs every task on the main looper that is due now, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void destroyAll() {
		// Pausing, stopping and destroying each started activity releases it between tests,
		// including activities that are already finishing.
		for (ActivityController<?> controller : started)
			controller.pause().stop().destroy();
	}
}
