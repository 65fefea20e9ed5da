/*
 * Reports the notice popup to the native game first, then shows the notice in a dialog whose
 * buttons each send the native game one more report.
 */
package com.daldavel;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the manager server's notice; ShowManagerNotice posts it to the UI thread.
 */
class ManagerPage1 implements Runnable {
	public void run() {
		ManagerPage.nativeManagerPageCB(ManagerPage.Notice_Popup_Show, ManagerPage.noticeComment, ManagerPage.noticeUrl, 0);

		// Not cancelable, so only a button can end it and a closing report always follows the
		// opening one.
		new AlertDialog.Builder(ManagerPage.activity)
		.setMessage(ManagerPage.noticeComment)
		.setCancelable(false)
		.setPositiveButton("URL", new NoticeClickListener(this))
		.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ManagerPage.nativeManagerPageCB(ManagerPage.Notice_Close, "", "", 0);
			}
		})
		.create().show();
	}
}
