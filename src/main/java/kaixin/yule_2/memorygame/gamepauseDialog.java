/*
 * Builds the untitled pause dialog from the game_pause layout, with one listener setter for each
 * level button and one for continuing. setButtonDisable enables or disables the level buttons by
 * their index, compared with the number of unlocked levels, using the same six ids the setters
 * wire up.
 */
package kaixin.yule_2.memorygame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import kaixin.yule_2.R;

/**
 * The pause dialog: a button for each of the six levels and one to go on playing.
 */
public class gamepauseDialog extends Dialog {

	/**
	 * Index i holds the button for level i+1, and setButtonDisable relies on this order.
	 */
	private static final int[] PASS_BUTTONS = { R.id.btn_pass_1, R.id.btn_pass_2,
			R.id.btn_pass_3, R.id.btn_pass_4, R.id.btn_pass_5, R.id.btn_pass_6 };

	public gamepauseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_pause);
	}

	public void setButtonPass1(View.OnClickListener listener) {
		findViewById(R.id.btn_pass_1).setOnClickListener(listener);
	}

	public void setButtonPass2(View.OnClickListener listener) {
		findViewById(R.id.btn_pass_2).setOnClickListener(listener);
	}

	public void setButtonPass3(View.OnClickListener listener) {
		findViewById(R.id.btn_pass_3).setOnClickListener(listener);
	}

	public void setButtonPass4(View.OnClickListener listener) {
		findViewById(R.id.btn_pass_4).setOnClickListener(listener);
	}

	public void setButtonPass5(View.OnClickListener listener) {
		findViewById(R.id.btn_pass_5).setOnClickListener(listener);
	}

	public void setButtonPass6(View.OnClickListener listener) {
		findViewById(R.id.btn_pass_6).setOnClickListener(listener);
	}

	public void setButtonGameContinue(View.OnClickListener listener) {
		findViewById(R.id.game_contine).setOnClickListener(listener);
	}

	/** Levels 1 to pass stay enabled, the levels above are disabled. */
	public void setButtonDisable(int pass) {
		// Example: pass 3 enables indexes 0 to 2 and disables 3 to 5; pass 0 or less disables all
		// six, and pass 6 or more enables all six.
		for (int i = 0; i < PASS_BUTTONS.length; i++) {
			findViewById(PASS_BUTTONS[i]).setEnabled(i < pass);
		}
	}
}
