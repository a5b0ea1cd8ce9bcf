/*
 * Pairs a result flag with the category list; output stays null when the answer carried none.
 */
package com.prilano.model;

import java.util.List;

/** The catalogue's categories. */
public class CategoriesResponse {
    private boolean result;
    private List<Categories> output;

    public boolean isResult() {
        return result;
    }

    public List<Categories> getOutput() {
        return output;
    }
}
