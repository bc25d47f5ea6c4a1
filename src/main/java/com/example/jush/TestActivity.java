/*
 * Displays one pushed message in one of three forms: an image, plain text, or a page in a WebView,
 * where image and page addresses are a fixed host prefix plus the message payload. The message
 * comes either as a serialized entity in the intent, when extra "aa" is "1", or from JPush
 * notification extras whose JSON holds messageId, messageType and messageInfo. Both paths mark the
 * message read through HttpManger unless its type is "sys". The handler given to HttpManger
 * ignores every reply.
 */
package com.example.jush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.Util.HttpManger;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
	/**
	 * These fields are filled by ViewUtils.inject in onCreate, so they are null before that call.
	 */
	@ViewInject(R.id.img)
	ImageView img;
	@ViewInject(R.id.content)
	TextView name;
	@ViewInject(R.id.webview)
	WebView webView;
	private HttpManger manger;

	/**
	 * Passed to HttpManger; every what value lands in an empty branch, so replies have no visible
	 * effect.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case 0:
					break;
                 default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		// Must run after setContentView so that the annotated views exist and can be bound.
		ViewUtils.inject(this);
		
		manger=new HttpManger(handler,this);
		
		Intent intent=getIntent();
		if(intent!=null){
			String cc=intent.getStringExtra("aa");
			// Extra "aa" equal to "1" selects the in-app path with a serialized message. Any other
			// value, including a missing extra, is treated as a push notification launch.
			if("1".equals(cc)){
				com.example.Entity.Message info=(com.example.Entity.Message) intent.getSerializableExtra("info");
				// Types "imag" and "sys" both show an image and "text" shows the text view. Every
				// other type, including null, falls to the WebView branch because equals is called
				// on the literal.
				if("imag".equals(info.getMessagetype())||"sys".equals(info.getMessagetype())){
					img.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					name.setVisibility(View.GONE);
					BitmapUtils bitmapUtils=new BitmapUtils(TestActivity.this);
					bitmapUtils.display(img, "http://phone.store.example"+info.getMessageInfo());
				}
				else if("text".equals(info.getMessagetype())){
					img.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					name.setVisibility(View.VISIBLE);
					// Null or empty text leaves the text view with its layout text.
					if(info.getMessageInfo()!=null&&!info.getMessageInfo().equals("")){
						name.setText(info.getMessageInfo());
					}
				}

				else{
					img.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					name.setVisibility(View.GONE);
					// Returning false makes the WebView load each followed link itself instead of
					// handing it to another app.
					webView.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							return false;
						}
					});
					WebSettings webSettings = webView.getSettings();
					// 设置WebView属性，能够执行Javascript脚本

					webSettings.setJavaScriptEnabled(true);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					webSettings.setAppCacheEnabled(true);
					// A cached copy is used whenever one exists, even a stale one; the network is
					// used only on a cache miss.
					webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					webSettings.setSupportZoom(true);
					webSettings.setUseWideViewPort(true);
					webSettings
							.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					webSettings.setDisplayZoomControls(true);
					webSettings.setDefaultFontSize(12);
					webView.loadUrl("http://phone.store.example"+info.getMessageInfo());
				}

				// Here the read mark is sent after the view is set up. It is skipped for an empty
				// id or a "sys" message.
				if(info.getId()!=null&&!info.getId().equals("")){
					if(!"sys".equals(info.getMessagetype())){
						manger.setread(info.getId());
					}
				}

			}else{
				// On the push path, the title and alert are read, but only the JSON extra decides
				// what is shown.
				Bundle bundle=getIntent().getExtras();
				String id = null,type=null;
				String infos = null;
				if (bundle != null) {
			 	      String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			 	      String ctx = bundle.getString(JPushInterface.EXTRA_ALERT);
			 	      String uri = bundle.getString(JPushInterface.EXTRA_EXTRA);
			 	      // Without the JSON extra there is nothing to show, so the screen closes and
			 	      // return skips the rest of onCreate.
			 	      if (uri == null) {
			 	    	  finish();
			 	    	  return;
			 	      }
			 	      try {
						JSONObject jsonObject=new JSONObject(uri);
			   	      // optString returns an empty string for a missing key, so after a successful
			   	      // parse id, type and infos are non-null. For example, {"messageType":"text"}
			   	      // gives id "" and no read mark is sent.
			   	      id=jsonObject.optString("messageId");
						type=jsonObject.optString("messageType");
						infos=jsonObject.optString("messageInfo");
					} catch (JSONException e) {
						e.printStackTrace();
						finish();
						return;
					}
				}
				// On this path the read mark is sent before the view is chosen. If the bundle was
				// null, id is null and the mark is skipped.
				if(id!=null&&!id.equals("")){
					if(!"sys".equals(type)){
						manger.setread(id);
					}
				}

				// A null type, which happens when there is no extras bundle, falls through to the
				// WebView branch.
				if("imag".equals(type)||"sys".equals(type)){
					img.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					name.setVisibility(View.GONE);
					BitmapUtils bitmapUtils=new BitmapUtils(this);
					bitmapUtils.display(img, "http://phone.store.example"+infos);
				}else if("text".equals(type)){
					img.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					name.setVisibility(View.VISIBLE);
					if(infos!=null&&!infos.equals("")){
						name.setText(infos);
					}
				}

				else{
					img.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					name.setVisibility(View.GONE);
					webView.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							return false;
						}
					});
					WebSettings webSettings = webView.getSettings();
					// 设置WebView属性，能够执行Javascript脚本

					webSettings.setJavaScriptEnabled(true);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					webSettings.setAppCacheEnabled(true);
					webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					webSettings.setSupportZoom(true);
					webSettings.setUseWideViewPort(true);
					webSettings
							.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					webSettings.setDisplayZoomControls(true);
					webSettings.setDefaultFontSize(12);
					webView.loadUrl("http://phone.store.example"+infos);
				}

			}
			
		}
		
	}
	/**
	 * ViewUtils.inject binds this method to the back view; a tap closes the screen.
	 */
	@OnClick({ R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
