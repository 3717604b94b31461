/*
 * Robolectric tests of the quiz activity Test. Question n shows picture cn among four distinct
 * answer cards, plays the askani3 prompt and then the a<n> sound, marks each tap correct or wrong
 * with a sound, and steps between questions 1 and 52, wrapping at both ends. Sounds.record runs
 * before each launch; slotOf and assertAsked read back which card and which sounds a question
 * produced.
 */
package kaixin.yule_2;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.Window;
import android.widget.ImageView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest {

	/**
	 * Answer card ids in slot order; every slot index in these tests refers to this order.
	 */
	private static final int[] CARDS = { R.id.select_answer1, R.id.select_answer2,
			R.id.select_answer3, R.id.select_answer4 };

	private kaixin.yule_2.Test quiz;

	@Before
	public void startAsMainDoes() {
		Sounds.record();
		quiz = Robolectric.buildActivity(kaixin.yule_2.Test.class).setup().get();
	}

	/** The slot that shows picture c<question>, checking the other three are other, distinct pictures. */
	private int slotOf(int question) {
		int slot = -1;
		Set<Integer> shown = new HashSet<Integer>();
		for (int i = 0; i < 4; i++) {
			int picture = Pictures.shown((ImageView) quiz.findViewById(CARDS[i]), "c");
			// add returns false for a repeated picture, which fails the assert.
			assertTrue(shown.add(picture));
			if (picture == question) {
				slot = i;
			}
		}
		// Fails if no card shows the question's picture.
		assertTrue(slot >= 0);
		return slot;
	}

	/** The prompt plays, and once it ends the question's own sound. */
	private void assertAsked(int question) throws Exception {
		Sounds.assertGiven(Sounds.raw(R.raw.askani3));
		assertTrue(shadowOf(quiz.mediaPlayer).isReallyPlaying());
		// The question's own sound is expected only after 150 ms of looper time.
		shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMillis(150));
		Sounds.assertGiven(Sounds.asset("date/a" + question + ".mp3"));
	}

	private int resultMark() {
		return shadowOf(((ImageView) quiz.findViewById(R.id.img_show_result)).getDrawable())
				.getCreatedFromResId();
	}

	@Test
	public void startDealsQuestionOneAndAsksIt() throws Exception {
		slotOf(1);
		// bg_media is taken out of the recorded sounds before the prompt is checked.
		Sounds.given.remove(Sounds.raw(R.raw.bg_media));
		assertAsked(1);
	}

	@Test
	public void theRightCardIsMarkedCorrectAndAnotherWrong() {
		int right = slotOf(1);
		Sounds.given.clear();
		quiz.findViewById(CARDS[right]).performClick();
		assertEquals(R.drawable.correct, resultMark());
		Sounds.assertGiven(Sounds.raw(R.raw.yes));
		// (right + 1) % 4 is always a different slot; for example, 3 wraps to 0.
		quiz.findViewById(CARDS[(right + 1) % 4]).performClick();
		assertEquals(R.drawable.wrong, resultMark());
		Sounds.assertGiven(Sounds.raw(R.raw.wrong));
		shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMillis(150));
		// After 150 ms, both feedback players must have been released.
		Sounds.assertReleased(Sounds.raw(R.raw.yes));
		Sounds.assertReleased(Sounds.raw(R.raw.wrong));
	}

	@Test
	public void nextAndPreviousStepThroughTheQuestionsAndWrap() throws Exception {
		Sounds.given.clear();
		MediaPlayer asked = quiz.mediaPlayer;
		quiz.findViewById(R.id.img_next).performClick();
		// Moving on must take the old prompt player to END, the state of a released MediaPlayer.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(asked).getState());
		assertEquals(2, Pictures.shown((ImageView) quiz.findViewById(R.id.qestion_name), "c"));
		slotOf(2);
		assertAsked(2);

		asked = quiz.mediaPlayer;
		quiz.findViewById(R.id.img_prev).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(asked).getState());
		// Two steps back from 2 pass 1 and wrap to 52.
		quiz.findViewById(R.id.img_prev).performClick();
		// Drops the first recorded sound before the question 52 prompt is checked.
		Sounds.given.remove(0);
		assertEquals(52, Pictures.shown((ImageView) quiz.findViewById(R.id.qestion_name), "c"));
		slotOf(52);
		assertAsked(52);

		// Next from 52 wraps to 1.
		quiz.findViewById(R.id.img_next).performClick();
		assertEquals(1, Pictures.shown((ImageView) quiz.findViewById(R.id.qestion_name), "c"));
		slotOf(1);
	}

	@Test
	public void refreshAsksTheCurrentQuestionAgain() throws Exception {
		quiz.findViewById(R.id.img_next).performClick();
		quiz.findViewById(R.id.img_next).performClick();
		// Lets question 3's prompt play out before the refresh is checked.
		shadowOf(quiz.getMainLooper()).idleFor(Duration.ofMillis(500));
		Sounds.given.clear();
		MediaPlayer asked = quiz.mediaPlayer;
		quiz.findViewById(R.id.refresh).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(asked).getState());
		assertAsked(3);
	}

	@Test
	public void menuShowsAboutAndExitFinishes() {
		Window window = quiz.getWindow();
		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.weidian, 0);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(quiz.getString(R.string.info), shadowOf(about).getMessage().toString());
		assertFalse(quiz.isFinishing());
		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.exit, 0);
		// Exit must finish the activity with no confirmation dialog.
		assertTrue(quiz.isFinishing());
	}
}
