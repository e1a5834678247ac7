/*
 * Runnable that calls WordsFragmentDictionary.showKeyboard on its fragment, so the call can be
 * posted to run later.
 */
package com.torvibex.dictionary;

final class ShowKeyboardTask implements Runnable {
    private final WordsFragmentDictionary fragment;

    ShowKeyboardTask(WordsFragmentDictionary fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WordsFragmentDictionary.showKeyboard(fragment);
    }
}
