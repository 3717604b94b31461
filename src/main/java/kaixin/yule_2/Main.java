/*
 * Runs the full-screen portrait main menu. It builds the menu images from a layout table drawn for
 * a 320×480 screen, and shows a framed picture chosen by a launch counter kept in SettingsValus.
 * Tapping a menu image opens ContentPage, Test or MemoryGame. The picture also opens ContentPage.
 * Back asks before closing. onCreate must call initItems first, because the button fields and the
 * picture view are assigned there.
 */
package kaixin.yule_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import kaixin.yule_2.extra.SettingsValus;
import kaixin.yule_2.memorygame.MemoryGame;

public class Main extends Activity {

	/**
	 * The number of pictures in the cycle. Only odd indices from 1 to 51 are ever shown, because
	 * the stored counter stays even.
	 */
	private static int max_pic_num = 52;

	private int boot_count;

	private RelativeLayout rLayout;

	private ImageView imgbutton1 = null;

	private ImageView imgbutton2 = null;

	private ImageView imgbutton3 = null;

	private ImageView imgbutton4 = null;

	public Animation animUp;

	private Animation animDown;

	private ImageView myIV = null;

	private Animation mAnimation = null;

	private Animation scale_Animaition = null;

	private ImageView myImageView1 = null;

	private TextView MainMenu_TEXT;

	/**
	 * One view per row of paramter.MAIN_MENU_ITEM, in table order.
	 */
	private ImageView[] view;

	/**
	 * Each row of the table gives x, y, width and height in 320×480 units, then a drawable id,
	 * then a view id. The values are scaled to the real screen.
	 */
	private void initItems() {

		setContentView(R.layout.main);
		rLayout = (RelativeLayout) findViewById(R.id.mainmenu_lay);
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		int iscreenitem = paramter.MAIN_MENU_ITEM.length;
		view = new ImageView[iscreenitem];

		for (int i = 0; i < iscreenitem; i++) {
			view[i] = new ImageView(this);

			// Multiplying before dividing keeps integer precision, e.g. width 480 and design width
			// 100 give 100*480/320 = 150.
			ViewGroup.MarginLayoutParams mlp_background = new ViewGroup.MarginLayoutParams(
					paramter.MAIN_MENU_ITEM[i][2] * width / 320,
					paramter.MAIN_MENU_ITEM[i][3] * height / 480);
			mlp_background.setMargins(paramter.MAIN_MENU_ITEM[i][0] * width
					/ 320, paramter.MAIN_MENU_ITEM[i][1] * height / 480, 0, 0);

			view[i].setBackgroundDrawable(getResources().getDrawable(
					paramter.MAIN_MENU_ITEM[i][4]));
			view[i].setLayoutParams(new RelativeLayout.LayoutParams(
					mlp_background));
			rLayout.addView(view[i]);

			// Overwritten on every pass, so after the loop it holds the last row's id.
			paramter.SelectID = paramter.MAIN_MENU_ITEM[i][5];
			view[i].setId(paramter.SelectID);
			view[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// The first four rows must exist. Rows 0 to 2 are the buttons and row 3 is the picture.
		imgbutton1 = view[0];
		imgbutton2 = view[1];
		imgbutton3 = view[2];
		myIV = view[3];

		// 绘制文字
		MainMenu_TEXT = new TextView(this);
		ViewGroup.MarginLayoutParams mlp_MainMenu_TEXT = new ViewGroup.MarginLayoutParams(
				paramter.MAIN_MENU_TEXT[0][2] * width / 320,
				paramter.MAIN_MENU_TEXT[0][3] * height / 480);

		mlp_MainMenu_TEXT.setMargins(paramter.MAIN_MENU_TEXT[0][0] * width
				/ 320, paramter.MAIN_MENU_TEXT[0][1] * height / 480, 0, 0);

		MainMenu_TEXT.setText(" (点击图片进入)");
		MainMenu_TEXT.setTextColor(Color.RED);

		MainMenu_TEXT.setLayoutParams(new RelativeLayout.LayoutParams(
				mlp_MainMenu_TEXT));
		rLayout.addView(MainMenu_TEXT);
	}

	/**
	 * Builds the same masked and framed picture as the pager pages, from the resource a<j>.jpg,
	 * and shows it in myIV. This needs initItems to have run first.
	 */
	private void set_miyu_pic(int j) {
		Bitmap picture = null;
		Bitmap mask = null;
		Bitmap frame = null;

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = 1;

		InputStream is = this.getClass().getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + "a" + j + ".jpg");
		picture = BitmapFactory.decodeStream(is, null, o);
		picture = picture.copy(Bitmap.Config.RGB_565, true);

		is = this.getClass().getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + "mask646" + ".png");
		mask = BitmapFactory.decodeStream(is, null, o);
		mask = mask.copy(Bitmap.Config.ARGB_8888, true);

		is = this.getClass().getClassLoader()
				.getResourceAsStream("kaixin/yule_2/date/" + "frame646" + ".png");
		frame = BitmapFactory.decodeStream(is, null, o);
		frame = frame.copy(Bitmap.Config.ARGB_8888, true);

		// The mask copy is mutable, so it can be the drawing target. The picture is clipped into
		// it, then the frame is drawn on top.
		Canvas newcanvas = new Canvas(mask);
		Paint newpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		newpaint.setFilterBitmap(false);
		// 设置合成规则
		newpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		newcanvas.drawBitmap(picture, 0, 0, newpaint);
		newpaint.setXfermode(null);
		newcanvas.drawBitmap(frame, 0, 0, newpaint);

		myIV.setImageBitmap(mask);
	}

