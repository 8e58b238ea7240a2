/*
 * Keeps game state in mutable static fields shared program-wide, starting at level 1, zero points
 * and medium mode.
 */
package com.zenrenia.quiz.logo.to;

import com.zenrenia.quiz.logo.util.Settings;

import java.util.List;

public class Session {
    public static int LEVEL_ID = 1;
    /**
     * The brands, level and brand fields start as null.
     */
    public static List<BrandTO> brands;
    public static LevelTO level;
    public static BrandTO brand;
    public static int TOTAL_POINT = 0;
    public static int HINT_POSSIBLITY = 0;
    public static int LAST_UNLOCKED_LEVEL = 1;
    public static Settings.MODE MODE = Settings.MODE.MEDIUM;
}
