package kaixin.yule_2.memorygame;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import kaixin.yule_2.R;

/**
 * Shown when the time is up before a win: Replay starts the grid again.
 */
public class Failure_dialog extends Dialog {

	public Failure_dialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.failure_dialog);
	}

	public void setReplayButton(View.OnClickListener listener) {
		findViewById(R.id.failure_dialog_replay).setOnClickListener(listener);
	}
}
