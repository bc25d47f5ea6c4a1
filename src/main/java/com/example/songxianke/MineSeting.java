/*
 * Settings screen for cache size, app version, the about page and logout. onCreate shows the
 * version name and, if the image cache directory exists, its size through FileSize. Clearing the
 * cache and logging out each go through a confirmation dialog built from the
 * dialog_information_sex layout, whose title and two options are relabelled. Clearing posts to the
 * handler, which deletes the cache directory and redisplays its size. Logout overwrites the stored
 * user, merchant, read-flag and login data, broadcasts the cart state, removes the JPush tags and
 * alias and closes the screen.
 */
package com.example.songxianke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.SaveClickMerchant;
import com.example.Biz.SaveClickMerchantId;
import com.example.Util.FileSize;
import com.example.Util.MessageIsRead;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;
import com.example.Util.VersionInformation;

import java.io.File;

public class MineSeting extends Activity {

    /**
     * Computed once when the class loads: a glide/cache/img/ directory under the external storage
     * root, whose size is shown and which the clear action deletes.
     */
    public static final String PICASSO_CACHE = Environment
            .getExternalStorageDirectory().toString() + File.separator + "glide"
            + File.separator + "cache" + File.separator + "img"
            + File.separator;
    private TextView cache_size;
    private TextView text_version;
    private MineApplication application;
    /**
     * Assigned by getsize during onCreate and read later by the handler, so the handler relies on
     * getsize having already run.
     */
    File cache;
    private VersionInformation versionInformation;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor myEditor;
    private MessageIsRead messageIsRead;
    private SharedPreferences.Editor Login_edit;
    private Boolean isReceive = true;
    private Button btnReceive;
    private SaveUserId saveUserId;
    private File file;
    private String downloadCacheDirectory;
    private Dialog huancun_dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_seting);
        application = (MineApplication) this.getApplication();
        cache_size = (TextView) this.findViewById(R.id.cache_size);
        saveUserId = new SaveUserId(this);
        versionInformation = new VersionInformation(this);
        text_version = (TextView) this.findViewById(R.id.tv_setting_version);
        text_version.setText("版本" + versionInformation.getVersionName());
        getsize();
    }

    @Override
    protected void onStop() {
        super.onStop();
        application.isApplicationBroughtToBackground(this);
    }


    /**
     * Every message, whatever its what value, deletes the cache directory and then measures it
     * again, so the label shows what remains after deletion. It runs on the main thread, so the
     * deletion does too.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileSize.deleteFile(cache);
            long size = FileSize.getFileSize(cache);
            cache_size.setText(FileSize.getFileSize(size));
        }

    };


    /**
     * When the directory is missing the label keeps its layout text; otherwise
     * FileSize.getFileSize(long) turns the byte count into display text.
     */
    private void getsize() {
        cache = new File(PICASSO_CACHE);
        if (cache.exists()) {

            Log.i("skfojkdsfgidsgj", "getsize--------------");
            long size = FileSize.getFileSize(cache);
            cache_size.setText(FileSize.getFileSize(size));
        }
    }

    /**
     * Tells receivers of action com.shoppingcart.size whether the shared
     * application.shoppingCartList holds items; isBigZero is true only when its size is above
     * zero.
     */
    private void sendBroadCast() {
        Intent broadCastIntent = new Intent();
        broadCastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        broadCastIntent.setAction("com.shoppingcart.size");
        if (application.shoppingCartList.size() > 0) {
            broadCastIntent.putExtra("isBigZero", true);
        } else {
            broadCastIntent.putExtra("isBigZero", false);

        }
        sendBroadcast(broadCastIntent);

    }

    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    public void doClick(View view) {

        switch (view.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_clear:

                TextView text_ok;
                LayoutInflater    inflater = getLayoutInflater();
                View      layout       = inflater.inflate(R.layout.dialog_information_sex, null);
                TextView title= (TextView) layout.findViewById(R.id.gender_title);
                title.setText("清空缓存");
                 // The layout's gender_gril view is reused as the confirm button and gender_boy as
                 // cancel; the logout dialog below uses the same mapping.
                 text_ok = (TextView) layout.findViewById(R.id.gender_gril);
                 text_ok.setText("确定");
                final TextView text_cancel;
                 text_cancel = (TextView) layout.findViewById(R.id.gender_boy);
                text_cancel.setText("取消");
                final DialogAll dialog = new DialogAll(MineSeting.this, 0, 0, layout, R.style.DialogTheme);
                dialog.show();

                text_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
               // The message is queued, so the deletion and re-measuring in the handler run after
               // this click callback returns.
               handler.sendEmptyMessage(0);
                FileSize.deleteFile(file);
                        dialog.dismiss();
                    }
                });
                text_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.setting_about_songxianke:
                Intent aboutIntent = new Intent(MineSeting.this, AboutSongXianKe.class);
                startActivity(aboutIntent);
                break;
            case R.id.setting_logout:
                final DialogAll dialog_exit;
                TextView text_ok_exit;
                LayoutInflater    inflater_exit = getLayoutInflater();
                View      layout_exit       = inflater_exit.inflate(R.layout.dialog_information_sex, null);
                TextView title_exit = (TextView) layout_exit.findViewById(R.id.gender_title);
                title_exit.setText("退出登录");
                 text_ok_exit = (TextView) layout_exit.findViewById(R.id.gender_gril);
                 text_ok_exit.setText("确定");
                final TextView text_cancel_exit;
                 text_cancel_exit = (TextView) layout_exit.findViewById(R.id.gender_boy);
                text_cancel_exit.setText("取消");
                dialog_exit = new DialogAll(MineSeting.this, 0, 0, layout_exit, R.style.DialogTheme);
                dialog_exit.show();
                text_ok_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stored data is overwritten with nulls or false rather than removed:
                        // seven user fields, five fields in each of the two merchant stores, and
                        // the two read flags.
                        saveUserId.saveUserId(null, null, null, null,null, null, null);
                        SaveClickMerchantId saveMerchantId = new SaveClickMerchantId(MineSeting.this);
                         messageIsRead = new MessageIsRead(MineSeting.this);
                        saveMerchantId.saveMerchantInformation(null, null, null, null,null);
                        SaveClickMerchant saveClickMerchant = new SaveClickMerchant(MineSeting.this);
                        saveClickMerchant.saveMerchantInformation(null, null, null, null,null);
                    messageIsRead.saveNewUserZhuCeRead(false);
                        messageIsRead.saveGoWuZhiNanRead(false);
                        // Empty strings replace the saved login name and password.
                        SharedPreferencesUtils.setParam(MineSeting.this, "name", "");
                        SharedPreferencesUtils.setParam(MineSeting.this, "pwd", "");
                        // Sent before the screen finishes, carrying whatever
                        // application.shoppingCartList holds at this moment.
                        sendBroadCast();
                        // The integer arguments are JPush sequence numbers that let its result
                        // callbacks tell the tag and alias operations apart.
                        JPushInterface.cleanTags(MineSeting.this, 3);
                        JPushInterface.deleteAlias(MineSeting.this, 4);
                        dialog_exit.dismiss();
                        MineSeting.this.finish();
                    }
                });
                text_cancel_exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_exit.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
