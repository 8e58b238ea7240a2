/*
 * Declares read-only accessors for a level's label, display resources, unlock threshold, id range,
 * logo count, id and categories.
 */
package com.zenrenia.quiz.logo.to;

public interface LevelInterface {
    String getWhatIsThisLabel();

    boolean isLevelBackgroundColor();

    int getLevelImageResource();

    int getLevelBackgroundResource();

    int getUnlockLimit();

    int getFrom();

    int getTo();

    int getLogosCount();

    int getId();

    String getCategory();

    String getSubCategory();

}
