/*
 * Runs a card-matching game. genrateGamePad builds a grid of face-down picture pairs for a level
 * and shuffles them onto an absolute layout, next to a seconds counter and a click counter. It
 * also starts a background thread that ticks once a second. Each click is compared with the one
 * open card held in firstCard; every matched pair increments openCardNum, and the last pair posts
 * a win message. The win scores the level and opens a result screen, whose returned level number
 * rebuilds the grid in onActivityResult.
 */
package kaixin.yule_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MemCard extends Activity {
	/**
	 * Shared by all instances and never reset, so every card built in any level gets a distinct
	 * id; the click listener finds the clicked card by this id.
	 */
	private static int viewId = 1;
	/**
	 * Static, so it holds the unmatched open card across levels until a matching card clears it;
	 * onDestroy clears it for the next instance.
	 */
	static CardView firstCard = null;
	/**
	 * Holds both cards of every pair in the current grid, shuffled; its order is the grid order,
	 * read row by row.
	 */
	private List<CardView> gamePadList;
	/**
	 * Message codes for the handler; the values only need to differ from each other.
	 */
	private static final int MSG_ID_UPDATE_TIMER = 16;
	private static final int MSG_ID_UPDATE_HIT = 32;
	private static final int MSG_ID_WIN = 48;
	private int windowWidth,windowHeight;
	private int levelNum = 1;
	// Level 1's grid: genrateGamePad sizes the cards from these before its switch sets them.
	private int rows = 2;
	private int column = 2;
	/**
	 * Grid pitch, the distance between neighbouring card origins, used for spacing and centering.
	 */
	private int cardWidth = 70;
	private int cardHeight = 70;
	/**
	 * Size each card is actually drawn at, smaller than the pitch so a gap shows between cards.
	 */
	private int cardRealWidth = 64,cardRealHeight = 64;
	/**
	 * Offsets that center the grid in the window, recomputed for each level.
	 */
	private int paddingLeft = 0;
	private int paddingTop = 0;
	private long eclips_second = 0,hit_count = 0;
	private int score = 0;
	/**
	 * Matched pairs in the current level; reaching rows * column / 2 wins it.
	 */
	private int openCardNum = 0;
	private TextView timerText,hitText;
	private ImageView hitNum;
	/**
	 * Keeps the Timer thread looping; cleared on a win and in onDestroy.
	 */
	private boolean timerLoop = true;
	private static final int ACTIVITY_PASS_CODE = 64;
	private int[]picArray;
	/**
	 * When true, pairs take pictures in array order; otherwise each pair picks a random picture,
	 * so a picture can appear on several pairs.
	 */
	private boolean isDiffcult = false;
	private int[] level1PicAry=
		  {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3,
		   R.drawable.welcome4, R.drawable.welcome5, R.drawable.welcome6
		  };
	private int[] level2PicAry=
		  {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4,
		   R.drawable.welcome5, R.drawable.welcome6, R.drawable.welcome7, R.drawable.share1
			};
	private int[] level3PicAry=
		  {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4,
		   R.drawable.welcome5, R.drawable.welcome6, R.drawable.welcome7, R.drawable.share1,
		   R.drawable.share2, R.drawable.share3, R.drawable.share4, R.drawable.share5
		  };
	private int[] level4PicAry;
	private int[] level5PicAry;
	private int[] level6PicAry;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   
				 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		 // The no-title feature must be requested before the setContentView call below, or the
		 // framework throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		// The window size drives card sizing and centering in genrateGamePad.
		Display display = getWindowManager().getDefaultDisplay();
		windowHeight=display.getHeight();
		windowWidth=display.getWidth();
		View view=genrateGamePad(this,levelNum);
		setContentView(view);
		
	}
	/**
	 * Resets every per-level field and returns a fresh view tree, which callers pass to
	 * setContentView; each call also starts a new timer thread.
	 */
	public View genrateGamePad(Context context,int levelNum){
 
		int backgroud = 0;
		// Level 1 keeps this window-based size, computed from the previous rows and column (2 and
		// 2 at start): a 480x800 window gives 480*440/(2*480)=220 wide and 800*520/(2*720)=288
		// high.
		cardWidth = windowWidth * 440 / (column * 480);
	    cardHeight = windowHeight  * 520 / (rows * 720);
	    cardRealWidth = 64;
	    cardRealHeight = 64;
		// Levels 2 to 8 replace the computed pitch with a fixed 70 or 55.
		switch(levelNum){
		case 1:
			rows = 2;
			column = 2;
			picArray = level1PicAry;
			backgroud = R.drawable.backgroud;
			isDiffcult = false;
			break;
		case 2:
			rows = 4;
			column = 3;
			picArray = level1PicAry;
			cardHeight = 70;
			cardWidth = 70;
			cardRealHeight = 64;
			cardRealWidth = 64;
			backgroud = R.drawable.mem_card;
			isDiffcult = true;
			break;
		case 3:
			rows = 5;
			column = 4;
			picArray = level1PicAry;
			cardHeight = 70;
			cardWidth = 70;
			cardRealHeight = 64;
			cardRealWidth = 64;
			backgroud = R.drawable.bkg_lv2_;
			isDiffcult = false;
			break;	
		case 4:
			rows = 5;
			column = 4;
			picArray = level2PicAry;
			cardHeight = 70;
			cardWidth = 70;
			cardRealHeight = 64;
			cardRealWidth = 64;
			
			backgroud = R.drawable.bkg_lv2_;
			isDiffcult = true;
			break;	
		case 5:
			rows = 6;
			column = 5;
			picArray = level2PicAry;
			cardHeight = 55;
			cardWidth = 55;
			cardRealHeight = 48;
			cardRealWidth = 48;
			backgroud = R.drawable.bkg_lv2_;
			isDiffcult = false;
			break;
		case 6:
			rows = 6;
			column = 5;
			picArray = level2PicAry;
			cardHeight = 55;
			cardWidth = 55;
			cardRealHeight = 48;
			cardRealWidth = 48;
			backgroud = R.drawable.bkg_lv2_;
			isDiffcult = true;
			break;
		case 7:
			rows = 8;
			column = 6;
			cardHeight = 55;
			cardWidth = 55;
			cardRealHeight = 48;
			cardRealWidth = 48;
			picArray = level3PicAry;
			backgroud = R.drawable.bkg_lv2_;
			isDiffcult = false;
			break;
		case 8:
			rows = 8;
			column = 6;
			cardHeight = 55;
			cardWidth = 55;
			cardRealHeight = 48;
			cardRealWidth = 48;
			picArray = level3PicAry;
			backgroud = R.drawable.bkg_lv2_;
			isDiffcult = true;
			break;	
		// Any other level gets a 4x3 grid, keeps picArray from the previous call and uses
		// background resource 0.
		default:
			rows = 4;
			column = 3;
			break;
		}
		FrameLayout mainLayout = new FrameLayout(this);
		ImageView main_backgroud = new ImageView(this);
		main_backgroud.setBackgroundResource(backgroud);
		mainLayout.addView(main_backgroud);
		
		// Centers the grid; the 480x800 level-1 example gives (480-2*220)/2=20 left and
		// (800-2*288)/2+10=122 top.
		paddingLeft = (windowWidth - column * cardWidth)/2;
		paddingTop = (windowHeight - rows * cardHeight)/2 + 10;
		gamePadList = new ArrayList<CardView>();
		// One iteration per pair, so rows * column must be even; every level's grid is.
		for(int i = 0; i < rows * column / 2; i++){
			final CardView img1 = new CardView(context);
			final CardView img2 = new CardView(context);
			int imgId = 0;
			if(isDiffcult){
				// difficult levels take the pictures in order, wrapping around
				if(i >= picArray.length){
					imgId = picArray[i - picArray.length];
				} else {
					imgId = picArray[i];
				}
			} else {
				imgId = picArray[(int)(Math.random() * picArray.length)];
			}
			img1.setImgResId(imgId);
			img1.setId(viewId++);
			img1.setOnClickListener(listener);
			img2.setImgResId(imgId);
			img2.setId(viewId++);
			img2.setOnClickListener(listener);
			gamePadList.add(img1);
			gamePadList.add(img2);
		}
		// The nested loop below reads the shuffled list at column*i+j, so each card fills exactly
		// one slot.
		Collections.shuffle(gamePadList);
		  tbLay = new AbsoluteLayout(this);
		for (int i=0;i<rows;i++)
		{
			for (int j=0;j<column;j++)
			{
				final CardView iv=gamePadList.get(column*i+j);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						cardRealWidth, cardRealHeight, paddingLeft + cardWidth * j,
					paddingTop + cardHeight * i);
				tbLay.addView(iv, lp);
			}
		}

		ImageView timer = new ImageView(this);
		timer.setImageResource(R.drawable.timer);
		// The timer icon and both counters sit along the bottom edge at fixed pixel positions.
		tbLay.addView(timer,new AbsoluteLayout.LayoutParams(36,36,5,windowHeight-36));
		timerText = new TextView(this);
		timerText.setText("0");
		timerText.setTextColor(Color.WHITE);
		timerText.setTextSize(25);
		tbLay.addView(timerText,new AbsoluteLayout.LayoutParams(72,36,45,windowHeight-38));
		
		hitNum = new ImageView(this);
		hitNum.setBackgroundResource(R.drawable.click1);
		tbLay.addView(hitNum,new AbsoluteLayout.LayoutParams(36,36,100,windowHeight-36));
		hitText = new TextView(this);
		hitText.setText("0");
		hitText.setTextColor(Color.WHITE);
		hitText.setTextSize(25);
		tbLay.addView(hitText,new AbsoluteLayout.LayoutParams(100,36,142,windowHeight-38));
		mainLayout.addView(tbLay);
		// Set before starting the thread so the new Timer loops.
		timerLoop = true;
		Thread th = new Thread(new Timer());
		th.start();
		return mainLayout;
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// A click on an already open card is ignored and not counted as a hit.
			if(((CardView)v).isOpen()){
      			return;
      		}
			// Every accepted click counts as a hit, which lowers the score.
			Message message = new Message();
			message.what = MSG_ID_UPDATE_HIT;
			MemCard.this.handler.sendMessage(message);
			// Finds the clicked card by id, which is unique because viewId is never reset.
			Iterator<CardView> itr = gamePadList.iterator();
			while(itr.hasNext()){
				CardView view = itr.next();
				if(v.getId() == view.getId()){
					view.setLockClick(true);
					// With no open card, this one becomes the card the next click is compared
					// with.
					if(null == firstCard){
						view.openMe(MemCard.this);
						firstCard = view;
					} else if(firstCard.getImgResId() == view.getImgResId()){
						
						// Cards match by picture resource id, so on random levels any two cards
						// sharing a picture form a pair, not only the two built together.
						view.openMe(MemCard.this);
						openCardNum++;
						// Wins when matched pairs reach half the cards, e.g. 10 pairs on level 3's
						// 5x4 grid.
						if(openCardNum >= rows * column /2){
							Message win_msg = new Message();
							win_msg.what = MSG_ID_WIN;
							MemCard.this.handler.sendMessage(win_msg);
						}
						
						firstCard = null;
					} else {
						// On a mismatch firstCard stays set, so the next click is again compared
						// with the same first card.
						view.openAndCover(MemCard.this);
					}
					view.setLockClick(false);
					return;
				}
			}

		}

	};

	/**
	 * Created on the activity's thread, so handleMessage runs there; the Timer thread and the
	 * click listener only post messages to it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_ID_UPDATE_TIMER:
				eclips_second ++;
				timerText.setText(Long.toString(eclips_second));
				break;
			case MSG_ID_UPDATE_HIT:
				hit_count ++;
				hitText.setText(Long.toString(hit_count));
				// Resetting the background, stopping the animation and toggling visibility make
				// each hit play the click animation again from the start.
				hitNum.setBackgroundResource(0);
				hitNum.setBackgroundResource(R.anim.click);
				AnimationDrawable anim1 = (AnimationDrawable)hitNum.getBackground();
				anim1.stop();
				hitNum.setVisibility(View.INVISIBLE);
				hitNum.setVisibility(View.VISIBLE);
				anim1.start();
				break;
			case MSG_ID_WIN:
				// No break follows because this is the last case.
				goNextLevel();
			}
			super.handleMessage(msg);
		}
		
	};

	/**
	 * The flag is checked only after the sleep and post, so one more tick can arrive after a win.
	 */
	class Timer implements Runnable{
		@Override
		public void run() {
			while(timerLoop){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = MSG_ID_UPDATE_TIMER;
				handler.sendMessage(message);
			}
		}
		
	}
	/**
	 * Holds the cards and counters of the current level; replaced on each genrateGamePad call.
	 */
	private AbsoluteLayout tbLay = null;
	private void goNextLevel(){
		timerLoop = false;
		// The advanced levelNum is what nextLevBtnListener sends to the result screen.
		levelNum ++;
		
		// Each second costs 0.2 points and each hit 0.8, truncated and floored at 0: 30 seconds
		// and 20 hits give 100-6-16=78.
		score = (int)(100 - eclips_second * 0.2 - hit_count * 0.8);
		score = score > 0 ? score : 0;
		// Exit has a null listener and only dismisses the dialog; continue goes through
		// nextLevBtnListener.
		AlertDialog dlg = new AlertDialog.Builder(this)
		.setTitle("恭喜您")
		.setMessage("您本关得分：" + String.valueOf(score))
		.setPositiveButton("继续下一关", nextLevBtnListener)
		.setNegativeButton("退出", null).create();
		dlg.show();
	}

	DialogInterface.OnClickListener nextLevBtnListener = new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The result screen receives the already incremented level under levelName and the
			// score as a string.
			Intent passIntent = new Intent("com.mt.WIN");
    		passIntent.putExtra("levelName", levelNum);
    		passIntent.putExtra("score", String.valueOf(score));
    		startActivityForResult(passIntent,ACTIVITY_PASS_CODE);
		}
		
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply from that screen builds a level, and the level comes from its
		// levelNum extra, not from the levelNum field.
		if(requestCode == ACTIVITY_PASS_CODE && resultCode == RESULT_OK){
	    	// Counters reset here because genrateGamePad resets only their labels to 0.
	    	eclips_second = 0;
	    	hit_count = 0;
	    	openCardNum = 0;
	    	int lev = data.getExtras().getInt("levelNum");
	    	View view=genrateGamePad(this,lev);
			setContentView(view);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Ends the timer thread and forgets an open card when the screen closes mid-level.
		timerLoop = false;
		firstCard = null;
		super.onDestroy();
	}

}
