/*
 * Shows a purchase prompt with the item id as the title and the price as the message, and reports
 * the player's choice through the listener.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the player to agree to a purchase: it shows the item and its price, and tells the
 * listener whether the player agreed or closed the dialog.
 */
public class MGAgreementDialog {
	/**
	 * strID and listener are final because the button handlers read them after show returns.
	 */
	public void show(Activity activity, String strPrice, final String strID, final AgreementDialogListener listener, String strCaller) {
		new AlertDialog.Builder(activity)
		.setTitle(strID)
		.setMessage(strPrice)
		.setCancelable(false)
		.setPositiveButton("\ub3d9\uc758", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onAgree(strID);
			}
		})
		.setNegativeButton("\ub2eb\uae30", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onClose(strID);
			}
		})
		.create().show();
	}
}
