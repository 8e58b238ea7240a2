/*
 * Shows the list of levels, with a banner ad and a back button to the main menu. The static levels
 * list is filled once, when the class loads. Before the adapter is attached, countPoints stores
 * the count of completed logos over 0 to 1103 in Session.TOTAL_POINT. LevelAdapter compares that
 * value with each level's unlock limit to lock or unlock the row.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.LevelTO;
import com.zenrenia.quiz.logo.to.Session;

import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends Activity {
	/**
	 * Static and public, so every instance of this screen and LevelAdapter see the same nineteen
	 * entries built below.
	 */
	public static List<LevelTO> levels = new ArrayList<LevelTO>();
	private ImageView backBtn;
	private ListView mListView;
	private ListAdapter adapter;
	static {
		// Consecutive entries chain their range values: the fourth argument of one equals the
		// third of the next, running from 0 up to 1103, the same upper bound countPoints queries.
		levels.add(new LevelTO(1, "LEVEL 1", 0, 30, true,R.drawable.greenbutton, 0, 40, 0));
		levels.add(new LevelTO(2, "LEVEL 2", 30, 70, true, R.drawable.level_bg_blue, 0, 40, 12));
		levels.add(new LevelTO(3, "LEVEL 3", 70, 120, true,R.drawable.level_bg_blue, 0, 40, 30));
		levels.add(new LevelTO(4, "LEVEL 4", 120, 180, true,R.drawable.level_bg_blue, 0, 40, 50));
		levels.add(new LevelTO(5, "LEVEL 5", 180, 240, true,R.drawable.level_bg_blue, 0, 40, 80));
		levels.add(new LevelTO(6, "LEVEL 6", 240, 320, true,R.drawable.level_bg_blue, 0, 40, 100));
		levels.add(new LevelTO(7, "LEVEL 7", 320, 400, true,R.drawable.level_bg_blue, 0, 40, 140));
		levels.add(new LevelTO(8, "LEVEL 8", 400, 460, true,R.drawable.level_bg_blue, 0, 40, 190));
		levels.add(new LevelTO(9, "LEVEL 9", 460, 520, true,R.drawable.level_bg_blue, 0, 40, 220));
		levels.add(new LevelTO(10, "LEVEL 10", 520, 580, true,R.drawable.level_bg_blue, 0, 40, 250));
		levels.add(new LevelTO(11, "LEVEL 11", 580, 660, true,R.drawable.level_bg_blue, 0, 40, 300));
		levels.add(new LevelTO(12, "LEVEL 12", 660, 740, true,R.drawable.level_bg_blue, 0, 40, 340));
		levels.add(new LevelTO(13, "LEVEL 13", 740, 820, true,R.drawable.level_bg_blue, 0, 40, 380));
		levels.add(new LevelTO(14, "LEVEL 14", 820, 880, true,R.drawable.level_bg_blue, 0, 40, 430));
		levels.add(new LevelTO(15, "LEVEL 15", 880, 940, true,R.drawable.level_bg_blue, 0, 40, 470));
		levels.add(new LevelTO(16, "LEVEL 16", 940, 990, true,R.drawable.level_bg_blue, 0, 40, 500));
		levels.add(new LevelTO(17, "LEVEL 17", 990, 1040, true,R.drawable.level_bg_blue, 0, 40, 580));
		levels.add(new LevelTO(18, "LEVEL 18", 1040, 1080, true,R.drawable.level_bg_blue, 0, 40, 650));
		levels.add(new LevelTO(19, "LEVEL 19", 1080, 1103, true,R.drawable.level_bg_blue, 0, 40, 670));
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levels);
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		// Setup on click listener for back button.
		
		backBtn=(ImageView)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
	 		
	 		@Override
	 		public void onClick(View v) {
	 			// CLEAR_TOP brings back an existing MainActivity lower in the stack instead of
	 			// stacking a new one, and finish removes this screen.
	 			Intent activityChangeIntent = new Intent(LevelsActivity.this, MainActivity.class);
	 			activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 			LevelsActivity.this.startActivity(activityChangeIntent);
	 			LevelsActivity.this.finish();
	 		}
	 	});

	 	// Set level name.
		TextView hdrTitle = (TextView) findViewById(R.id.title);
		hdrTitle.setText(R.string.level_hdr_text);
		// Must run before the adapter is created, because LevelAdapter reads Session.TOTAL_POINT
		// to decide each row's state.
		countPoints();
		
		mListView = (ListView) findViewById(R.id.levels);
		adapter = new LevelAdapter(this,R.id.level, levels, null);
		mListView.setAdapter(adapter);
	}
	@Override
	public void onBackPressed() {
		// Finishes this screen and then runs the default back handling, so the levels screen
		// closes in either path.
		finish();
		super.onBackPressed();
	}
	
	public void countPoints(){
		// Counts completed logos from 0 to 1103, the full span covered by the entries in levels.
		Session.TOTAL_POINT = CRUDManager.instance(this).getCompletedLogosCount(0, 1103);		
	}
}
