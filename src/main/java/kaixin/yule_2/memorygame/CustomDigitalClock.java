package kaixin.yule_2.memorygame;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shows the time left until the end time as mm:ss, updated each second, and tells its listener
 * once when five minutes are left and once when the time is up.
 */
public class CustomDigitalClock extends TextView {

	private static final long FIVE_MINUTES = 5 * 60 * 1000;

	private long endTime;

	private ClockListener clockListener;

	private boolean fiveMinutesTold = false;

	private final Handler handler = new Handler();

	private final Runnable ticker = new Runnable() {
		public void run() {
			update();
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	/** endTime is a System.currentTimeMillis() time. */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		handler.removeCallbacks(ticker);
		update();
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	private void update() {
		long left = endTime - System.currentTimeMillis();
		if (left <= 0) {
			setText("00:00");
			if (clockListener != null) {
				clockListener.timeEnd();
			}
			return;
		}
		if (!fiveMinutesTold && left <= FIVE_MINUTES && clockListener != null) {
			fiveMinutesTold = true;
			clockListener.remainFiveMinutes();
		}
		long seconds = (left + 999) / 1000;
		setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
		handler.postDelayed(ticker, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(ticker);
	}

	public interface ClockListener {
		void remainFiveMinutes();

		void timeEnd();
	}
}
