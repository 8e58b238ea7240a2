/*
 * Runs one logo-quiz screen for the brand held in Session.brand and lets the player answer it in
 * one of three modes chosen by Session.MODE. In simple mode the player picks among four buttons,
 * in medium mode taps shuffled letter tiles into answer slots, and in hard mode types on an
 * on-screen keyboard. All three paths end in makeCorrect or a wrong-answer sound. makeCorrect
 * marks the brand complete, persists it through CRUDManager, updates Session counters and hint
 * points, and switches the screen to the solved view built by doCorrectMode. Hint purchases spend
 * the HINT_POINT balance kept in default SharedPreferences and record a per-brand flag that
 * checkHintClicked reads back to grey out bought hints. Swiping the logo panel replaces this
 * activity with a new one for the next or previous brand in the current level.
 */
package com.zenrenia.quiz.logo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.Session;
import com.zenrenia.quiz.logo.util.Settings;
import com.zenrenia.quiz.logo.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click, touch and focus listener for its own keyboard keys, hint icons and text
 * field, so onClick has to tell these sources apart by identity and view id.
 */
@SuppressLint("ClickableViewAccessibility")
public class Detail extends Activity implements OnTouchListener, OnClickListener, OnFocusChangeListener {

	private static final String LOG_TAG = "LOGOZ";
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	/**
	 * Created in onCreate, but an ad is only requested when a fifth correct answer earns a hint
	 * point; the listener shows it as soon as it loads.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Drawable shown for the logo, looked up by the name "a" plus the brand id, or that name plus
	 * "_c" once the brand is solved and such a drawable exists; the image dialog opens whatever
	 * value it holds when tapped.
	 */
	private int imageId;
	private ImageView imageView;
	private Button btnCheck;
	private Button btnBack;
	private Button btnEsc;
	private Button btnSpace;
	private ImageView socialBtn;
	private ImageView clueBtn;
	private ImageView bombBtn;
	private ImageView letterBtn;
	private ImageView riddleBtn;
	private TextView scoreTextView;
	private TextView puzzleTextView;
	/**
	 * In-memory copy of the HINT_POINT preference; every change is written back right away so
	 * later screens read the same balance.
	 */
	private int totalHintPoint;
	private EditText outputText;
	/**
	 * Most recent sound thread; onDestroy waits for it and stops it if needed.
	 */
	private MediaPlay mediaPlay;
	/**
	 * Player created by MediaPlay threads and read by the activity; each new sound stops and
	 * releases the previous player first.
	 */
	private MediaPlayer mediaPlayer;

