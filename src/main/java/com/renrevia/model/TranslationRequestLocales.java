/*
 * Subclass of _TranslationRequestLocales with no behaviour of its own beyond construction.
 */
package com.renrevia.model;

public class TranslationRequestLocales extends _TranslationRequestLocales {
    public TranslationRequestLocales() {
        super();
    }
}
