/*
 * Declares the string key for the terms document type, with a constructor taking the main activity
 * and a tag.
 */
package com.teldebex.game.bungeroum.docs;

import com.teldebex.game.bungeroum.MainActivity;

public class BDoc {
    private MainActivity mMain;

    public static final String DOC_TYPE_TERMS = "terms";

    public BDoc(final MainActivity main, final String tag) {
    }
}
