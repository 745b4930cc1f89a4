// Stand-in for the PressPlus SDK's border: the paywall settings of a zone, its products and questions.
package com.pressplus.android.model;

import java.util.ArrayList;

public class Border {
    private final ArrayList<Product> products;
    private final String[] securityQuestions;
    private boolean stop;

    public Border(ArrayList<Product> products, String[] securityQuestions) {
        this.products = products;
        this.securityQuestions = securityQuestions;
    }

    /** Returns a copy, as callers overwrite entries. */
    public static String[] GetSecurityQuestionsFrom(String[] questions) {
        return questions.clone();
    }

    public String[] getSecurityQuestions() {
        return GetSecurityQuestionsFrom(securityQuestions);
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    /** True when the reader may not dismiss the cover. */
    public boolean getStop() {
        return stop;
    }
}
