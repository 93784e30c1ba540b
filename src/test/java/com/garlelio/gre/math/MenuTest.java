/*
 * Exercises the launcher menu: the licence dialog and the preference that remembers its
 * acceptance, the 22-tile grid built from the activity's parallel name and icon arrays, and the
 * Info, Share, More and Rate buttons, checked through the intents they queue. Every test after the
 * licence tests starts through startAccepted so that the dialog is out of the way.
 */
package com.garlelio.gre.math;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

	@Test
	public void launcherIntentStartsTheMenu() {
		MenuActivity menu = startMenu();
		assertTrue(menu.findViewById(R.id.grid).isShown());
	}

	@Test
	public void eulaShowsOncePerVersionWhenAccepted() {
		startMenu();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pocket GRE Math v1.0", shadowOf(eula).getTitle().toString());
		assertEquals(context.getString(R.string.eula_text) + context.getString(R.string.updates),
				shadowOf(eula).getMessage().toString());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// Acceptance is stored as eula_1 in the default shared preferences, and the next start
		// reads it from there.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eula_1", false));

		startMenu();
		// No new dialog is created on the second start, so the latest dialog is still the one that
		// was accepted.
		assertSame(eula, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void declinedEulaClosesTheAppAndComesBack() {
		MenuActivity menu = startMenu();
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());

		// Declining stores nothing, so a fresh start builds and shows a new licence dialog.
		AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
		startMenu();
		assertNotSame(declined, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void gridShowsEveryTileInOrder() {
		MenuActivity menu = startAccepted();
		GridView grid = (GridView) menu.findViewById(R.id.grid);
		// The adapter count and the two arrays are checked together at 22 entries, with index 21
		// as the last tile, the hard practice test.
		assertEquals(22, grid.getAdapter().getCount());
		for (int i = 0; i < 22; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(menu.itemNames[i], ((TextView) tile.findViewById(R.id.text)).getText().toString());
			ImageView icon = (ImageView) tile.findViewById(R.id.image);
			assertEquals((int) menu.itemIcons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Practice Test - Hard", menu.itemNames[21]);
		assertEquals(R.drawable.ic_grid_hard, (int) menu.itemIcons[21]);
	}

	@Test
	public void infoPageShowsTextAndCreditsAndShares() {
		MenuActivity menu = startAccepted();
		click(menu, "Info");
		Infopage info = follow(menu, Infopage.class);
		// The info page is loaded into a WebView as HTML data, and the shadow keeps the last
		// string loaded so it can be inspected.
		String page = shadowOf((WebView) info.findViewById(R.id.info_text)).getLastLoadData().data;
		assertTrue(page.contains(context.getString(R.string.info_text)));
		assertTrue(page.contains("Compiled By"));

		click(info, "Share");
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		click(info, "Menu");
		assertTrue(info.isFinishing());
	}

	@Test
	public void shareMoreAndRateButtonsStartTheirIntents() {
		MenuActivity menu = startAccepted();
		click(menu, "Share");
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		// The share chooser wraps the real share intent in EXTRA_INTENT, and its text carries the
		// store details link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.garlelio.gre.math"));

		click(menu, "More");
		// More and Rate each queue a market URI directly, with no chooser in between.
		assertEquals("market://search?q=pub:Sample Publisher", shadowOf(menu).getNextStartedActivity().getDataString());
		click(menu, "Rate");
		assertEquals("market://details?id=com.garlelio.gre.math", shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void loadedBannerPutsTheContentAboveTheAd() {
		MenuActivity menu = startAccepted();
		LinearLayout content = (LinearLayout) menu.findViewById(R.id.content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// RelativeLayout rules are indexed by verb, so ABOVE holding the ad's id means the content
		// sits over the banner.
		assertEquals(R.id.ad, params.getRules()[RelativeLayout.ABOVE]);
	}
}
