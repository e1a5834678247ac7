/*
 * Dialog click handler that clears all history through the given HistoryHandler, whichever button
 * or dialog triggered the click.
 */
package com.evrivo.pons;

import android.content.DialogInterface;

import com.evrivo.core.history.HistoryHandler;

final class ClearHistoryListener implements DialogInterface.OnClickListener
{
    final HistoryHandler callback;
    final PartnerVariant owner;

    ClearHistoryListener( PartnerVariant owner, HistoryHandler callback )
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        callback.clearAll();
    }
};
