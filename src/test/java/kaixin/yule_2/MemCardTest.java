/*
 * Robolectric tests of MemCard started from its launcher entry. Level 1 deals four covered cards
 * with a running timer; taps count hits, and unmatched cards cover again. Clearing the board
 * scores the level, and the com.mt.WIN round trip through PassActivity deals the next grid.
 * MemCard.firstCard is static and outlives activity instances, so each test clears it first;
 * helpers find cards and counters by walking the root view's second child.
 */
package kaixin.yule_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemCardTest {

	private ActivityController<MemCard> controller;

	private MemCard game;

	@Before
	public void startFromTheManifest() {
		// Without this, an open card left by an earlier test would carry into this one.
		MemCard.firstCard = null;
		startFromTheManifestKeepingTheOpenCard();
	}

	private void startFromTheManifestKeepingTheOpenCard() {
		// Started as the phone's launcher does, from the package's MAIN / LAUNCHER entry for MemCard.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Set<String> entries = new TreeSet<String>();
		Intent entry = null;
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			entries.add(info.activityInfo.name);
			if (info.activityInfo.name.equals(MemCard.class.getName())) {
				entry = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		// Main and MemCard must be the only launcher entries; the TreeSet sorts the names, so the
		// comparison does not depend on query order.
		assertEquals(Arrays.asList(Main.class.getName(), MemCard.class.getName()), new ArrayList<String>(entries));
		// entry is null only if MemCard has no launcher entry, and the assert above fails first in
		// that case.
		controller = Robolectric.buildActivity(MemCard.class, entry).setup();
		game = controller.get();
	}

	private void idleFor(int millis) {
		shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private ViewGroup pad() {
		// The activity's root view; its child 1 is the grid holding the cards and the two
		// counters.
		return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private List<CardView> cards() {
		ViewGroup grid = (ViewGroup) pad().getChildAt(1);
		List<CardView> cards = new ArrayList<CardView>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof CardView) {
				cards.add((CardView) grid.getChildAt(i));
			}
		}
		return cards;
	}

	/** The timer's text, then the hits' text. */
	private String text(int which) {
		ViewGroup grid = (ViewGroup) pad().getChildAt(1);
		List<TextView> texts = new ArrayList<TextView>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof TextView) {
				texts.add((TextView) grid.getChildAt(i));
			}
		}
		// Throws if the grid holds fewer than which+1 TextViews.
		return texts.get(which).getText().toString();
	}

	private void tap(View card) {
		card.performClick();
		// Idling runs work the click posted; the delayed cover of an unmatched card still needs
		// idleFor.
		shadowOf(game.getMainLooper()).idle();
	}

	/** The first card of a level 1 whose two pairs show two pictures (random picks may repeat). */
	private CardView firstOfTwoPictures() {
		// Relaunches until the deal holds a second picture, because a level 1 deal may use one
		// picture for both pairs.
		while (otherThan(cards().get(0)) == null) {
			startFromTheManifest();
		}
		return cards().get(0);
	}

	/** A card of another picture than the given one, if the deal has one. */
	private CardView otherThan(CardView card) {
		for (CardView other : cards()) {
			if (other.getImgResId() != card.getImgResId()) {
				return other;
			}
		}
		return null;
	}

	private void openAllPairs() {
		List<CardView> cards = cards();
		// First completes a pair whose first card is already open, so the loop below does not
		// start a new pair on top of it.
		for (CardView pair : cards) {
			if (MemCard.firstCard != null && pair != MemCard.firstCard
					&& pair.getImgResId() == MemCard.firstCard.getImgResId()) {
				tap(pair);
			}
		}
		for (CardView card : cards) {
			for (CardView pair : cards) {
				// Opens each covered card together with its covered partner; matched pairs stay
				// open, so later rounds skip them.
				if (!card.isOpen() && pair != card && !pair.isOpen()
						&& pair.getImgResId() == card.getImgResId()) {
					tap(card);
					tap(pair);
				}
			}
		}
	}

	@Test
	public void levelOneIsTwoByTwoCoveredWithTheTimerRunningUntilTheScreenCloses() throws Exception {
		assertEquals(4, cards().size());
		for (CardView card : cards()) {
			assertFalse(card.isOpen());
			assertEquals(R.drawable.question_mark, shadowOf(card.getDrawable()).getCreatedFromResId());
		}
		assertEquals("0", text(1));
		// After 1.3 s of real time and an idle, the timer text must differ from 0.
		Thread.sleep(1300);
		shadowOf(game.getMainLooper()).idle();
		assertNotEquals("0", text(0));

		// After destroy and the wait, another 1.3 s must leave the timer text unchanged.
		controller.pause().stop().destroy();
		// A tick already under way may still arrive.
		Thread.sleep(1500);
		shadowOf(game.getMainLooper()).idle();
		String left = text(0);
		Thread.sleep(1300);
		shadowOf(game.getMainLooper()).idle();
		assertEquals(left, text(0));
	}

	@Test
	public void tapsCountHitsAndOnlyMatchingCardsStayOpen() {
		CardView first = firstOfTwoPictures();
		CardView other = otherThan(first);
		tap(first);
		// A second tap on the already open first card adds no hit.
		assertEquals("1", text(1));
		assertTrue(first.isOpen());
		assertEquals(first.getImgResId(), shadowOf(first.getDrawable()).getCreatedFromResId());
		tap(first);
		assertEquals("1", text(1));

		tap(other);
		assertEquals("2", text(1));
		assertEquals(other.getImgResId(), shadowOf(other.getDrawable()).getCreatedFromResId());
		// No match: after a second the other card is covered again, and the first card stays open.
		idleFor(1000);
		assertFalse(other.isOpen());
		assertEquals(R.drawable.question_mark, shadowOf(other.getDrawable()).getCreatedFromResId());
		assertTrue(first.isOpen());

		// Tapping the first card's partner makes a match, the third hit, and the partner stays
		// open.
		for (CardView pair : cards()) {
			if (pair != first && pair.getImgResId() == first.getImgResId()) {
				tap(pair);
				idleFor(1000);
				assertTrue(pair.isOpen());
				assertEquals("3", text(1));
				return;
			}
		}
	}

	@Test
	public void winningScoresAndTheNextLevelComesBackThroughComMtWin() {
		openAllPairs();
		// The timer text is parsed as whole seconds.
		long seconds = Long.parseLong(text(0));
		long hits = Long.parseLong(text(1));
		AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
		// The timer may tick once more after the win.
		String message = shadowOf(win).getMessage().toString();
		// The score is 100 minus 0.2 per second and 0.8 per hit, cast to int; for example, 10 s
		// and 4 hits give 100-2-3.2=94.8, shown as 94.
		assertTrue(message.equals("您本关得分：" + (int) (100 - seconds * 0.2 - hits * 0.8))
				|| message.equals("您本关得分：" + (int) (100 - (seconds - 1) * 0.2 - hits * 0.8)));

		// The positive button must start a com.mt.WIN intent for a result, which resolves to
		// PassActivity.
		win.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(game.getMainLooper()).idle();
		ShadowActivity.IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.mt.WIN", next.intent.getAction());
		ResolveInfo answer = game.getPackageManager().resolveActivity(next.intent, 0);
		assertEquals(PassActivity.class.getName(), answer.activityInfo.name);

		ActivityController<PassActivity> pass = Robolectric.buildActivity(PassActivity.class,
				new Intent(next.intent)).setup();
		assertTrue(pass.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pass.get()).getResultCode());
		// Delivering PassActivity's result to MemCard must deal the twelve-card grid, with the
		// timer and hits back at 0.
		shadowOf(game).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(pass.get()).getResultIntent());
		assertEquals(12, cards().size());
		assertEquals("0", text(0));
		assertEquals("0", text(1));
	}

	@Test
	public void aCardLeftOpenIsForgottenWhenTheScreenCloses() {
		// The open card stays in the static firstCard, because the relaunch below keeps it.
		CardView left = cards().get(0);
		tap(left);
		controller.pause().stop().destroy();
		CardView first;
		do {
			startFromTheManifestKeepingTheOpenCard();
			first = otherThan(left);
		} while (first == null);
		tap(first);
		idleFor(1000);
		// A new first tap stays open after a second, so the card from the closed screen is not
		// treated as the first of a pair.
		assertTrue(first.isOpen());
	}

	@Test
	public void theScoreNeverDropsBelowZero() {
		CardView first = firstOfTwoPictures();
		CardView other = otherThan(first);
		tap(first);
		// More than 125 hits alone cost over 100 points at 0.8 each, so the expected score of 0
		// checks the floor.
		for (int i = 0; i < 130; i++) {
			tap(other);
			idleFor(1000);
		}
		openAllPairs();
		assertEquals("您本关得分：0",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
