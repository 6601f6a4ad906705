/*
 * Presents a profile form in one of two modes, chosen by the "USER_DETAILS" intent extra. With 1,
 * it collects credentials and profile data, validates them and asks the sync manager to register
 * the user. With 2, it hides the credential fields, fills the form from the stored user settings
 * and saves edits to the device database and the server. The registration outcome arrives later
 * through updateProcessInfo; on success, updateRegistrationInfo persists the user and
 * organization, writes login values to default preferences and opens the company details screen.
 * The user, org and mMicUser objects are created in onCreate and filled by onRegister, so the
 * success path stores whatever onRegister last put into them.
 */
package com.welvavex.android.mic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Organization;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.sync.MICSyncManager;

import java.util.Date;

public class RegistrationActivity extends MICBaseActivity {

	/**
	 * Collects the form values in onRegister. It is written to the device database either through
	 * pushUserSettings in settings mode or through insertUser after a successful registration.
	 */
	private User user = null;
	/**
	 * Saved together with the new user; its id is a temporary timestamp-based value set in
	 * onRegister.
	 */
	private Organization org = null;

	/**
	 * Registration payload handed to the sync manager; unlike user, its first and last names are
	 * trimmed.
	 */
	private MICUser mMicUser = null;

	private EditText mfirstNameVal = null, mlastNameVal = null,
			mUserNameVal = null, mPasswordVal = null,
			mcnfrmPasswordVal = null, mMailVal = null , mMobVal = null;
	private TextView txtusername = null, txtpassword = null,
			txtcnfrmpassword = null;
	private MICSyncManager mSyncManager = null;
	/**
	 * Mode taken from the "USER_DETAILS" extra: 1 is registration, 2 is user settings. It defaults
	 * to 0 when the extra is absent; then onRegister only copies the profile fields and does
	 * nothing else.
	 */
	int iDisplayId = 0;
	/**
	 * Extra key under which the value 3 is sent to CompanyDetailsActivity.
	 */
	protected static final String ID = "COMPANY_DETAILS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_screen);
		iDisplayId = getIntent().getIntExtra("USER_DETAILS", 0);
		mSyncManager = MICSyncManager.getInstance(this);

		mUserNameVal = (EditText) findViewById(R.id.txt_reg_username);
		mPasswordVal = (EditText) findViewById(R.id.txt_reg_password);
		mMailVal = (EditText) findViewById(R.id.txt_reg_mail);
		mcnfrmPasswordVal = (EditText) findViewById(R.id.txt_reg_cnfrmpassword);
		mfirstNameVal = (EditText) findViewById(R.id.txt_reg_firstname);
		mlastNameVal = (EditText) findViewById(R.id.txt_reg_lastname);
		mMobVal = (EditText) findViewById(R.id.txt_reg_phone);
		txtusername = (TextView) findViewById(R.id.reg_username);
		txtpassword = (TextView) findViewById(R.id.reg_password);
		txtcnfrmpassword = (TextView) findViewById(R.id.reg_cnfrmpassword);
		
