package com.welvavex.android.mic.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welvavex.android.mic.lib.R;

/**
 * This class is to render user settings and have support of navigation of mailing, output , report days,
 * operator name, company address
 */
public class UserSettingsActivity extends MICBaseActivity {

    /**
     * These keys are shared by load and save; renaming one makes earlier saved values read back as
     * defaults.
     */
    private static final String USER_SET_EMAIL      = "user_set_email";
    private static final String USER_SET_TCC        = "user_set_tcc";
    private static final String USER_SET_REPORT_DAYS = "user_set_report_days";
    private static final String USER_SET_OPER_NAME = "user_set_oper_name";
    private static final String USER_SET_COMP_NAME = "user_set_comp_name";
    private static final String USER_SET_COMP_ADDR = "user_set_comp_addr";
    
    private CheckBox chkEmail = null;
    private CheckBox chkTCC =null;
    private EditText etReportDays = null;
    private EditText etOperName =null;
    private EditText etCompName = null;
    private EditText etCompAddr = null;
    
    private boolean bSendEmail = false;
    private boolean bSendTCC = false;
    private int nReportDays =0;
    private String sOperatorName = "";
    private String sCompanyName ="";
    private String sCompanyAddress ="";
    private String days = "";
   /**
    * Sets up the user settings screen and fills it with the saved values.
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_user);

        chkEmail= (CheckBox)findViewById(R.id.check_configuremail);

        etReportDays = (EditText) findViewById(R.id.et_report_number);
        chkTCC = (CheckBox) findViewById(R.id.check_tcc);
        etOperName = (EditText) findViewById(R.id.et_oper_name);
        etCompName = (EditText) findViewById(R.id.et_comp_name);
        etCompAddr = (EditText) findViewById(R.id.et_comp_addr);

        // Must run after the views are looked up, since it writes the saved values into them.
        loadFromPrefs();//Reading data from shared Pref
    }

    /**
    * Once the activity is paused the mail section is shown if sending by email is enabled
    */
    @Override
    protected void onPause() {
        super.onPause();
        // bSendEmail changes only on load and on done, not when the box is toggled, so this
        // reflects the last loaded or saved state.
        if(true == bSendEmail ) {
            findViewById(R.id.email_divider).setVisibility(View.VISIBLE);
            RelativeLayout rl_mail= (RelativeLayout)findViewById(R.id.rl_mail);
            rl_mail.setVisibility(View.VISIBLE);
        }

    }

    /**
    * Loading data from shared Pref
    */
    private void loadFromPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults when nothing is saved yet: unchecked boxes, 0 report days and empty texts.
        bSendEmail = prefs.getBoolean(USER_SET_EMAIL, false);
        bSendTCC = prefs.getBoolean(USER_SET_TCC, false);
        nReportDays = prefs.getInt(USER_SET_REPORT_DAYS, 0);
        sOperatorName = prefs.getString(USER_SET_OPER_NAME, "");
        sCompanyName = prefs.getString(USER_SET_COMP_NAME, "");
        sCompanyAddress = prefs.getString(USER_SET_COMP_ADDR, "");

        chkEmail.setChecked(bSendEmail);
        if(true == bSendEmail) {
            findViewById(R.id.email_divider).setVisibility(View.VISIBLE);
            RelativeLayout rl_mail= (RelativeLayout)findViewById(R.id.rl_mail);
            rl_mail.setVisibility(View.VISIBLE);
        }
        chkTCC.setChecked(bSendTCC);
        etReportDays.setText(Integer.toString(nReportDays));
        // Puts the cursor after the restored text so typing continues at its end.
        etReportDays.setSelection(etReportDays.getText().length());
        etOperName.setText(sOperatorName);
        etOperName.setSelection(etOperName.getText().length());
        etCompName.setText(sCompanyName);
        etCompName.setSelection(etCompName.getText().length());
        etCompAddr.setText(sCompanyAddress);
        etCompAddr.setSelection(etCompAddr.getText().length());
    }

    /**
     * This is the method used to save all the data in shared pref
     */
    private void saveInPrefs() {

        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        prefsEditor.putBoolean(USER_SET_EMAIL,bSendEmail);
        prefsEditor.putBoolean(USER_SET_TCC,bSendTCC);
        prefsEditor.putInt(USER_SET_REPORT_DAYS,nReportDays);
        prefsEditor.putString(USER_SET_OPER_NAME,sOperatorName);
        prefsEditor.putString(USER_SET_COMP_NAME,sCompanyName);
        prefsEditor.putString(USER_SET_COMP_ADDR,sCompanyAddress);

        // commit writes synchronously, so the values are stored before finish() closes the screen.
        prefsEditor.commit();
    }
    
    /**
     * This is the call back method used for user settings 
     * @param vUserSettingsUI
     * Checks whether the email check box has been clicked. Based on checked status visibility of the mail section is
     * shown/hidden. Clicking the mail section opens the mail settings, and done saves the settings and closes the screen.
     */
    public void onUserSettingsClick(View vUserSettingsUI) {
        // Based on check box clicked making corresponding change to ui
        final int viewId = vUserSettingsUI.getId();
        // Dispatches on the clicked view's id; any other id does nothing.
        if (viewId== R.id.check_configuremail)
        {
            // Toggling only shows or hides the mail section; the checked state is stored only on
            // done.
            if(chkEmail.isChecked()) {

                findViewById(R.id.email_divider).setVisibility(View.VISIBLE);
                RelativeLayout rl_mail= (RelativeLayout)findViewById(R.id.rl_mail);
                rl_mail.setVisibility(View.VISIBLE);
            } else{
                findViewById(R.id.email_divider).setVisibility(View.GONE);
                RelativeLayout rl_mail= (RelativeLayout)findViewById(R.id.rl_mail);
                rl_mail.setVisibility(View.GONE);
            }

        } else if (viewId == R.id.rl_mail || viewId == R.id.tv_mail)
        {
            // Launching configuration mail activity
            Intent intent = new Intent (this,ConfigureMailActivity.class);
            startActivity(intent);
        }else if (viewId == R.id.done)
        {   
            //To save the data in shared pref based on done click.
            // Reading the checked items
            bSendEmail = chkEmail.isChecked();
            bSendTCC = chkTCC.isChecked();
            // Reading number of report days
            days = etReportDays.getText().toString();
            // An empty field keeps the count last loaded instead of resetting it to 0. parseInt
            // throws NumberFormatException on text it cannot parse, including numbers beyond int
            // range.
            if(!days.equals(""))
            nReportDays = Integer.parseInt(days);
            sOperatorName = etOperName.getText().toString();
            sCompanyName = etCompName.getText().toString();
            sCompanyAddress = etCompAddr.getText().toString();
            // To Save in prefs
            saveInPrefs();
            // Finishes only after the settings are saved.
            finish();
        }
    }
}
