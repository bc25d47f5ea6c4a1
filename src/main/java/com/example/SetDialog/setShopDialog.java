/*
 * Attaches behaviour to a prepared dialog's two buttons: the call button dials the shop number
 * passed in and closes the dialog, the dismiss button only closes it.
 */
package com.example.SetDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class setShopDialog {

	private Dialog dialog;
	private View KeFuView;
	private Button dismissbutton;
	private Button callbutton;
	private Activity activity;

	public setShopDialog(Dialog dialog, View keFuView, Button callbutton, Button dismissbutton, Activity activity, String telPhone) {
		this.dialog = dialog;
		this.KeFuView = keFuView;
		this.callbutton = callbutton;
		this.dismissbutton = dismissbutton;
		this.activity=activity;
		setkefudialog(telPhone);
	}

	/**
	 * tel is final so the click listener can capture it; each call replaces the previous
	 * listeners, and the number dialled is the last one passed.
	 */
	public void setkefudialog(final String tel){
		callbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Call_intent = new Intent(
						"android.intent.action.CALL",
						Uri.parse("tel:" + tel)
				);
				activity.startActivity(Call_intent);
				dialog.dismiss();
			}
		});

		dismissbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
