package com.torvibex;

/**
 * The base of the app's activities, on the support library's action bar activity.
 */
public class ActionBarActivity extends android.support.v7.app.ActionBarActivity {
}