		// user settings mode
		if (2 == iDisplayId) {
			mUserNameVal.setVisibility(View.GONE);
			mPasswordVal.setVisibility(View.GONE);
			txtusername.setVisibility(View.GONE);
			txtpassword.setVisibility(View.GONE);
			txtcnfrmpassword.setVisibility(View.GONE);
			mcnfrmPasswordVal.setVisibility(View.GONE);
			
			mfirstNameVal.setEnabled(false);
			mlastNameVal.setEnabled(false);
			
			TextView tvEmailText = (TextView) findViewById(R.id.reg_mail);
			tvEmailText.setText(getString(R.string.email_notreq));
			
			findViewById(R.id.divider2).setVisibility(View.GONE);
			findViewById(R.id.divider3).setVisibility(View.GONE);
			findViewById(R.id.divider4).setVisibility(View.GONE);

			// Each stored field is shown only when it is non-null and not the literal text "null"
			// in any case, so a value stored as "NULL" leaves the field empty. The cursor is then
			// moved to the end of the text.
			final String orgId = MICContentProvider.getOrgIdFromPrefs();
			final String userName = MICContentProvider.getUserNameFromPrefs();
			final User reqUser = micDB.getUserSettings(userName, orgId);
			if (null != reqUser) {
				if (null != reqUser.getFirstName() && !reqUser.getFirstName().equalsIgnoreCase("null")) {
					mfirstNameVal.setText(reqUser.getFirstName());
					mfirstNameVal.setSelection(mfirstNameVal.getText().length());
				}
				if (null != reqUser.getLastName() && !reqUser.getLastName().equalsIgnoreCase("null")) {
					mlastNameVal.setText(reqUser.getLastName());
					mlastNameVal.setSelection(mlastNameVal.getText().length());
				}

				if (null != reqUser.getMobileNumber() && !reqUser.getMobileNumber().equalsIgnoreCase("null")) {
					mMobVal.setText(reqUser.getMobileNumber());
					mMobVal.setSelection(mMobVal.getText().length());
				}
				
				if (null != reqUser.getEmailId() && !reqUser.getEmailId().equalsIgnoreCase("null")) {
					mMailVal.setText(reqUser.getEmailId());
					mMailVal.setSelection(mMailVal.getText().length());
				}
			}
			
			// The same button acts as Save here; onRegister tells the two uses apart by
			// iDisplayId.
			Button settngs_btn = (Button) findViewById(R.id.btn_reg_register);
			settngs_btn.setText(getString(R.string.save));

			final TextView tv_title = (TextView) findViewById(R.id.tv_reg_titletext);
			tv_title.setText(getString(R.string.operator));
		}
		
