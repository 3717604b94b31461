/*
 * Shows a swipeable deck of picture cards with spoken clips. onCreate reads the "page" extra to
 * pick an index offset and builds a strip of clickable thumbnails. It then starts a background
 * thread that waits three seconds, builds the card name list and posts LOAD_COMPLETE to the
 * main-thread handler, which installs the pager adapter and dismisses the progress dialog.
 * Selecting a page, or the adapter's play callback, plays the card's "a" clip on mediaPlayer1 and
 * chains its "b" clip on mediaPlayer2, while the two sound buttons play single clips on
 * mediaPlayer. A looping background track runs until onDestroy releases all four players.
 */
package kaixin.yule_2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kaixin.yule_2.extra.LoseWeight;
import kaixin.yule_2.extra.LoseWeight_Handler;
import kaixin.yule_2.extra.NetworkDetector;

import org.xml.sax.XMLReader;

/**
 * Activity that also serves as the options-menu click listener; onCreateOptionsMenu registers it
 * on the weidian and exit items.
 */
@SuppressLint("NewApi")
public class ContentPage extends Activity implements MenuItem.OnMenuItemClickListener {
	/**
	 * Offset added to every card number when forming asset names: 0 by default and 100 for the
	 * "font2" page, so card 1 maps to number 1 or 101.
	 */
	private int cur_index = 0;
	/**
	 * Number of cards; it sizes both the name list built by getlist and the thumbnail strip.
	 */
	int count = 52;

	private void SetLoseWeightInfo(String Page) {
		loseWeightInfo = this.getData(Page);
	}

	private List<LoseWeight> loseWeightInfo;
	private LoseWeight loseWeight;
	private static final int LOAD_START = 0;
	private static final int LOAD_COMPLETE = 1;
	ContentPageAdapter mAdapter;
	ViewPager mViewPager;
	int screenWidth;
	
	ProgressDialog progressDialog;
	List<String> list;
	private int pageIndex;
	private ImageView img_selectmenu;
	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7;

	ImageView ivNavBar;
	/**
	 * Position of the selected pager page, set in onPageSelected; the sound code adds 1 and
	 * cur_index to it to get the card number.
	 */
	int currentId = 0;

