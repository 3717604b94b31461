/*
 * Runs one round of a pair-matching memory game on a grid whose size comes from the
 * application-wide gameSelected code. startNewGame reads that code, sets the card count, time
 * limit and unlocked level, builds the views, fills randomCardIdMapping from a Cards shuffle and
 * starts the countdown clock. Each tap goes through onClick to cardClicked, which draws the card
 * face and, on the second distinct tap, compares the two mapped values and restarts a 2-second
 * timer that turns the pair back to question marks. Clearing every card shows the win dialog, and
 * the clock running out first shows the failure dialog. Every replay, next-level or level-menu
 * choice launches a fresh instance of this activity and finishes the current one; GamePass is
 * saved to settings in onPause.
 */
package kaixin.yule_2.memorygame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kaixin.yule_2.App;
import kaixin.yule_2.R;
import kaixin.yule_2.extra.NetworkDetector;
import kaixin.yule_2.extra.SettingsValus;

public class MemoryGame extends Activity implements View.OnClickListener {
	private Button game_pause;
	/**
	 * Number of completed pairs of taps, counted on each second distinct tap whether or not the
	 * cards match; it is the only value the tries label shows.
	 */
	private int userTries = 0;
	private ImageView img_tries;
	private ImageView img_time;
	private TextView tv_tries;
	private CustomDigitalClock remainTime;
	private int countOfCards;
	/**
	 * Card value for each board position, indexed by the same number used as the card view's id,
	 * so equal values mark a matching pair.
	 */
	private int[] randomCardIdMapping;
	private Cards cards;
	private RelativeLayout rLayout;
	private ImageView[] cardButtons;
	/**
	 * Cards matched so far, raised by two per match; the game is won when it equals countOfCards.
	 */
	private int cardsDiscovered = 0;
	/**
	 * Index of the face-up first card of the current or last pair; -1 means none, and
	 * clearPreviouslyClickedCards then skips it.
	 */
	private int click1CardId = -1;
	private int click2CardId = -1;
	/**
	 * 0 while waiting for the first card of a pair and 1 while waiting for the second.
	 */
	private int clickCount = 0;
	private int countOfButtons = 0;
	/**
	 * Set by finishGame so the clock's timeEnd callback does not also report a loss after a win.
	 */
	private boolean Game_Finish_state = false;
	private CustomDialog customDialog;
	private gamepauseDialog gamePauseDialog;
	private Failure_dialog failureDialog;
	/**
	 * Wall-clock start of the round in milliseconds, used by finishGame to compute the elapsed
	 * seconds.
	 */
	private long start_time;
	private RelativeLayout showBannerButton;
	private int gameTypeSelected; // 2x2 = 22, 2x3 = 23, 3x4 = 34, 4x4 = 44, 4x5 = 45, 5x6 = 56
	/**
	 * Single timer reused for every pair: cancelled on a first tap and restarted after a second
	 * tap.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Looping background music player, created in onCreate and released in onDestroy.
	 */
	MediaPlayer mediaPlayer_bg = null;
	private int secondsElapsed = 0;
	
	/**
	 * Raises App.GamePass to the stored pass level, with 1 as the default, and hands it to the
	 * dialog before showing the level buttons. A level unlocked since the last store stays.
	 */
	private void GamePauseDialog() {	// 游戏暂停
		((App)getApplicationContext()).GamePass = Math.max(((App)getApplicationContext()).GamePass,
				SettingsValus.getValusInt(getApplicationContext(), "gamepass", 1));
		// A new dialog is built on every pause, and each of the six level buttons gets its own
		// listener instance.
		gamePauseDialog = new gamepauseDialog(this);
		
		gamePauseDialog.setButtonPass1(new passBtnLintener());
		gamePauseDialog.setButtonPass2(new passBtnLintener());
		gamePauseDialog.setButtonPass3(new passBtnLintener());
		gamePauseDialog.setButtonPass4(new passBtnLintener());
		gamePauseDialog.setButtonPass5(new passBtnLintener());
		gamePauseDialog.setButtonPass6(new passBtnLintener());
		
		// Passes the raised GamePass so the dialog can decide which level buttons to enable.
		gamePauseDialog.setButtonDisable(((App)getApplicationContext()).GamePass);
		
		// Continue only closes the dialog; the countdown clock is not stopped by anything shown
		// here, so it keeps running while paused.
		gamePauseDialog.setButtonGameContinue(new View.OnClickListener() {
			public void onClick(View v) {
				gamePauseDialog.cancel();
			}
		});
		
		// The dim flag is set on the activity's own window, while the 0.6 alpha makes the dialog
		// window itself partly transparent.
		WindowManager.LayoutParams params = gamePauseDialog.getWindow()
				.getAttributes();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		params.alpha = 0.6f;
		gamePauseDialog.getWindow().setAttributes(params);

		// With both cancel routes off, the dialog closes only through its own buttons or when
		// timeEnd cancels it.
		gamePauseDialog.setCanceledOnTouchOutside(false);
		gamePauseDialog.setCancelable(false);

		gamePauseDialog.show();
	}
	
