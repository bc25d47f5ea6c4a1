package com.example.debug;

import android.app.Activity;

/**
 * 主页面（MainActivity）的基类。
 */
public class FirstActivity extends Activity {
}
