/*
 * Shows the logos of the level in Session.level as a grid, with a banner ad and a back button. It
 * refreshes Session.TOTAL_POINT, loads the brands in the level's from/to range, sorts them with
 * BrandComparator and passes them to LogoGridAdapter. Tapping a cell stores that brand in
 * Session.brand and opens Detail. Session.level must be set before this activity starts, or the
 * title and query fail.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenrenia.quiz.logo.to.BrandComparator;
import com.zenrenia.quiz.logo.to.BrandTO;
import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.Session;

import java.util.Collections;
import java.util.List;

public class LogoGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logogrid);
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		// Setup on click listener for back button.
		ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
	 		
	 		@Override
	 		public void onClick(View v) {
	 			finish();
	 			// Returns to the levels screen with CLEAR_TOP, so an existing LevelsActivity is
	 			// reused rather than stacked.
	 			Intent activityChangeIntent = new Intent(LogoGridActivity.this, LevelsActivity.class);
	 			activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 			LogoGridActivity.this.startActivity(activityChangeIntent);
	 		}
	 	});

	 	// Set level name.
		TextView hdrTitle = (TextView) findViewById(R.id.title);
		hdrTitle.setText("Level " + Session.level.getId());
		
		countPoints();
		
		GridView gridView = (GridView) findViewById(R.id.grid_view);

		final List<BrandTO> brandList = CRUDManager.instance(this).getBrands(Session.level.getFrom(), Session.level.getTo());
		// The adapter and the click listener both use this one sorted list, so grid positions and
		// brandList indexes stay aligned.
		Collections.sort(brandList, new BrandComparator());

        gridView.setAdapter(new LogoGridAdapter(this, brandList, null));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                	Intent i = new Intent(getApplicationContext(),
                			Detail.class);
                	// Set before Detail starts, so Session.brand already holds the tapped brand
                	// when that screen opens.
                	Session.brand = brandList.get(position);
                	startActivity(i);
                }
        });
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	public void countPoints(){
		// Same count over 0 to 1103 as in LevelsActivity, refreshed each time this screen is
		// created.
		Session.TOTAL_POINT = CRUDManager.instance(this).getCompletedLogosCount(0, 1103);		
	}
}
