/*
 * Builds the statistics screen. On creation it loads a banner ad and an interstitial ad that is
 * shown as soon as it arrives, wires the back arrow, and then fills five counters. The unused-hint
 * count comes from default shared preferences. Solved logos and total points come from CRUDManager
 * queries over ids 0 to 1103. Unlocked and finished levels come from walking LevelsActivity.levels
 * and comparing each level's limits with the database. Each CRUDManager call opens and closes the
 * database on its own, so the per-level loop runs one database round trip per level.
 */
package com.zenrenia.quiz.logo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.LevelTO;

/**
 * Shows the player's statistics.
 */
public class StatisticActivity extends Activity implements View.OnClickListener {
    // The interstitial ad.
    private InterstitialAd interstitialAd;

    // The ad unit ID for the ad.
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static final String LOG_TAG = "LOGOZ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);

        // Find the BannerView.
        AdView adView = (AdView) findViewById(R.id.adView);
        // Request for a generic ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the adView.
        adView.loadAd(adRequest);

        // Create an ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        // The listener is set before loadAd so that the callbacks are caught. A loaded
        // interstitial is shown at once, covering the statistics, and a failed load is only
        // logged.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "onAdLoaded");
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Unknown codes map to an empty reason, so the log line then reads
                // "onAdFailedToLoad ()".
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                Log.d(LOG_TAG, message);
            }
        });

        // Request a generic ad for the interstitial ad.
        adRequest = new AdRequest.Builder().build();
        // Load the interstitial ad.
        interstitialAd.loadAd(adRequest);

        ((TextView) findViewById(R.id.title)).setText(R.string.statistics);
        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            // Returns to the MainActivity below this screen and finishes this screen, so neither
            // is left twice on the back stack.
            public void onClick(View v) {
                Intent activityChangeIntent = new Intent(StatisticActivity.this, MainActivity.class);
                activityChangeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StatisticActivity.this.startActivity(activityChangeIntent);
                StatisticActivity.this.finish();
            }
        });
        // Runs after setContentView because loadStats looks up the stats TextViews in this layout.
        loadStats();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen explicitly, then lets the default back handling run.
        finish();
        super.onBackPressed();
    }

    /** Gets a string error reason from an error code. */
    private String getErrorReason(int errorCode) {
        // Starts empty so that any code not matched below yields an empty string rather than null.
        String errorReason = "";
        switch (errorCode) {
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

    public void loadStats() {
        TextView guess = (TextView) findViewById(R.id.statsGuess);
        TextView scores = (TextView) findViewById(R.id.statsScores);
        TextView unlocked = (TextView) findViewById(R.id.statsUnlocked);
        TextView completeLevel = (TextView) findViewById(R.id.statsCompleteLevel);
        TextView unusedHints = (TextView) findViewById(R.id.statsUnusedHints);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A player with no stored HINT_POINT value is shown 25.
        int totalHintPoint = preferences.getInt("HINT_POINT", 25);
        unusedHints.setText(totalHintPoint + "");

        // Counts solved logos across ids 0 to 1103 inclusive; this same count drives the unlock
        // check below.
        int counter = CRUDManager.instance(this).getCompletedLogosCount(0, 1103);
        guess.setText(counter + "");

        int totalPoint = CRUDManager.instance(this).getCompletedPoints(0, 1103);
        scores.setText(totalPoint + "");

        int unlockedLevelCount = 0;
        int completedLevelCount = 0;
        for (LevelTO level : LevelsActivity.levels) {
            // A level counts as unlocked once the solved total reaches its limit; for example,
            // with a limit of 30, 30 solved logos count and 29 do not.
            if (level.getUnlockLimit() <= counter) {
                unlockedLevelCount++;
            }
            int totalCount = CRUDManager.instance(this).getCompletedLogosCount(level.getFrom(),
                    level.getTo());
            // A level counts as finished when its solved logos in the from..to id range equal to
            // minus from; for example, from 100 and to 150 needs 50 completed rows in that range.
            if (level.getTo() - level.getFrom() == totalCount) {
                completedLevelCount++;
            }
        }

        unlocked.setText(unlockedLevelCount + "");
        completeLevel.setText(completedLevelCount + "");
    }

    @Override
    public void onClick(View v) {
        // Only btnEasy is handled, and it opens LevelsActivity; clicks from any other view id do
        // nothing.
        switch (v.getId()) {
        case R.id.btnEasy:
            Intent intent = new Intent(this, LevelsActivity.class);
            startActivity(intent);
            break;
        }

    }
}
