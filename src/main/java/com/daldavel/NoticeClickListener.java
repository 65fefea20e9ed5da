/*
 * Handles a click in the notice dialog by telling native code the notice link was accepted and
 * opening ManagerPage.noticeUrl in a viewing activity.
 */
package com.daldavel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class NoticeClickListener implements DialogInterface.OnClickListener {
	final ManagerPage1 outer;
	
	NoticeClickListener(ManagerPage1 outer) {
		this.outer = outer;		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		ManagerPage.nativeManagerPageCB(ManagerPage.Notice_Url_Ok, "", "", 0);
		
		if(ManagerPage.noticeUrl.startsWith("http")) {
			
			Intent NoticeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ManagerPage.noticeUrl));
			
			NoticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ManagerPage.activity.startActivity(NoticeIntent);	
		}
		else {
			
			Intent NoticeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+ManagerPage.noticeUrl));
			
			NoticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ManagerPage.activity.startActivity(NoticeIntent);	
		}
	}
}
