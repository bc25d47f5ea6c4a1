/*
 * Full-screen page showing the user agreement: it loads a bundled HTML page from the app's assets
 * into a WebView and closes when the back image or the system back key is pressed.
 */
package com.example.MyView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.songxianke.R;
import com.example.songxianke.Register_user;

public class User_AgreementActivity extends Activity implements View.OnClickListener{

    private ImageView user_back;
    private WebView userAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user__agreement);
        user_back = (ImageView) findViewById(R.id.user_back);
        user_back.setOnClickListener(this);
        userAgreement = (WebView) findViewById(R.id.user_agreement);
        // The android_asset path reads index.html from the APK's assets folder, so the page loads
        // without network access.
        userAgreement.loadUrl("file:///android_asset/index.html");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, back to the Register_user that opened it.
        super.onBackPressed();
        finish();
    }
}
