/*
 * Runs a picture quiz screen. It shows one question image, plays a shared prompt sound followed by
 * that question's own audio clip, and offers four masked, framed answer cards, one of which
 * carries the question's own picture. onCreate wires the views, deals cards for position 0, and
 * starts the prompt and the looping background players. The arrow taps move Current_Question_index
 * and rebuild the question image, the prompt chain and the cards together. init_answer_card stores
 * the winning slot in Correct_Card_location, the shared click listener judges taps against it, and
 * onDestroy releases the three long-lived players.
 */
package kaixin.yule_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Random;

import kaixin.yule_2.extra.NetworkDetector;

public class Test extends Activity implements OnMenuItemClickListener{
	
	String ImageDatepageName;
	private ImageButton Img_Refresh;
	private ImageView question_name;
	private ImageView img_next;
	private ImageView img_prev;
	private ImageView img_answer1;
	private ImageView img_answer2;
	private ImageView img_answer3;
	private ImageView img_answer4;
	
	private ImageView img_show_result;
	private RelativeLayout showBannerButton;//banner
	
	/**
	 * Slot of the card that shows the question's own image: 0 to 3, standing for img_answer1 to
	 * img_answer4. Only init_answer_card writes it, and the answer-tap handler reads it, so cards
	 * must be dealt before any tap can be judged correctly.
	 */
	private int Correct_Card_location = 0;
	/**
	 * Zero-based question position. Position n uses image c(n+1).jpg and audio a(n+1).mp3, so
	 * position 0 uses c1 and a1. The arrow handlers step and wrap it, and the prompt completion
	 * handlers read it when the prompt ends, not when it starts.
	 */
	private int Current_Question_index = 0;
	/**
	 * Has two roles. It is the highest position before wrapping, giving positions 0 to 51 and
	 * question images c1 to c52. It is also the modulus for drawing distractor image numbers in
	 * init_answer_card.
	 */
	private static int MAX_QUSETION_NUM = 51;
	
	/**
	 * mediaPlayer plays the shared prompt sound and is replaced on every navigation or refresh.
	 * mediaPlayer1 is made once in onCreate and reused through reset for each question's own clip,
	 * which starts when the prompt completes.
	 */
	MediaPlayer mediaPlayer,mediaPlayer1;
	
	/**
	 * Background track player. It is assigned in onCreate, loops by restarting itself from its
	 * completion listener, and is released in onDestroy.
	 */
	MediaPlayer mediaPlayer_bg = null;
	
	//图片动画
	private Animation scale_Animaition = null;
	
