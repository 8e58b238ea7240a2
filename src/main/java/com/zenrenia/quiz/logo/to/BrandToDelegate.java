/*
 * Declares a single callback that maps a brand, given a context, to an int level.
 */
package com.zenrenia.quiz.logo.to;

import android.content.Context;

public interface BrandToDelegate {
    int getLevel(BrandTO brand, Context context);
}
