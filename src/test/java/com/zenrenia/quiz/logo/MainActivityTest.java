/*
 * Robolectric tests of MainActivity's first launch and menu: the one-time setup that stores a
 * SETUP version and 25 hint points and copies the database, its retry after a failed copy, the
 * mode buttons and the back press. Each test builds activities with Robolectric.setupActivity and
 * reads state from default preferences, the database path and started intents.
 */
package com.zenrenia.quiz.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zenrenia.quiz.logo.to.Session;
import com.zenrenia.quiz.logo.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchStoresSetupAndCopiesTheDatabaseOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        File db = activity.getDatabasePath("correct_answer.mp3");
        assertEquals("1.0.0", prefs.getString("SETUP", null));
        assertEquals(25, prefs.getInt("HINT_POINT", 0));
        assertTrue(db.length() > 0);

        // Points changed and the database deleted: a second launch with SETUP stored keeps the 7
        // and does not copy again.
        prefs.edit().putInt("HINT_POINT", 7).commit();
        assertTrue(db.delete());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(7, prefs.getInt("HINT_POINT", 0));
        assertFalse(db.exists());
    }

    @Test
    public void aFailedDatabaseCopyIsRetriedOnTheNextLaunch() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("correct_answer.mp3");
        // A directory at the database path makes the copy fail, so SETUP is not stored.
        assertTrue(db.mkdirs());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertNull(prefs.getString("SETUP", null));

        // With the directory gone, the next launch repeats the setup and this time copies the
        // file.
        assertTrue(db.delete());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.0.0", prefs.getString("SETUP", null));
        assertTrue(db.length() > 0);
    }

    @Test
    public void eachModeButtonSetsTheModeAndOpensTheLevelList() {
        int[] buttons = { R.id.btnEasy, R.id.btnMedium, R.id.btnHard };
        Settings.MODE[] modes = { Settings.MODE.SIMPLE, Settings.MODE.MEDIUM, Settings.MODE.HARD };
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(modes[i], Session.MODE);
            // getNextStartedActivity takes each intent off the queue, so each pass sees only its
            // own button's intent.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LevelsActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void backPressAsksForAnInterstitialAndLogsWhyItFailed() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Logs are cleared first so only the back press's entries are searched.
        ShadowLog.clear();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The back press finishes the activity and logs the interstitial's load failure at debug
        // level under LOGOZ.
        assertTrue(ShadowLog.getLogsForTag("LOGOZ").stream().anyMatch(
                log -> log.type == Log.DEBUG && log.msg.equals("onAdFailedToLoad (No fill)")));
    }
}
