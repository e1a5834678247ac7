/*
 * Callback that receives each event a word list's adapter raises.
 */
package com.evrivo.core;

import com.evrivo.core.adapter.AdapterEvent;

/**
 * Hears what a word list's adapter asks of its screen, such as selecting a found entry.
 */
public interface AdapterEventListener {
    void onAdapterEvent(AdapterEvent event);
}
