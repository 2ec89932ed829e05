/*
 * Click listener that closes whichever dialog raised the click; the dialog passed to the
 * constructor is not kept.
 */
package ru.pelraro.mrgservice;

import android.content.DialogInterface;

public class SupportDialogDismissListener implements DialogInterface.OnClickListener {
	
	public SupportDialogDismissListener(MRGSMyComSupportDialog dialog) {
		super();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