	/**
	 * Shared listener for the six level buttons: it maps the tapped button to its grid code, then
	 * restarts the activity so startNewGame reads the new code.
	 */
	class passBtnLintener implements View.OnClickListener {
		public void onClick(View v) {
			gamePauseDialog.cancel();
			switch (v.getId()) {
			case R.id.btn_pass_1:
				((App)getApplicationContext()).gameSelected = 22;
				break;
			case R.id.btn_pass_2:
				((App)getApplicationContext()).gameSelected = 23;
				break;
			case R.id.btn_pass_3:
				((App)getApplicationContext()).gameSelected = 34;
				break;
			case R.id.btn_pass_4:
				((App)getApplicationContext()).gameSelected = 44;
				break;
			case R.id.btn_pass_5:
				((App)getApplicationContext()).gameSelected = 45;
				break;
			case R.id.btn_pass_6:
				((App)getApplicationContext()).gameSelected = 56;
				break;
			// An unknown id leaves gameSelected as it was, so the restart replays the current
			// level.
			default:
				break;
			}
			// The restart goes through a new activity instance rather than resetting fields, so
			// every board view and the mapping are rebuilt from scratch.
			Intent intent = new Intent();
			intent.setClass(MemoryGame.this, MemoryGame.class);
			startActivity(intent);
			MemoryGame.this.finish();
		}
	}
	
