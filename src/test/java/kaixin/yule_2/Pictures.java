package kaixin.yule_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Tells which class-path picture a composed card or page shows, by its colour. */
public final class Pictures {

	private Pictures() {
	}

	/** The colour at the centre of the picture kaixin/yule_2/date/NAME.jpg, as the app draws it. */
	static int colour(String name) {
		Bitmap bitmap = BitmapFactory.decodeStream(Pictures.class.getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + name + ".jpg"))
				.copy(Bitmap.Config.RGB_565, false);
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The number n of the picture prefix+n, 1 to 52, nearest in colour to the view's centre. */
	public static int shown(ImageView view, String prefix) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		int best = 0;
		int bestDistance = Integer.MAX_VALUE;
		for (int n = 1; n <= 52; n++) {
			int c = colour(prefix + n);
			int distance = Math.abs(Color.red(c) - Color.red(pixel))
					+ Math.abs(Color.green(c) - Color.green(pixel))
					+ Math.abs(Color.blue(c) - Color.blue(pixel));
			if (distance < bestDistance) {
				best = n;
				bestDistance = distance;
			}
		}
		return best;
	}
}
