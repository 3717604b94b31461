/*
 * Robolectric tests of the Main menu. Each launch raises boot_count by two and counts uses in
 * USE_COUNT, and the picture view with id 4 shows an odd-numbered a picture chosen from the stored
 * count. The picture, the three buttons and Back lead to ContentPage, the quiz, the memory game or
 * exit.
 */
package kaixin.yule_2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kaixin.yule_2.extra.SettingsValus;
import kaixin.yule_2.memorygame.MemoryGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private Main launch() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * Seeds boot_count, launches once and checks that it rose by two; the return value is the
	 * number of the a picture shown in view 4.
	 */
	private int pictureAfterStoredCount(int stored) {
		SettingsValus.setValusInt(app, "boot_count", stored);
		Main main = launch();
		assertEquals(stored + 2, SettingsValus.getValusInt(app, "boot_count", -1));
		// View id 4 is the picture row of paramter.MAIN_MENU_ITEM; ids 1 to 3 are its buttons.
		return Pictures.shown((ImageView) main.findViewById(4), "a");
	}

	@Test
	public void startShowsTheNextOddPictureAndCountsTheLaunch() {
		Main main = launch();
		RelativeLayout menu = (RelativeLayout) main.findViewById(R.id.mainmenu_lay);
		assertTrue(menu.getChildCount() >= 5);
		// Fresh preferences give picture a1 and a stored count of 2.
		assertEquals(1, Pictures.shown((ImageView) main.findViewById(4), "a"));
		assertEquals(2, SettingsValus.getValusInt(app, "boot_count", -1));
		// USE_COUNT is a separate preferences file whose count rises by one per launch.
		assertEquals(1, app.getSharedPreferences("USE_COUNT", Context.MODE_PRIVATE).getInt("count", 0));
		launch();
		assertEquals(2, app.getSharedPreferences("USE_COUNT", Context.MODE_PRIVATE).getInt("count", 0));
	}

	@Test
	public void pictureStepsThroughOddNumbersAndWraps() {
		// Traced: stored 2 shows 3 and stored 50 shows 51, so the picture is stored+1 while that
		// stays within 52; stored 52 wraps to 1.
		assertEquals(3, pictureAfterStoredCount(2));
		assertEquals(51, pictureAfterStoredCount(50));
		assertEquals(1, pictureAfterStoredCount(52));
	}

	@Test
	public void labelIsShownAndATapOnThePictureOpensTheCards() {
		Main main = launch();
		RelativeLayout menu = (RelativeLayout) main.findViewById(R.id.mainmenu_lay);
		// The label is the menu layout's last child.
		TextView label = (TextView) menu.getChildAt(menu.getChildCount() - 1);
		assertEquals(" (点击图片进入)", label.getText().toString());
		main.findViewById(4).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ContentPage.class.getName(), started.getComponent().getClassName());
		// The picture and button 1 both open ContentPage with page font1.
		assertEquals("font1", started.getStringExtra("page"));
	}

	@Test
	public void buttonsOpenCardsQuizAndGame() {
		Main main = launch();
		main.findViewById(1).performClick();
		Intent cards = shadowOf(main).getNextStartedActivity();
		assertEquals(ContentPage.class.getName(), cards.getComponent().getClassName());
		assertEquals("font1", cards.getStringExtra("page"));
		main.findViewById(2).performClick();
		// Button 2 opens the app's Test activity, named in full because org.junit.Test is
		// imported.
		assertEquals(kaixin.yule_2.Test.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(3).performClick();
		assertEquals(MemoryGame.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeExiting() {
		Main main = launch();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back raises an AlertDialog; a negative answer keeps Main running, and a positive answer
		// on a second dialog finishes it.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