	/**
	 * Handles a tap on board position id, which is both the view id and the index into cardButtons
	 * and randomCardIdMapping. Each tap plays a click sound from its own MediaPlayer, released
	 * when playback completes.
	 */
	private void cardClicked(final int id) {
		//Play  the  click music
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.clicked);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
			public void onCompletion(MediaPlayer mp) {
				mp.stop(); 
				mp.release();
			}
		});
		
		// First card of a pair. Any cards still shown from the last unmatched pair are flipped
		// back first, so tapping quickly does not have to wait out the 2-second timer.
		if (clickCount == 0) {
			clearPreviouslyClickedCards();
			clickCount = 1;
			click1CardId = id;
			// Cancelling here stops a pending flip-back from hiding the card just revealed.
			countDownTimer.cancel(); // stop count down timer if user clicked a card
			
			// Stored values start at 0 while image names start at 1, so value 0 loads c1.jpg and
			// value 5 loads c6.jpg.
			int cardNumber = randomCardIdMapping[id] + 1;

			int zoomscale = 1;
			Bitmap pic = null;
			Bitmap mask = null;
			Bitmap frame = null;
			Bitmap result = null;

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = zoomscale;
			
			// Images are read through the class loader from the kaixin/yule_2/date folder.
			// copy(..., true) yields mutable bitmaps, which a Canvas needs to draw into;
			// inSampleSize 1 decodes at full size.
			pic = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/c" + cardNumber + ".jpg"), null, options).copy(Bitmap.Config.RGB_565, true);
			mask = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
			frame = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
			// The mask copy becomes the output, so the card face takes the mask's shape and size.
			result = mask;
			
			Canvas mCanvas = new Canvas(result); 
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setFilterBitmap(false);
			// SRC_IN keeps the picture's pixels only where the mask is opaque, clipping the photo
			// to the mask outline.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			mCanvas.drawBitmap(pic, 0, 0, mPaint);  
			
			// Clearing the mode draws the frame with normal source-over blending on top of the
			// clipped picture.
			mPaint.setXfermode(null);
			mCanvas.drawBitmap(frame, 0, 0, mPaint); 
			
			cardButtons[id].setImageBitmap(result);
		}

		// The id check makes a second tap on the same card do nothing beyond the click sound.
		// Because the first branch sets click1CardId to id, a first tap never falls through into
		// this block.
		if ((clickCount == 1) && (click1CardId != id)) {
			
			clickCount = 0;
			click2CardId = id;
			// A try is one pair of distinct cards, counted before the match test, so matched and
			// unmatched pairs both count.
			userTries++;

			int cardNumber = randomCardIdMapping[id] + 1;

			int zoomscale = 1;
			Bitmap pic = null;
			Bitmap mask = null;
			Bitmap frame = null;
			Bitmap result = null;

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = zoomscale;
			
			pic = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/c" + cardNumber + ".jpg"), null, options).copy(Bitmap.Config.RGB_565, true);
			mask = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
			frame = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
			result = mask;
			Canvas mCanvas = new Canvas(result); 
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setFilterBitmap(false);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			mCanvas.drawBitmap(pic, 0, 0, mPaint);  
			
			mPaint.setXfermode(null);
			mCanvas.drawBitmap(frame, 0, 0, mPaint); 
			
			cardButtons[id].setImageBitmap(result);

			// The label is refreshed before a possible finishGame, so the final count is on screen
			// when the win dialog opens.
			updateScore();

			// On a match, handleCorrectAnswer resets both click ids to -1, so the timer started
			// below finds nothing to flip back and the matched faces stay up.
			if (checkIfCardsMatch() == 1) {
				handleCorrectAnswer();
			}

			// After a mismatch, both faces stay visible for 2 seconds unless another first tap
			// clears them sooner.
			countDownTimer.start();

		}

	}

	/**
	 * Returns 1 when both tapped positions map to the same card value and 0 otherwise; it reads
	 * click1CardId and click2CardId, so both must be valid indexes.
	 */
	private int checkIfCardsMatch() {
		int matched = 0;

		if (randomCardIdMapping[click1CardId] == randomCardIdMapping[click2CardId]) {
			matched = 1;
		}

		return matched;
	}

	/**
	 * Builds one question-mark bitmap, using the same mask and frame compositing as a face, and
	 * sets it on up to two cards. The -1 checks let it run safely after a match or before any tap.
	 */
	private void clearPreviouslyClickedCards() {
		int zoomscale = 1;
		Bitmap pic_q = null;
		Bitmap mask = null;
		Bitmap frame = null;
		Bitmap result = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = zoomscale;
		
		pic_q = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/jy_question_mark.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
		mask = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
		frame = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
		
		result = mask;
		Canvas mCanvas = new Canvas(result); 
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFilterBitmap(false);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		mCanvas.drawBitmap(pic_q, 0, 0, mPaint);  
		
		mPaint.setXfermode(null);
		mCanvas.drawBitmap(frame, 0, 0, mPaint); 
		
		// Both views receive the same Bitmap object, which is fine because neither is drawn into
		// afterwards.
		if (click1CardId > -1)
			cardButtons[click1CardId].setImageBitmap(result);

		if (click2CardId > -1)
			cardButtons[click2CardId].setImageBitmap(result);

	}

	/**
	 * Marks the round finished, plays the winning sound and shows a non-cancelable result dialog
	 * with the tries and elapsed seconds plus replay and next-level buttons.
	 */
	private void finishGame() {

		Game_Finish_state = true;
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.winning);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
			public void onCompletion(MediaPlayer mp) {
				mp.stop(); 
				mp.release();
			}
		});
		customDialog = new CustomDialog(this); 
		customDialog.setTries(String.valueOf(userTries));
		// The cast applies to the millisecond difference before the integer division, so 45 300 ms
		// gives 45 seconds, with the remainder dropped.
		secondsElapsed = (int) (System.currentTimeMillis() - start_time)/1000; 
		customDialog.setTime(String.valueOf(secondsElapsed) + "  (S)");
		
		customDialog.setReplayButton(new View.OnClickListener() { 
			public void onClick(View v) {
				customDialog.cancel();
				Intent intent = new Intent();
		        intent.setClass(MemoryGame.this, MemoryGame.class);
		        startActivity(intent);
		        finish();
			}
		});
		
		// Next advances along the fixed level order 22, 23, 34, 44, 45, 56; for example 34 becomes
		// 44, and the new activity then starts the 4x4 board.
		customDialog.setNextButton(new View.OnClickListener() { 
			public void onClick(View v) {
				customDialog.cancel();

				if(((App)getApplicationContext()).gameSelected == 22)
					((App)getApplicationContext()).gameSelected = 23;
				else if(((App)getApplicationContext()).gameSelected == 23)
					((App)getApplicationContext()).gameSelected = 34;
				else if(((App)getApplicationContext()).gameSelected == 34)
					((App)getApplicationContext()).gameSelected = 44;
				else if(((App)getApplicationContext()).gameSelected == 44)
					((App)getApplicationContext()).gameSelected = 45;
				else if(((App)getApplicationContext()).gameSelected == 45)
					((App)getApplicationContext()).gameSelected = 56;

				Intent intent = new Intent();
		        intent.setClass(MemoryGame.this, MemoryGame.class);
		        startActivity(intent);
		        finish();
			}
		});
		
		// 56 has no following level, so the next button is hidden on the last board.
		if( ((App)getApplicationContext()).gameSelected == 56)
		{
			customDialog.hideNextButton();
		}
		
		// Same dimming and opacity setup as the pause dialog, so all three dialogs look alike.
		WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
												WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
		params.alpha = 0.6f;  
		customDialog.getWindow().setAttributes(params);  
		
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(false);
		
		customDialog.show(); 
	}

	/**
	 * Locks both matched cards so taps on them no longer reach onClick, then clears the pair ids
	 * so they are never flipped back.
	 */
	private void handleCorrectAnswer() {
		cardButtons[click1CardId].setClickable(false);
		cardButtons[click2CardId].setClickable(false);
		click1CardId = -1;
		click2CardId = -1;

		// Example: a 3x4 board has 12 cards, so the sixth match brings the count from 10 to 12 and
		// ends the game.
		cardsDiscovered = cardsDiscovered + 2;
		if (cardsDiscovered == countOfCards) {
			finishGame();
		}
	}

	/**
	 * Allocates the mapping at the board size. It must run after countOfButtons is set and
	 * before mapButtonsWithCards fills it.
	 */
	private void allocateCardMapping() {
		randomCardIdMapping = new int[countOfButtons];
	}

	/**
	 * Copies the first countOfButtons entries of the shuffled list, in order, into the mapping, so
	 * position i gets randomizedCards.get(i). Each branch writes exactly as many slots as
	 * allocateCardMapping created for that board.
	 */
	private void mapButtonsWithCards() {
		
		if(gameTypeSelected == 22)
		{
			randomCardIdMapping[0] = cards.randomizedCards.get(0).intValue();
			randomCardIdMapping[1] = cards.randomizedCards.get(1).intValue();
			randomCardIdMapping[2] = cards.randomizedCards.get(2).intValue();
			randomCardIdMapping[3] = cards.randomizedCards.get(3).intValue();
		}
		
		if(gameTypeSelected == 23)
		{
			randomCardIdMapping[0] = cards.randomizedCards.get(0).intValue();
			randomCardIdMapping[1] = cards.randomizedCards.get(1).intValue();
			randomCardIdMapping[2] = cards.randomizedCards.get(2).intValue();
			randomCardIdMapping[3] = cards.randomizedCards.get(3).intValue();
			randomCardIdMapping[4] = cards.randomizedCards.get(4).intValue();
			randomCardIdMapping[5] = cards.randomizedCards.get(5).intValue();
		}
		
		if(gameTypeSelected == 34)
		{
			randomCardIdMapping[0] = cards.randomizedCards.get(0).intValue();
			randomCardIdMapping[1] = cards.randomizedCards.get(1).intValue();
			randomCardIdMapping[2] = cards.randomizedCards.get(2).intValue();
			randomCardIdMapping[3] = cards.randomizedCards.get(3).intValue();
			randomCardIdMapping[4] = cards.randomizedCards.get(4).intValue();
			randomCardIdMapping[5] = cards.randomizedCards.get(5).intValue();
			randomCardIdMapping[6] = cards.randomizedCards.get(6).intValue();
			randomCardIdMapping[7] = cards.randomizedCards.get(7).intValue();
			randomCardIdMapping[8] = cards.randomizedCards.get(8).intValue();
			randomCardIdMapping[9] = cards.randomizedCards.get(9).intValue();
			randomCardIdMapping[10] = cards.randomizedCards.get(10).intValue();
			randomCardIdMapping[11] = cards.randomizedCards.get(11).intValue();
		}

		if(gameTypeSelected == 44)
		{
			randomCardIdMapping[0] = cards.randomizedCards.get(0).intValue();
			randomCardIdMapping[1] = cards.randomizedCards.get(1).intValue();
			randomCardIdMapping[2] = cards.randomizedCards.get(2).intValue();
			randomCardIdMapping[3] = cards.randomizedCards.get(3).intValue();
			randomCardIdMapping[4] = cards.randomizedCards.get(4).intValue();
			randomCardIdMapping[5] = cards.randomizedCards.get(5).intValue();
			randomCardIdMapping[6] = cards.randomizedCards.get(6).intValue();
			randomCardIdMapping[7] = cards.randomizedCards.get(7).intValue();
			randomCardIdMapping[8] = cards.randomizedCards.get(8).intValue();
			randomCardIdMapping[9] = cards.randomizedCards.get(9).intValue();
			randomCardIdMapping[10] = cards.randomizedCards.get(10).intValue();
			randomCardIdMapping[11] = cards.randomizedCards.get(11).intValue();
			randomCardIdMapping[12] = cards.randomizedCards.get(12).intValue();
			randomCardIdMapping[13] = cards.randomizedCards.get(13).intValue();
			randomCardIdMapping[14] = cards.randomizedCards.get(14).intValue();
			randomCardIdMapping[15] = cards.randomizedCards.get(15).intValue();
		}
		
		if(gameTypeSelected == 45)
		{
			randomCardIdMapping[0] = cards.randomizedCards.get(0).intValue();
			randomCardIdMapping[1] = cards.randomizedCards.get(1).intValue();
			randomCardIdMapping[2] = cards.randomizedCards.get(2).intValue();
			randomCardIdMapping[3] = cards.randomizedCards.get(3).intValue();
			randomCardIdMapping[4] = cards.randomizedCards.get(4).intValue();
			randomCardIdMapping[5] = cards.randomizedCards.get(5).intValue();
			randomCardIdMapping[6] = cards.randomizedCards.get(6).intValue();
			randomCardIdMapping[7] = cards.randomizedCards.get(7).intValue();
			randomCardIdMapping[8] = cards.randomizedCards.get(8).intValue();
			randomCardIdMapping[9] = cards.randomizedCards.get(9).intValue();
			randomCardIdMapping[10] = cards.randomizedCards.get(10).intValue();
			randomCardIdMapping[11] = cards.randomizedCards.get(11).intValue();
			randomCardIdMapping[12] = cards.randomizedCards.get(12).intValue();
			randomCardIdMapping[13] = cards.randomizedCards.get(13).intValue();
			randomCardIdMapping[14] = cards.randomizedCards.get(14).intValue();
			randomCardIdMapping[15] = cards.randomizedCards.get(15).intValue();
			randomCardIdMapping[16] = cards.randomizedCards.get(16).intValue();
			randomCardIdMapping[17] = cards.randomizedCards.get(17).intValue();
			randomCardIdMapping[18] = cards.randomizedCards.get(18).intValue();
			randomCardIdMapping[19] = cards.randomizedCards.get(19).intValue();
		}
		
		if(gameTypeSelected == 56)
		{
			randomCardIdMapping[0] = cards.randomizedCards.get(0).intValue();
			randomCardIdMapping[1] = cards.randomizedCards.get(1).intValue();
			randomCardIdMapping[2] = cards.randomizedCards.get(2).intValue();
			randomCardIdMapping[3] = cards.randomizedCards.get(3).intValue();
			randomCardIdMapping[4] = cards.randomizedCards.get(4).intValue();
			randomCardIdMapping[5] = cards.randomizedCards.get(5).intValue();
			randomCardIdMapping[6] = cards.randomizedCards.get(6).intValue();
			randomCardIdMapping[7] = cards.randomizedCards.get(7).intValue();
			randomCardIdMapping[8] = cards.randomizedCards.get(8).intValue();
			randomCardIdMapping[9] = cards.randomizedCards.get(9).intValue();
			randomCardIdMapping[10] = cards.randomizedCards.get(10).intValue();
			randomCardIdMapping[11] = cards.randomizedCards.get(11).intValue();
			randomCardIdMapping[12] = cards.randomizedCards.get(12).intValue();
			randomCardIdMapping[13] = cards.randomizedCards.get(13).intValue();
			randomCardIdMapping[14] = cards.randomizedCards.get(14).intValue();
			randomCardIdMapping[15] = cards.randomizedCards.get(15).intValue();
			randomCardIdMapping[16] = cards.randomizedCards.get(16).intValue();
			randomCardIdMapping[17] = cards.randomizedCards.get(17).intValue();
			randomCardIdMapping[18] = cards.randomizedCards.get(18).intValue();
			randomCardIdMapping[19] = cards.randomizedCards.get(19).intValue();
			randomCardIdMapping[20] = cards.randomizedCards.get(20).intValue();
			randomCardIdMapping[21] = cards.randomizedCards.get(21).intValue();
			randomCardIdMapping[22] = cards.randomizedCards.get(22).intValue();
			randomCardIdMapping[23] = cards.randomizedCards.get(23).intValue();
			randomCardIdMapping[24] = cards.randomizedCards.get(24).intValue();
			randomCardIdMapping[25] = cards.randomizedCards.get(25).intValue();
			randomCardIdMapping[26] = cards.randomizedCards.get(26).intValue();
			randomCardIdMapping[27] = cards.randomizedCards.get(27).intValue();
			randomCardIdMapping[28] = cards.randomizedCards.get(28).intValue();
			randomCardIdMapping[29] = cards.randomizedCards.get(29).intValue();
		}
	}

	/**
	 * Adds one to secondsElapsed and refreshes the label, which shows only userTries, so the
	 * seconds are not displayed by this call.
	 */
	private void newSecondElapsed() {	
		secondsElapsed++; 
		updateScore();
	}

	/**
	 * Creates the header controls and the card grid inside the game layout. Positions and sizes
	 * come from GameParameter tables written for a 480 by 720 design, scaled to the display by
	 * multiplying before dividing.
	 */
	private void prepareButtons() {

		rLayout = (RelativeLayout) findViewById(R.id.game_menu_laoyout);		
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		ViewGroup.MarginLayoutParams lp = null;
		RelativeLayout.LayoutParams relalp = null;
		
		//Game pause button
		game_pause = new Button(this);
		// Each table row is read as left, top, width and height. For example, a width of 120 on a
		// 720-pixel-wide display becomes 120 * 720 / 480 = 180; integer division truncates any
		// fraction.
		lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_TILE_ICON_COORDINATE[0][2]*width/480,
				GameParameter.GAME_TILE_ICON_COORDINATE[0][3]*height/720);
		lp.setMargins(GameParameter.GAME_TILE_ICON_COORDINATE[0][0]*width/480, 
				GameParameter.GAME_TILE_ICON_COORDINATE[0][1]*height/720, 
				0, 0);
		game_pause.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pause));
		relalp = new RelativeLayout.LayoutParams(lp);
		game_pause.setLayoutParams(relalp);
		// Only left and top margins are set, so each view is placed by offset from the layout's
		// top-left corner.
		rLayout.addView(game_pause);
		
		img_tries = new ImageView(this);
		lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_TILE_ICON_COORDINATE[1][2]*width/480,
				GameParameter.GAME_TILE_ICON_COORDINATE[1][3]*height/720);
		lp.setMargins(GameParameter.GAME_TILE_ICON_COORDINATE[1][0]*width/480, 
				GameParameter.GAME_TILE_ICON_COORDINATE[1][1]*height/720, 0, 0);
		img_tries.setBackgroundDrawable(getResources().getDrawable(R.drawable.tries));
		relalp = new RelativeLayout.LayoutParams(lp);
		img_tries.setLayoutParams(relalp);
		rLayout.addView(img_tries);
		
		tv_tries = new TextView(this);
		lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_TILE_ICON_COORDINATE[2][2]*width/480,
				GameParameter.GAME_TILE_ICON_COORDINATE[2][3]*height/720);
		lp.setMargins(GameParameter.GAME_TILE_ICON_COORDINATE[2][0]*width/480, 
				GameParameter.GAME_TILE_ICON_COORDINATE[2][1]*height/720, 0, 0);
		tv_tries.setTextSize(22.0f);
		tv_tries.setTextColor(getResources().getColor(R.color.time_text_color));
		relalp = new RelativeLayout.LayoutParams(lp);
		tv_tries.setLayoutParams(relalp);
		rLayout.addView(tv_tries);
		
		img_time = new ImageView(this);
		lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_TILE_ICON_COORDINATE[3][2]*width/480,
				GameParameter.GAME_TILE_ICON_COORDINATE[3][3]*height/720);
		lp.setMargins(GameParameter.GAME_TILE_ICON_COORDINATE[3][0]*width/480, 
				GameParameter.GAME_TILE_ICON_COORDINATE[3][1]*height/720, 0, 0);		
		img_time.setBackgroundDrawable(getResources().getDrawable(R.drawable.time));
		relalp = new RelativeLayout.LayoutParams(lp);
		img_time.setLayoutParams(relalp);
		rLayout.addView(img_time);
		
		remainTime = new CustomDigitalClock(this);

		lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_TILE_ICON_COORDINATE[4][2]*width/480,
				GameParameter.GAME_TILE_ICON_COORDINATE[4][3]*height/720);
		lp.setMargins(GameParameter.GAME_TILE_ICON_COORDINATE[4][0]*width/480, 
				GameParameter.GAME_TILE_ICON_COORDINATE[4][1]*height/720, 0, 0);
		relalp = new RelativeLayout.LayoutParams(lp);
		remainTime.setLayoutParams(relalp);
		remainTime.setTextSize(22.0f);
		remainTime.setTextColor(getResources().getColor(R.color.time_text_color));
		rLayout.addView(remainTime);
		
		// The banner container is added only when NetworkDetector reports a connection; otherwise
		// showBannerButton stays null.
		if (NetworkDetector.detect(this)) {
			showBannerButton = new RelativeLayout(MemoryGame.this);
			lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_TILE_ICON_COORDINATE[5][2]*width/480,
					GameParameter.GAME_TILE_ICON_COORDINATE[5][3]*height/720);
			lp.setMargins(GameParameter.GAME_TILE_ICON_COORDINATE[5][0]*width/480, 
					GameParameter.GAME_TILE_ICON_COORDINATE[5][1]*height/720, 0, 0);
			relalp = new RelativeLayout.LayoutParams(lp);
			showBannerButton.setLayoutParams(relalp);
            rLayout.addView(showBannerButton);
		}
		
		// Each board branch creates exactly countOfButtons card views, which the loop below
		// depends on to index cardButtons safely.
		if(gameTypeSelected == 22)
		{
			cardButtons = new ImageView[4];
			for (int i = 0; i < 4; i++) {
				cardButtons[i] = new ImageView(this);
				lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_MENU_ITEM_2x2[i][2]*width/480,
						GameParameter.GAME_MENU_ITEM_2x2[i][3]*height/720);
				lp.setMargins(GameParameter.GAME_MENU_ITEM_2x2[i][0]*width/480, 
						GameParameter.GAME_MENU_ITEM_2x2[i][1]*height/720, 0, 0);			
				relalp = new RelativeLayout.LayoutParams(lp);
				cardButtons[i].setLayoutParams(relalp);
				rLayout.addView(cardButtons[i]);
				// The view id equals the array index, which is how onClick turns a tapped view
				// back into a board position.
				cardButtons[i].setId(i);
			}
		}
		
		if(gameTypeSelected == 23)
		{
			cardButtons = new ImageView[6];
			for (int i = 0; i < 6; i++) {
				cardButtons[i] = new ImageView(this);
				lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_MENU_ITEM_2x3[i][2]*width/480,
						GameParameter.GAME_MENU_ITEM_2x3[i][3]*height/720);
				lp.setMargins(GameParameter.GAME_MENU_ITEM_2x3[i][0]*width/480, 
						GameParameter.GAME_MENU_ITEM_2x3[i][1]*height/720, 0, 0);			
				relalp = new RelativeLayout.LayoutParams(lp);
				cardButtons[i].setLayoutParams(relalp);
				rLayout.addView(cardButtons[i]);
				cardButtons[i].setId(i);
			}
		}
		
		if(gameTypeSelected == 34)
		{
			cardButtons = new ImageView[12];
			for (int i = 0; i < 12; i++) {
				cardButtons[i] = new ImageView(this);
				lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_MENU_ITEM_3x4[i][2]*width/480,
						GameParameter.GAME_MENU_ITEM_3x4[i][3]*height/720);
				lp.setMargins(GameParameter.GAME_MENU_ITEM_3x4[i][0]*width/480, 
						GameParameter.GAME_MENU_ITEM_3x4[i][1]*height/720, 0, 0);			
				relalp = new RelativeLayout.LayoutParams(lp);
				cardButtons[i].setLayoutParams(relalp);
				rLayout.addView(cardButtons[i]);
				cardButtons[i].setId(i);
			}
		}

		if(gameTypeSelected == 44)
		{
			cardButtons = new ImageView[16];
			for (int i = 0; i < 16; i++) {
				cardButtons[i] = new ImageView(this);
				lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_MENU_ITEM_4x4[i][2]*width/480,
						GameParameter.GAME_MENU_ITEM_4x4[i][3]*height/720);
				lp.setMargins(GameParameter.GAME_MENU_ITEM_4x4[i][0]*width/480, 
						GameParameter.GAME_MENU_ITEM_4x4[i][1]*height/720, 0, 0);			
				relalp = new RelativeLayout.LayoutParams(lp);
				cardButtons[i].setLayoutParams(relalp);
				rLayout.addView(cardButtons[i]);
				cardButtons[i].setId(i);
			}
		}
		
		if(gameTypeSelected == 45)
		{
			cardButtons = new ImageView[20];
			for (int i = 0; i < 20; i++) {
				cardButtons[i] = new ImageView(this);
				lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_MENU_ITEM_4x5[i][2]*width/480,
						GameParameter.GAME_MENU_ITEM_4x5[i][3]*height/720);
				lp.setMargins(GameParameter.GAME_MENU_ITEM_4x5[i][0]*width/480, 
						GameParameter.GAME_MENU_ITEM_4x5[i][1]*height/720, 0, 0);			
				relalp = new RelativeLayout.LayoutParams(lp);
				cardButtons[i].setLayoutParams(relalp);
				rLayout.addView(cardButtons[i]);
				cardButtons[i].setId(i);
			}
		}
		
		if(gameTypeSelected == 56)
		{
			cardButtons = new ImageView[30];
			for (int i = 0; i < 30; i++) {
				cardButtons[i] = new ImageView(this);
				lp = new ViewGroup.MarginLayoutParams(GameParameter.GAME_MENU_ITEM_56[i][2]*width/480,
						GameParameter.GAME_MENU_ITEM_56[i][3]*height/720);
				lp.setMargins(GameParameter.GAME_MENU_ITEM_56[i][0]*width/480, 
						GameParameter.GAME_MENU_ITEM_56[i][1]*height/720, 0, 0);			
				relalp = new RelativeLayout.LayoutParams(lp);
				cardButtons[i].setLayoutParams(relalp);
				rLayout.addView(cardButtons[i]);
				cardButtons[i].setId(i);
			}
		}
		
		// Attaches the shared click handler and draws the question-mark face on every card, using
		// the same mask and frame compositing as a revealed card.
		for (int i = 0; i < countOfButtons; i++) {
			cardButtons[i].setOnClickListener(this);
			
			int zoomscale = 1;
			Bitmap pic = null;
			Bitmap mask = null;
			Bitmap frame = null;
			Bitmap result = null;
			
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = zoomscale;
			
			pic = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/jy_question_mark.png"), null, options).copy(Bitmap.Config.RGB_565, true);
			mask = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
			frame = BitmapFactory.decodeStream(super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"), null, options).copy(Bitmap.Config.ARGB_8888, true);
			
			result = mask;
			Canvas mCanvas = new Canvas(result);  
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setFilterBitmap(false);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			mCanvas.drawBitmap(pic, 0, 0, mPaint);  
			
			mPaint.setXfermode(null);
			mCanvas.drawBitmap(frame, 0, 0, mPaint); 
			
			cardButtons[i].setImageBitmap(result);
		}
	}

	/**
	 * Builds the one-shot 2-second timer: it has no useful ticks, and its finish flips the last
	 * pair back.
	 */
	private void prepareCountDownTimer() {

		countDownTimer = new CountDownTimer(2000, 2000) { // delayed for 2 seconds
			@Override
			public void onTick(long millisUntilFinished) {
				// do nothing
			}

			@Override
			public void onFinish() {
				secondClickTimerCompleted();
			}
		};

	}

	/**
	 * Runs when the 2-second timer expires; it redraws whichever of the two stored cards are still
	 * set, which after a match are none.
	 */
	private void secondClickTimerCompleted() {
		clearPreviouslyClickedCards();
	}

	/**
	 * Resets the per-round counters, applies the selected board size and time limit, then builds
	 * views, the shuffle and the clock in an order where each step depends on the one before.
	 */
	private void startNewGame() {
		Game_Finish_state = false;
		clickCount = 0;
		cardsDiscovered = 0;
		userTries = 0;
		secondsElapsed = 0; 
		click1CardId = -1;
		click2CardId = -1;
		
		// gameSelected is shared through the App object, so the level menu and next button choose
		// the board by setting it before restarting.
		gameTypeSelected = ((App)getApplicationContext()).gameSelected;
		
		// Each code sets the card count, the time limit in seconds and raises GamePass to its
		// level number (1 to 6), so reaching a level unlocks it. A code outside the six leaves
		// both counts at zero and creates no cards.
		if(gameTypeSelected == 22)
		{
			countOfCards = 4;
			countOfButtons = 4;
			((App)getApplicationContext()).GameMaxTime = 20;
			if(((App)getApplicationContext()).GamePass < 1)
				((App)getApplicationContext()).GamePass = 1;
		}
		
		if(gameTypeSelected == 23)
		{
			countOfCards = 6;
			countOfButtons = 6;
			((App)getApplicationContext()).GameMaxTime = 40;
			if(((App)getApplicationContext()).GamePass < 2)
				((App)getApplicationContext()).GamePass = 2;
		}
		
		if(gameTypeSelected == 34)
		{
			countOfCards = 12;
			countOfButtons = 12;
			((App)getApplicationContext()).GameMaxTime = 70;
			if(((App)getApplicationContext()).GamePass < 3)
				((App)getApplicationContext()).GamePass = 3;
		}
		
		if(gameTypeSelected == 44)
		{
			countOfCards = 16;
			countOfButtons = 16;
			((App)getApplicationContext()).GameMaxTime = 120;
			if(((App)getApplicationContext()).GamePass < 4)
				((App)getApplicationContext()).GamePass = 4;
		}
	
		if(gameTypeSelected == 45)
		{
			((App)getApplicationContext()).GameMaxTime = 150;
			if(((App)getApplicationContext()).GamePass < 5)
				((App)getApplicationContext()).GamePass = 5;
			countOfCards = 20;
			countOfButtons = 20;
		}
	
		if(gameTypeSelected == 56)
		{
			((App)getApplicationContext()).GameMaxTime = 180;
			if(((App)getApplicationContext()).GamePass < 6)
				((App)getApplicationContext()).GamePass = 6;
			countOfCards = 30;
			countOfButtons = 30;
		}

		// prepareButtons must come first because it creates tv_tries and remainTime, which
		// updateScore and the clock setup use below.
		prepareButtons();
		cards = new Cards();
		// Asks Cards for half as many values as cards, one per pair; for example 20 cards give 10.
		cards.randomize(countOfCards / 2);
		allocateCardMapping();
		mapButtonsWithCards(); 
		prepareCountDownTimer(); 
		updateScore();
		start_time = System.currentTimeMillis();
	
		// The deadline is now plus the time limit in milliseconds; for 4x4, 120 seconds gives now
		// plus 120 000 ms.
		remainTime.setEndTime(System.currentTimeMillis() + ((App)getApplicationContext()).GameMaxTime * 1000);
		remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
			@Override
			public void remainFiveMinutes()
			{
			}

			@Override
			public void timeEnd()
			{
				// A finished game ignores the timeout, so a win just before time runs out still
				// stands.
				if(Game_Finish_state == false)
				{
					// The pause dialog is closed first so the failure dialog is not stacked behind
					// or on top of it.
					if(gamePauseDialog!=null && gamePauseDialog.isShowing())
					{
						gamePauseDialog.cancel();
					}
					failureDialog = new Failure_dialog(MemoryGame.this);
					
					failureDialog.setReplayButton(new View.OnClickListener() { 
						public void onClick(View v) {
							failureDialog.cancel();
							Intent intent = new Intent();
					        intent.setClass(MemoryGame.this, MemoryGame.class);
					        startActivity(intent);
					        finish();
						}
					});
					
					WindowManager.LayoutParams params = failureDialog.getWindow().getAttributes();
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
															WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
					params.alpha = 0.6f;  
					failureDialog.getWindow().setAttributes(params);  
					
					failureDialog.setCanceledOnTouchOutside(false);
					failureDialog.setCancelable(false);
					
					failureDialog.show(); 
					MediaPlayer mediaPlayer = MediaPlayer.create(MemoryGame.this, R.raw.failure);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
						public void onCompletion(MediaPlayer mp) {
							mp.stop(); 
							mp.release();
						}
					});
				}	
			}

		});  
	}

	/**
	 * Writes only the tries count; tv_tries must already exist from prepareButtons.
	 */
	private void updateScore() {	
		tv_tries.setText(Integer.toString(userTries));
	}

	/**
	 * Every card view shares this handler, and the view id is the board index set in
	 * prepareButtons.
	 */
	public void onClick(View v) { 
		cardClicked(v.getId()); // image button has id
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before startNewGame, because prepareButtons looks up the
		// game layout inside it.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.game);

		startNewGame();
		
		// The pause button is created inside startNewGame, so its listener can only be attached
		// after that call.
		game_pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MemoryGame.this.GamePauseDialog();
			}
		});
		
		mediaPlayer_bg = new MediaPlayer();
		mediaPlayer_bg.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		mediaPlayer_bg.reset();
		mediaPlayer_bg.release();
		// The player created above is released and replaced by the one from create().
		mediaPlayer_bg = MediaPlayer.create(this, R.raw.bg_media);
		mediaPlayer_bg.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer_bg.start();
		
		// Restarting on completion loops the background music until onDestroy releases the player.
		mediaPlayer_bg.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.start();
			}
		});
	}
	
	/**
	 * Stops and releases the looping background player. Short sound players release themselves
	 * when they finish.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mediaPlayer_bg != null) {
			mediaPlayer_bg.stop();
			mediaPlayer_bg.release();
		}
	}
	
	/**
	 * Saves GamePass under the gamepass key on every pause, so levels unlocked in this round
	 * survive a restart; GamePauseDialog reads it back with max.
	 */
	@Override
	protected void onPause() {
		SettingsValus.setValusInt(getApplicationContext(), "gamepass", ((App)getApplicationContext()).GamePass);
		super.onPause();
	}

	/**
	 * Does nothing beyond the default; the clock and timers are not resumed or rebuilt here.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();

	}


}
