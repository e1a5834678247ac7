/*
 * Dictionary variant that keeps search enabled and lets no item match any filter, since
 * matchesFilter always returns false.
 */
package com.evrivo.pons;

import com.evrivo.core.ItemFilter;
import com.evrivo.core.WordItem;

public final class PlainVariant extends DictionaryVariant
{
    @Override
    public boolean isSearchDisabled()
    {
        return false;
    }

    @Override
    public boolean matchesFilter( WordItem item, ItemFilter filter )
    {
        return false;
    }
}