	private ImageView img_speaker;
	String currentfilename;
	private String currentSpeankerFilename;
	LinearLayout seleceLinear;
	private ImageView btn_test;
	private RelativeLayout showBannerButton;
	private TextView tv_title;
	String ImageDatepageName;

	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so a
	 * message posted from the loader thread is handled there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Reached only after the loader thread has filled list; the adapter gets the screen
			// width, the card names and a play callback.
			case LOAD_COMPLETE:
				mAdapter = new ContentPageAdapter(ContentPage.this, screenWidth,
						list,
						new ContentPageAdapter.IPageAdapterListener() {
							@Override
							public void play(String filename) {
								// Same numbering as onPageSelected: with cur_index 100 and
								// currentId 3 this gives 104, which opens date/a104.mp3.
								int a = currentId + 1 + cur_index;
								String soundfilename = "a" + String.valueOf(a);
								AssetFileDescriptor fd = null;

								try {
									fd = getAssets().openFd(
											"date/" + soundfilename + ".mp3");

									// All three clip players are reset, so any previous clip stops
									// before the new one starts, whether it was the chained pair
									// or a button sound.
									mediaPlayer1.reset();

									mediaPlayer2.reset();
									mediaPlayer.reset();
									mediaPlayer1.setDataSource(
											fd.getFileDescriptor(),
											fd.getStartOffset(), fd.getLength());
									fd.close();

									mediaPlayer1.prepare();
									mediaPlayer1.start();

									// When the "a" clip ends, this listener plays the matching "b"
									// clip, so each card speaks two clips in sequence; currentId
									// is read when the first clip ends, not when it starts.
									mediaPlayer1
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer mp) {
													AssetFileDescriptor fd = null;
													String soundfilename = "b"
															+ String.valueOf(currentId + 1 + cur_index);
													try {
														fd = getAssets()
																.openFd(
																		"date/"
																				+ soundfilename
																				+ ".mp3");
														// mediaPlayer2 was reset before the "a" clip
														// started, so it is idle here and can take a new
														// data source.
														mediaPlayer2
																.setDataSource(
																		fd.getFileDescriptor(),
																		fd.getStartOffset(),
																		fd.getLength());
														fd.close();
														mediaPlayer2.prepare();
														mediaPlayer2.start();
													} catch (IOException e) {
														e.printStackTrace();
													}

												}
											});

								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});
				mViewPager.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

				// Dismissing only after the adapter is set keeps the spinner up until cards can be
				// shown; the case then falls into default's break.
				progressDialog.dismiss();
			default:
				break;
			}
		}
	};

	MediaPlayer mediaPlayer;
	MediaPlayer mediaPlayer1 = null;
	MediaPlayer mediaPlayer2 = null;
	MediaPlayer mediaPlayer_bg = null;

	private Animation scale_Animaition = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentpage);
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras with a "page" string; a null extras bundle or a
		// missing key throws here.
		ImageDatepageName = b.getString("page");
		if (ImageDatepageName.equals("font2")) {
			cur_index = 100;
		}
		if (NetworkDetector.detect(ContentPage.this)) {

			LinearLayout adLayout = (LinearLayout) findViewById(R.id.content_main);

			RelativeLayout bannerLayout = new RelativeLayout(ContentPage.this);

		}
		// Kept so it can be passed to the adapter once the list loads.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mViewPager = (ViewPager) findViewById(R.id.contentpager);
	
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
				@Override
				public void onPageScrollStateChanged(int state) {}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		
				@Override
				public void onPageSelected(int position) {
					// Wraps the pager position onto the card list, for example position 55 with 52
					// cards gives 3; list is set before the adapter, so pages exist only once it
					// is non-null.
					currentId = position % list.size();
					int a = currentId + 1 + cur_index;
					String soundfilename = "a" + String.valueOf(a);
					AssetFileDescriptor fd = null;
					try {
						fd = getAssets().openFd("date/" + soundfilename + ".mp3");
						mediaPlayer1.reset();
						mediaPlayer2.reset();
						mediaPlayer.reset();
						mediaPlayer1.setDataSource(fd.getFileDescriptor(),
								fd.getStartOffset(), fd.getLength());
						fd.close();
						mediaPlayer1.prepare();
						mediaPlayer1.start();
						mediaPlayer1
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(
											MediaPlayer mp) {
										AssetFileDescriptor fd = null;
										String soundfilename = "b"
												+ String.valueOf(currentId + 1 + cur_index);
		
										try {
											fd = getAssets().openFd("date/"+ soundfilename + ".mp3");
											mediaPlayer2.setDataSource(fd
													.getFileDescriptor(), fd
													.getStartOffset(), fd
													.getLength());
											fd.close();
											mediaPlayer2.prepare();
											mediaPlayer2.start();
										} catch (IOException e) {
											e.printStackTrace();
										}
		
									}
								});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

		// initsoundbtn must run first because it creates scale_Animaition, which the thumbnail
		// click listeners from initseleceMenusouce use.
		initsoundbtn();
		initseleceMenusouce();
		Log.d("moon", "111111111111111111");
		progressDialog = new ProgressDialog(ContentPage.this);
		// 设置ProgressDialog 内容信息
		progressDialog.setMessage("数据加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		// 设置ProgressDialog 样式（圆形进度条）
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		Log.d("moon", "Thread.currentThread().getId() ="
				+ Thread.currentThread().getId());
		Log.d("moon", "2222222222222222");
		// The three-second sleep runs off the main thread; if the thread is interrupted, list is
		// never built and LOAD_COMPLETE is never sent, so the progress dialog stays up.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					list = getlist();
					Log.d("moon", "Thread.currentThread().getId()2 ="
							+ Thread.currentThread().getId());
					
					handler.sendEmptyMessage(LOAD_COMPLETE);
				} catch (InterruptedException e) {
					e.printStackTrace();

				}
			}
		});
		t.start();
		Log.d("moon", "333333333333333333333");
		// The players are created after the loader starts; they are only used from page, button
		// and load callbacks, which run on the main thread after onCreate returns.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放类型为音乐类型

		mediaPlayer1 = new MediaPlayer();
		mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer2 = new MediaPlayer();
		mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer_bg = new MediaPlayer();
		mediaPlayer_bg.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// The player created just above is released and replaced by MediaPlayer.create, which
		// returns a prepared player for the raw resource, so start can follow directly.
		mediaPlayer_bg.reset();
		mediaPlayer_bg.release();
		mediaPlayer_bg = MediaPlayer.create(this, R.raw.bg_media);// 获取音频文件

		mediaPlayer_bg.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer_bg.start();
		// 播放结束后重新开始，实现背景音乐循环
		mediaPlayer_bg.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
			}
		});
		
		
		Toast.makeText(this, "卡片可以滑动进入下一张！", Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds count names from "a" plus the card number: with count 52 and cur_index 0 it yields a1
	 * to a52, and with cur_index 100 it yields a101 to a152.
	 */
	private List<String> getlist() {
		List<String> list = new ArrayList<String>();
		int number = 0;
		while (number < count) {
			number = number + 1;
			list.add("a" + String.valueOf(number + cur_index));
		}
		return list;
	}

	/***
	 * 更新导航条内容.。
	 */
	private void updateNavBar() {
		Bitmap newBmp = Bitmap
				.createBitmap(ivNavBar.getWidth(), dip2px(10),
						Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBmp);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.CYAN);
		/** 每个条目的宽度 */
		int itemWidth = ivNavBar.getWidth() / count;

		int i = 0;
		if (i < count) {
			for (int j = 0; j < currentId; j++) {
				ivNavBar.setImageBitmap(newBmp);
				canvas.drawRect(itemWidth * i, 0, (i + 1) * itemWidth - 1,
						dip2px(10), paint);
				i++;
				paint.setColor(Color.RED);
				canvas.drawRect(itemWidth * j, 0, (j + 1) * itemWidth - 1,
						dip2px(10), paint);

			}
		}

	}

	/**
	 * 播放声音
	 */
	private void playsound(int n) {

		// Card number for the current page, shared by all three clip prefixes.
		int a = currentId + 1 + cur_index;
		String soundfilename = null;
		AssetFileDescriptor fd = null;
		// Resetting the chained players stops an "a" then "b" sequence, so the button clip plays
		// alone.
		mediaPlayer1.reset();
		mediaPlayer2.reset();
		// The sound buttons pass 1 or 2; 3 selects the "c" clip.
		switch (n) {
		case 1:
			soundfilename = "a" + String.valueOf(a);
			break;
		case 2:
			soundfilename = "b" + String.valueOf(a);
			break;
		case 3:
			soundfilename = "c" + String.valueOf(a);
			break;
		}

		try {
			// 通过读取asset目录下的文件来获得指向该音频文件的AssetFileDescriptor对象
			fd = getAssets().openFd("date/" + soundfilename + ".mp3");
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());
			fd.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Click handler for the thumbnails; each thumbnail's view id is its index, so the id doubles
	 * as the pager position to jump to.
	 */
	class cardsListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			v.startAnimation(scale_Animaition);
			ViewPagerGoTo(v.getId());

			// Stops any button clip; if the page actually changes, onPageSelected starts that
			// card's chained clips.
			mediaPlayer.reset();

		}

	}

	private void ViewPagerGoTo(int vid) {

		mViewPager.setCurrentItem(vid);
	}

	/**
	 * 选择菜单的初始化
	 */
	private void initseleceMenusouce() {
		seleceLinear = (LinearLayout) findViewById(R.id.Lin_selece_menu);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(this);
			// The id equals the loop index, which cardsListener uses as the target page, so ids
			// run from 0 to count - 1.
			iv.setId(i);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 1;
			iv.setPadding(10, 0, 0, 10);

			// Thumbnail i shows card image c(i + 1 + cur_index), for example c1.jpg for the first
			// card when the offset is 0.
			int num = i + 1 + cur_index;
			String filename = "c" + String.valueOf(num);
			// The images are read as class-loader resources rather than assets, and copy produces
			// a mutable bitmap.
			Bitmap bitmap = BitmapFactory.decodeStream(super.getClass()
					.getClassLoader()
					.getResourceAsStream("kaixin/yule_2/date/" + filename + ".jpg"),
					null, options)
					.copy(Bitmap.Config.RGB_565, true);
			
			// The mask is copied as a mutable ARGB bitmap because it becomes the canvas target,
			// and its alpha gives the thumbnail its shape.
			Bitmap bitmap_mask = BitmapFactory
					.decodeStream(
							super.getClass()
									.getClassLoader()
									.getResourceAsStream(
											"kaixin/yule_2/date/" + "mask135" + ".png"),
							null, options).copy(Bitmap.Config.ARGB_8888, true);
			Bitmap bitmap_frame = BitmapFactory
					.decodeStream(
							super.getClass()
									.getClassLoader()
									.getResourceAsStream(
											"kaixin/yule_2/date/" + "frame135" + ".png"),
							null, options).copy(Bitmap.Config.ARGB_8888, true);

			Canvas c = new Canvas(bitmap_mask);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);

			// 用遮罩裁剪卡片图片，再叠加边框
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			
			// With SRC_IN, card pixels are kept only where the mask is opaque, and they take on
			// the mask's alpha.
			c.drawBitmap(bitmap, 0, 0, paint);
			
			// Clearing the xfermode makes the frame draw normally over the clipped card.
			paint.setXfermode(null); 
			
			
			c.drawBitmap(bitmap_frame, 0, 0, paint);
			iv.setImageBitmap(bitmap_mask);

		

			seleceLinear.addView(iv);
			iv.setOnClickListener(new cardsListener());

		}

	}

	/**
	 * Handles the two sound buttons: sound_bnt2 animates btn2 and plays the "b" clip, then falls
	 * through to the select_nemu break; any id not listed, such as sound_bnt1, animates btn1 and
	 * plays the "a" clip.
	 */
	class clickLinstner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_test:
				break;
			case R.id.sound_bnt2:
				animationToSmall(btn2);
				playsound(2);
			case R.id.select_nemu:

				break;

			default:
				animationToSmall(btn1);
				playsound(1);

				break;
			}
		}
	}

	public void animationToSmall(Button btn) {
		// Passing false lets each child keep its own interpolator, so the fade decelerates while
		// the two full turns accelerate; the set's 3000 ms duration applies to both.
		AnimationSet animation = new AnimationSet(false);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		RotateAnimation rat = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rat.setInterpolator(new AccelerateInterpolator());
		animation.addAnimation(alphaAnimation);
		animation.addAnimation(rat);
		animation.setDuration(3000);
		animation.setStartOffset(1);
		btn.startAnimation(animation);
	}

	/**
	 * 初始化软件声音播放按钮
	 */
	private void initsoundbtn() {
		// 动画放大(软件声音按钮)
		scale_Animaition = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Scales from 1.0 to 1.3 about the view's centre over 600 ms; because fillAfter is not
		// set, the view returns to normal size when the animation ends.
		scale_Animaition.setDuration(600);
		

		// 单词声音按钮1
		btn1 = (Button) findViewById(R.id.sound_bnt1);
		btn2 = (Button) findViewById(R.id.sound_bnt2);

		btn1.setOnClickListener(new clickLinstner());
		btn2.setOnClickListener(new clickLinstner());
		
	}

	private List<LoseWeight> getData(String page) {
		return this.parse("com/baby/learn/english/alphabet/date" + page);
	}

	/**
	 * Parses the XML resource at path, with LoseWeight_Handler adding entries to the list; any
	 * exception is printed and the list is returned as filled so far, which is empty if the stream
	 * never opened.
	 */
	private List<LoseWeight> parse(String path) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<LoseWeight> list = new ArrayList<LoseWeight>();
		try {
			InputStream in = getClassLoader().getResourceAsStream(path);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			LoseWeight_Handler handler = new LoseWeight_Handler(list);
			reader.setContentHandler(handler);
			parser.parse(in, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/*
	 * dp值转换为像素
	 */
	public int dip2px(float dpValue) {
		// For example, density 2.0 turns 10 dp into 20.5, which the cast truncates to 20; adding
		// 0.5 first makes the cast round to the nearest pixel.
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	int speakernum = 0;
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items route to onMenuItemClick: weidian shows the about dialog and exit asks for
		// confirmation.
		getMenuInflater().inflate(R.menu.shelfpagemenu, menu);
		menu.findItem(R.id.weidian).setOnMenuItemClickListener(this);
		menu.findItem(R.id.exit).setOnMenuItemClickListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity结束后，释放资源
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		// 在activity结束后，释放资源
				if (mediaPlayer1 != null) {
					mediaPlayer1.stop();
					mediaPlayer1.release();
				}
				// 在activity结束后，释放资源
				if (mediaPlayer2 != null) {
					mediaPlayer2.stop();
					mediaPlayer2.release();
				}
				
				// 在activity结束后，释放资源
				if (mediaPlayer_bg != null) {
					mediaPlayer_bg.stop();
					mediaPlayer_bg.release();
				}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	private void exitDialog() {
		// The positive button finishes the activity; the negative button only dismisses the
		// dialog.
		AlertDialog alertDia = new AlertDialog.Builder(ContentPage.this)
                .setTitle("确定要退出儿童识交通工具吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish(); //结束      
                    }
                })
                .setNegativeButton("取消", null).create();
		alertDia.show();
	}
	
	private void entryWeidian() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri url = Uri.parse("http://www.shop.example");
		intent.setData(url);
		startActivity(intent);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.weidian:
			showAboutDia();// 显示关于对话框
			break;
		case R.id.exit:
			exitDialog(); // 退出程序
			break;
		}
		// Returning false does not consume the click, so it still goes on to the default menu
		// handling.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			break;
		}
		return false;
	}
	
	private void showAboutDia() {
		AlertDialog alertDia = new AlertDialog.Builder(this)
		                .setIcon(R.drawable.ic_launcher)
		                .setTitle("关于").setMessage(R.string.info)
		                .setPositiveButton("确定", null).show();
		
		
	}
	private void showselectCardMenu(){
		// Any state other than GONE becomes GONE, so an invisible strip is hidden fully rather
		// than shown.
		if(seleceLinear.getVisibility()==View.GONE){
			seleceLinear.setVisibility(View.VISIBLE);
		}else{
			seleceLinear.setVisibility(View.GONE);
		}
		
	}
	
	
}
