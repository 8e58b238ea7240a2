package com.zenrenia.quiz.logo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zenrenia.quiz.logo.to.BrandTO;
import com.zenrenia.quiz.logo.to.CRUDManager;
import com.zenrenia.quiz.logo.to.Session;
import com.zenrenia.quiz.logo.util.Settings;

import org.robolectric.Robolectric;

/**
 * Walks the app from its start as a player does: first launch, mode, level list, grid, logo.
 */
final class Flow {

    /**
     * Session keeps its values in statics, which a new activity does not reset, so each test
     * clears them first.
     */
    static MainActivity firstLaunch() {
        Session.brand = null;
        Session.level = null;
        Session.TOTAL_POINT = 0;
        Session.HINT_POSSIBLITY = 0;
        Session.LAST_UNLOCKED_LEVEL = 1;
        // MEDIUM is the mode in force before any mode button is pressed.
        Session.MODE = Settings.MODE.MEDIUM;
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Marks the logos with ids from..to solved, as a right answer does. */
    static void solve(Activity activity, int from, int to) {
        CRUDManager crud = CRUDManager.instance(activity);
        // The range is inclusive at both ends: 0 to 29 gives 30 solved logos in LevelsTest. This
        // only updates the store, so no hint point is awarded.
        for (BrandTO brand : crud.getBrands(from, to)) {
            crud.updateComplete(brand);
        }
    }

    /** Creates the activity that {@code from} started last, checking that it is a {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue. If nothing was started, intent is null and
        // the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View levelRow(LevelsActivity levels, int position) {
        ListView list = levels.findViewById(R.id.levels);
        // A null convertView builds a new row each call, so clicks reach the row's own listeners,
        // not rows on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** From the main menu: the mode's button, then level 1 in the level list. */
    static LogoGridActivity openLevel1(MainActivity main, int modeButton) {
        main.findViewById(modeButton).performClick();
        LevelsActivity levels = next(main, LevelsActivity.class);
        // Row 0 is level 1.
        levelRow(levels, 0).findViewById(R.id.levelLayoutInner).performClick();
        return next(levels, LogoGridActivity.class);
    }

    static Detail openLogo(LogoGridActivity grid, int position) {
        GridView view = grid.findViewById(R.id.grid_view);
        // The view passed is null, so the grid's item listener must work from the position alone.
        view.performItemClick(null, position, 0);
        return next(grid, Detail.class);
    }
}
