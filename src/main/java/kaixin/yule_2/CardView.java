package kaixin.yule_2;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * A MemCard card: it shows the card back until it is opened, then its face picture.
 */
public class CardView extends ImageView {

	/** How long a card that doesn't match shows its face before it is covered again. */
	private static final int SHOW_MILLIS = 800;

	private int imgResId;

	private boolean open = false;

	public CardView(Context context) {
		super(context);
		setImageResource(R.drawable.question_mark);
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	public int getImgResId() {
		return imgResId;
	}

	public boolean isOpen() {
		return open;
	}

	public void setLockClick(boolean lock) {
		setClickable(!lock);
	}

	/** Shows the face; the card stays open. */
	public void openMe(Activity activity) {
		open = true;
		setImageResource(imgResId);
	}

	/** Shows the face, then covers the card again. */
	public void openAndCover(Activity activity) {
		openMe(activity);
		postDelayed(new Runnable() {
			public void run() {
				open = false;
				setImageResource(R.drawable.question_mark);
			}
		}, SHOW_MILLIS);
	}
}
