/*
 * Two static helpers: one reads the default display's size in pixels, the other returns a string's
 * characters in random order.
 */
package com.zenrenia.quiz.logo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * Returns the display size in pixels as {width, height}.
     */
    public static int[] getDisplaySize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    /**
     * Returns the same characters in random order.
     */
    public static String shuffleStr(String input) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        // The characters are boxed into a list because Collections.shuffle works on lists; the
        // result has the same length and letters, and an empty input gives an empty string.
        Collections.shuffle(characters);
        StringBuilder output = new StringBuilder(input.length());
        for (char c : characters) {
            output.append(c);
        }
        return output.toString();
    }
}
