package com.dortarex.gameboard;

import android.app.Activity;

/**
 * Common superclass of the login and lobby screens.
 */
public class BaseActivity extends Activity {
}
