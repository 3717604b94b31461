/*
 * Robolectric tests of the ContentPage screen opened with page font1, as Main opens it: pages load
 * behind a spinner, turning or tapping a page plays its two sounds, thumbnails move the pager, the
 * menu and Back ask before finishing, and the background music ends on destroy. Sounds.record runs
 * before each launch, and pictures are told apart by colour through Pictures.shown.
 */
package kaixin.yule_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentPageTest {

	private ActivityController<ContentPage> controller;

	private ContentPage page;

	@Before
	public void startAsMainDoes() {
		// Called before setup, so it is already in place while the activity's onCreate runs.
		Sounds.record();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentPage.class);
		intent.putExtra("page", "font1");
		controller = Robolectric.buildActivity(ContentPage.class, intent).setup();
		page = controller.get();
	}

	/** Waits for the worker thread's list and lets the main thread build the pager. */
	private void waitForPages() throws InterruptedException {
		// Gives up after 100 rounds of 100 ms, about ten seconds; the later asserts then fail on a
		// null adapter instead of the test hanging.
		for (int i = 0; i < 100 && page.mViewPager.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(page.getMainLooper()).idle();
		}
	}

	private ImageView pageView(String name) {
		// Searches only the pages the pager currently holds as children, so a page outside the
		// loaded range gives null.
		for (int i = 0; i < page.mViewPager.getChildCount(); i++) {
			View child = page.mViewPager.getChildAt(i);
			if (name.equals(child.getTag())) {
				return (ImageView) child;
			}
		}
		return null;
	}

	private void idleFor(int millis) {
		// Advances the main looper's clock, so delayed posts such as a page's second sound run.
		shadowOf(page.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void loadFillsThePagerWith52PagesBehindASpinner() throws Exception {
		// Read right after setup and before waitForPages, while the spinner should still be
		// showing.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		assertTrue(spinner.isShowing());
		waitForPages();
		assertEquals(52, page.mViewPager.getAdapter().getCount());
		// Page views are tagged a1, a2 and so on, and their picture is matched by colour against
		// the a pictures.
		assertEquals(1, Pictures.shown(pageView("a1"), "a"));
		assertEquals(2, Pictures.shown(pageView("a2"), "a"));
		assertFalse(spinner.isShowing());
	}

	@Test
	public void turningAPagePlaysItsTwoSoundsAndATapPlaysThemAgain() throws Exception {
		waitForPages();
		Sounds.given.clear();
		// Item 3 is the fourth page, so its sounds are a4 and b4.
		page.mViewPager.setCurrentItem(3);
		Sounds.assertGiven(Sounds.asset("date/a4.mp3"));
		// The second sound is expected only after 150 ms of looper time.
		idleFor(150);
		Sounds.assertGiven(Sounds.asset("date/b4.mp3"));
		// A second of looper time passes before the tap; the tap must then give a4 again, and b4
		// after 150 ms.
		idleFor(1000);
		pageView("a4").performClick();
		Sounds.assertGiven(Sounds.asset("date/a4.mp3"));
		assertTrue(shadowOf(page.mediaPlayer1).isReallyPlaying());
		idleFor(150);
		Sounds.assertGiven(Sounds.asset("date/b4.mp3"));
	}

	@Test
	public void thumbnailsShowEveryCardAndTurnThePager() throws Exception {
		waitForPages();
		LinearLayout strip = (LinearLayout) page.findViewById(R.id.Lin_selece_menu);
		// One thumbnail per page, 52 in all, with the first showing c1 and the last c52.
		assertEquals(52, strip.getChildCount());
		assertEquals(1, Pictures.shown((ImageView) strip.getChildAt(0), "c"));
		assertEquals(52, Pictures.shown((ImageView) strip.getChildAt(51), "c"));
		// Thumbnail index 9 maps to pager item 9, the tenth page.
		strip.getChildAt(9).performClick();
		assertEquals(9, page.mViewPager.getCurrentItem());
	}

	@Test
	public void soundButtonsPlayTheShownPagesSounds() throws Exception {
		waitForPages();
		// Item 6 is the seventh page, so the buttons must give a7 and b7; the clear after a second
		// of idle drops the page-turn sounds.
		page.mViewPager.setCurrentItem(6);
		idleFor(1000);
		Sounds.given.clear();
		page.findViewById(R.id.sound_bnt1).performClick();
		Sounds.assertGiven(Sounds.asset("date/a7.mp3"));
		page.findViewById(R.id.sound_bnt2).performClick();
		Sounds.assertGiven(Sounds.asset("date/b7.mp3"));
		assertTrue(shadowOf(page.mediaPlayer).isReallyPlaying());
	}

	@Test
	public void menuShowsAboutAndExitAndBackAskBeforeFinishing() throws Exception {
		Window window = page.getWindow();
		// Fires the options item with id weidian directly on the window, without opening the menu.
		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.weidian, 0);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.info), shadowOf(about).getMessage().toString());
		about.dismiss();

		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// A negative answer must leave the activity running; a positive answer on the exit dialog
		// must finish it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(page.getMainLooper()).idle();
		assertFalse(page.isFinishing());

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.exit, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(page.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void backgroundMusicLoopsUntilTheScreenCloses() throws Exception {
		// The background player is loaded with raw bg_media and must be playing after 250 ms of
		// looper time.
		assertEquals(Sounds.raw(R.raw.bg_media), shadowOf(page.mediaPlayer_bg).getDataSource());
		idleFor(250);
		assertTrue(shadowOf(page.mediaPlayer_bg).isReallyPlaying());
		waitForPages();
		// Destroy must take it to END, the state a released MediaPlayer reaches.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(page.mediaPlayer_bg).getState());
	}
}
