package com.welvavex.android.mic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welvavex.android.mic.lib.R;

/**
 * Modal progress dialog that the user cannot cancel, showing one message.
 */
public class CustomProgressDialog extends Dialog {

	private TextView tvMessage = null;

	public CustomProgressDialog(Context context, String stMessage) {
		super(context, R.style.DefaultProgressDialogTheme);
		setContentView(R.layout.dialog_progress);
		// Looked up before the setMessage call below, which needs tvMessage to be set.
		tvMessage = (TextView) findViewById(R.id.textview_progress_msg);
		setMessage(stMessage);
		// Back and touches outside do not close it; the caller must dismiss it.
		setCancelable(false);
	}

	/* Changes the message, also while the dialog is shown */
	public void setMessage(String stMessage) {
		tvMessage.setText(stMessage);
	}
}
