/*
 * Builds the untitled win dialog from the custom_dialog layout; after construction, callers fill
 * in the tries and time texts and attach listeners to the Replay and Next buttons.
 */
package kaixin.yule_2.memorygame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kaixin.yule_2.R;

/**
 * The win dialog: tries, time taken, Replay and Next.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
	}

	public void setTries(String tries) {
		((TextView) findViewById(R.id.dialog_tries)).setText(tries);
	}

	public void setTime(String time) {
		((TextView) findViewById(R.id.dialog_time)).setText(time);
	}

	public void setReplayButton(View.OnClickListener listener) {
		findViewById(R.id.dialog_replay).setOnClickListener(listener);
	}

	public void setNextButton(View.OnClickListener listener) {
		findViewById(R.id.dialog_next).setOnClickListener(listener);
	}

	/**
	 * GONE rather than INVISIBLE also removes the button's space from the layout.
	 */
	public void hideNextButton() {
		findViewById(R.id.dialog_next).setVisibility(View.GONE);
	}
}
