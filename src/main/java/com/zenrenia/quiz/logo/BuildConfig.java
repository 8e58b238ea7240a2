package com.zenrenia.quiz.logo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
