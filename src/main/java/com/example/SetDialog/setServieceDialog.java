/*
 * Attaches behaviour to the two buttons of a dialog built elsewhere: one places a call to a fixed
 * service number and closes the dialog, the other only closes it.
 */
package com.example.SetDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class setServieceDialog {

	private Dialog dialog;
	private View KeFuView;
	private Button dismissbutton;
	private Button callbutton;
	private Activity activity;

	public setServieceDialog(Dialog dialog, View keFuView, Button callbutton, Button dismissbutton, Activity activity) {
		this.dialog = dialog;
		this.KeFuView = keFuView;
		this.callbutton = callbutton;
		this.dismissbutton = dismissbutton;
		this.activity=activity;
		// Wiring runs during construction, so the buttons act as soon as the object exists;
		// calling setkefudialog again replaces both listeners.
		setkefudialog();
	}

	public void setkefudialog(){
		callbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Call_intent = new Intent(
						"android.intent.action.CALL",
						Uri.parse("tel:" + "400-000-0000")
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