	private Button[] keyboardButtons = new Button[26];
	/**
	 * Medium-mode letter tiles in creation order; their list positions are what assignMap stores.
	 */
	private List<Button> answerButtons = new ArrayList<Button>();
	/**
	 * Medium-mode answer slots, one per character of names[0], filled left to right.
	 */
	private List<Button> questionButtons = new ArrayList<Button>();
	/**
	 * Sized from the brand current when the activity object is built, so Session.brand must
	 * already be set before this activity is created; entry k holds the index in answerButtons of
	 * the tile now sitting in slot k.
	 */
	private int[] assignMap = new int[Session.brand.names[0].length()];
	/**
	 * Set only inside checkMode2Answer to the first empty slot, or -1 when none is empty.
	 */
	private int questionIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is logged and swallowed, so a failure leaves the screen
		// partly built rather than closing the activity.
		try {
			setContentView(R.layout.detail);
			// The keyboard must be wired after setContentView, since prepareKeyboard looks up its
			// keys in this layout.
			hideDefaultKeyboard();
			prepareKeyboard();
			outputText = (EditText) findViewById(R.id.typeLetter);
			outputText.setOnTouchListener(this);
			outputText.setOnFocusChangeListener(this);
			outputText.setOnClickListener(this);
			
			// The listener below shows the interstitial as soon as a load succeeds; a failure is
			// only logged with a readable reason.
			interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId(AD_UNIT_ID);
		    interstitialAd.setAdListener(new AdListener()
		    {
		      public void onAdLoaded()
		      {
		        Log.d(LOG_TAG, "onAdLoaded");
		        super.onAdLoaded();
		        interstitialAd.show();
		      }

		      public void onAdFailedToLoad(int errorCode)
		      {
		        String message = String.format("onAdFailedToLoad (%s)", Detail.this.getErrorReason(errorCode));
		        Log.d(LOG_TAG, message);
		      }
		    });

			imageView = (ImageView) findViewById(R.id.logo);
			// getIdentifier returns 0 when no drawable has that name, which is why the "_c"
			// variant only replaces the base id when it is nonzero.
			this.imageId = getResources().getIdentifier("a" + Session.brand.id, "drawable", getPackageName());
			if(Session.brand.complete) {
				int tmpImageId = getResources().getIdentifier("a" + Session.brand.id + "_c", "drawable", getPackageName());
				if(tmpImageId != 0) {
					imageId = tmpImageId;
				}
			}
			imageView.setBackgroundResource(imageId);
			// The logo takes 60% of the display width and a third of its height; on a 1080 x 1920
			// display that is 648 x 640.
			int[] size = Utils.getDisplaySize(this);
			imageView.getLayoutParams().width = (size[0] * 6) / 10;
			imageView.getLayoutParams().height = size[1] / 3;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageDialog.showImage(Detail.this, imageId);
				}
			});

			findViewById(R.id.backBtn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Detail.this.finish();
				}
			});

			findViewById(R.id.logoPanel).setOnTouchListener(new OnSwipeTouchListener(this) {
				// Brand ids in a level run from getFrom() up to but not including getTo(); past
				// the last id it wraps to the first. With from 10 and to 20, swiping right on id
				// 19 loads id 10.
				public void onSwipeRight() {
					int currentIndex = Session.brand.id;
					if (currentIndex + 1 < Session.level.getTo()) {
						Session.brand = CRUDManager.instance(Detail.this).getBrand(currentIndex + 1);
					} else {
						Session.brand = CRUDManager.instance(Detail.this).getBrand(Session.level.getFrom());
					}
					// The new brand is placed in Session before this activity finishes and a fresh
					// one starts, because the new instance sizes its fields and builds its views
					// from Session.brand.
					Detail.this.finish();

					// 确定启动另一个Activity的意图
					Intent activityChangeIntent = new Intent(Detail.this, Detail.class);

					// 启动这个Activity
					startActivity(activityChangeIntent);
				}
				// Mirrors onSwipeRight: the session brand is swapped first, then this activity is
				// replaced by a new Detail.
				public void onSwipeLeft() {
					int currentIndex = Session.brand.id;
					// Swiping left moves to id - 1 while that stays at or above getFrom();
					// otherwise it wraps to getTo() - 1, the last id the right swipe reaches.
					if (currentIndex - 1 >= Session.level.getFrom()) {
						Session.brand = CRUDManager.instance(Detail.this).getBrand(currentIndex - 1);
					} else {
						Session.brand = CRUDManager.instance(Detail.this).getBrand(Session.level.getTo() - 1);
					}
					Detail.this.finish();

					// 确定启动另一个Activity的意图
					Intent activityChangeIntent = new Intent(Detail.this, Detail.class);

					// 启动这个Activity
					startActivity(activityChangeIntent);
				}
			});

			// The swipe help dialog appears while the "swipeshow" preference is true, which is its
			// value when it has never been stored.
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			if (preferences.getBoolean("swipeshow", true)) {
				SwipeDialog.showDialog(this);
			}

			socialBtn = (ImageView) findViewById(R.id.fb_twitter);
			socialBtn.setOnClickListener(this);
			clueBtn = (ImageView) findViewById(R.id.show_clue);
			clueBtn.setOnClickListener(this);
			bombBtn = (ImageView) findViewById(R.id.bomb);
			bombBtn.setOnClickListener(this);
			letterBtn = (ImageView) findViewById(R.id.show_letter);
			letterBtn.setOnClickListener(this);
			riddleBtn = (ImageView) findViewById(R.id.skip_riddle);
			riddleBtn.setOnClickListener(this);
			
			scoreTextView = (TextView) findViewById(R.id.coins);
			// A player with no stored balance starts with 25 hint points.
			this.totalHintPoint = preferences.getInt("HINT_POINT", 25);
			scoreTextView.setText(this.totalHintPoint + "");
			
			puzzleTextView = (TextView) findViewById(R.id.puzzleText);
			loadPuzzleText();

			// A solved brand skips the answer panels entirely and shows the name, hints and
			// message.
			if(Session.brand.complete) {
				doCorrectMode();
			} else {
				prepareMode();
			}
			// Runs after the hint icons are found, because it swaps them for their "clicked"
			// versions using the stored per-brand flags.
			checkHintClicked();

		} catch (Exception e) {
			Log.w(getClass().getName(), e.toString());
		}

	}
	
	/**
	 * Shows progress as completed count over level size; with from 0, to 20 and five solved it
	 * reads "5/20".
	 */
	private void loadPuzzleText() {
		this.puzzleTextView.setText(CRUDManager.instance(this).getCompletedLogosCount(Session.level.getFrom(), Session.level.getTo())+ "/" + (Session.level.getTo() - Session.level.getFrom()));
	}
	
	/**
	 * Hides all three answer panels, then fills and shows only the one that matches Session.MODE;
	 * a mode matching none of the three leaves every panel hidden.
	 */
	public void prepareMode() {
		View modeSimplePanel = this.findViewById(R.id.modeSimplePanel);
		View modeMediumPanel = this.findViewById(R.id.modeMediumPanel);
		View modeHardPanel = this.findViewById(R.id.modeHardPanel);
		modeSimplePanel.setVisibility(View.GONE);
		modeMediumPanel.setVisibility(View.GONE);
		modeHardPanel.setVisibility(View.GONE);

		// All four buttons share one handler that compares the pressed button's text with
		// names[0].
		if (Session.MODE.equals(Settings.MODE.SIMPLE)) {
			modeSimplePanel.setVisibility(View.VISIBLE);
			Button answer1 = (Button) this.findViewById(R.id.msAnwser1);
			Button answer2 = (Button) this.findViewById(R.id.msAnwser2);
			Button answer3 = (Button) this.findViewById(R.id.msAnwser3);
			Button answer4 = (Button) this.findViewById(R.id.msAnwser4);
			answer1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkMode1Answer((Button) v);
				}
			});
			answer2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkMode1Answer((Button) v);
				}
			});
			answer3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkMode1Answer((Button) v);
				}
			});
			answer4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkMode1Answer((Button) v);
				}
			});
			// The three wrong choices come from the next three brand ids when id + 4 is below 1103
			// and from the previous three otherwise, so with id 50 they are 51, 52 and 53.
			boolean isPlus = Session.brand.id + 4 < 1103;
			Random random = new Random();
			// nextInt(4) + 1 gives 1..4, so each slot is equally likely to hold the correct answer.
			int i = random.nextInt(4) + 1;

			// 随机放置正确答案的位置
			switch (i) {
				case 1:
					answer1.setText(Session.brand.names[0]);
					if (isPlus) {
						answer2.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 1).names[0]);
						answer3.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 2).names[0]);
						answer4.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 3).names[0]);
					} else {
						answer2.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 1).names[0]);
						answer3.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 2).names[0]);
						answer4.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 3).names[0]);
					}
					break;
				case 2:
					answer2.setText(Session.brand.names[0]);
					if (isPlus) {
						answer1.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 1).names[0]);
						answer3.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 2).names[0]);
						answer4.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 3).names[0]);
					} else {
						answer1.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 1).names[0]);
						answer3.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 2).names[0]);
						answer4.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 3).names[0]);
					}
					break;
				case 3:
					answer3.setText(Session.brand.names[0]);
					if (isPlus) {
						answer1.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 1).names[0]);
						answer2.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 2).names[0]);
						answer4.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 3).names[0]);
					} else {
						answer1.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 1).names[0]);
						answer2.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 2).names[0]);
						answer4.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 3).names[0]);
					}
					break;
				case 4:
					answer4.setText(Session.brand.names[0]);
					if (isPlus) {
						answer1.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 1).names[0]);
						answer2.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 2).names[0]);
						answer3.setText(CRUDManager.instance(this).getBrand(Session.brand.id + 3).names[0]);
					} else {
						answer1.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 1).names[0]);
						answer2.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 2).names[0]);
						answer3.setText(CRUDManager.instance(this).getBrand(Session.brand.id - 3).names[0]);
					}
					break;
				default:
					break;
			}

		} else if (Session.MODE.equals(Settings.MODE.MEDIUM)) {
			modeMediumPanel.setVisibility(View.VISIBLE);
			Random random = new Random();
			// nextInt(24) gives 0..23, the start of a run of five letters that are added as
			// decoys.
			int r = random.nextInt(24);
			String concat = Settings.alphabet[r];
			// Starts 0..20 take the four letters after r, so the highest index read is 24; starts
			// 21..23 take the four before it. With r = 22 the decoys are indexes 22, 21, 20, 19
			// and 18.
			if ((r + 4) <= 24) {
				concat += Settings.alphabet[r + 1];
				concat += Settings.alphabet[r + 2];
				concat += Settings.alphabet[r + 3];
				concat += Settings.alphabet[r + 4];
			} else {
				concat += Settings.alphabet[r - 1];
				concat += Settings.alphabet[r - 2];
				concat += Settings.alphabet[r - 3];
				concat += Settings.alphabet[r - 4];
			}
			// The tiles are the answer's characters plus the five decoys, shuffled, so a
			// five-letter name gives ten tiles.
			String guessStr = Utils.shuffleStr(Session.brand.names[0] + concat);
			
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.letterAnswerPanel);
			LinearLayout row = new LinearLayout(this);
	        row.setGravity(Gravity.CENTER);
	        final ViewGroup.LayoutParams rowlp = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, // width - fill parent
	            ViewGroup.LayoutParams.WRAP_CONTENT // height - wrap content
	        );

	        int i = 0;
	        int letterWidth = 80;
		    // Tiles per row is the display width divided by 100; a 720-pixel-wide display gives 7.
		    final int perRow = Utils.getDisplaySize(this)[0]/100;
		    Log.e("perRow : " , "" +perRow);
		    for (char c : guessStr.toCharArray()) 
            {
		    	i++;
             // create button
		    	Button button = new Button(this);
		    	// A space in the name is shown as "__" so the tile is visible, while its tag keeps
		    	// the real character.
		    	if (c != ' '){
		    		button.setText(""+c);
		    	} else {
		    		button.setText("__");
		    	}
		    	// The tag, not the text, is what checkMode2Answer copies into a slot, so a space
		    	// lands there as " " and the assembled answer can match a name with spaces.
		    	button.setTag(c);
		    	button.setHorizontallyScrolling(false);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.kb_key_bg);
                button.setOnClickListener(new OnClickListener() {
	  	            @Override
	  	            public void onClick(View v) {
	  	            	checkMode2Answer((Button)v);
	  	            }
	            });
                // The tile's position in this list is the value later stored in assignMap.
                answerButtons.add(button);
             // create layout params, we are most probably adding this kind of button to LinearLayout, so we need new LinearLayout.LayoutParams.
                LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
    	            LinearLayout.LayoutParams.WRAP_CONTENT, // width - wrap content
    	            LinearLayout.LayoutParams.WRAP_CONTENT // height - wrap content
                );
                btnLp.setMargins(5, 5, 5, 5);
                btnLp.height = letterWidth;
                btnLp.width = letterWidth;
                row.addView(button, btnLp);
                // A row is attached when it holds perRow tiles or the last tile is placed; with
                // perRow 7 and 11 tiles, rows close after tiles 7 and 11.
                if((i%perRow == 0) || i == guessStr.length()) {
                	Log.e("next Row : " , "" +i);
                	linearLayout.addView(row,rowlp);
                	row = new LinearLayout(this);
                	row.setGravity(Gravity.CENTER);
                }
            }
		    i = 0;
		    row = new LinearLayout(this);
	        row.setGravity(Gravity.CENTER);
	        LinearLayout questionLinearLayout = (LinearLayout) findViewById(R.id.letterQuestionPanel);
	        // One empty slot per character of names[0], laid out in rows with the same perRow
	        // rule.
	        for(int j = 0 ; j < Session.brand.names[0].length(); j++) {
	        	i++;
	            // create button
		    	Button button = new Button(this);
		    	button.setText("");
		    	button.setBackgroundResource(R.drawable.kb_key_bg);
		    	button.setHorizontallyScrolling(false);
	            button.setGravity(Gravity.CENTER);
	            button.setOnClickListener(new OnClickListener() {
		  	            @Override
		  	            public void onClick(View v) {
		  	            	checkMode2Question((Button)v);
		  	            }
	            });
	            questionButtons.add(button);
	         // create layout params, we are most probably adding this kind of button to LinearLayout, so we need new LinearLayout.LayoutParams.
	            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
    	                LinearLayout.LayoutParams.WRAP_CONTENT, // width - wrap content
    	                LinearLayout.LayoutParams.WRAP_CONTENT // height - wrap content
	            );
	            btnLp.setMargins(5, 5, 5, 5);
	            btnLp.height = letterWidth;
	            btnLp.width = letterWidth;
	            row.addView(button, btnLp);
	            if((i%perRow == 0) || i == Session.brand.names[0].length()) {
                	Log.e("next Row : " , "" +i);
                	questionLinearLayout.addView(row,rowlp);
                	row = new LinearLayout(this);
                	row.setGravity(Gravity.CENTER);
                }
	        }
		} else if (Session.MODE.equals(Settings.MODE.HARD)) {
			modeHardPanel.setVisibility(View.VISIBLE);
			this.findViewById(R.id.hardModeTypePanel).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Simple mode compares button text with names[0] exactly; other entries in names are not
	 * accepted here.
	 */
	public void checkMode1Answer(Button b) {
		if (b.getText().toString().equals(Session.brand.names[0])) {
			this.makeCorrect();
		} else {
			this.playMedia("wrong_answer.mp3");
		}
	}
	
	/**
	 * Tapping a used tile, whose text is empty, does nothing; otherwise its letter moves into the
	 * first empty slot.
	 */
	public void checkMode2Answer(Button b) {
		if(!b.getText().toString().isEmpty()) {
			// Slots are scanned left to right so letters fill in order, and a slot cleared earlier
			// is refilled before later ones.
			this.questionIndex = -1;
			int index = -1;
			for(Button button : questionButtons) {
				index++;
				if(button.getText().toString().isEmpty()) {
					this.questionIndex = index;
					break;
				} 
			}
			if(this.questionIndex != -1) {
				// The tile's text is cleared so it cannot be placed twice until its letter is
				// returned.
				this.questionButtons.get(this.questionIndex).setText(b.getTag().toString());
				b.setText("");
				// Records the source tile so checkMode2Question can return the letter; if slot 2
				// took tile 5, assignMap[2] becomes 5.
				this.assignMap[this.questionIndex] = this.answerButtons.indexOf(b);
				// The answer is checked once no slot is empty, whichever slot was filled last; each
				// filled slot holds one character. The comparison is exact and case sensitive
				// against names[0], unlike the typed check.
				String allStr = "";
				for(Button button : questionButtons) {
					allStr += button.getText().toString();
				}
				if(allStr.length() == this.questionButtons.size()) {
					if(allStr.equals(Session.brand.names[0])) {
						this.makeCorrect();
					} else {
						this.playMedia("wrong_answer.mp3");
					}
				}
			}
		} 
	}
	
	/**
	 * Tapping a filled slot sends its letter back to the tile it came from and empties the slot;
	 * empty slots ignore taps.
	 */
	public void checkMode2Question(Button btn) {
		if(!btn.getText().toString().isEmpty()) {
			int qustionIndex = this.questionButtons.indexOf(btn);
			// Looks up the source tile through assignMap rather than searching by letter, so
			// duplicate letters return to their own tiles.
			Button b = this.answerButtons.get(this.assignMap[qustionIndex]);
			b.setText(btn.getText());
			btn.setText("");
		} 
	}
	
	/**
	 * Shared success path for all three modes. The screen switches to the solved view before the
	 * brand is marked complete and saved.
	 */
	private void makeCorrect() {
		try {
			this.doCorrectMode();
			this.playMedia("correct.wav");
			Session.brand.complete = true;
			// Each solved brand adds exactly one to TOTAL_POINT, which checkLevelUnlocked compares
			// with unlock limits.
			Session.TOTAL_POINT++;
			CRUDManager.instance(this).updateComplete(Session.brand);
			
			// Counts solved brands toward a bonus; when the count goes from 4 to 5 the player gets
			// one hint point and the count resets to 0.
			Session.HINT_POSSIBLITY++;
			if(Session.HINT_POSSIBLITY == 5) {
				Toast toast = Toast.makeText(this, "Awesome. You got  +1  hint point.", Toast.LENGTH_SHORT);   
				toast.show();
				Session.HINT_POSSIBLITY = 0;
				this.totalHintPoint++;
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("HINT_POINT", this.totalHintPoint);
				editor.commit();
				scoreTextView.setText(this.totalHintPoint + "");
				
				 // Loading starts here; the ad listener set up in onCreate shows the interstitial
				 // when it arrives.
				 AdRequest adRequest = new AdRequest.Builder().build();
			    
			    interstitialAd.loadAd(adRequest); 
			}
			loadPuzzleText();
			this.checkLevelUnlocked();
		} catch (Exception ex) {
			Log.e("", "playMedia:" + ex.getMessage(), ex);
		}
	}
	
	/**
	 * LAST_UNLOCKED_LEVEL doubles as the index of the next locked level, and at most one level
	 * unlocks per correct answer. With five levels, LAST_UNLOCKED_LEVEL 2, a limit of 30 on
	 * levels.get(2) and TOTAL_POINT 30, it becomes 3.
	 */
	private void checkLevelUnlocked() {
		if(Session.LAST_UNLOCKED_LEVEL != LevelsActivity.levels.size()) {
			if (LevelsActivity.levels.get(Session.LAST_UNLOCKED_LEVEL).getUnlockLimit() <=  Session.TOTAL_POINT) {
				Session.LAST_UNLOCKED_LEVEL++;
				Toast toast = Toast.makeText(this, "Congratulations !!! . New level unlocked.", Toast.LENGTH_LONG);   
				toast.show();
			}
		}
	}

	class MediaPlay extends Thread {
		/**
		 * Plays one asset file on its own thread. Any player already running is stopped and
		 * released first, so a new sound cuts off the previous one. The mediaPlayer field is
		 * shared with the activity.
		 */
		String url;
		boolean isRuning = false;

		MediaPlay(String url, boolean isStart) {
			this.url = url;
			this.isRuning = isStart;
		}

		@Override
		public void run() {
			// Runs on the sound thread: any running player is stopped and released before a new
			// one is made.
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// Only when constructed with true does the thread load and play the asset; otherwise
			// it just silences the current player.
			if (isRuning) {
				try {
					// The asset is read through a file descriptor with its offset and length, and
					// the descriptor is closed once the player has the data source.
					AssetFileDescriptor afd = Detail.this.getAssets().openFd(url);
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Each sound gets a new thread and replaces the stored reference, so onDestroy only waits on
	 * the latest one.
	 */
	private void playMedia(String url) {
		try {
			this.mediaPlay = new MediaPlay(url, true);
			this.mediaPlay.start();
		} catch (Exception ex) {
			Log.e("", "playMedia:" + ex.getMessage());
		}
	}

	/**
	 * Hard-mode check. Empty or blank input is ignored; the trim applies only to that test, and
	 * the comparison uses the typed text lower-cased.
	 */
	@SuppressLint("DefaultLocale")
	public void check() {
		// check validate
		if (outputText.getText() == null || outputText.getText().toString().trim().isEmpty()) {
			return;
		}

		boolean isCorrect = false;
		// Any entry in names may match, case-insensitively, so alternative spellings are accepted
		// here unlike in the other two modes.
		for (String name : Session.brand.names) {
			if (name.toLowerCase().equals(outputText.getText().toString().toLowerCase())) {
				isCorrect = true;
			}
		}

		if (isCorrect) {
			this.makeCorrect();
		} else {
			this.playMedia("wrong_answer.mp3");
		}

	}

	@SuppressLint("DefaultLocale")
	private void doCorrectMode() {
		imageId = getResources().getIdentifier("a" + Session.brand.id, "drawable", getPackageName());
		int tmpImageId = getResources().getIdentifier("a" + Session.brand.id + "_c", "drawable", getPackageName());
		if(tmpImageId != 0) {
			imageId = tmpImageId;
		}
		imageView.setBackgroundResource(imageId);
		findViewById(R.id.modeSimplePanel).setVisibility(View.GONE);
		findViewById(R.id.modeMediumPanel).setVisibility(View.GONE);
		findViewById(R.id.modeHardPanel).setVisibility(View.GONE);
		findViewById(R.id.hardModeTypePanel).setVisibility(View.GONE);

		findViewById(R.id.namePanel).setVisibility(View.VISIBLE);
		TextView nameTextView = (TextView) findViewById(R.id.name);
		nameTextView.setText(Session.brand.names[0].toUpperCase());
		TextView descTextView = (TextView) findViewById(R.id.description);
		descTextView.setText(Html.fromHtml((Session.brand.hint1 != null ? Session.brand.hint1 : "") + "<br/>"
				+ (Session.brand.hint2 != null ? Session.brand.hint2 : "") + "<br/> "
				+ (Session.brand.hint3 != null ? Session.brand.hint3 : "")));

		findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
		TextView messageTextView = (TextView) findViewById(R.id.message);
		// Only the last decimal digit of the id picks the message; 0 maps to message1, 1 to
		// message2 and so on up to 9, which maps to message10, so id 27 shows message8.
		String lastChar = String.valueOf(Session.brand.id);
		if (lastChar.length() > 1) {
			lastChar = lastChar.substring(lastChar.length() - 1, lastChar.length());
		}
		int message = R.string.message10;
		if (lastChar.equals("0")) {
			message = R.string.message1;
		}
		if (lastChar.equals("1")) {
			message = R.string.message2;
		}
		if (lastChar.equals("2")) {
			message = R.string.message3;
		}
		if (lastChar.equals("3")) {
			message = R.string.message4;
		}
		if (lastChar.equals("4")) {
			message = R.string.message5;
		}
		if (lastChar.equals("5")) {
			message = R.string.message6;
		}
		if (lastChar.equals("6")) {
			message = R.string.message7;
		}
		if (lastChar.equals("7")) {
			message = R.string.message8;
		}
		if (lastChar.equals("8")) {
			message = R.string.message9;
		}
		if (lastChar.equals("9")) {
			message = R.string.message10;
		}
		messageTextView.setText(message);
		TextView brandScore = (TextView) findViewById(R.id.brandScore);
		brandScore.setText("Points : + "+Session.brand.score);
	}
	
	/**
	 * Gives the sound thread up to 500 ms to end before forcing it, then stops and releases the
	 * shared player so no audio outlives the screen.
	 */
	@Override
	protected void onDestroy() {
		if(this.mediaPlay != null) {
			this.mediaPlay.interrupt();
			try {
				this.mediaPlay.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(this.mediaPlay.isAlive()) {
				this.mediaPlay.stop();
			}
		}
		if(this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Every view other than check, escape and backspace goes through addText, which appends only a
	 * String tag; the hint icons fall through to the switch below.
	 */
	@Override
	public void onClick(View v) {
		// Check runs the typed-answer test, backspace removes one character, and escape returns to
		// the logo grid with CLEAR_TOP and closes this screen.
		if(v != this.btnCheck && v != this.btnEsc &&  v != this.btnBack) {
			addText(v);
		}
		else {
			if(v == this.btnCheck)
				this.check();
			else if(v == this.btnBack)
				this.deleteLastLetter(v);
			else if(v == this.btnEsc) {
				Intent activityChangeIntent = new Intent(this, LogoGridActivity.class);
				activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(activityChangeIntent);
				Detail.this.finish();
			}
		}
		
		// Each hint icon first opens a confirmation dialog that states its cost; nothing is
		// charged until the player accepts.
		switch (v.getId()) {
		case R.id.fb_twitter:
			this.showHintMessage("Share on Social network to ask from your friends.\n Cost : 0 hint", R.id.fb_twitter);
			break;
		case R.id.show_clue:
			this.showHintMessage("Shows hint sentence of the answer !\n Cost : 1 hint", R.id.show_clue);
			break;
		case R.id.show_letter:
			this.showHintMessage("Shows some  letters in order !\n Cost : 2 hints", R.id.show_letter);
			break;
		case R.id.bomb:
			this.showHintMessage("Shows all the letters of the answers !\n Cost : 3 hints", R.id.bomb);
			break;
		case R.id.skip_riddle:
			this.showHintMessage("Shows full answer !\n Cost : 4 hints", R.id.skip_riddle);
			break;
		default:
			break;
		}
	}
	
	/**
	 * On acceptance the hint is charged through checkPoint and shown only if the balance covered
	 * it. Costs are 1 for the clue, 2 for ordered letters, 3 for shuffled letters and 4 for the
	 * full answer, and the social option has no case here, so accepting it does nothing.
	 */
	private void showHintMessage(String message, final int id) {
	 	new AlertDialog.Builder(this)	        
	    .setTitle(R.string.hint)
	    .setMessage(message)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { 
	        public void onClick(DialogInterface dialog, int which) { 
				// The second checkPoint argument is the flag stored for the brand;
				// checkHintClicked maps 1 to the clue icon, 2 to the bomb, 3 to the letter icon
				// and 4 to the skip icon.
				switch(id) {
				case R.id.show_clue:
					if(checkPoint(1, 1))
						 showInfo();
					else
						showMessage("Sorry. Your hint point is not enough !");
					break;
				case R.id.show_letter:
					if(checkPoint(2, 3))
						 showOrderLetter();
					else
						showMessage("Sorry. Your hint point is not enough !");
					break;
				case R.id.bomb:
					if(checkPoint(3, 2))
						 showDisorderLetter();
					else
						showMessage("Sorry. Your hint point is not enough !");
					break;
				case R.id.skip_riddle:
					if(checkPoint(4, 4))
						 showFullLetter();
					else
						showMessage("Sorry. Your hint point is not enough !");
					break;
				default:
					break;
				}
	        }
	     })
	    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { 
	        public void onClick(DialogInterface dialog, int which) { 
	            dialog.cancel();
	        }
	     })
	    .setIcon(android.R.drawable.ic_dialog_info)
	    .show();
	}

	/**
	 * Single-button dialog used both for hint contents and for the not-enough-points notice.
	 */
	private void showMessage(String message) {
	 	new AlertDialog.Builder(this)	        
	    .setTitle(R.string.hint)
	    .setMessage(message)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { 
	        public void onClick(DialogInterface dialog, int which) { 
	            dialog.cancel();
	        }
	     })
	    .setIcon(android.R.drawable.ic_dialog_info)
	    .show();
	}
	
	/**
	 * The View argument is unused; these public methods only delegate to the private overloads
	 * below.
	 */
	public void showInfo(View v) {
		showInfo();
	}

	public void showDisorderLetter(View v) {
		showDisorderLetter();
	}

	public void showOrderLetter(View v) {
		showOrderLetter();
	}

	public void showFullLetter(View v) {
		showFullLetter();
	}

	/**
	 * Shows the brand's first hint sentence.
	 */
	private void showInfo() {
		showMessage(Session.brand.hint1);
	}

	/**
	 * Builds a random permutation of names[0] by repeatedly removing a random remaining character;
	 * "ABC" might come out as "CAB".
	 */
	private void showDisorderLetter() {
		List<Character> characters = new ArrayList<Character>();
		String input =  Session.brand.names[0];    
		
		for(char c:input.toCharArray())
		{
		    characters.add(c);
		}
		StringBuilder output = new StringBuilder(input.length());
		while (characters.size()!=0)
		{
		    int randPicker = (int)(Math.random()*characters.size());
		    output.append(characters.remove(randPicker));
		}
		showMessage(output.toString());
	}

	/**
	 * Reveals at most the first three characters, so "Nike" gives "Nik" and "HP" gives "HP".
	 */
	private void showOrderLetter() {
		String orderStr = Session.brand.names[0];
		if (orderStr.length() > 3) {
			orderStr = orderStr.substring(0, 3);
		} else {
			orderStr = orderStr.substring(0, orderStr.length());
		}
		showMessage(orderStr);
	}
	
	/**
	 * Reveals names[0] in full.
	 */
	private void showFullLetter() {
		String orderStr = Session.brand.names[0];
		showMessage(orderStr);
	}

	/**
	 * Opens a dialog for the brand's wikiLink; the View argument is unused.
	 */
	public void showWiki(View v) {
		WikiDialog.showDialog(this, Session.brand.wikiLink);
	}

	/**
	 * Deducts the cost only when the balance covers it, so a balance of 2 buys the clue or ordered
	 * letters but not the bomb or skip. On success it saves the new balance, marks the hint as
	 * bought for this brand and refreshes the icons; otherwise nothing changes and false is
	 * returned.
	 */
	private boolean checkPoint(int point, int id) {
		if (this.totalHintPoint >= point) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			this.totalHintPoint -= point;
			editor.putInt("HINT_POINT", this.totalHintPoint);
			editor.commit();
			// The stored value is the id itself, always 1 to 4 from the callers, so it is nonzero
			// and checkHintClicked's default of 0 means "not bought".
			editor.putInt("HINT_INFO_" + id + "_" + Session.brand.id, id);
			editor.commit();
			scoreTextView.setText(this.totalHintPoint + "");
			this.checkHintClicked();
			return true;
		}
		return false;
	}

	/**
	 * For each of the four per-brand flags, a nonzero value hides the normal icon and shows its
	 * "clicked" image. It runs in onCreate and after each purchase, so bought hints stay marked
	 * across visits.
	 */
	private void checkHintClicked() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		int hintInfo = preferences.getInt("HINT_INFO_" + 1 + "_" + Session.brand.id, 0);
		if (hintInfo != 0) {
			clueBtn.setVisibility(View.GONE);
			ImageView clueBtnClicked = (ImageView) findViewById(R.id.show_clue_clicked);
			clueBtnClicked.setVisibility(View.VISIBLE);
		}
		
		hintInfo = preferences.getInt("HINT_INFO_" + 2 + "_" + Session.brand.id, 0);
		if (hintInfo != 0) {
			bombBtn.setVisibility(View.GONE);
			ImageView btnClicked = (ImageView) findViewById(R.id.bomb_clicked);
			btnClicked.setVisibility(View.VISIBLE);
		}
		
		hintInfo = preferences.getInt("HINT_INFO_" + 3 + "_" + Session.brand.id, 0);
		if (hintInfo != 0) {
			letterBtn.setVisibility(View.GONE);
			ImageView btnClicked = (ImageView) findViewById(R.id.show_letter_clicked);
			btnClicked.setVisibility(View.VISIBLE);
		}
		
		hintInfo = preferences.getInt("HINT_INFO_" + 4 + "_" + Session.brand.id, 0);
		if (hintInfo != 0) {
			riddleBtn.setVisibility(View.GONE);
			ImageView btnClicked = (ImageView) findViewById(R.id.skip_riddle_clicked);
			btnClicked.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keys that carry a String tag add that text to the answer field; views without a tag add
	 * nothing.
	 */
	private void addText(View v) {
	    String b = (String) v.getTag();
	    if (b!=null) {
	        outputText.append(b);
	    }
	}
	/**
	 * Removes one character by clearing the field and appending every character but the last;
	 * empty or null text is left as is.
	 */
	private void deleteLastLetter(View v) {
		CharSequence cc = outputText.getText();
		  if(cc!=null)
		  {
		   if(cc.length()>0)
		   {
			   outputText.setText("");
			   outputText.append(cc.subSequence(0, cc.length()-1));
		   }
		  }
	}
	/**
	 * Keeps the system keyboard hidden so that input comes only from the on-screen keys.
	 */
	private void hideDefaultKeyboard() {
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Maps keys A to Z to indexes 0 to 25 and routes every key, including space, check, backspace
	 * and escape, to this activity's onClick.
	 */
	private void prepareKeyboard() {
		keyboardButtons[0] = (Button) findViewById(R.id.xA);
		keyboardButtons[1] = (Button) findViewById(R.id.xB);
		keyboardButtons[2] = (Button) findViewById(R.id.xC);
		keyboardButtons[3] = (Button) findViewById(R.id.xD);
		keyboardButtons[4] = (Button) findViewById(R.id.xE);
		keyboardButtons[5] = (Button) findViewById(R.id.xF);
		keyboardButtons[6] = (Button) findViewById(R.id.xG);
		keyboardButtons[7] = (Button) findViewById(R.id.xH);
		keyboardButtons[8] = (Button) findViewById(R.id.xI);
		keyboardButtons[9] = (Button) findViewById(R.id.xJ);
		keyboardButtons[10] = (Button) findViewById(R.id.xK);
		keyboardButtons[11] = (Button) findViewById(R.id.xL);
		keyboardButtons[12] = (Button) findViewById(R.id.xM);
		keyboardButtons[13] = (Button) findViewById(R.id.xN);
		keyboardButtons[14] = (Button) findViewById(R.id.xO);
		keyboardButtons[15] = (Button) findViewById(R.id.xP);
		keyboardButtons[16] = (Button) findViewById(R.id.xQ);
		keyboardButtons[17] = (Button) findViewById(R.id.xR);
		keyboardButtons[18] = (Button) findViewById(R.id.xS);
		keyboardButtons[19] = (Button) findViewById(R.id.xT);
		keyboardButtons[20] = (Button) findViewById(R.id.xU);
		keyboardButtons[21] = (Button) findViewById(R.id.xV);
		keyboardButtons[22] = (Button) findViewById(R.id.xW);
		keyboardButtons[23] = (Button) findViewById(R.id.xX);
		keyboardButtons[24] = (Button) findViewById(R.id.xY);
		keyboardButtons[25] = (Button) findViewById(R.id.xZ);

		btnSpace = (Button) findViewById(R.id.xSpace);
		btnCheck = (Button) findViewById(R.id.xCheck);
		btnEsc = (Button) findViewById(R.id.xEsc);
		btnBack = (Button) findViewById(R.id.xBack);

		for (int i = 0; i < keyboardButtons.length; i++) {
			keyboardButtons[i].setOnClickListener(this);
		}
		btnSpace.setOnClickListener(this);
		btnCheck.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnEsc.setOnClickListener(this);

	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * Returning true consumes every touch on the answer field, so the field never gets the touch
	 * events that would show the system keyboard, which is also hidden again here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideDefaultKeyboard();
	    return true;
	}
	
	/**
	 * Turns an ad load error code into text for the log; codes other than the four listed give an
	 * empty string.
	 */
	private String getErrorReason(int errorCode)
	    {
	      String errorReason = "";
	      switch (errorCode)
	      {
	      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	        errorReason = "Internal error";
	        break;
	      case AdRequest.ERROR_CODE_INVALID_REQUEST:
	        errorReason = "Invalid request";
	        break;
	      case AdRequest.ERROR_CODE_NETWORK_ERROR:
	        errorReason = "Network Error";
	        break;
	      case AdRequest.ERROR_CODE_NO_FILL:
	        errorReason = "No fill";
	      }
	      return errorReason;
	    }
	
	/**
	 * Empties the typed answer; the View argument is unused.
	 */
	public void clearAllText(View v) {
		this.outputText.setText("");
	}
}
