/*
 * Same confirm-to-call dialog as the service-number listener, but for a shop number supplied at
 * construction. The number is both shown as the title and dialled when the user confirms.
 */
package com.example.Listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.Biz.DialogAll;
import com.example.songxianke.R;

public class ShopListener implements View.OnClickListener {

    private Context context;
    private String telPhone;

    public ShopListener(Context context, String telPhone) {
        this.context = context;
        this.telPhone = telPhone;
    }

    @Override
    public void onClick(View v) {
        // A new view and dialog are built per click; the reused gender layout's title and two
        // options become the number, confirm and cancel.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_information_sex, null);
        TextView title = (TextView) view.findViewById(R.id.gender_title);
        title.setText(telPhone);
        TextView text_ok = (TextView) view.findViewById(R.id.gender_gril);
        text_ok.setText("确定");
        TextView text_casel = (TextView) view.findViewById(R.id.gender_boy);
        text_casel.setText("取消");
        final DialogAll dialog = new DialogAll(context, 0, 0,
                view, R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads telPhone from the field at click time; ACTION_CALL places the call
                // directly and needs the CALL_PHONE permission, or startActivity throws
                // SecurityException.
                Intent Call_intent = new Intent(
                        "android.intent.action.CALL",
                        Uri.parse("tel:" + telPhone)
                );
                context.startActivity(Call_intent);
                dialog.dismiss();
            }
        });
        text_casel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
