/*
 * Serializable holder for one row of the logo table, filled field by field from its constructor.
 * CRUDManager builds it with names set to name split on "/", so "A/B" gives the array {"A", "B"}.
 */
package com.zenrenia.quiz.logo.to;

import java.io.Serializable;

public class BrandTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public byte[] iid;
    public String name;
    public String[] names;
    public String hint1, hint2, hint3;
    public String category;
    public int score = 1;
    public boolean complete = false;
    public String wikiLink;

    /**
     * The arguments come in a different order from the fields: score, wikiLink, category and
     * complete come before the three hints.
     */
    public BrandTO(int id, byte[] iid, String name, String[] names, int score, String wikiLink,
            String category, boolean complete, String hint1, String hint2, String hint3) {
        super();
        this.id = id;
        this.name = name;
        this.names = names;
        this.score = score;
        this.wikiLink = wikiLink;
        this.category = category;
        this.complete = complete;
        this.iid = iid;
        this.hint1 = hint1;
        this.hint2 = hint2;
        this.hint3 = hint3;
    }

}