	/**
	 * Looks up the views, builds the pulse animation and attaches the click handlers. It relies on
	 * setContentView having already run; before that, findViewById would return null and the first
	 * setOnClickListener call would fail.
	 */
	private void InitSource(){
		// Grows the target from 100% to 130% about its own centre over 600 ms. One instance is
		// shared by the refresh button and the result badge.
		this.scale_Animaition = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale_Animaition.setDuration(600);
		 
		
		Img_Refresh = (ImageButton) findViewById(R.id.refresh);
		// Refresh replays the current question's audio in two steps: the prompt plays first, and
		// its completion listener then loads and starts the matching a(n+1) clip on mediaPlayer1.
		Img_Refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current prompt player is reset, released and replaced, so the sequence always
				// starts from the beginning of the prompt.
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Current_Question_index is read when the prompt finishes. For example,
						// position 4 gives the name "a5" and the asset path date/a5.mp3.
						String mediaUrl = "a" + String.valueOf(Current_Question_index+1);
						AssetFileDescriptor fileDescriptor;
						// Any failure here, such as a missing asset or a player in the wrong
						// state, is only printed, so the user hears the prompt without its
						// follow-up clip.
						try {
							// Clips come from the package's assets folder, while the question and
							// card images are read as class-loader resources under
							// kaixin/yule_2/date. openFd supplies an offset and a length because
							// the asset lives inside the package file.
							fileDescriptor = getAssets().openFd("date/"+mediaUrl+".mp3");
							
							// Reset returns the reused player to its idle state, which
							// setDataSource requires, whether the previous clip finished or is
							// still playing.
							mediaPlayer1.reset();
							mediaPlayer1.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());											
							fileDescriptor.close();
							mediaPlayer1.prepare();
							
							mediaPlayer1.start();
							
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
				});
				
				// Pulses the refresh button as tap feedback while the audio starts.
				Img_Refresh.startAnimation(scale_Animaition);
				
			}
		});
		
		
		question_name = (ImageView) findViewById(R.id.qestion_name);
		img_next = (ImageView) findViewById(R.id.img_next);
		img_prev = (ImageView) findViewById(R.id.img_prev);
		img_answer1 = (ImageView) findViewById(R.id.select_answer1);
		img_answer2 = (ImageView) findViewById(R.id.select_answer2);
		img_answer3 = (ImageView) findViewById(R.id.select_answer3);
		img_answer4 = (ImageView) findViewById(R.id.select_answer4);
		
		img_show_result = (ImageView) findViewById(R.id.img_show_result);
		// The result badge stays hidden until an answer card is tapped; init_answer_card hides it
		// again whenever a new set of cards is dealt.
		img_show_result.setVisibility(View.GONE);
		
		// Each view gets its own listener instance, but the listener keeps no state and dispatches
		// only on the view id, so the instances behave identically.
		img_next.setOnClickListener(new actionLintener());
		img_prev.setOnClickListener(new actionLintener());
		img_answer1.setOnClickListener(new actionLintener());
		img_answer2.setOnClickListener(new actionLintener());
		img_answer3.setOnClickListener(new actionLintener());
		img_answer4.setOnClickListener(new actionLintener());
	}
	
	/**
	 * Opens a fixed web address in whichever app handles ACTION_VIEW; startActivity throws
	 * ActivityNotFoundException if no app can handle it.
	 */
	private void entryWeidian() {    
	    Intent intentweidian=new Intent();
	    intentweidian.setAction("android.intent.action.VIEW");    
	    Uri content_urlweidian=Uri.parse("http://www.shop.example");
	    intentweidian.setData(content_urlweidian);
	    startActivity(intentweidian);    
	}
	
	/**
	 * Closes the screen at once, without asking for confirmation; onDestroy then releases the
	 * players.
	 */
	private void exitDialog(){
		
		finish();
	}
		
	/**
	 * Deals the four answer cards for question position index. One random slot gets image
	 * c(index+1), the question's own picture, and each other slot gets a randomly drawn image
	 * number that differs from it and from every number drawn before it. All four cases follow the
	 * same pattern with the matching image in a different slot, then hide the result badge and
	 * record that slot in Correct_Card_location.
	 */
	private void init_answer_card(int index){
		
		int correct_question_index;
		int randomint;
		int false_question_index_1 = 0;
		int false_question_index_2 = 0;
		int false_question_index_3 = 0;
		Random rand = new Random();
		
		// Picks the matching slot. For example, a draw whose absolute value is 10 gives 10 % 4 =
		// 2, so case 2 runs, img_answer3 shows the match and Correct_Card_location becomes 2.
		randomint = Math.abs(rand.nextInt())%4;
		Log.d("moon", "randomint  = "+randomint);
		// Image numbers start at 1 while positions start at 0, so position 0 matches c1.jpg and
		// position 51 matches c52.jpg.
		correct_question_index = index + 1;
	
		// Within each case, the block guarded by "==" loads correct_question_index and the blocks
		// guarded by "!=" load distractors. Because randomint equals the case label, all four
		// guarded blocks of the chosen case run.
		switch(randomint){
		case 0:
			//图片
			if(randomint == 0){
			
				// Rejection sampling: the draw repeats until it differs from the correct number.
				// Each later slot also rejects every number drawn before it, including the one
				// drawn for the matching slot, so the four displayed images are pairwise
				// different.
				do{
					
					// Example: a draw whose absolute value is 100 gives 100 % 51 = 49, plus one,
					// so image c50 is the candidate.
					false_question_index_1 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
					
				}while(false_question_index_1 == correct_question_index);
				
				
				// Full-resolution decode (inSampleSize 1) with a preferred 32-bit format; one
				// options object serves all three decodes for this card.
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options1.inPurgeable = true;
				options1.inInputShareable = true;
				options1.inSampleSize = 1;
				// This slot shows the question's own photo, copied into a mutable RGB_565 bitmap.
				// Every image number that can be drawn needs a matching c<n>.jpg resource, because
				// the chained copy call needs a decoded bitmap.
				Bitmap outbmp1 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+correct_question_index+".jpg"),null,options1)
						.copy(Bitmap.Config.RGB_565, true);
				// The mask is copied into a mutable ARGB_8888 bitmap because it becomes the
				// drawing target; a Canvas can only wrap a mutable bitmap, and SRC_IN needs the
				// mask's alpha channel.
				Bitmap bottomPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				// The frame artwork is drawn last, over the clipped photo.
				Bitmap topPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				
				// The canvas draws into the mask bitmap itself. Afterwards bottomPicture1 is the
				// finished card, and the photo and frame bitmaps serve only as sources.
				Canvas canvas1 = new Canvas(bottomPicture1);
				Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint1.setFilterBitmap(false);
				// SRC_IN keeps the photo's colour only where the mask already has alpha, scaled by
				// that alpha. The photo takes the mask's shape, and fully transparent mask pixels
				// stay transparent.
				paint1.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas1.drawBitmap(outbmp1, 0, 0, paint1);
				// Clearing the mode restores normal source-over drawing, so the frame covers the
				// photo only where the frame itself is opaque.
				paint1.setXfermode(null);
				canvas1.drawBitmap(topPicture1, 0, 0, paint1);
				img_answer1.setImageBitmap(bottomPicture1);
				
			}
		
			// Second slot holds a distractor in this case; its number must differ from both the
			// correct number and the first draw.
			if(randomint != 1){
				
				do{
					false_question_index_2 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_2 == correct_question_index )||(false_question_index_2 == false_question_index_1));
			
				
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options2.inPurgeable = true;
				options2.inInputShareable = true;
				options2.inSampleSize = 1;
				Bitmap outbmp2 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_2+".jpg"),null,options2)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas2 = new Canvas(bottomPicture2);
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setFilterBitmap(false);
				paint2.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas2.drawBitmap(outbmp2, 0, 0, paint2);
				paint2.setXfermode(null);
				canvas2.drawBitmap(topPicture2, 0, 0, paint2);
				img_answer2.setImageBitmap(bottomPicture2);
			}
			
			if(randomint != 2){
				do{
					false_question_index_3 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_3 == correct_question_index )||(false_question_index_3 == false_question_index_1)||(false_question_index_3 == false_question_index_2));
	
				
				BitmapFactory.Options options3 = new BitmapFactory.Options();
				options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options3.inPurgeable = true;
				options3.inInputShareable = true;
				options3.inSampleSize = 1;
				Bitmap outbmp3 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_3+".jpg"),null,options3)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas3 = new Canvas(bottomPicture3);
				Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint3.setFilterBitmap(false);
				paint3.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas3.drawBitmap(outbmp3, 0, 0, paint3);
				paint3.setXfermode(null);
				canvas3.drawBitmap(topPicture3, 0, 0, paint3);
				img_answer3.setImageBitmap(bottomPicture3);
			}
		
			// Fourth slot rejects all three earlier draws as well as the correct number, which
			// keeps it unique among the cards.
			if(randomint != 3){
				int false_question_index_4 = 0;
				do{
					false_question_index_4 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_4 == correct_question_index )||(false_question_index_4 == false_question_index_1)||(false_question_index_4 == false_question_index_2)||(false_question_index_4 == false_question_index_3));
				
				BitmapFactory.Options options4 = new BitmapFactory.Options();
				options4.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options4.inPurgeable = true;
				options4.inInputShareable = true;
				options4.inSampleSize = 1;
				Bitmap outbmp4 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_4+".jpg"),null,options4)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas4 = new Canvas(bottomPicture4);
				Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint4.setFilterBitmap(false);
				paint4.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas4.drawBitmap(outbmp4, 0, 0, paint4);
				paint4.setXfermode(null);
				canvas4.drawBitmap(topPicture4, 0, 0, paint4);
				img_answer4.setImageBitmap(bottomPicture4);
			}
		
			// Clears the previous verdict so a new set of cards starts without a result showing.
			img_show_result.setVisibility(View.GONE);

			// Must name the slot that received correct_question_index above, because the
			// answer-tap handler compares the tapped slot with this value.
			Correct_Card_location = 0;
			break;
			
		// Same build as case 0, but the match goes to the second slot and the first slot receives
		// a distractor.
		case 1:
			if(randomint != 0){
				do{
					false_question_index_1 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while(false_question_index_1 == correct_question_index);
				
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options1.inPurgeable = true;
				options1.inInputShareable = true;
				options1.inSampleSize = 1;
				Bitmap outbmp1 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_1+".jpg"),null,options1)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				
				Canvas canvas1 = new Canvas(bottomPicture1);
				Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint1.setFilterBitmap(false);
				paint1.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas1.drawBitmap(outbmp1, 0, 0, paint1);
				paint1.setXfermode(null);
				canvas1.drawBitmap(topPicture1, 0, 0, paint1);
				img_answer1.setImageBitmap(bottomPicture1);
			}
			
			// The second slot takes the match in this case. false_question_index_2 is still drawn,
			// and the third and fourth slots exclude it.
			if(randomint == 1){
				do{
					false_question_index_2 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_2 == correct_question_index )||(false_question_index_2 == false_question_index_1));
				
				
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options2.inPurgeable = true;
				options2.inInputShareable = true;
				options2.inSampleSize = 1;
				// Matching photo for this case: the question's own image number rather than the
				// drawn distractor.
				Bitmap outbmp2 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+correct_question_index+".jpg"),null,options2)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas2 = new Canvas(bottomPicture2);
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setFilterBitmap(false);
				paint2.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas2.drawBitmap(outbmp2, 0, 0, paint2);
				paint2.setXfermode(null);
				canvas2.drawBitmap(topPicture2, 0, 0, paint2);
				img_answer2.setImageBitmap(bottomPicture2);
			}

		
			if(randomint != 2){
				do{
					false_question_index_3 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_3 == correct_question_index )||(false_question_index_3 == false_question_index_1)||(false_question_index_3 == false_question_index_2));
			
				
				BitmapFactory.Options options3 = new BitmapFactory.Options();
				options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options3.inPurgeable = true;
				options3.inInputShareable = true;
				options3.inSampleSize = 1;
				Bitmap outbmp3 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_3+".jpg"),null,options3)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas3 = new Canvas(bottomPicture3);
				Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint3.setFilterBitmap(false);
				paint3.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas3.drawBitmap(outbmp3, 0, 0, paint3);
				paint3.setXfermode(null);
				canvas3.drawBitmap(topPicture3, 0, 0, paint3);
				img_answer3.setImageBitmap(bottomPicture3);
			}
			
			if(randomint != 3){
				int false_question_index_4 = 0;
				do{
					false_question_index_4 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_4 == correct_question_index )||(false_question_index_4 == false_question_index_1)||(false_question_index_4 == false_question_index_2)||(false_question_index_4 == false_question_index_3));
				
				BitmapFactory.Options options4 = new BitmapFactory.Options();
				options4.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options4.inPurgeable = true;
				options4.inInputShareable = true;
				options4.inSampleSize = 1;
				Bitmap outbmp4 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_4+".jpg"),null,options4)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas4 = new Canvas(bottomPicture4);
				Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint4.setFilterBitmap(false);
				paint4.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas4.drawBitmap(outbmp4, 0, 0, paint4);
				paint4.setXfermode(null);
				canvas4.drawBitmap(topPicture4, 0, 0, paint4);
				img_answer4.setImageBitmap(bottomPicture4);
				
			}
		
			img_show_result.setVisibility(View.GONE);

			Correct_Card_location = 1;
			break;
			
		// Same build with the match in the third slot; slots one, two and four receive
		// distractors.
		case 2:
			if(randomint != 0){
				do{
					false_question_index_1 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while(false_question_index_1 == correct_question_index);
				
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options1.inPurgeable = true;
				options1.inInputShareable = true;
				options1.inSampleSize = 1;
				Bitmap outbmp1 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_1+".jpg"),null,options1)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				
				Canvas canvas1 = new Canvas(bottomPicture1);
				Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint1.setFilterBitmap(false);
				paint1.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas1.drawBitmap(outbmp1, 0, 0, paint1);
				paint1.setXfermode(null);
				canvas1.drawBitmap(topPicture1, 0, 0, paint1);
				img_answer1.setImageBitmap(bottomPicture1);
			}
			
			if(randomint != 1){
				do{
					false_question_index_2 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_2 == correct_question_index )||(false_question_index_2 == false_question_index_1));
				
			
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options2.inPurgeable = true;
				options2.inInputShareable = true;
				options2.inSampleSize = 1;
				Bitmap outbmp2 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_2+".jpg"),null,options2)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas2 = new Canvas(bottomPicture2);
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setFilterBitmap(false);
				paint2.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas2.drawBitmap(outbmp2, 0, 0, paint2);
				paint2.setXfermode(null);
				canvas2.drawBitmap(topPicture2, 0, 0, paint2);
				img_answer2.setImageBitmap(bottomPicture2);
			}
			
			// The third slot takes the match here; its drawn number is still excluded by the
			// fourth slot.
			if(randomint == 2){
				do{
					false_question_index_3 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_3 == correct_question_index )||(false_question_index_3 == false_question_index_1)||(false_question_index_3 == false_question_index_2));
		
			
				BitmapFactory.Options options3 = new BitmapFactory.Options();
				options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options3.inPurgeable = true;
				options3.inInputShareable = true;
				options3.inSampleSize = 1;
				Bitmap outbmp3 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+correct_question_index+".jpg"),null,options3)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas3 = new Canvas(bottomPicture3);
				Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint3.setFilterBitmap(false);
				paint3.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas3.drawBitmap(outbmp3, 0, 0, paint3);
				paint3.setXfermode(null);
				canvas3.drawBitmap(topPicture3, 0, 0, paint3);
				img_answer3.setImageBitmap(bottomPicture3);
			}
			
			if(randomint != 3){
				int false_question_index_4 = 0;
				do{
					false_question_index_4 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_4 == correct_question_index )||(false_question_index_4 == false_question_index_1)||(false_question_index_4 == false_question_index_2)||(false_question_index_4 == false_question_index_3));
				
				BitmapFactory.Options options4 = new BitmapFactory.Options();
				options4.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options4.inPurgeable = true;
				options4.inInputShareable = true;
				options4.inSampleSize = 1;
				Bitmap outbmp4 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_4+".jpg"),null,options4)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas4 = new Canvas(bottomPicture4);
				Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint4.setFilterBitmap(false);
				paint4.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas4.drawBitmap(outbmp4, 0, 0, paint4);
				paint4.setXfermode(null);
				canvas4.drawBitmap(topPicture4, 0, 0, paint4);
				img_answer4.setImageBitmap(bottomPicture4);
			}
			
			img_show_result.setVisibility(View.GONE);

			Correct_Card_location = 2;
			break;
			
		// Same build with the match in the fourth slot; the first three slots receive distractors.
		case 3:
			if(randomint != 0){
				do{
					false_question_index_1 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while(false_question_index_1 == correct_question_index);
				
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options1.inPurgeable = true;
				options1.inInputShareable = true;
				options1.inSampleSize = 1;
				Bitmap outbmp1 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_1+".jpg"),null,options1)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture1 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options1)
						.copy(Bitmap.Config.ARGB_8888, true);
				
				Canvas canvas1 = new Canvas(bottomPicture1);
				Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint1.setFilterBitmap(false);
				paint1.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas1.drawBitmap(outbmp1, 0, 0, paint1);
				paint1.setXfermode(null);
				canvas1.drawBitmap(topPicture1, 0, 0, paint1);
				img_answer1.setImageBitmap(bottomPicture1);
			}
			
		
			
			if(randomint != 1){
				do{
					false_question_index_2 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_2 == correct_question_index )||(false_question_index_2 == false_question_index_1));
				
			
				BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options2.inPurgeable = true;
				options2.inInputShareable = true;
				options2.inSampleSize = 1;
				Bitmap outbmp2 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_2+".jpg"),null,options2)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture2 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options2)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas2 = new Canvas(bottomPicture2);
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint2.setFilterBitmap(false);
				paint2.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas2.drawBitmap(outbmp2, 0, 0, paint2);
				paint2.setXfermode(null);
				canvas2.drawBitmap(topPicture2, 0, 0, paint2);
				img_answer2.setImageBitmap(bottomPicture2);
				
			}
			
			if(randomint != 2){
				do{
					false_question_index_3 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_3 == correct_question_index )||(false_question_index_3 == false_question_index_1)||(false_question_index_3 == false_question_index_2));
			
			
				BitmapFactory.Options options3 = new BitmapFactory.Options();
				options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options3.inPurgeable = true;
				options3.inInputShareable = true;
				options3.inSampleSize = 1;
				Bitmap outbmp3 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+false_question_index_3+".jpg"),null,options3)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture3 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options3)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas3 = new Canvas(bottomPicture3);
				Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint3.setFilterBitmap(false);
				paint3.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas3.drawBitmap(outbmp3, 0, 0, paint3);
				paint3.setXfermode(null);
				canvas3.drawBitmap(topPicture3, 0, 0, paint3);
				img_answer3.setImageBitmap(bottomPicture3);
				
			}
		
			// The fourth slot takes the match, loading correct_question_index instead of the
			// number drawn just above.
			if(randomint == 3){
				
				int false_question_index_4 = 0;
				do{
					false_question_index_4 = Math.abs(rand.nextInt())%MAX_QUSETION_NUM + 1;
				}while((false_question_index_4 == correct_question_index )||(false_question_index_4 == false_question_index_1)||(false_question_index_4 == false_question_index_2)||(false_question_index_4 == false_question_index_3));
				
				
				BitmapFactory.Options options4 = new BitmapFactory.Options();
				options4.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options4.inPurgeable = true;
				options4.inInputShareable = true;
				options4.inSampleSize = 1;
				Bitmap outbmp4 =  BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+correct_question_index+".jpg"),null,options4)
						.copy(Bitmap.Config.RGB_565, true);
				Bitmap bottomPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/mask135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap topPicture4 = BitmapFactory.decodeStream(
						Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/frame135.png"),null,options4)
						.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas4 = new Canvas(bottomPicture4);
				Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint4.setFilterBitmap(false);
				paint4.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN)); // 在两者的交集处显示上层
				canvas4.drawBitmap(outbmp4, 0, 0, paint4);
				paint4.setXfermode(null);
				canvas4.drawBitmap(topPicture4, 0, 0, paint4);
				img_answer4.setImageBitmap(bottomPicture4);
			}
		
			img_show_result.setVisibility(View.GONE);

			Correct_Card_location = 3;
			break;
		}
		
	}
	
	
	/**
	 * Advances to the next question. It wraps the position, shows the new question image, restarts
	 * the prompt with a chained clip, and then deals new answer cards.
	 */
	private void next_question_name(int index){
		
		// Wrap example: from 51 the increment gives 52, which is greater than MAX_QUSETION_NUM, so
		// the position returns to 0 and c1.jpg is shown.
		Current_Question_index ++;
		if(Current_Question_index > MAX_QUSETION_NUM){
			Current_Question_index = 0;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		// The question picture uses the same class-loader resource path as the card photos, but it
		// is shown without a mask or frame.
		Bitmap bm =  BitmapFactory.decodeStream(
				Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+(Current_Question_index+1)+".jpg"),null,options)
				.copy(Bitmap.Config.RGB_565, true);
		question_name.setImageBitmap(bm);
		
		// The old prompt player is reset and released before being replaced. After reset, its
		// completion listener cannot fire for the previous question.
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();
		// Same prompt-then-clip chain as the refresh button; the clip name is computed when the
		// prompt finishes.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				String mediaUrl = "a" + String.valueOf(Current_Question_index+1);
				
				AssetFileDescriptor fileDescriptor;
				try {
					fileDescriptor = getAssets().openFd("date/"+mediaUrl+".mp3");
					
					mediaPlayer1.reset();
					mediaPlayer1.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());											
					fileDescriptor.close();
					mediaPlayer1.prepare();
					
					mediaPlayer1.start();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// Cards are dealt last, once the new position is final, so Correct_Card_location refers to
		// the question that is now on screen.
		init_answer_card(Current_Question_index);
	}
	
	/**
	 * Mirror of next_question_name that steps backwards, with the same image, audio and card
	 * steps.
	 */
	private void prev_question_name(int index){
		
		
		// From 0 the decrement gives -1, so the position wraps to MAX_QUSETION_NUM (51) and
		// c52.jpg is shown.
		Current_Question_index --;
		if(Current_Question_index < 0){
			Current_Question_index = MAX_QUSETION_NUM ;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		Bitmap bm =  BitmapFactory.decodeStream(
				Test.super.getClass().getClassLoader().getResourceAsStream("kaixin/yule_2/date/"+"c"+(Current_Question_index+1)+".jpg"),null,options)
				.copy(Bitmap.Config.RGB_565, true);
		question_name.setImageBitmap(bm);
		
		// Replaces the prompt player exactly as next_question_name does before starting the new
		// chain.
		mediaPlayer.reset();
		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// For example, position 51 gives the name "a52", so asset date/a52.mp3 follows the
				// prompt.
				String mediaUrl = "a" + String.valueOf(Current_Question_index+1);
				
				AssetFileDescriptor fileDescriptor;
				try {
					fileDescriptor = getAssets().openFd("date/"+mediaUrl+".mp3");
					
					mediaPlayer1.reset();
					mediaPlayer1.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());											
					fileDescriptor.close();
					mediaPlayer1.prepare();
					
					mediaPlayer1.start();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		init_answer_card(Current_Question_index);
	}
	
	
	/**
	 * Shows the info string in a dialog. The confirm button has a null listener, so tapping it
	 * only dismisses the dialog.
	 */
	private void showAboutDia(){
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("关于")
		.setMessage(R.string.info)
		.setPositiveButton("确定",null).show();
	}

	/**
	 * Order matters: the layout is set before InitSource looks up views, and the cards for
	 * position 0 are dealt before any audio starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		InitSource();
		
		// Deals for position 0, which matches the starting value of Current_Question_index, so the
		// first cards fit image c1.
		init_answer_card(0);
		
		// mediaPlayer1 must exist before the first prompt can finish, because the completion
		// handler resets and reuses it.
		mediaPlayer1 = new MediaPlayer();
		mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		mediaPlayer = MediaPlayer.create(Test.this, R.raw.askani3);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Fixed to clip a1 because the screen starts at position 0; the refresh and
				// navigation handlers compute the name from Current_Question_index instead.
				String mediaUrl = "a" + String.valueOf(1);
				AssetFileDescriptor fileDescriptor;
				try {
					fileDescriptor = getAssets().openFd("date/"+mediaUrl+".mp3");
					
					mediaPlayer1.reset();
					mediaPlayer1.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());											
					fileDescriptor.close();
					mediaPlayer1.prepare();
					
					mediaPlayer1.start();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		});
		
		if(NetworkDetector.detect(this)){
			LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.layout_main);
			RelativeLayout bannerLayout = new RelativeLayout(this);
		}
		// 播放背景音乐
		mediaPlayer_bg = new MediaPlayer();
		mediaPlayer_bg.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer_bg.reset();
		mediaPlayer_bg.release();
		
		// Replaces the player built just above with one loaded from the background track resource
		// and starts it.
		mediaPlayer_bg = MediaPlayer.create(Test.this, R.raw.bg_media);
		mediaPlayer_bg.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer_bg.start();
		mediaPlayer_bg.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restarting from the completion callback makes the track loop, because a player
				// that has completed playback can be started again directly.
				mp.start();
			}
		});
		
	}

	/**
	 * Builds the options menu and sends clicks on both items to onMenuItemClick in this activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.shelfpagemenu, menu);
		menu.findItem(R.id.weidian).setOnMenuItemClickListener(this);
		menu.findItem(R.id.exit).setOnMenuItemClickListener(this);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Releases each long-lived player that was assigned. mediaPlayer is the most recent prompt
	 * player, because navigation reassigns the field; the short yes/wrong players release
	 * themselves on completion.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if(mediaPlayer1 != null){
			mediaPlayer1.stop();
			mediaPlayer1.release();
		}
		if(mediaPlayer_bg != null){
			mediaPlayer_bg.stop();
			mediaPlayer_bg.release();
		}
	}

	/**
	 * The exit item closes the screen and the weidian item opens the about dialog; any other id is
	 * ignored.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exit:
            exitDialog();
			break;
		case R.id.weidian:
            showAboutDia();
            break;
		default:
			break;
		}
		// Returning false leaves the click unconsumed, so the framework can still pass it on to
		// its usual menu handling.
		return false;
	}
	
	//--------监听器----------

	class actionLintener implements OnClickListener {
		/**
		 * Routes taps by view id: the arrows change questions, and the answer cards are judged
		 * against Correct_Card_location.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_prev:

				prev_question_name(Current_Question_index);

				break;
			case R.id.img_next:

				next_question_name(Current_Question_index);

				break;

			case R.id.select_answer1:
				
				// The tapped card spins and fades out while the verdict is shown.
				animationToSmall(img_answer1);

				// The first card is slot 0; the second, third and fourth cards compare with 1, 2
				// and 3.
				if (Correct_Card_location == 0) {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.correct));
					
					// The shared pulse animation plays on the badge to draw attention to the
					// verdict.
					img_show_result.startAnimation(scale_Animaition);
					
					// A new player is created for each tap. Its completion handler stops playback
					// and releases the player.
					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.yes);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
					
				} else {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.wrong));
					img_show_result.startAnimation(scale_Animaition);
					
					// The wrong sound uses the same pattern: a fresh player for each tap that
					// releases itself when playback ends.
					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
				}

				break;
			// Second card: the same steps as the first, judged against slot 1.
			case R.id.select_answer2:
				
				animationToSmall(img_answer2);
				
				if (Correct_Card_location == 1) {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.correct));
					img_show_result.startAnimation(scale_Animaition);
					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.yes);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
				} else {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.wrong));
					img_show_result.startAnimation(scale_Animaition);
					
					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
					
				}

				break;

			// Third card: the same steps, judged against slot 2.
			case R.id.select_answer3:
				
				animationToSmall(img_answer3);
				
				if (Correct_Card_location == 2) {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.correct));
					img_show_result.startAnimation(scale_Animaition);
					
					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.yes);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
				} else {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.wrong));
					img_show_result.startAnimation(scale_Animaition);

					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
					
				}

				break;
				
			// Fourth card: the same steps, judged against slot 3.
			case R.id.select_answer4:	
				
				animationToSmall(img_answer4);
				
				if (Correct_Card_location == 3) {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.correct));
					img_show_result.startAnimation(scale_Animaition);
					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.yes);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
				} else {
					img_show_result.setVisibility(View.VISIBLE);
					img_show_result.setImageDrawable(getResources()
							.getDrawable(R.drawable.wrong));
					img_show_result.startAnimation(scale_Animaition);

					MediaPlayer mediaPlayer = MediaPlayer.create(Test.this, R.raw.wrong);
					mediaPlayer.start();
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.stop();
							mp.release();
						}
					});
					
				}

				break;

			default:
				break;
			}

		}

	}
	/**
	 * Only the superclass runs here; none of the players are paused or stopped on this path.
	 */
	@Override
    protected void onPause() {
            super.onPause();
           
    }
    /**
     * Only the superclass runs here; no player is restarted on this path.
     */
    @Override
    protected void onResume() {
            super.onResume();
          
    }
	//----------------图片缩小----------
	public void animationToSmall(ImageView view) {  
        // The false argument lets each child animation keep its own interpolator instead of
        // sharing one from the set.
        AnimationSet animationSet = new AnimationSet(false);  
        // Fades the card from fully opaque to invisible, slowing down towards the end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  
        alphaAnimation.setInterpolator(new DecelerateInterpolator());  
        // Two full turns (720 degrees) about the card's own centre, speeding up as it goes.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF,  
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
        rotateAnimation.setInterpolator(new AccelerateInterpolator());  
        animationSet.addAnimation(alphaAnimation);  
        animationSet.addAnimation(rotateAnimation);  
        // The duration applies to both children, so the fade and the spin each last 3000 ms.
        // Fill-after is not set, so the card is drawn normally again once the animation ends.
        animationSet.setDuration(3000);  
        // Delays the start by 1 ms.
        animationSet.setStartOffset(1);    
        view.startAnimation(animationSet);  
    }  

}
