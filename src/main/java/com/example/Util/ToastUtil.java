/*
 * Shows the given text as a short-duration toast in the given context.
 */
package com.example.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * 功能:Toast提示工具类
 */
public class ToastUtil {

	public static void toast(Context ctx, String text){
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
