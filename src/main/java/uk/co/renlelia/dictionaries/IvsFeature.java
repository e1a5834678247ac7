/*
 * Decides whether IVS sign-in is offered, based on the variant's IVS server address.
 */
package uk.co.renlelia.dictionaries;

import android.text.TextUtils;

import com.evrivo.pons.DictionaryVariant;

/**
 * Whether the app offers IVS sign-in: only variants with an IVS server address do.
 */
public final class IvsFeature {
    private IvsFeature() {
    }

    public static boolean isEnabled() {
        // Both a null and an empty address mean the feature is off.
        return !TextUtils.isEmpty(DictionaryVariant.getInstance().getIvsUrl());
    }
}
