package com.zenrenia.quiz.logo.util;

public class Settings {

    public enum MODE {
        /**
         * SIMPLE is the mode that the Easy button sets.
         */
        SIMPLE, MEDIUM, HARD
    }

    /**
     * Store package ids of the other apps that the main menu links to.
     */
    public static final String[] OTHER_APPS = { "com.zenrenia.quiz.logo", "com.zenrenia.quiz.brands" };

    /**
     * Capital letters A to Z in order, so index 0 is "A".
     */
    public static final String[] alphabet = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
}
