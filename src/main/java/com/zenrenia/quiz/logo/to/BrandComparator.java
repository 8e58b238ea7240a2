/*
 * Orders brands by id from highest to lowest; for example, ids 3 and 7 sort as 7, then 3.
 */
package com.zenrenia.quiz.logo.to;

import java.util.Comparator;

public class BrandComparator implements Comparator<BrandTO> {
    @Override
    public int compare(BrandTO lhs, BrandTO rhs) {
        return (lhs.id > rhs.id ? -1 : (lhs.id == rhs.id ? 0 : 1));
    }
}
