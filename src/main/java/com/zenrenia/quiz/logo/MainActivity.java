/*
 * Runs the main menu. The difficulty buttons set Session.MODE and open the levels screen, and the
 * other buttons open statistics, options or Detail. On first launch, doSetup copies the database
 * through CRUDManager and stores a setup marker and a starting hint count in the default
 * preferences. An interstitial ad is created in onCreate, a load is requested when back is
 * pressed, and the ad's listener shows it once loaded.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.Session;
import com.zenrenia.quiz.logo.util.Settings;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String LOG_TAG = "LOGOZ";
    /**
     * Created in onCreate, so onBackPressed can use it without a null check.
     */
    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		// Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        // Set the AdListener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing the ad from onAdLoaded displays it as soon as the request made in
                // onBackPressed finishes loading.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = String.format("onAdFailedToLoad (%s)",
                        getErrorReason(errorCode));
                Log.d(LOG_TAG, message);
            }
        });
		
		findViewById(R.id.btnEasy).setOnClickListener(this);

		findViewById(R.id.btnMedium).setOnClickListener(this);

		findViewById(R.id.btnHard).setOnClickListener(this);

		findViewById(R.id.btnStats).setOnClickListener(this);

		findViewById(R.id.btnOptions).setOnClickListener(this);

		findViewById(R.id.btnProm).setOnClickListener(this);

		doSetup();

	}
	
	@Override
	public void onBackPressed() {
	super.onBackPressed();
	// An ad load is requested only after the default back handling has run; display relies on the
	// listener's onAdLoaded.
	AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
    interstitialAd.show();
	}

	
	@Override
	public void onClick(View v) {
		// Each difficulty button sets Session.MODE before starting LevelsActivity, so the mode is
		// already in place when the levels screen opens.
		switch (v.getId()) {
		case R.id.btnHard:
			Intent intent = new Intent(this,LevelsActivity.class);
			Session.MODE = Settings.MODE.HARD;
			startActivity(intent);
			break;
		case R.id.btnMedium:
			intent = new Intent(this, LevelsActivity.class);
			Session.MODE = Settings.MODE.MEDIUM;
			startActivity(intent);
			break;
		case R.id.btnEasy:
			intent = new Intent(this, LevelsActivity.class);
			Session.MODE = Settings.MODE.SIMPLE;
			startActivity(intent);
			break;
		case R.id.btnStats:
			intent = new Intent(this, StatisticActivity.class);
			startActivity(intent);
			break;
		case R.id.btnProm:
			intent = new Intent(this, Detail.class);
			startActivity(intent);
			break;
		case R.id.btnOptions:
			intent = new Intent(this, Options.class);
			startActivity(intent);
			break;
			
		}

	}
	/**
	 * Maps the four listed ad error codes to text; any other code returns an empty string.
	 */
	private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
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
                break;
        }
        return errorReason;
    }

	/**
	 * Public with a View parameter, so it can be bound as a click handler from a layout.
	 */
	public void clickOnOtherApp1(View v) {
		final Intent intent = new Intent(this, Detail.class);
		startActivity(intent);

	}

	public void clickOnOtherApp2(View v) {
		try {
			// The package name comes from index 1 of Settings.OTHER_APPS. If no app handles the
			// market scheme, the exception is logged and nothing opens.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Settings.OTHER_APPS[1])));
		} catch (ActivityNotFoundException e) {
			Log.e(LOG_TAG, "clickOnOtherApp2: " + e.getMessage());
		}
	}

	public void doSetup(){
		try {
			SharedPreferences settings = PreferenceManager	.getDefaultSharedPreferences(getApplicationContext());
			// A null SETUP value marks the first launch; once it is stored, the block below is
			// skipped on later launches.
			String setup = settings.getString("SETUP", null);

			if (setup == null) {
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putString("SETUP", "1.0.0");
				// Starting hint count written on first launch.
				prefEditor.putInt("HINT_POINT", 25);
				// The preferences are committed only after the database copy, so if the copy
				// throws the first-launch work is retried on the next launch.
				CRUDManager.instance(this).copyDataBase();
				prefEditor.commit();
				
				Log.i(LOG_TAG, "setup success ...");
			}

		} catch (Exception e) {
			// Any failure, including one from the database copy, is printed and swallowed, so
			// onCreate carries on.
			e.printStackTrace();
		}
	}
}
