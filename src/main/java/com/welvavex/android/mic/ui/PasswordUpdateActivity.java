/*
 * Lets a user change their password. onUpdatePassword checks the three fields, builds a
 * UserDetails from the stored user name and both passwords, and passes it to the sync manager. The
 * outcome returns as a sync broadcast that the base class routes into updateProcessInfo. There it
 * shows progress or an error, or on success saves the new password in the default preferences and
 * finishes with RESULT_OK.
 */
package com.welvavex.android.mic.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.ui.common.UserDetails;

/*
 * Change the password for the user
 */

public class PasswordUpdateActivity extends MICBaseActivity {

	private EditText etCurrPassword = null;
	private EditText etNewPassword = null;
	private EditText etNewPasswordConfirm = null;
	private UserDetails userDet = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_update_screen);
		setupUI();
	}

	private void setupUI() {
		etCurrPassword = (EditText) findViewById(R.id.et_curr_password);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		etNewPasswordConfirm = (EditText) findViewById(R.id.et_new_pass_confirm);
	}

	@Override
	protected void updateProcessInfo(int iType, final String stMsg) {
		switch (iType) {
			case 1:
				showToast(getString(R.string.msg_password_updated), Toast.LENGTH_SHORT);

				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				// Reads userDet, which only onUpdatePassword assigns, so a type 1 event must
				// follow an update request made from this screen.
				editor.putString("get_user_pwd", userDet.getNewPassword());
				editor.commit();
				cancelProgressDialog();
				setResult(RESULT_OK);
				finish();
				break;
			case 8:
				showToast(stMsg.equals("") ? "Server Error.." : stMsg,
						Toast.LENGTH_SHORT);
				cancelProgressDialog();

				break;
			case 15:
				cancelProgressDialog();
				showToast(getString(R.string.err_no_network_conn), Toast.LENGTH_SHORT);
				break;
			case 16:
				showProgressDialog(stMsg);
				break;

		}
	}

	public void onUpdatePassword(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_changePassowrd_Ok) {
			String stCurrPass = etCurrPassword.getText().toString();
			String stNewPass = etNewPassword.getText().toString();
			String stNewPassCnf = etNewPasswordConfirm.getText().toString();
			if (stCurrPass != null && !stCurrPass.equals("") && stNewPass != null
					&& !stNewPass.equals("") && stNewPassCnf != null
					&& !stNewPassCnf.equals("")) {
				// Length is tested before the match, so a short new password is rejected even when
				// the confirmation differs; for example "ab" with "xy" gives the length error.
				if (stNewPass.length() < 3) {
					showToast(getString(R.string.err_pwd_lenght), Toast.LENGTH_SHORT);
				} else if (stNewPass.equals(stNewPassCnf)) {
					userDet = new UserDetails();
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					// Falls back to an empty user name when none is stored in preferences.
					userDet.setUserName(prefs.getString("get_user_name", ""));
					userDet.setOldPassword(stCurrPass);
					userDet.setNewPassword(stNewPass);
					mSyncManager.updatePassword(userDet);
				} else {
					showToast(getString(R.string.err_pwd_not_matching), Toast.LENGTH_SHORT);
				}
			} else {
				showToast(getString(R.string.msg_enter_all_credentials), Toast.LENGTH_SHORT);
			}

		} else if (viewId == R.id.btn_changePassoword_can) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
