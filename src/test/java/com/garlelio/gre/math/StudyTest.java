/*
 * Walks the study side of the app. Topic tiles open QuestionsActivity on the bundled Fractions
 * questions: option clicks colour the answers, and buttons open solutions, formulas, the
 * scratchpad, the Go to grid and bookmarks. Each test starts fresh through startAccepted and then
 * follows the intents each screen queues, so navigation is checked both by the target class and by
 * the question it shows. The last test checks when the question database is copied to, and removed
 * from, the app's database path.
 */
package com.garlelio.gre.math;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyTest extends AppTest {
	/**
	 * The first two questions of topic 0, used to tell which question a screen is showing.
	 */
	static final String FRACTIONS_1 = "What is the value of 2/3 + 3/4?";
	static final String FRACTIONS_2 = "Which of the following fractions is the greatest?";

	@Test
	public void topicTileOpensTheFirstQuestion() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		assertEquals(FRACTIONS_1, text(questions, R.id.Question));
		// The Fractions topic holds three questions, shown as position over total.
		assertEquals("1/3", text(questions, R.id.ques_no));
	}

	@Test
	public void questionsScreenShowsOptionsAndMoves() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		assertEquals("17/12", text(questions, R.id.option_1));
		assertEquals("13/12", text(questions, R.id.option_4));
		// Previous is hidden on the first question, and Next on the last.
		assertFalse(shown(questions, R.id.Previous));
		assertTrue(shown(questions, R.id.Next));

		click(questions, "Next");
		assertEquals(FRACTIONS_2, text(questions, R.id.Question));
		assertEquals("2/3", text(questions, R.id.ques_no));
		assertTrue(shown(questions, R.id.Previous));
		click(questions, "Next");
		assertFalse(shown(questions, R.id.Next));
		click(questions, "Previous");
		assertEquals(FRACTIONS_2, text(questions, R.id.Question));
	}

	@Test
	public void rightAnswerTurnsGreen() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		questions.findViewById(R.id.option_1).performClick();
		assertEquals(R.drawable.ic_btn_green, background(questions, R.id.option1));
		// Any answer locks every option.
		assertFalse(questions.findViewById(R.id.option_2).isClickable());
	}

	@Test
	public void wrongAnswerTurnsRedThenShowsTheRightOne() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		questions.findViewById(R.id.option_3).performClick();
		assertEquals(R.drawable.ic_btn_red, background(questions, R.id.option3));
		assertEquals(R.drawable.ic_btn_white, background(questions, R.id.option1));
		assertFalse(questions.findViewById(R.id.option_1).isClickable());
		// A wrong pick shows red at once, and the right option turns green only after 500 ms, so
		// the looper clock is moved that far.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.ic_btn_green, background(questions, R.id.option1));
	}

	@Test
	public void goToGridOpensTheChosenQuestion() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		click(questions, "Go to");
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.goto_grid);
		// There is one grid cell per question, and cell 2 is question 3; choosing it closes the
		// dialog.
		assertEquals(3, grid.getAdapter().getCount());
		clickItem(grid, 2);
		assertFalse(dialog.isShowing());
		assertEquals("3/3", text(questions, R.id.ques_no));
		assertFalse(shown(questions, R.id.Next));
	}

	@Test
	public void bookmarkIsAddedOnce() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		click(questions, "Bookmark");
		assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
		click(questions, "Bookmark");
		// A second bookmark of the same question is refused rather than stored twice.
		assertEquals("Bookmark exists", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backStoresTheLastReadQuestion() {
		MenuActivity menu = startAccepted();
		QuestionsActivity questions = openTopic(menu, 0);
		click(questions, "Next");
		questions.onBackPressed();
		assertTrue(questions.isFinishing());
		// Back saves the current question, so reopening the topic resumes at question 2.
		assertEquals(FRACTIONS_2, text(openTopic(menu, 0), R.id.Question));
	}

	@Test
	public void solutionShowsDecryptedTextAndMovesOn() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		click(questions, "Solution");
		Display_Solution solution = follow(questions, Display_Solution.class);
		assertEquals(FRACTIONS_1, text(solution, R.id.Question));
		assertTrue(text(solution, R.id.Solution).startsWith("The common denominator is 12"));
		// Next is shown because question 1 is not the last in the topic.
		assertTrue(shown(solution, R.id.Next));

		click(solution, "Share");
		Intent share = shadowOf(solution).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text joins the question and the solution with this exact separator.
		assertEquals(FRACTIONS_1 + "\n\nSolution:\n\n" + text(solution, R.id.Solution), share.getStringExtra(Intent.EXTRA_TEXT));

		click(solution, "Next");
		// Next on the solution screen opens the questions screen at the following question, here
		// FRACTIONS_2.
		QuestionsActivity next = follow(solution, QuestionsActivity.class);
		assertEquals(FRACTIONS_2, text(next, R.id.Question));
		click(next, "Next");
		click(next, "Solution");
		// The solution of the last question hides Next.
		assertFalse(shown(follow(next, Display_Solution.class), R.id.Next));
	}

	@Test
	public void formulasShowTheTopicTitleAndText() {
		// Tile 1 is the RATIO topic, and the formula screen shows its title and its formula text.
		QuestionsActivity questions = openTopic(startAccepted(), 1);
		click(questions, "Formulas");
		Display_Formula formula = follow(questions, Display_Formula.class);
		assertEquals("RATIO", text(formula, R.id.topic));
		assertTrue(text(formula, R.id.formulas).startsWith("a:b = c:d means ad = bc"));
	}

	@Test
	public void scratchpadDrawsAndClears() {
		QuestionsActivity questions = openTopic(startAccepted(), 0);
		click(questions, "Scratch");
		ScratchActivity scratch = follow(questions, ScratchActivity.class);
		assertEquals(FRACTIONS_1, text(scratch, R.id.Question));
		// The DrawView is the first child of the drawview container.
		DrawView draw = (DrawView) ((LinearLayout) scratch.findViewById(R.id.drawview)).getChildAt(0);
		// A down, move and up gesture leaves a path behind; Clear empties it again.
		draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
		draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 40, 0));
		assertFalse(draw.path.isEmpty());
		click(scratch, "Clear");
		assertTrue(draw.path.isEmpty());

		click(scratch, "Formulas");
		// The topic extra carries the topic name to the formula screen.
		assertEquals("Fractions", shadowOf(scratch).getNextStartedActivity().getStringExtra("topic"));
		click(scratch, "Menu");
		assertEquals(MenuActivity.class.getName(), shadowOf(scratch).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noBookmarksSaysSo() {
		MenuActivity menu = startAccepted();
		click(menu, "Bookmarks");
		assertEquals("No Bookmarks", ShadowToast.getTextOfLatestToast());
		// With no bookmarks, only the toast is shown and no screen is started.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void bookmarksAreShownOneByOne() {
		MenuActivity menu = startAccepted();
		QuestionsActivity questions = openTopic(menu, 0);
		click(questions, "Bookmark");
		click(questions, "Next");
		click(questions, "Bookmark");
		click(menu, "Bookmarks");
		BookmarkActivity bookmarks = follow(menu, BookmarkActivity.class);
		assertEquals("1/2", text(bookmarks, R.id.ques_no));
		assertEquals(FRACTIONS_1, text(bookmarks, R.id.Question));
		// Go to is hidden on the bookmarks screen.
		assertFalse(shown(bookmarks, R.id.go_to));

		click(bookmarks, "Next");
		assertEquals("2/2", text(bookmarks, R.id.ques_no));
		assertEquals(FRACTIONS_2, text(bookmarks, R.id.Question));
		assertFalse(shown(bookmarks, R.id.Next));
		bookmarks.findViewById(R.id.option_1).performClick();
		assertEquals(R.drawable.ic_btn_red, background(bookmarks, R.id.option1));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// option_1 is wrong for FRACTIONS_2, and after the delay option 2 shows as the right
		// answer.
		assertEquals(R.drawable.ic_btn_green, background(bookmarks, R.id.option2));

		click(bookmarks, "Solution");
		assertFalse(shown(follow(bookmarks, Display_Solution.class), R.id.Next));
		click(bookmarks, "Formulas");
		assertEquals("Fractions", shadowOf(bookmarks).getNextStartedActivity().getStringExtra("topic"));
		click(bookmarks, "Scratch");
		// The scratchpad receives the text of the current question as its Question extra.
		assertEquals(FRACTIONS_2, shadowOf(bookmarks).getNextStartedActivity().getStringExtra("Question"));

		click(bookmarks, "Previous");
		assertEquals(FRACTIONS_1, text(bookmarks, R.id.Question));
		click(bookmarks, "Bookmark");
		// On this screen Bookmark removes the question shown, leaving one of the two bookmarks.
		assertEquals("Bookmark removed", ShadowToast.getTextOfLatestToast());
		click(menu, "Bookmarks");
		assertEquals("1/1", text(follow(menu, BookmarkActivity.class), R.id.ques_no));
	}

	@Test
	public void questionBankIsCopiedAfreshUntilEulaIsAccepted() {
		// Before the licence is accepted, the database is copied when a topic opens and is gone
		// again after the next menu start.
		openTopic(startMenu(), 0);
		assertTrue(context.getDatabasePath("Aptitude_Questions.db").exists());
		startMenu();
		assertFalse(context.getDatabasePath("Aptitude_Questions.db").exists());

		clickDialog(AlertDialog.BUTTON_POSITIVE);
		openTopic(startMenu(), 0);
		startMenu();
		// After acceptance, the copied database stays through later menu starts.
		assertTrue(context.getDatabasePath("Aptitude_Questions.db").exists());
	}
}
