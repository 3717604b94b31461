/*
 * Robolectric tests drive the MemoryGame activity through its board, the view group whose children
 * are the cards, the tries text, the clock and a pause control. Helpers find these children by id
 * or type, read the dealt faces through reflection and tap cards the way a child would. Each test
 * first sets the grid by writing app.gameSelected, then starts a fresh activity and checks cards,
 * counters, dialogs, sounds and the stored level. Time moves by idling the main looper, and for
 * the clock also by real sleeps.
 */
package kaixin.yule_2.memorygame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import kaixin.yule_2.App;
import kaixin.yule_2.Pictures;
import kaixin.yule_2.R;
import kaixin.yule_2.Sounds;
import kaixin.yule_2.extra.SettingsValus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemoryGameTest {

	private App app;

	@Before
	public void setUp() {
		// Clears both lists and installs the listeners before any player exists, so every player
		// and source this test makes is recorded.
		Sounds.record();
		app = (App) RuntimeEnvironment.getApplication();
	}

	private static MemoryGame start() {
		// setup() runs create, start and resume, so the board is built before a test reads it.
		return Robolectric.buildActivity(MemoryGame.class).setup().get();
	}

	private static void idleFor(int millis) {
		// Runs every task posted to the paused main looper that falls due within the span, such as
		// the turn-back two seconds after a failed pair.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static ViewGroup board(MemoryGame game) {
		return (ViewGroup) game.findViewById(R.id.game_menu_laoyout);
	}

	/** The cards by their ids, 0 to n-1, as the game numbers them. */
	private static ImageView[] cards(MemoryGame game) {
		ViewGroup board = board(game);
		// Only cards have a non-negative id; the other board children keep View.NO_ID, which is
		// -1.
		int count = 0;
		for (int i = 0; i < board.getChildCount(); i++) {
			if (board.getChildAt(i).getId() >= 0) {
				count++;
			}
		}
		ImageView[] cards = new ImageView[count];
		for (int i = 0; i < board.getChildCount(); i++) {
			View child = board.getChildAt(i);
			if (child.getId() >= 0) {
				// A card's id is its index, so ids must run from 0 to n-1 with no gap; for a 2x2
				// grid the ids 0 to 3 fill an array of four.
				cards[child.getId()] = (ImageView) child;
			}
		}
		return cards;
	}

	/** The tries text: the text view that isn't the clock. */
	private static String tries(MemoryGame game) {
		ViewGroup board = board(game);
		for (int i = 0; i < board.getChildCount(); i++) {
			View child = board.getChildAt(i);
			// Button and CustomDigitalClock also have text, so both are skipped; the first
			// remaining text view is taken, or null if none.
			if (child instanceof TextView && !(child instanceof Button)
					&& !(child instanceof CustomDigitalClock)) {
				return ((TextView) child).getText().toString();
			}
		}
		return null;
	}

	private static CustomDigitalClock clock(MemoryGame game) {
		ViewGroup board = board(game);
		for (int i = 0; i < board.getChildCount(); i++) {
			if (board.getChildAt(i) instanceof CustomDigitalClock) {
				return (CustomDigitalClock) board.getChildAt(i);
			}
		}
		return null;
	}

	/** The face values the round dealt, by card id. */
	private static int[] deal(MemoryGame game) throws Exception {
		// Reading the private field by name fails with NoSuchFieldException if the field is
		// renamed.
		Field field = MemoryGame.class.getDeclaredField("randomCardIdMapping");
		field.setAccessible(true);
		return (int[]) field.get(game);
	}

	private static boolean showsBack(ImageView card) {
		Bitmap shown = ((BitmapDrawable) card.getDrawable()).getBitmap();
		// The card back is decoded from the test classpath and copied to RGB_565 before it is
		// compared.
		Bitmap back = BitmapFactory.decodeStream(MemoryGameTest.class.getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/jy_question_mark.png"))
				.copy(Bitmap.Config.RGB_565, false);
		// Both samples sit at one eighth of the width and half the height, each scaled to its own
		// bitmap, so an 80x80 bitmap is sampled at (10, 40).
		int a = shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 2);
		int b = back.getPixel(back.getWidth() / 8, back.getHeight() / 2);
		// Channel differences of 10, 8 and 5 add up to 23 and count as the back; a total of 24
		// does not.
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 24;
	}

	/** A child's tap: a card that no longer takes taps ignores it. */
	private static void tap(View card) {
		// performClick runs the listener even on a view that is not clickable, so the check stands
		// in for the game turning a card off.
		if (card.isClickable()) {
			card.performClick();
		}
	}

	/** Taps every pair, in the order of the deal. */
	private static void win(MemoryGame game) throws Exception {
		ImageView[] cards = cards(game);
		int[] deal = deal(game);
		for (int i = 0; i < cards.length; i++) {
			for (int j = i + 1; j < cards.length; j++) {
				// Each equal pair is tapped in id order; a deal of 1, 0, 0, 1 taps cards 0 and 3,
				// then 1 and 2, which makes two tries.
				if (deal[i] == deal[j]) {
					tap(cards[i]);
					tap(cards[j]);
				}
			}
		}
	}

	@Test
	public void aFreshAppStartsTheTwoByTwoGridFaceDownWithTwentySeconds() {
		MemoryGame game = start();
		ImageView[] cards = cards(game);
		assertEquals(4, cards.length);
		for (ImageView card : cards) {
			assertTrue(showsBack(card));
		}
		assertEquals("0", tries(game));
		assertEquals("00:20", clock(game).getText().toString());
	}

	@Test
	public void pairsStayOpenAndOthersTurnBackAfterTwoSeconds() throws Exception {
		// Grid 23 deals six cards, as the next-grid test checks.
		app.gameSelected = 23;
		MemoryGame game = start();
		ImageView[] cards = cards(game);
		int[] deal = deal(game);
		int pair = 1;
		// Card 0's partner and a card with a different face both exist in a six-card deal, so
		// neither loop can run past the array.
		while (deal[pair] != deal[0]) {
			pair++;
		}
		int other = 1;
		while (deal[other] == deal[0]) {
			other++;
		}

		tap(cards[0]);
		// The picture shown is expected to be the dealt value plus one, so a dealt 2 shows picture
		// 3.
		assertEquals(deal[0] + 1, Pictures.shown(cards[0], "c"));
		tap(cards[0]);
		// Tapping the open card again does not count as a try.
		assertEquals("0", tries(game));
		tap(cards[other]);
		assertEquals(deal[other] + 1, Pictures.shown(cards[other], "c"));
		// The try is counted when the second card of the attempt is turned.
		assertEquals("1", tries(game));
		// 2100 ms passes the two-second turn-back with 100 ms to spare.
		idleFor(2100);
		assertTrue(showsBack(cards[0]));
		assertTrue(showsBack(cards[other]));
		// Every player made for the click sound must have reached END, and there must be at least
		// one.
		Sounds.assertReleased(Sounds.raw(R.raw.clicked));

		tap(cards[0]);
		tap(cards[pair]);
		assertEquals("2", tries(game));
		idleFor(2100);
		assertEquals(deal[0] + 1, Pictures.shown(cards[0], "c"));
		assertEquals(deal[0] + 1, Pictures.shown(cards[pair], "c"));
		assertFalse(cards[0].isClickable());
		assertFalse(cards[pair].isClickable());
	}

	@Test
	public void winShowsTriesAndTimeAndReplayStartsTheSameGrid() throws Exception {
		MemoryGame game = start();
		// Sources given while starting are dropped, so only sounds from the win are checked.
		Sounds.given.clear();
		win(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialog);
		assertTrue(dialog.isShowing());
		assertEquals("2", ((TextView) dialog.findViewById(R.id.dialog_tries)).getText().toString());
		// The time is digits, two spaces, then "(S)".
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_time)).getText().toString()
				.matches("\\d+  \\(S\\)"));
		assertTrue(Sounds.given.contains(Sounds.raw(R.raw.winning)));

		dialog.findViewById(R.id.dialog_replay).performClick();
		Intent again = shadowOf(game).getNextStartedActivity();
		assertEquals(MemoryGame.class.getName(), again.getComponent().getClassName());
		// Replay keeps the grid the game started with, 22, and finishes the current activity.
		assertEquals(22, app.gameSelected);
		assertTrue(game.isFinishing());
	}

	@Test
	public void nextStartsTheFollowingGridAndTheLastGridHasNoNext() throws Exception {
		MemoryGame game = start();
		win(game);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next).performClick();
		// Next moves the selection from 22 to 23 before starting the activity again.
		assertEquals(23, app.gameSelected);
		assertEquals(MemoryGame.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		MemoryGame next = start();
		assertEquals(6, cards(next).length);
		board(next).getChildAt(0).performClick();
		// The first board child opens the pause dialog, where level 2 is enabled once grid 23 has
		// been played.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pass_2).isEnabled());

		// Grid 56 is the last and deals 30 cards, so its win dialog hides the next button.
		app.gameSelected = 56;
		MemoryGame last = start();
		assertEquals(30, cards(last).length);
		win(last);
		assertEquals(View.GONE,
				ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next).getVisibility());
	}

	@Test
	public void timeOutShowsTheFailureDialogUnlessTheGridWasWon() throws Exception {
		MemoryGame lost = start();
		MemoryGame won = start();
		// Winning this grid is what keeps its clock from timing out.
		win(won);
		Sounds.given.clear();
		Thread.sleep(1100);
		idleFor(1000);
		// About 2.1 s after start the twenty-second countdown may read 00:18 or 00:19.
		assertTrue(clock(lost).getText().toString().matches("00:1[89]"));

		// Another 19 s brings the total past twenty seconds.
		Thread.sleep(19000);
		idleFor(1000);
		Dialog failure = ShadowDialog.getLatestDialog();
		assertTrue(failure instanceof Failure_dialog);
		assertTrue(failure.isShowing());
		int failures = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			failures += shown instanceof Failure_dialog ? 1 : 0;
		}
		// Only the lost grid fails, so exactly one failure dialog has been shown.
		assertEquals(1, failures);
		// The failure sound must be the only source given since the clear.
		Sounds.assertGiven(Sounds.raw(R.raw.failure));

		failure.findViewById(R.id.failure_dialog_replay).performClick();
		assertEquals(MemoryGame.class.getName(),
				shadowOf(lost).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lost.isFinishing());
		assertFalse(won.isFinishing());
	}

	@Test
	public void pauseOffersTheUnlockedLevelsAndStartsTheChosenGrid() {
		// With three levels stored, buttons 1 to 3 are enabled and 4 to 6 are not.
		SettingsValus.setValusInt(app, "gamepass", 3);
		MemoryGame game = start();
		board(game).getChildAt(0).performClick();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause instanceof gamepauseDialog);
		int[] levels = { R.id.btn_pass_1, R.id.btn_pass_2, R.id.btn_pass_3, R.id.btn_pass_4,
				R.id.btn_pass_5, R.id.btn_pass_6 };
		for (int i = 0; i < levels.length; i++) {
			assertEquals(i < 3, pause.findViewById(levels[i]).isEnabled());
		}
		pause.findViewById(R.id.game_contine).performClick();
		assertFalse(pause.isShowing());

		board(game).getChildAt(0).performClick();
		// Level 2 starts grid 23.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pass_2).performClick();
		assertEquals(23, app.gameSelected);
		assertEquals(MemoryGame.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aPlayedGridUnlocksItsLevelAcrossProcesses() {
		app.gameSelected = 34;
		ActivityController<MemoryGame> controller = Robolectric.buildActivity(MemoryGame.class).setup();
		// Starting grid 34 raises the level to 3.
		assertEquals(3, app.GamePass);
		controller.pause();
		// Pausing writes the level under "gamepass".
		assertEquals(3, SettingsValus.getValusInt(app, "gamepass", 1));
		app.GamePass = 0;
		// Rerunning onCreate with the field reset, as a new process would, loads the level back
		// from settings.
		app.onCreate();
		assertEquals(3, app.GamePass);
	}
}
