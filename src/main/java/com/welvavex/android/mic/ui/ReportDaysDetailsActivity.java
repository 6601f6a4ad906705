/*
 * Edits report settings: how many weeks reports stay valid and whether email lists for pass and
 * fail results are configured. It runs in two modes taken from the "REPORTDAYS" extra: 5 after
 * registration and 6 as user settings. The week picker (ViewRefDataActivity) and the mail list
 * screens (ConfigureMailActivity) report back through onActivityResult, which only updates label
 * text. On Done, the weeks number is parsed back out of its label into a fresh User and pushed
 * with pushUserSettings. The checkbox state lives in activity-private preferences under "checked"
 * and drives the clickability and colours of the pass/fail controls in both onUserSettingsClick
 * and onResume.
 */
package com.welvavex.android.mic.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;

import java.util.ArrayList;

/**
 * This file is a common file for both initial registration and user
 * settings
 * Configuring Mail values for Pass and Fail
 * */
public class ReportDaysDetailsActivity extends MICBaseActivity {

	private User user = null;
	private CheckBox chkEmail = null;
	private TextView mrepDays = null, tv_pass_members = null, tv_fail_members = null;
	/**
	 * This class's own handle, obtained in onCreate through getInstance.
	 */
	private MICContentProvider micDB = null;
	/**
	 * Taken from the "get_user_name" extra; it is used as the owner only in registration mode.
	 */
	private String username = "";
	/**
	 * Mode: 5 is registration and 6 is settings. For any other value, Done only parses the weeks
	 * value and saves nothing.
	 */
	private int iDisplayId = 0;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	private static final int CHOOSE_NO_OF_DAYS = 0,PASS_DIST_LIST =1,FAIL_DIST_LIST =2;
	private TextView tvPass = null, tvFail = null;
	private Button btnPass = null,btnFail = null;

	private String[] stDaysArray = null;
	private Intent intentPass = null,intentFail = null;
	/**
	 * Extra key telling ConfigureMailActivity which list to edit, holding MAIL_PASS or MAIL_FAIL.
	 */
	public static final String MAIL_ID = "mail_id";
	public static final String SPIN_LIST = "spin_list";
	public static final int MAIL_PASS = 8, MAIL_FAIL = 16;
	
