/*
 * The purchase dialog's callbacks; MGAgreementDialog calls only onAgree and onClose, each with the
 * item id.
 */
package com.daldavel.wrapper;

/**
 * What MGAgreementDialog tells its caller.
 */
public interface AgreementDialogListener {
	public void onAgree(String strID);
	public void onClose(String strID);
	public String getCaller();
	public void onScreenShotComplete(boolean isSave, String strFileName);
}
