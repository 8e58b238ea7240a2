/*
 * Mutable description of one level. The constructor sets its id, label, logo id range from..to,
 * unlock threshold and display resources. category and subCategory are filled only by their
 * setters and otherwise stay null. getLogosCount falls back on the range width when no count was
 * given, and increaseLogosCount lets callers build the count one logo at a time.
 */
package com.zenrenia.quiz.logo.to;

public class LevelTO {

    private int unlockLimit;
    private int from = -1;
    private int to = -1;
    private int logosCount = 0;
    private int id;
    private int levelImageResource;
    private int levelBackgroundResource;
    private boolean isLevelBackgroundColor;
    private String category;
    private String label;
    private String subCategory;

    public LevelTO(int id, String label, int from, int to, boolean isLevelBackgroundColor,
            int levelBackgroundResource, int levelImageResource, int logosCount, int unlockLimit) {
        this.from = from;
        this.id = id;
        this.isLevelBackgroundColor = isLevelBackgroundColor;
        this.levelBackgroundResource = levelBackgroundResource;
        this.levelImageResource = levelImageResource;
        this.logosCount = logosCount;
        this.to = to;
        this.unlockLimit = unlockLimit;
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public int getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public int getLevelBackgroundResource() {
        return levelBackgroundResource;
    }

    public int getLevelImageResource() {
        return levelImageResource;
    }

    public int getLogosCount() {
        // A count of 0 is replaced by to minus from and stored, so later calls return the stored
        // value; for example, from 100 and to 150 gives 50. Equal bounds keep yielding 0 and
        // recompute on every call.
        if (logosCount == 0)
            logosCount = (to - from);
        return logosCount;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public int getTo() {
        return to;
    }

    public int getUnlockLimit() {
        return unlockLimit;
    }

    public void increaseLogosCount() {
        // Adds one to the stored count; once the count is nonzero, getLogosCount no longer falls
        // back on the range width.
        logosCount++;
    }

    public boolean isLevelBackgroundColor() {
        return isLevelBackgroundColor;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public void setFrom(int value) {
        this.from = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setLevelBackgroundColor(boolean value) {
        this.isLevelBackgroundColor = value;
    }

    public void setLevelBackgroundResource(int value) {
        this.levelBackgroundResource = value;
    }

    public void setLevelImageResource(int value) {
        this.levelImageResource = value;
    }

    public void setLogosCount(int value) {
        this.logosCount = value;
    }

    public void setTo(int value) {
        this.to = value;
    }

    public void setUnlockLimit(int value) {
        this.unlockLimit = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

}
