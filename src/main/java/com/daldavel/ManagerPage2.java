/*
 * Reports the reward popup to the native game with its comment and diamond total, then shows the
 * comment until the player presses OK.
 */
package com.daldavel;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the presents that the manager server sent; ShowManagerReward posts it to the UI thread.
 */
class ManagerPage2 implements Runnable {
	public void run() {
		ManagerPage.nativeManagerPageCB(ManagerPage.Reward_Popup_Show, ManagerPage.rewardComment, "", ManagerPage.diamondAmount);

		new AlertDialog.Builder(ManagerPage.activity)
		.setMessage(ManagerPage.rewardComment)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// diamondAmount is read when OK is pressed, not when the dialog was built.
				ManagerPage.nativeManagerPageCB(ManagerPage.Reward_Ok, "", "", ManagerPage.diamondAmount);
			}
		})
		.create().show();
	}
}
