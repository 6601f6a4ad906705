package com.welvavex.android.mic.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.ui.common.UserDetails;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class handles Login/User registration purposes.
 */
public class LoginActivity extends MICBaseActivity {

	public static final String ID = "USER_DETAILS";
	private MICUser mMicUser = null;
	private EditText mUserNameVal = null;
	private EditText mPasswordVal = null;
	private EditText mOrgNameVal = null;
	private boolean mIsBackButtonPressed = false;
	private boolean isNewLogin = false;
	private String stEmail = "";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//set login screen layout
		setContentView(R.layout.login_screen);
		
		//reset all user status from prefs
		resetUserStatusInPrefs(); 

		//get user name from launcher activity
		String stUserName = getIntent().getStringExtra("get_user_name");

		//initialize the input fields
		mUserNameVal = ((EditText) findViewById(R.id.txt_username));
		mPasswordVal = ((EditText) findViewById(R.id.txt_password));
		mOrgNameVal = ((EditText) findViewById(R.id.txt_orgname));

		//set username and orgname
		mUserNameVal.setText(stUserName);
		mUserNameVal.setSelection(mUserNameVal.getText().length());
		mOrgNameVal.setText(mNetworkManager.getOrgName());
		mMicUser = new MICUser();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		//Exits the application when press back button
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			askForAppExit();
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Ask for the option whether user wants to quit the app or not
	 */
	private void askForAppExit() {
		// Populates Yes and No listeners
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Marks the exit so that a login result arriving later does not open the home
					// page.
					mIsBackButtonPressed = true;
					// finish application
					finish();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// Close
					dialog.dismiss();
					break;
				}
			}
		};
		//Ask for the option whether user wants to quit the app or not
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_exit_title))
				.setMessage(getString(R.string.app_exit_message))
				.setPositiveButton(getString(R.string.yes), dialogClickListener)
				.setNegativeButton(getString(R.string.no), dialogClickListener)
				.show();
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param loginView
	 *            The view that was clicked.
	 */
	public void onViewClicked(View loginView) {
		int iId = loginView.getId();
		//handles the click events for login, register and forgot password buttons in the screen.
		if (iId == R.id.btn_login) {
			//hide the Keyboard
			hideKeyboard();
			boolean isFreeUser = false;
			mMicUser.setUserName(mUserNameVal.getText().toString().trim());
			mMicUser.setPassword(mPasswordVal.getText().toString().trim());
			//get shared prefs instance
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(this);
			//check for a free user
			isFreeUser = pref.getBoolean("free-user", true);
			User user = micDB.getUserByName(mMicUser.getUserName());

			// A user counts as new when no local record exists, or when the record has no email.
			isNewLogin = false;
			if (user == null) {
				//it is a new user
				isNewLogin = true;
			} else {
				//it is an already logged user
				if (user.getEmailId() == null || user.getEmailId().equals("")) {
					//user have not logged in to the tablet earlier.
					isNewLogin = true;
				}
			}
			//set the organization name
			if (isFreeUser) {
				mMicUser.setOrgName(pref.getString("get_org_name", "tamfq"));
			} else {
				mMicUser.setOrgName(mOrgNameVal.getText().toString().trim());
			}
			// Login starts only when user name, password and org name are all non-empty after
			// trimming; the result arrives in updateProcessInfo.
			if (!mMicUser.getUserName().isEmpty()
					&& !mMicUser.getPassword().isEmpty()
					&& !mMicUser.getOrgName().isEmpty()) {
				//intiate login process 
				mSyncManager.startLoginProcess(mMicUser);
			} else {
				showToast(getString(R.string.msg_enter_all_credentials),
						Toast.LENGTH_SHORT);
			}

		} else if (iId == R.id.btn_register) {
			hideKeyboard();
			cancelProgressDialog();
			Intent intent = new Intent(LoginActivity.this,
					RegistrationActivity.class);
			intent.putExtra(ID, 1);
			startActivity(intent);

		} else if (iId == R.id.tv_forgot_password) {
			hideKeyboard();
			resetPassword();
		}
	}

	/**
	 * Method to reset password
	 */
	private void resetPassword() {
		String stOrgName = "";
		boolean isEmailVerified = false;
		String stUserName = mUserNameVal.getText().toString().trim();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(LoginActivity.this);
		mNetworkManager.changeToServer();
		boolean isFreeUser = prefs.getBoolean("free-user", true);
		if (isFreeUser) {
			stOrgName = prefs.getString("get_org_name", "tamfq");
		} else {
			stOrgName = mOrgNameVal.getText().toString().trim();
		}
		// The user name is trimmed, so a blank field counts as empty; trim never returns null.
		if (stUserName == null || stUserName.equals("") || stOrgName == null
				|| stOrgName.equals("")) {

			showToast(getString(R.string.msg_enter_name_org_values),
					Toast.LENGTH_SHORT);

		} else {
			UserDetails userDet = new UserDetails();
			userDet.setUserName(stUserName);
			userDet.setOrgName(stOrgName);
			String stOgId = mSyncManager.getOrgId(stUserName, stOrgName);
			User user = micDB.getUserSettings(stUserName, stOgId);
			Pattern emailPtrn;
			Matcher matcher;
			// A stored email is used only if it matches the email pattern; otherwise the user is
			// asked for one.
			if (user != null && user.getUserName().equals(stUserName)) {
				stEmail = user.getEmailId();
				emailPtrn = android.util.Patterns.EMAIL_ADDRESS;
				if (stEmail != null) {
					matcher = emailPtrn.matcher(stEmail);
					isEmailVerified = matcher.matches();
				}
				if ((stEmail != null) && (!stEmail.equals(""))
						&& (isEmailVerified)) {
					userDet.setEmailAddress(stEmail);
					mSyncManager.makePassowrdResetRequest(userDet);
					showProgressDialog(getString(R.string.msg_resetting_password));
				} else {
					showDialogPrompt();
				}

			} else {
				// With no matching local user, this falls back to stEmail, which holds any address
				// entered in showDialogPrompt; showDialogPrompt clears it before each prompt.
				if ((stEmail != null) && (!stEmail.equals(""))) {
					Pattern emailPattrn = android.util.Patterns.EMAIL_ADDRESS;
					Matcher mch = emailPattrn.matcher(stEmail);
					if (mch.matches()) {
						userDet.setEmailAddress(stEmail);
						showProgressDialog(getString(R.string.msg_resetting_password));
						mSyncManager.makePassowrdResetRequest(userDet);
					} else {
						showDialogPrompt();
					}

				} else {
					showDialogPrompt();
				}
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.welvavex.android.mic.ui.MICBaseActivity#updateProcessInfo(int,
	 * java.lang.String)
	 */
	@Override
	protected void updateProcessInfo(int iType, String stMsg) {
		switch (iType) {
		// 4 is login finished. The home page opens only if the user did not confirm exit, and a
		// reference data sync is requested.
		case 4:
			// login finished
			showProgressDialog(getString(R.string.logged_in));
			if (mIsBackButtonPressed != true) {
				cancelProgressDialog();
				Intent mainPageLaunch = new Intent(this, HomePageActivity.class);
				// Pass the user name
				mainPageLaunch.putExtra("get_user_name", mMicUser.getUserName());
				mainPageLaunch.putExtra("is_ref_data_sync_reqd", true);
				mainPageLaunch.putExtra("is_new_login", isNewLogin);
				startActivity(mainPageLaunch);
				finish();
			}
			break;
		case 3:
		case 5:
			// processing failed
			if ((stMsg.startsWith("JSONExcep")) || (stMsg.equals(""))) {
				showProgressDialog(stMsg);
				showToast(getString(R.string.msg_no_response),
						Toast.LENGTH_SHORT);
			} else {
				if (!stMsg.equals("")) {
					showToast(stMsg, Toast.LENGTH_SHORT);
				}
			}
			cancelProgressDialog();
			break;

		case 6:
			// password reset request succeeded
			cancelProgressDialog();
			showToast(getString(R.string.msg_reset_password_sent),
					Toast.LENGTH_SHORT);

			break;
		// 7 is reset failed. The stored email of the user named on the screen is cleared, so the
		// next reset attempt prompts for an address again.
		case 7:
			// password reset request failed
			cancelProgressDialog();
			showToast(stMsg, Toast.LENGTH_SHORT);
			stEmail = "";
			String orgId = MICContentProvider.getOrgIdFromPrefs();
			String userName = mUserNameVal.getText().toString().trim();
			User user = micDB.getUserSettings(userName, orgId);
			if (user != null) {
				user.setEmailId(stEmail);
				micDB.updateUserSettings(user);
			}

			break;
		case 8:
		case 15:
			// no connection or timeout
			cancelProgressDialog();
			showToast(getString(R.string.err_no_network_conn),
					Toast.LENGTH_SHORT);
			break;
		case 16:
			// updating organization data
			showProgressDialog(stMsg);
			break;
		}
	}

	/**
	 * Method to show the user interface to get the email id
	 */
	private void showDialogPrompt() {
		// stEmail is cleared first, so cancelling the dialog leaves no earlier address for
		// resetPassword to reuse.
		stEmail = "";
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater li = LayoutInflater.from(this);
		// prompt user to enter the email address
		View emailPromptsView = li.inflate(R.layout.prompt_user_screen, null);

		alertDialogBuilder.setView(emailPromptsView);
		final EditText etEmailAddr = (EditText) emailPromptsView
				.findViewById(R.id.et_email_enter);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// get user input and set it to result
						stEmail = etEmailAddr.getText().toString();
						Pattern emailPattern;
						Matcher pMatch;
						emailPattern = android.util.Patterns.EMAIL_ADDRESS;
						pMatch = emailPattern.matcher(stEmail);
						// A valid address is saved to the record of the user named on the screen
						// before resetPassword runs again. resetPassword then finds a valid stored email,
						// or falls back to stEmail when no matching user is found.
						if (pMatch.matches()) {
							String orgId = MICContentProvider
									.getOrgIdFromPrefs();
							String userName = mUserNameVal.getText()
									.toString().trim();
							User user = micDB.getUserSettings(userName, orgId);
							if (user != null) {
								user.setEmailId(stEmail);
								micDB.updateUserSettings(user);
							}
							resetPassword();
							dialog.cancel();
						} else {
							// An invalid address only shows a toast; the dialog buttons still
							// close the dialog.
							showToast(
									getString(R.string.err_enter_valid_email),
									Toast.LENGTH_SHORT);
						}
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Method to reset the user status in shared preferences
	 */
	private void resetUserStatusInPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("has_user_logged", false);
		editor.commit();
	}

}
