/*
 * Supplies the pages of a ViewPager, one ImageView for each file name in the list. Each time a
 * page is built, its picture is loaded from the class-path folder kaixin/yule_2/date/, clipped to
 * the shape of mask646.png, and covered with frame646.png. Each view carries its file name as a
 * tag, and a tap passes that name to the listener's play method. Because getItemPosition answers
 * POSITION_NONE, a data-set change makes the pager rebuild all its pages.
 */
package kaixin.yule_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.List;

public class ContentPageAdapter extends PagerAdapter {
	private Context mContext;

	private List<String> FileList;

	private int screenWidth;

	/**
	 * Holds the file of the most recently built page. The pager also builds neighbouring pages, so
	 * this is not always the visible one.
	 */
	String currentFile;

	public ContentPageAdapter(Context context, int screenWidth,
			List<String> FileList, final IPageAdapterListener listener) {
		this.mContext = context;
		this.screenWidth = screenWidth;
		this.FileList = FileList;
		this.listener = listener;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Multiplies by the screen density and adds 0.5 so the cast rounds to the nearest pixel, e.g.
	 * 24 dp at density 1.5 gives 36.5, which becomes 36.
	 */
	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5);

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return FileList.size();
	}

	/**
	 * Marks every existing page as stale, so notifyDataSetChanged destroys and rebuilds them
	 * instead of keeping the old views.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	private IPageAdapterListener listener;

	@Override
	public Object instantiateItem(View container, int position) {

		// Since getCount equals the list size, the index is already in range and the modulo leaves
		// it unchanged, e.g. 3 % 5 = 3.
		int positions = position % FileList.size();
		currentFile = FileList.get(positions);
		ImageView imageView = new ImageView(mContext);
		// Five percent of the screen width, which dip2px then treats as a dp value, e.g. width 480
		// gives 24, or 36 px at density 1.5.
		float paddingrate = 0.05F * screenWidth;
		imageView.setPadding(dip2px(paddingrate), dip2px(paddingrate),
				dip2px(paddingrate), dip2px(paddingrate));
		// The click listener reads this tag, not currentFile, because currentFile is overwritten
		// whenever another page is built.
		imageView.setTag(currentFile);

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = 1;
		Log.d("moon", "currentFile" + currentFile);
		Bitmap bitmap = null;
		InputStream is = this.getClass().getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + currentFile + ".jpg");
		bitmap = BitmapFactory.decodeStream(is, null, o);
		bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		Bitmap mask = null;
		is = this.getClass().getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + "mask646" + ".png");
		mask = BitmapFactory.decodeStream(is, null, o);
		// Canvas can only draw into a mutable bitmap, so the mask is copied mutable and becomes
		// the page's final image.
		mask = mask.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap frame = null;
		is = this.getClass().getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + "frame646" + ".png");
		frame = BitmapFactory.decodeStream(is, null, o);
		frame = frame.copy(Bitmap.Config.ARGB_8888, true);
		Canvas newcanvas = new Canvas(mask);

		Paint newpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		newpaint.setFilterBitmap(false);
		// 设置合成规则
		newpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps picture pixels only where the mask is opaque, using the mask's alpha. The
		// picture and frame are drawn at the origin with no scaling.
		newcanvas.drawBitmap(bitmap, 0, 0, newpaint);
		// Clearing the mode restores normal drawing, so the frame is painted over the clipped
		// picture.
		newpaint.setXfermode(null);
		newcanvas.drawBitmap(frame, 0, 0, newpaint);
		imageView.setImageBitmap(mask);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String filename = (String) v.getTag();
				listener.play(filename);
			}
		});
		((ViewPager) container).addView(imageView, 0);
		// This view is the page key: isViewFromObject compares it by identity, and destroyItem
		// removes it.
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Divides by density and rounds, e.g. 45 px at density 1.5 gives 30.
	 */
	public int px2dip(float pxValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	/**
	 * Receives the file name of a tapped page.
	 */
	public interface IPageAdapterListener {
		public void play(String str);
	}
}
