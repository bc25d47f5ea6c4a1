/*
 * Builds and immediately shows a sharing dialog. It has a grid of four platforms, with icons and
 * names paired by index, and a cancel text button. Callers attach their own item and cancel
 * listeners after construction and close the dialog through dismiss().
 */
package com.example.Biz;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享对话框：创建即显示，网格里列出分享平台（新浪微博、微信好友、微信朋友圈、QQ），底部一个取消按钮。
 * Each grid item is a HashMap with "ItemImage" (icon) and "ItemText" (platform name); callers
 * read "ItemText" to tell the platforms apart.
 */
public class SharedDialog {
    private AlertDialog dialog;
    private GridView gridView;
    private TextView cancelButton;
    private int[] images = {R.mipmap.logo_sinaweibo, R.mipmap.logo_wechat,
            R.mipmap.logo_wechatmoments, R.mipmap.logo_qq};
    private String[] names = {"新浪微博", "微信好友", "微信朋友圈", "QQ"};

    public SharedDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before the window's content is set, because AlertDialog builds its own
        // content when first shown and would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.shared_dialog);
        gridView = (GridView) window.findViewById(R.id.share_gridView);
        cancelButton = (TextView) window.findViewById(R.id.share_cancel);
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // images and names must keep the same length and order. Index i pairs an icon with its
        // platform name.
        for (int i = 0; i < images.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", images[i]);
            map.put("ItemText", names[i]);
            items.add(map);
        }
        // SimpleAdapter binds the int under "ItemImage" to platform_icon as a resource id and the
        // String under "ItemText" to platform_name.
        SimpleAdapter adapter = new SimpleAdapter(context, items, R.layout.shared_item,
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.platform_icon, R.id.platform_name});
        gridView.setAdapter(adapter);
    }

    /**
     * The dialog is already showing, so a click on the cancel button does nothing until this
     * listener is set.
     */
    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