		// These are created after the mode setup, so each onCreate starts with empty objects for
		// onRegister to fill.
		user = new User();
		org = new Organization();
		mMicUser = new MICUser();
	}

	/**
	 * Handles the register button, used by two modes:
	 * 1. Registration - validates the input and registers the user with the server
	 * 2. User settings - validates the input and saves it to the device DB and server
	 * */
	public void onRegister(View view) {
		// The profile fields are copied into user in both modes before branching on the mode.
		if (view.getId() == R.id.btn_reg_register) {
			user.setMobileNumber(mMobVal.getText().toString());
			user.setFirstName(mfirstNameVal.getText().toString());
			user.setLastName(mlastNameVal.getText().toString());
			user.setEmailId(mMailVal.getText().toString());
			
			if (1 == iDisplayId) { 
				
				mMicUser.setUserName(mUserNameVal.getText().toString());
				mMicUser.setPassword(mPasswordVal.getText().toString());
				mMicUser.setEmailId(mMailVal.getText().toString());
				mMicUser.setPhoneNum(mMobVal.getText().toString());
				mMicUser.setLastName(mlastNameVal.getText().toString().trim());
				mMicUser.setFirstName(mfirstNameVal.getText().toString().trim());
				
				user.setUserName(mUserNameVal.getText().toString());
				user.setPassword(mPasswordVal.getText().toString());
				
				// The org name comes from the inherited prefs, with a fallback when the key is
				// absent. The organization id is "TEMP_ORG_ID_" followed by the current time in
				// milliseconds.
				String stOrgName = prefs.getString("get_org_name", "tamfq");
				org.setOrganizationId("TEMP_ORG_ID_"+ new Date().getTime());
				org.setOrganizationName(stOrgName);
				
				user.setOrgName(stOrgName.toString());
				
				// Only the first failing check shows a toast. The order is: any required field
				// blank after trimming (mobile is optional), then a password shorter than 3
				// characters, then a mismatch with the confirm field. Length is measured
				// untrimmed, so "  a" passes.
				if (user.getUserName().trim().isEmpty()
						|| user.getPassword().trim().isEmpty()
						|| user.getFirstName().trim().isEmpty()
						|| user.getLastName().trim().isEmpty()
						|| user.getEmailId().trim().isEmpty()) {
					
					showToast(getString(R.string.msg_enter_all_values),
							Toast.LENGTH_SHORT);
					
				}else if (user.getPassword().length() < 3) {
					//error
					showToast(getString(R.string.err_pwd_lenght),Toast.LENGTH_SHORT);
				}
				else if (!user.getPassword().equals(mcnfrmPasswordVal.getText().toString())) {
					//error
					showToast(getString(R.string.err_pwd_not_matching),Toast.LENGTH_SHORT);
				}
				else {
					
					String emailAddr = user.getEmailId().replace(" ", "");
					user.setEmailId(emailAddr);
					mMicUser.setEmailId(emailAddr);
					mMailVal.setText(emailAddr);
					Log.i("Test", "the email id after removing space is " + emailAddr);
					
					if (Patterns.EMAIL_ADDRESS.matcher(emailAddr).matches()) {

						// An empty mobile number passes; a non-empty one must match
						// Patterns.PHONE.
						if (!user.getMobileNumber().isEmpty()	&& !Patterns.PHONE.matcher(user.getMobileNumber()).matches()) {
							
							showToast(getString(R.string.err_enter_valid_details), Toast.LENGTH_SHORT);

						}else {

							// The keyboard is hidden and the org name saved before the register
							// call; its result comes back through updateProcessInfo.
							InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
							inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
							saveOrgNameToPrefs();
							mSyncManager.registerUser(mMicUser);
							
						}
					}else {
						showToast(getString(R.string.err_invalid_email), Toast.LENGTH_SHORT);
					}
				}
			}else if (2 == iDisplayId) {
				
				// Both checks run independently, so both toasts can appear. Whitespace-only values
				// pass, and here the email keeps its spaces.
				boolean isValid = true;
				
				if (!user.getMobileNumber().trim().isEmpty()
						&& !Patterns.PHONE.matcher(user.getMobileNumber()).matches()) {
					
					isValid = false;
					showToast(getString(R.string.err_enter_valid_details), Toast.LENGTH_SHORT);
					
				} if (!user.getEmailId().trim().isEmpty()
						&& !Patterns.EMAIL_ADDRESS.matcher(user.getEmailId()).matches()) {
					
					isValid = false;
					showToast(getString(R.string.err_enter_valid_email), Toast.LENGTH_SHORT);
					
				}
				
				if (isValid) {
					
					// Saves the settings under the user and org names from default preferences,
					// pushes user info through the sync manager and closes the screen.
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
					String userName = prefs.getString("get_user_name", "Guest");
					String orgName = prefs.getString("get_org_name", "orgname");
					user.setOrgName(orgName);
					micDB.pushUserSettings(user, userName,orgName);
					mSyncManager.updateUserInfo();
					finish();
				}
			}
		}
	}

	/**
	 * Acts on status codes by type: 1 is success, 8 is an API failure carrying a message, 15 means
	 * no network, and 16 shows progress with msg. Any other code is ignored.
	 */
	@Override
	protected void updateProcessInfo(int type, String msg) {
		switch (type) {
		case 1:
			cancelProgressDialog();
			updateRegistrationInfo();
			break;

		case 8:
			cancelProgressDialog();
			Log.i("Registration - API Failure", msg);
			// Failure messages starting with "Not getting" are only logged, never shown.
			if (!msg.startsWith("Not getting"))
				showToast(msg, Toast.LENGTH_LONG);
			break;

		case 15:
			cancelProgressDialog();
			showToast(getString(R.string.err_no_network_conn), Toast.LENGTH_SHORT);
			break;

		case 16:
			showProgressDialog(msg);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs only after registration succeeds. It inserts the user and organization, then commits
	 * the username, password and org name to default preferences. It next triggers user and
	 * company sync, opens CompanyDetailsActivity with the username and ID set to 3, and closes
	 * this screen.
	 */
	private void updateRegistrationInfo() {
		
		showToast(getString(R.string.msg_register_success), Toast.LENGTH_SHORT);		
		
		micDB.insertUser(user);
		micDB.insertOrganization(org);
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final Editor editor = prefs.edit();
		editor.putString("get_user_name", user.getUserName());
		editor.putString("get_user_pwd", user.getPassword());
		editor.putString("get_org_name", user.getOrgName());
		editor.commit();
		
		mSyncManager.updateUserInfo();
		mSyncManager.updateCompanyInfo();
		
		Intent i = new Intent(this, CompanyDetailsActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("username", user.getUserName());
		i.putExtras(bundle);
		i.putExtra(ID, 3);
		startActivity(i);
	
		finish();
	}
	
	/**
	 * Commits the org name held on user. In registration mode that name was just read from prefs,
	 * so a missing key ends up stored as its fallback.
	 */
	private void saveOrgNameToPrefs(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final Editor editor = prefs.edit();
		editor.putString("get_org_name", user.getOrgName());
		editor.commit();	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		if(1 == iDisplayId){
		}
		finish();
	}
}
