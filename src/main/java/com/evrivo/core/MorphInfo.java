package com.evrivo.core;

import com.evrivo.morpho.MorphoInfo;
import com.evrivo.morphology.WordForm;

/**
 * The core's name for {@link MorphoInfo}.
 */
public final class MorphInfo extends MorphoInfo {
    public MorphInfo(String word, WordForm[] forms) {
        super(word, forms);
    }
}
