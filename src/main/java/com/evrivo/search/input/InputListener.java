package com.evrivo.search.input;

import com.evrivo.translation.TranslationResult;

/**
 * The search screen as the input methods see it.
 */
public interface InputListener {
    /** The available input methods changed. */
    void onRefresh();

    /** An input method found a translation to show. */
    void onTranslationResult(TranslationResult result);
}
