/*
 * Robolectric tests of the screens around the guess screen: the level list, a level's logo grid,
 * statistics and options, plus CRUDManager's database copy and delete. Each test starts from
 * Flow.firstLaunch and marks logos solved with Flow.solve, which sets the complete flag directly
 * rather than answering, so no points or hints are earned on the way.
 */
package com.zenrenia.quiz.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private MainActivity main;
    private CRUDManager crud;

    @Before
    public void launch() {
        main = Flow.firstLaunch();
        crud = CRUDManager.instance(main);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void levelListShowsUnlockedAndLockedRowsAndOpensTheGrid() {
        main.findViewById(R.id.btnEasy).performClick();
        LevelsActivity levels = Flow.next(main, LevelsActivity.class);
        assertEquals(19, ((ListView) levels.findViewById(R.id.levels)).getAdapter().getCount());

        View first = Flow.levelRow(levels, 0);
        // A fresh launch has nothing solved, so the first row reads none of 30 and 0 percent.
        assertEquals("0/30", text(first, R.id.levelLogosCount));
        assertEquals("0%", text(first, R.id.progressBarPercentlevel));
        View second = Flow.levelRow(levels, 1);
        // Row 2 is locked: its unlocked part is gone and the locked text asks for 12 more answers.
        assertEquals(View.GONE, second.findViewById(R.id.unlockedLevelContainer).getVisibility());
        assertEquals("Answer 12 more logos to unlock this level", text(second, R.id.lockedLevelContainer));

        first.findViewById(R.id.levelLayoutInner).performClick();
        // Tapping a row sets Session.level before the grid starts.
        assertEquals(1, Session.level.getId());
        Flow.next(levels, LogoGridActivity.class);

        levels.findViewById(R.id.backBtn).performClick();
        Flow.next(levels, MainActivity.class);
    }

    @Test
    public void gridShowsLogosByIdDescendingWithStarsAndSolvedBorderAndOpensDetail() {
        // Only id 29 is solved, so grid positions 0 and 1 show an unsolved and a solved item side
        // by side.
        Flow.solve(main, 29, 29);
        LogoGridActivity grid = Flow.openLevel1(main, R.id.btnHard);
        GridView view = grid.findViewById(R.id.grid_view);
        // 31 items: ids 30 down to 0.
        assertEquals(31, view.getAdapter().getCount());

        View open = view.getAdapter().getView(0, null, view);
        assertEquals(R.drawable.a30, resId(open.findViewById(R.id.grid_item_image).getBackground()));
        // Id 30, unsolved, gets star 5 and the plain border; id 29, solved, gets star 4 and the
        // green border.
        assertEquals(R.drawable.ic_star5, resId(((ImageView) open.findViewById(R.id.grid_item_star)).getDrawable()));
        assertEquals(R.drawable.logo_grid_border, resId(open.findViewById(R.id.grid_item_wrap).getBackground()));
        View solved = view.getAdapter().getView(1, null, view);
        assertEquals(R.drawable.a29, resId(solved.findViewById(R.id.grid_item_image).getBackground()));
        assertEquals(R.drawable.ic_star4, resId(((ImageView) solved.findViewById(R.id.grid_item_star)).getDrawable()));
        assertEquals(R.drawable.logo_grid_border_green, resId(solved.findViewById(R.id.grid_item_wrap).getBackground()));

        // The last position, 30, holds id 0.
        Detail detail = Flow.openLogo(grid, 30);
        assertEquals(0, Session.brand.id);
        assertEquals(R.drawable.a0, resId(detail.findViewById(R.id.logo).getBackground()));

        grid.findViewById(R.id.backBtn).performClick();
        Flow.next(grid, LevelsActivity.class);
    }

    @Test
    public void statisticsCountGuessedLogosPointsLevelsAndHints() {
        // Thirty logos solved through Flow.solve: the guess count is 30, and unused hints stay at
        // the 25 given on first launch because no answer went through the screen.
        Flow.solve(main, 0, 29);
        main.findViewById(R.id.btnStats).performClick();
        StatisticActivity stats = Flow.next(main, StatisticActivity.class);
        View root = stats.getWindow().getDecorView();
        assertEquals("25", text(root, R.id.statsUnusedHints));
        assertEquals("30", text(root, R.id.statsGuess));
        assertEquals("88", text(root, R.id.statsScores));
        assertEquals("3", text(root, R.id.statsUnlocked));
        assertEquals("1", text(root, R.id.statsCompleteLevel));

        stats.findViewById(R.id.backBtn).performClick();
        Flow.next(stats, MainActivity.class);
    }

    @Test
    public void optionsResetLeavesNoLogoSolved() {
        Flow.solve(main, 0, 40);
        main.findViewById(R.id.btnOptions).performClick();
        Options options = Flow.next(main, Options.class);
        options.findViewById(R.id.resetBtn).performClick();
        assertEquals(0, crud.getCompletedLogosCount(0, 1103));
    }

    @Test
    public void databaseCopyOpensWithTheSameRowsAndDeleteRemovesMatchingRows() throws Exception {
        Flow.solve(main, 3, 3);
        File copy = new File(main.getCacheDir(), "copy.db");
        // The copy is opened read-only straight from the file, so the counts come from the written
        // database.
        crud.copyDataBaseToCard(copy.getPath());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // try-with-resources closes the cursor and finally closes the database even when an
        // assertion fails.
        try (Cursor rows = db.rawQuery("SELECT count(*), sum(IsComplete) FROM TD", null)) {
            rows.moveToFirst();
            assertEquals(74, rows.getInt(0));
            // Table TD has 74 rows and only id 3 is solved, so the IsComplete flags sum to 1.
            assertEquals(1, rows.getInt(1));
        } finally {
            db.close();
        }

        // The where clause takes its two ids as bound arguments; id 7, outside them, survives.
        crud.deleteObject("TD", "id = ? OR id = ?", new String[] { "5", "6" });
        assertNull(crud.getBrand(5));
        assertNull(crud.getBrand(6));
        assertNotNull(crud.getBrand(7));
    }
}