	/**
	 * Only the confirm button finishes the activity. Cancel just closes the dialog.
	 */
	public void exit() {
		new AlertDialog.Builder(this)
				.setTitle("提示消息")

				// 初始化消息
				.setMessage("确定要退出儿童识交通工具吗？")

				// “确定”按钮，响应单击操作
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Main.this.finish();
					}
				})
				// “取消”按钮，响应单击操作
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, which is why this comes
		// before initItems calls setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 清除标题栏跟状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
		initItems();

		boot_count = SettingsValus.getValusInt(this, "boot_count", 0);
		// the stored counter advances by 2; the shown picture is one behind it
		int next_count = boot_count + 2;
		boot_count = next_count;
		// From a stored 0: next is 2 and picture a1 is shown. The next launch stores 4 and shows
		// a3. A stored 52 gives (54-1)%52 = 1, so the cycle restarts.
		boot_count = (boot_count - 1) % max_pic_num;
		set_miyu_pic(boot_count);
		SettingsValus.setValusInt(this, "boot_count", next_count);

		animUp = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_up);
		animDown = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_down);

		mAnimation = new AlphaAnimation(0.1F, 1.0f);

		mAnimation.setDuration(2000);

		scale_Animaition = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale_Animaition.setDuration(600);

		imgbutton1.setOnClickListener(new imgbutton1Listener());
		imgbutton2.setOnClickListener(new imgbutton2Listener());
		imgbutton3.setOnClickListener(new imgbutton3Listener());
		imgbutton1.startAnimation(animUp);
		imgbutton2.startAnimation(animUp);
		imgbutton3.startAnimation(animUp);
		myIV.startAnimation(animDown);
		MainMenu_TEXT.startAnimation(animDown);
		// A separate launch counter in private preferences. commit writes it before onCreate
		// continues.
		SharedPreferences count = this.getSharedPreferences("USE_COUNT",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = count.edit();
		int use_count = count.getInt("count", 0);
		use_count++;
		editor.putInt("count", use_count);
		editor.commit();
		myIV.setOnClickListener(new pic_miyu_listener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Reuses the first button's listener, so the tap animates the first button, not the picture.
	 */
	class pic_miyu_listener implements View.OnClickListener {

		// A tap on the picture enters the cards, as the first button does.
		public void onClick(View v) {
			new imgbutton1Listener().onClick(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back stops the default finish, so leaving always goes through the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Plays the 1.0 to 1.3 center scale on the button, then opens ContentPage with extra "page"
	 * set to "font1".
	 */
	public class imgbutton1Listener implements View.OnClickListener {

		public void onClick(View v) {
			imgbutton1.startAnimation(scale_Animaition);
			Intent intent = new Intent(Main.this,
					ContentPage.class);
			intent.putExtra("page", "font1");
			startActivity(intent);
		}
	}

	public class imgbutton2Listener implements View.OnClickListener {

		public void onClick(View v) {
			imgbutton2.startAnimation(scale_Animaition);
			Intent intent = new Intent(Main.this, Test.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens the memory game, as imgbutton4Listener below also does.
	 */
	public class imgbutton3Listener implements View.OnClickListener {

		public void onClick(View v) {
			imgbutton3.startAnimation(scale_Animaition);
			Intent intent = new Intent(Main.this,
					MemoryGame.class);
			startActivity(intent);
		}
	}

	public class imgbutton4Listener implements View.OnClickListener {

		public void onClick(View v) {
			imgbutton4.startAnimation(scale_Animaition);
			Intent intent = new Intent(Main.this,
					MemoryGame.class);
			startActivity(intent);
		}
	}
}
