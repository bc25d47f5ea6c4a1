/*
 * Shows a confirm-or-cancel dialog offering to phone a fixed service number. The dialog is built
 * on each click by relabelling a reused layout. Confirming places the call and closes the dialog;
 * cancelling only closes it.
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

public class KeFuListener implements View.OnClickListener {

    private Context context;

    public KeFuListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Inflated fresh on every click, so each tap builds a separate dialog; the gender title
        // and two option views are relabelled as the number, confirm and cancel.
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_information_sex, null);
        TextView title = (TextView) view.findViewById(R.id.gender_title);
        title.setText("400-000-0000");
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
                // ACTION_CALL dials at once rather than opening the dialer, which needs the
                // CALL_PHONE permission; without it startActivity throws SecurityException.
                Intent Call_intent = new Intent(
                        "android.intent.action.CALL",
                        Uri.parse("tel:" + "400-000-0000")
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