	public static final String MAIL_DELIMITER = ";";
	/**
	 * Activity-private preferences from getPreferences, separate from the default shared
	 * preferences that hold the user and org names.
	 */
	private SharedPreferences preferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_mailreports);
		chkEmail = (CheckBox) findViewById(R.id.check_configuremail);
		mrepDays = (TextView) findViewById(R.id.tv_days);
		tvPass = (TextView) findViewById(R.id.tv_mail_pass);
		tvFail = (TextView) findViewById(R.id.tv_mail_fail);
		btnPass = (Button) findViewById(R.id.btn_add_pass);
		btnFail = (Button) findViewById(R.id.btn_add_fail);
		tv_pass_members = (TextView) findViewById(R.id.tv_pass_list_members);
		tv_fail_members = (TextView) findViewById(R.id.tv_fail_list_members);

		// Default, make these clickables to 'false' first
		tvPass.setClickable(false);
		tvFail.setClickable(false);
		btnPass.setClickable(false);
		btnFail.setClickable(false);

		micDB = MICContentProvider.getInstance(this);
		preferences = getPreferences(MODE_PRIVATE);

		iDisplayId = getIntent().getIntExtra("REPORTDAYS", 0);
		username = getIntent().getExtras().getString(
				"get_user_name");

		// The label has the form "<value> <weeks text>". btn_done splits it on spaces and keeps
		// the first token, so a value containing a space would be cut short.
		stDaysArray = getResources().getStringArray(R.array.no_of_days);
		
		mrepDays.setText(stDaysArray[0] + " " + getString(R.string.weeks));

		tv_pass_members.setText("0" + "  " + getString(R.string.members));
		tv_fail_members.setText("0" + "  " + getString(R.string.members));

		// user settings mode
		if (6 == iDisplayId) {

			// Settings mode loads the stored user. If there is none, the screen closes and returns
			// before user is created.
			final String orgId = MICContentProvider.getOrgIdFromPrefs();
			final String userName = MICContentProvider.getUserNameFromPrefs();
			final User reqUser = micDB.getUserSettings(userName, orgId);

			if (null == reqUser) {
				// close the screen and do not proceed any further
				finish();
				return;
			}

			if (null != reqUser
					&& null != reqUser.getReportDaysValidity()) {
				mrepDays.setText(reqUser.getReportDaysValidity() + " " + getString(R.string.weeks));
			}else {
				mrepDays.setText(stDaysArray[0] + " " + getString(R.string.weeks));
			}

			if (null != reqUser
					&& null != reqUser.getPassedEmailAddressList() && !reqUser.getPassedEmailAddressList().isEmpty()) {
				final String[] mailList = reqUser.getPassedEmailAddressList().split(MAIL_DELIMITER);
				tv_pass_members.setText((mailList.length) + " " + getString(R.string.members));
			}
			else{
				tv_pass_members.setText("0" + " " + getString(R.string.members));
			}

			if (null != reqUser
					&& null != reqUser.getFailedEmailAddressList() && !reqUser.getFailedEmailAddressList().isEmpty()) {
				final String[] mailList = reqUser.getFailedEmailAddressList().split(MAIL_DELIMITER);
				tv_fail_members.setText((mailList.length) + " " + getString(R.string.members));
			}
			else{
				tv_fail_members.setText("0" + " " + getString(R.string.members));
			}

			// "checked" defaults to true when it was never saved. onUserSettingsClick is called
			// with the checkbox to apply the matching enabled or disabled styling.
			if (preferences.getBoolean("checked", true)) {
				chkEmail.setChecked(true);
				onUserSettingsClick(chkEmail);
			} else {
				chkEmail.setChecked(false);
				onUserSettingsClick(chkEmail);
			}

			final Button btn_done = (Button) findViewById(R.id.btn_done);
			btn_done.setText(R.string.save);
		}
		// A fresh User. Only the weeks value, plus the username and org name in mode 5, are set on
		// it here; no email list values are set before pushUserSettings.
		user = new User();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reapplies row clickability and colours from the checkbox each time the screen resumes,
		// for example after returning from a child screen. It does not touch the clickability of
		// the pass/fail texts or buttons.
		boolean isPassFailClick = chkEmail.isChecked();
		
		((RelativeLayout) findViewById(R.id.rl_mail_pass)).setClickable(isPassFailClick);
		((RelativeLayout) findViewById(R.id.rl_mail_fail)).setClickable(isPassFailClick);
		
		if(isPassFailClick){
			tvPass.setTextColor(getResources().getColor(R.color.blue_txt_color));
			tvFail.setTextColor(getResources().getColor(R.color.blue_txt_color));

			tv_pass_members.setTextColor(getResources().getColor(R.color.blue_txt_color));
			tv_fail_members.setTextColor(getResources().getColor(R.color.blue_txt_color));

			btnPass.setBackground(getResources().getDrawable(R.drawable.add_blue));
			btnFail.setBackground(getResources().getDrawable(R.drawable.add_blue));
		}else{
			tvPass.setTextColor(getResources().getColor(android.R.color.darker_gray));
			tvFail.setTextColor(getResources().getColor(android.R.color.darker_gray));

			tv_pass_members.setTextColor(getResources().getColor(android.R.color.darker_gray));
			tv_fail_members.setTextColor(getResources().getColor(android.R.color.darker_gray));

			btnPass.setBackground(getResources().getDrawable(R.drawable.add));
			btnFail.setBackground(getResources().getDrawable(R.drawable.add));
		}
	}

	/**
	 * Dispatches on the clicked view's id; onCreate also calls it directly with the checkbox.
	 */
	@SuppressLint("CommitPrefEdits")
	public void onUserSettingsClick(View view) {
		
		if (view.getId() == R.id.btn_done) {
			// A label of "4 weeks" yields "4".
			String[] splittedString = mrepDays.getText().toString().split(" ");
			user.setReportDaysValidity(splittedString[0]);

			// registration reporting days mode
			if (5 == iDisplayId) {
				user.setUserName(username);
				user.setOrgName(getOrgNameFromPrefs());
				micDB.pushUserSettings(user, username, getOrgNameFromPrefs());

				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("get_user_name", username);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
				finish();
			} else if (6 == iDisplayId) {
				
				// Settings mode saves under the stored names and commits the checkbox state, which
				// onCreate reads back next time.
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				String userName = prefs.getString("get_user_name", "Guest");
				String orgName = prefs.getString("get_org_name", "orgname");
				micDB.pushUserSettings(user, userName, orgName);
				Editor editor = preferences.edit();
				editor.putBoolean("checked", chkEmail.isChecked());
				editor.commit();
				
				finish();
			}

		} else if (view.getId() == R.id.check_configuremail) {
			// Checked enables the rows, texts and buttons with blue styling; unchecked disables
			// them and greys them out.
			if (chkEmail.isChecked()) {
				

				((RelativeLayout) findViewById(R.id.rl_mail_pass)).setClickable(true);
				((RelativeLayout) findViewById(R.id.rl_mail_fail)).setClickable(true);

				tvPass.setClickable(true);
				tvFail.setClickable(true);
				btnPass.setClickable(true);
				btnFail.setClickable(true);

				tvPass.setTextColor(getResources().getColor(R.color.blue_txt_color));
				tvFail.setTextColor(getResources().getColor(R.color.blue_txt_color));

				tv_pass_members.setTextColor(getResources().getColor(R.color.blue_txt_color));
				tv_fail_members.setTextColor(getResources().getColor(R.color.blue_txt_color));

				btnPass.setBackground(getResources().getDrawable(R.drawable.add_blue));
				btnFail.setBackground(getResources().getDrawable(R.drawable.add_blue));

			} else {
				// configuring pass when check box not checked then make it non
				// clickable
				tvPass.setClickable(false);
				tvFail.setClickable(false);
				btnPass.setClickable(false);
				btnFail.setClickable(false);

				tvPass.setTextColor(getResources().getColor(android.R.color.darker_gray));
				tvFail.setTextColor(getResources().getColor(android.R.color.darker_gray));

				tv_pass_members.setTextColor(getResources().getColor(android.R.color.darker_gray));
				tv_fail_members.setTextColor(getResources().getColor(android.R.color.darker_gray));

				btnPass.setBackground(getResources().getDrawable(R.drawable.add));
				btnFail.setBackground(getResources().getDrawable(R.drawable.add));
				
				((RelativeLayout) findViewById(R.id.rl_mail_pass)).setClickable(false);
				((RelativeLayout) findViewById(R.id.rl_mail_fail)).setClickable(false);

			}
		} else if (view.getId() == R.id.btn_add_pass) {

			// The result arrives under PASS_DIST_LIST with the member count.
			intentPass = new Intent(this, ConfigureMailActivity.class);
			intentPass.putExtra(MAIL_ID, MAIL_PASS);

			showProgressDialog(getString(R.string.msg_loading_contacts));
			startActivityForResult(intentPass, PASS_DIST_LIST);
			cancelProgressDialog();
			return;

		} else if (view.getId() == R.id.btn_add_fail) {

			// The result arrives under FAIL_DIST_LIST with the member count.
			intentFail = new Intent(this, ConfigureMailActivity.class);
			intentFail.putExtra(MAIL_ID, MAIL_FAIL);

			showProgressDialog(getString(R.string.msg_loading_contacts));

			new Thread() {
				@Override
				public void run() {
					startActivityForResult(intentFail, FAIL_DIST_LIST);
					cancelProgressDialog();
				}
			}.start();
			return;

		} else if (view.getId() == R.id.tv_days) {

			// The days array is copied into an ArrayList to travel as an extra with list_view_type
			// 2; the chosen value comes back under CHOOSE_NO_OF_DAYS.
			Intent intent = new Intent(getApplicationContext(),ViewRefDataActivity.class);
			intent.putExtra("list_view_type", 2);
			ArrayList<String> stDaysArrayList = new ArrayList<String>(stDaysArray.length);
			for (int i = 0; i < stDaysArray.length; i++)
				stDaysArrayList.add(stDaysArray[i]);

			intent.putExtra("spin_title","Select Weeks");
			intent.putStringArrayListExtra(SPIN_LIST, stDaysArrayList);
			startActivityForResult(intent, CHOOSE_NO_OF_DAYS);

			return;
		}
	}

	@Override
	protected void	onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK results are used. The picker returns "spinner_val", and the mail screens
		// return a count under "email_ids", which getInt reads as 0 when it is missing.
		if (resultCode == RESULT_OK && requestCode == CHOOSE_NO_OF_DAYS) {
			// Spinner
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String selSpinVal = bundle.getString("spinner_val");
				mrepDays.setText(selSpinVal + " " + getString(R.string.weeks));
			}
		} else if (resultCode == RESULT_OK && requestCode == PASS_DIST_LIST) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				int iMembers = bundle.getInt("email_ids");
				tv_pass_members.setText(iMembers + "  " + getString(R.string.members));
			}
		} else if (resultCode == RESULT_OK && requestCode == FAIL_DIST_LIST) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				int iMembers = bundle.getInt("email_ids");
				tv_fail_members.setText(iMembers + "  " + getString(R.string.members));
			}
		}
	}

	/**
	 * Returns the saved org name, or a fixed fallback when none is stored.
	 */
	private String getOrgNameFromPrefs(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		return prefs.getString("get_org_name", "tamfbeta");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if(5 == iDisplayId){
		}
		finish();
	}
}
