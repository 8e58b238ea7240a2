/*
 * Robolectric tests of the guess screen, Detail, reached as a player would through Flow: answering
 * in easy, medium and hard mode, hints and their cost, unlocking a level, swiping between logos
 * and the image, wiki and store dialogs. Session is static, so each test starts with
 * Flow.firstLaunch, which clears it before MainActivity starts. Helpers walk view trees for
 * buttons, read the last sound by reflection and click through hint dialogs; results are read from
 * the complete flag, views, preferences, toasts and started intents.
 */
package com.zenrenia.quiz.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.Session;
import com.zenrenia.quiz.logo.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The easy-mode answer buttons; slot index 0 to 3 in the tests means this order.
     */
    private static final int[] EASY_SLOTS = { R.id.msAnwser1, R.id.msAnwser2, R.id.msAnwser3, R.id.msAnwser4 };

    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        main = Flow.firstLaunch();
        prefs = PreferenceManager.getDefaultSharedPreferences(main);
    }

    /** Opens the logo with this id in level 1's grid, whose order is by id, highest first. */
    private Detail open(int modeButton, int id) {
        // Level 1's grid lists ids 30 down to 0, so id 27 sits at position 3 and id 0 at position
        // 30.
        return Flow.openLogo(Flow.openLevel1(main, modeButton), 30 - id);
    }

    private static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<Button>();
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Exact text match, first found in depth-first order; null lets a test show a button is
     * absent.
     */
    private static Button button(View root, String text) {
        for (Button button : buttons(root)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    private static String text(Detail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The asset that the guess screen played last, or null. */
    private static String sound(Detail detail) throws Exception {
        // mediaPlay is private, hence reflection; null means nothing has been played yet.
        Field field = Detail.class.getDeclaredField("mediaPlay");
        field.setAccessible(true);
        Detail.MediaPlay play = (Detail.MediaPlay) field.get(detail);
        return play == null ? null : play.url;
    }

    private static boolean solved(Detail detail, int id) {
        return CRUDManager.instance(detail).getBrand(id).complete;
    }

    private static void answerEasy(Detail detail) {
        for (int slot : EASY_SLOTS) {
            Button button = detail.findViewById(slot);
            // Clicks the slot showing the brand's first accepted name; if none shows it, nothing
            // is clicked.
            if (button.getText().toString().equals(Session.brand.names[0])) {
                button.performClick();
                return;
            }
        }
    }

    private static void type(Detail detail, int... keys) {
        for (int key : keys) {
            detail.findViewById(key).performClick();
        }
    }

    private static String hint(Detail detail, int icon) {
        detail.findViewById(icon).performClick();
        // Presses the positive button of the dialog the icon opened and idles the main looper so
        // posted work runs; the latest dialog then holds the hint or the refusal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void swipe(Detail detail, float dx) {
        View panel = detail.findViewById(R.id.logoPanel);
        // Down, move and up at 0, 20 and 40 ms with y fixed; 400 px over 40 ms is about 10000 px
        // per second.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    @Test
    public void easyRightNameSolvesTheLogoAndAWrongOneDoesNot() throws Exception {
        Detail detail = open(R.id.btnEasy, 27);
        List<String> shown = new ArrayList<String>();
        for (int slot : EASY_SLOTS) {
            shown.add(text(detail, slot));
        }
        shown.sort(null);
        // Sorted because the slot order is random.
        assertEquals(Arrays.asList("Gillette", "Lacoste", "Porsche", "Spotify"), shown);

        // Takes slot 2 when slot 1 holds the right name, so the clicked name is always wrong.
        Button wrong = detail.findViewById(text(detail, R.id.msAnwser1).equals("Porsche") ? R.id.msAnwser2 : R.id.msAnwser1);
        wrong.performClick();
        assertEquals("wrong_answer.mp3", sound(detail));
        assertFalse(solved(detail, 27));
        assertEquals(View.GONE, detail.findViewById(R.id.namePanel).getVisibility());

        answerEasy(detail);
        assertEquals("correct.wav", sound(detail));
        assertTrue(solved(detail, 27));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.namePanel).getVisibility());
        assertEquals("PORSCHE", text(detail, R.id.name));
        assertTrue(text(detail, R.id.description).startsWith(Session.brand.hint1 + "\n" + Session.brand.hint2));
        assertEquals(detail.getString(R.string.message8), text(detail, R.id.message));
        assertEquals("Points : + 5", text(detail, R.id.brandScore));
    }

    @Test
    public void easyRightNameCanStandInEverySlot() {
        boolean[] held = new boolean[4];
        LogoGridActivity grid = Flow.openLevel1(main, R.id.btnEasy);
        // Slot order is random, so the logo is reopened up to 60 times until the right name has
        // shown in each slot; if slots are equally likely, the chance of missing one is about 4 ×
        // 0.75^60, near 1.3e-7.
        for (int tries = 0; tries < 60 && !(held[0] && held[1] && held[2] && held[3]); tries++) {
            Detail detail = Flow.openLogo(grid, 3);
            for (int slot = 0; slot < 4; slot++) {
                held[slot] |= text(detail, EASY_SLOTS[slot]).equals("Porsche");
            }
        }
        assertTrue(held[0] && held[1] && held[2] && held[3]);
    }

    @Test
    public void mediumTilesFillSlotsGoBackAndACorrectedAnswerIsChecked() throws Exception {
        Detail detail = open(R.id.btnMedium, 16);
        List<Button> tiles = buttons(detail.findViewById(R.id.letterAnswerPanel));
        List<Button> slots = buttons(detail.findViewById(R.id.letterQuestionPanel));
        // Three slots for a three-letter answer, eight tiles to choose from.
        assertEquals(8, tiles.size());
        assertEquals(3, slots.size());
        // Keeps the first B, M and W tiles; the decoy is the first other tile that is not an M, so
        // it may be a second B or W but never the right middle letter.
        Button b = null, m = null, w = null, decoy = null;
        for (Button tile : tiles) {
            char c = (Character) tile.getTag();
            if (c == 'B' && b == null) {
                b = tile;
            } else if (c == 'M' && m == null) {
                m = tile;
            } else if (c == 'W' && w == null) {
                w = tile;
            } else if (c != 'M' && decoy == null) {
                decoy = tile;
            }
        }

        // Tiles fill slots left to right and a used tile goes blank; W fills the last slot, which
        // checks B, decoy, W and fails.
        b.performClick();
        decoy.performClick();
        assertEquals("", b.getText().toString());
        assertEquals("B", slots.get(0).getText().toString());
        assertEquals(decoy.getTag().toString(), slots.get(1).getText().toString());
        w.performClick();
        assertEquals("wrong_answer.mp3", sound(detail));
        assertFalse(solved(detail, 16));

        // Tapping a filled slot empties it and returns the letter to its tile; M then completes B,
        // M, W and the check passes with no extra tap.
        slots.get(1).performClick();
        assertEquals("", slots.get(1).getText().toString());
        assertEquals(decoy.getTag().toString(), decoy.getText().toString());
        m.performClick();
        assertEquals("M", slots.get(1).getText().toString());
        assertTrue(solved(detail, 16));
    }

    @Test
    public void hardKeyboardTypesDeletesClearsAndChecksAcceptedNames() throws Exception {
        Detail detail = open(R.id.btnHard, 1);
        TextView field = detail.findViewById(R.id.typeLetter);
        type(detail, R.id.xCheck);
        assertNull(sound(detail));

        // xBack removes the xX just typed.
        type(detail, R.id.xC, R.id.xO, R.id.xC, R.id.xA, R.id.xSpace, R.id.xC, R.id.xO, R.id.xL, R.id.xX, R.id.xBack);
        assertEquals("COCA COL", field.getText().toString());
        type(detail, R.id.xCheck);
        assertEquals("wrong_answer.mp3", sound(detail));
        // Clear has no id here, so it is found by text inside the hard-mode panel.
        button(detail.findViewById(R.id.modeHardPanel), "Clear").performClick();
        assertEquals("", field.getText().toString());

        type(detail, R.id.xC, R.id.xO, R.id.xK, R.id.xE, R.id.xCheck);
        assertTrue(solved(detail, 1));

        type(detail, R.id.xEsc);
        assertTrue(detail.isFinishing());
        // Esc finishes the screen, and Flow.next confirms it started the grid.
        Flow.next(detail, LogoGridActivity.class);
    }

    @Test
    public void hintsCostPointsShowAgainForFreeAndTheFifthAnswerGivesOne() {
        // Ten points set before opening; the hints below use them up exactly.
        prefs.edit().putInt("HINT_POINT", 10).commit();
        Detail detail = open(R.id.btnHard, 5);
        assertTrue(hint(detail, R.id.fb_twitter).startsWith("Share on Social network"));
        assertEquals(Session.brand.hint1, hint(detail, R.id.show_clue));
        // The letter hint gives the first three letters of the name.
        assertEquals("Goo", hint(detail, R.id.show_letter));
        String shuffled = hint(detail, R.id.bomb);
        // The bomb hint shuffles the name, so letters are sorted before comparing; the capital
        // sorts first.
        char[] letters = shuffled.toCharArray();
        Arrays.sort(letters);
        assertEquals("Gegloo", new String(letters));
        assertEquals("Google", hint(detail, R.id.skip_riddle));
        assertEquals(0, prefs.getInt("HINT_POINT", -1));
        assertEquals("0", text(detail, R.id.coins));

        // A bought clue hides its icon for a second one that shows the clue again at once, free,
        // since the balance is already 0.
        assertEquals(View.GONE, detail.findViewById(R.id.show_clue).getVisibility());
        detail.findViewById(R.id.show_clue_clicked).performClick();
        assertEquals(Session.brand.hint1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Detail other = open(R.id.btnHard, 6);
        // Logo 6 with no points gets the refusal and keeps its clue icon.
        assertEquals("Sorry. Your hint point is not enough !", hint(other, R.id.show_clue));
        assertEquals(View.VISIBLE, other.findViewById(R.id.show_clue).getVisibility());

        // Five easy answers, ids 20 to 24: points stay 0 for four and reach 1 on the fifth, with a
        // toast.
        for (int id = 20; id < 25; id++) {
            answerEasy(open(R.id.btnEasy, id));
            assertEquals(id < 24 ? 0 : 1, prefs.getInt("HINT_POINT", -1));
        }
        assertEquals("Awesome. You got  +1  hint point.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnswerThatReachesTheNextLimitUnlocksTheLevel() {
        // Eleven logos, ids 0 to 10, solved directly; answering id 20 makes twelve, the count the
        // locked row asks for, so that answer unlocks level 2.
        Flow.solve(main, 0, 10);
        answerEasy(open(R.id.btnEasy, 20));
        assertEquals("Congratulations !!! . New level unlocked.", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.btnEasy).performClick();
        LevelsActivity levels = Flow.next(main, LevelsActivity.class);
        assertEquals(View.VISIBLE, Flow.levelRow(levels, 1).findViewById(R.id.unlockedLevelContainer).getVisibility());
    }

    @Test
    public void swipesMoveThroughTheLevelAndWrapWhileTheHelpShowsUntilClosed() {
        Detail detail = open(R.id.btnHard, 29);
        // From 29 a right swipe wraps to 0, then right to 1, left back to 0, and left from 0 wraps
        // to 29.
        int[] expected = { 0, 1, 0, 29 };
        float[] moves = { 400, 400, -400, -400 };
        for (int i = 0; i < moves.length; i++) {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            swipe(detail, moves[i]);
            assertEquals(expected[i], Session.brand.id);
            // Each swipe finishes this screen and starts a new one, which Flow.next builds for the
            // next round.
            assertTrue(detail.isFinishing());
            detail = Flow.next(detail, Detail.class);
        }

        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.closeBtn).performClick();
        assertFalse(help.isShowing());
        // After the help is closed, opening another logo shows no further dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        open(R.id.btnHard, 5);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void imageDialogRatesOnceThenOffersOnlyClose() {
        Detail detail = open(R.id.btnHard, 5);
        // The logo opens the image dialog; its rate button closes it and starts a store intent for
        // this app's package, after which only Close is offered.
        detail.findViewById(R.id.logo).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        button(image.getWindow().getDecorView(), "Rate Logo Quiz").performClick();
        assertFalse(image.isShowing());
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals("market://details?id=com.zenrenia.quiz.logo", store.getDataString());

        detail.findViewById(R.id.logo).performClick();
        image = ShadowDialog.getLatestDialog();
        View content = image.getWindow().getDecorView();
        assertNull(button(content, "Rate Logo Quiz"));
        button(content, "Close").performClick();
        assertFalse(image.isShowing());
    }

    @Test
    public void wikiOnASolvedLogoLoadsTheBrandPage() {
        Detail detail = open(R.id.btnEasy, 27);
        answerEasy(detail);
        // The wiki button is found by its string in the name panel, which is visible only after a
        // right answer.
        button(detail.findViewById(R.id.namePanel), detail.getString(R.string.wiki)).performClick();
        Dialog wiki = ShadowDialog.getLatestDialog();
        WebView page = wiki.findViewById(R.id.webView);
        assertEquals("http://en.m.wikipedia.org/wiki/Porsche", shadowOf(page).getLastLoadedUrl());
        assertEquals("Rate Logo Quiz", ((Button) wiki.findViewById(R.id.rateBtn)).getText().toString());
        wiki.findViewById(R.id.closeBtn).performClick();
        assertFalse(wiki.isShowing());
    }

    @Test
    public void rateAndTheOtherAppStayUpWithoutAStoreApp() {
        Detail detail = open(R.id.btnEasy, 27);
        answerEasy(detail);
        // Makes Robolectric throw ActivityNotFoundException when no activity takes an intent, like
        // a device without a store app.
        shadowOf(main.getApplication()).checkActivities(true);
        button(detail.findViewById(R.id.namePanel), detail.getString(R.string.wiki)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateBtn).performClick();
        detail.findViewById(R.id.logo).performClick();
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rate Logo Quiz").performClick();
        // Rating did not go through, so the flag stays false, and the other-app button starts
        // nothing instead of failing.
        assertFalse(main.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        button(main.getWindow().getDecorView(), main.getString(R.string.other_app2)).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void promAndOtherAppsOpenTheCurrentLogoOrTheStore() {
        // Logo 12 is opened first; the main menu then reopens it through the promo button and the
        // first other-app button.
        open(R.id.btnHard, 12);
        main.findViewById(R.id.btnProm).performClick();
        Flow.next(main, Detail.class);
        button(main.getWindow().getDecorView(), main.getString(R.string.other_app1)).performClick();
        Detail detail = Flow.next(main, Detail.class);
        assertEquals(R.drawable.a12, shadowOf(detail.findViewById(R.id.logo).getBackground()).getCreatedFromResId());

        button(main.getWindow().getDecorView(), main.getString(R.string.other_app2)).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The second other-app button opens the store for the second package in OTHER_APPS.
        assertEquals("market://details?id=" + Settings.OTHER_APPS[1], store.getDataString());
    }
}
