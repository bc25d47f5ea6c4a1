/*
 * WebView subclass built only through the attribute-set constructor used by layout inflation; its
 * click handler does nothing.
 */
package com.example.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class MyWebView extends WebView implements  View.OnClickListener{

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onClick(View v)  {

    }
}
