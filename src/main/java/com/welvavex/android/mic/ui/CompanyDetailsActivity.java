/*
 * Shows a form of company name and address that either collects the details during registration or
 * edits the stored ones. The mode comes from the COMPANY_DETAILS intent extra, 3 for registration
 * and 4 for editing. In edit mode, onCreate prefills the fields from the stored user settings;
 * without the edit-permission preference it locks them and relabels the button. onRegister copies
 * the six fields into a User, saves it through the inherited database helper and asks the sync
 * manager to send the company info. It then moves on to the report-days screen during
 * registration, or just closes when editing. The database, preferences and sync objects are not
 * declared here and come from MICBaseActivity.
 */
package com.welvavex.android.mic.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.MICSyncManager;

public class CompanyDetailsActivity extends MICBaseActivity {

    /**
     * Extra key under which the value 5 is passed to ReportDaysDetailsActivity.
     */
    protected static final String ID = "REPORTDAYS";
    private User user = null;
    
    private EditText morgNameVal = null;
    private EditText mstreetVal = null;
    private EditText mcityVal = null;
    private EditText mstateVal = null;
    private EditText mcountryVal = null;
    private EditText mzipVal = null;
    
    private String username = "";
    /**
     * 3 means registration and 4 means editing. The default 0 prefills nothing, and onRegister
     * then saves nothing and stays open.
     */
    private int iDisplayId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_cmpnydet);
        iDisplayId = getIntent().getIntExtra("COMPANY_DETAILS",
                0);
        
        username = getIntent().getExtras().getString("username");
        morgNameVal = (EditText) findViewById(R.id.txt_cmpny_name);
        mstreetVal = (EditText) findViewById(R.id.txt_reg_street);
        mcityVal = (EditText) findViewById(R.id.txt_reg_city);
        mstateVal = (EditText) findViewById(R.id.txt_state);
        mcountryVal = (EditText) findViewById(R.id.txt_country);
        mzipVal = (EditText) findViewById(R.id.txt_zip);
        
        // Only the six address fields, plus user and org names in mode 3, are set on this object
        // before it is pushed. The loaded reqUser serves only to prefill the text.
        user = new User();
		// A missing preference counts as no permission, which locks the form in edit mode.
		boolean hasEditPermission = prefs.getBoolean("edit-permission", false);
        // 4: editing existing company details
        if (4 == iDisplayId) {

            String orgId = MICContentProvider
                    .getOrgIdFromPrefs();
            // The stored record is looked up by the provider's user name and org id, while saving
            // in mode 4 uses the preference keys read in onRegister.
            String userName = MICContentProvider.getUserNameFromPrefs();
            User reqUser = micDB.getUserSettings(userName,
                    orgId);
            if (reqUser != null) {
                // Stored values may be the literal text "null" in any case; those are skipped like
                // real nulls so the field stays blank.
                if (reqUser.getCompanyName() != null && !reqUser.getCompanyName().equalsIgnoreCase("null")) {
                    morgNameVal.setText(reqUser.getCompanyName());
                    // Puts the cursor after the prefilled text so typing appends to it.
                    morgNameVal.setSelection(morgNameVal.getText().length());
                }
                if(reqUser.getStreetName() != null && !reqUser.getStreetName().equalsIgnoreCase("null")){
                	mstreetVal.setText(reqUser.getStreetName());
                	mstreetVal.setSelection(mstreetVal.getText().length());
                }
                if(reqUser.getCity() != null && !reqUser.getCity().equalsIgnoreCase("null")){
                	mcityVal.setText(reqUser.getCity());
                	mcityVal.setSelection(mcityVal.getText().length());
                }
                if(reqUser.getState() != null && !reqUser.getState().equalsIgnoreCase("null")){
                	mstateVal.setText(reqUser.getState());
                	mstateVal.setSelection(mstateVal.getText().length());
                }
                if(reqUser.getCountry() != null && !reqUser.getCountry().equalsIgnoreCase("null")){
                	mcountryVal.setText(reqUser.getCountry());
                	mcountryVal.setSelection(mcountryVal.getText().length());
                }
                if(reqUser.getZipCode() != null && !reqUser.getZipCode().equalsIgnoreCase("null")){
                	mzipVal.setText(reqUser.getZipCode());
                	mzipVal.setSelection(mzipVal.getText().length());
                }
                
            }
            
            final Button btnSave = (Button) findViewById(R.id.btn_cmpny_reg);
            btnSave.setText(getString(R.string.save));
            // Without permission the button reads back, but tapping it still runs the mode 4 save
            // path with the unchanged field contents.
            if(!hasEditPermission){
            	morgNameVal.setEnabled(false);
				mstreetVal.setEnabled(false);
				mcityVal.setEnabled(false);
				mstateVal.setEnabled(false);
				mcountryVal.setEnabled(false);
				mzipVal.setEnabled(false);
				btnSave.setText(getString(R.string.back));
            } else if (morgNameVal.getText().toString().isEmpty()) {
				morgNameVal.requestFocus();
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				showKeyPad(morgNameVal);
			}
        }
    }

    public void onRegister(final View view) {
    	// The handler reacts only to the register/save button and ignores other views.
    	if(R.id.btn_cmpny_reg == view.getId() ){
	    	user.setCompanyName(morgNameVal.getText().toString());
	    	user.setStreetName(mstreetVal.getText().toString());
	    	user.setCity(mcityVal.getText().toString());
	    	user.setState(mstateVal.getText().toString());
	    	user.setCountry(mcountryVal.getText().toString());
	    	user.setZipCode(mzipVal.getText().toString());
			
	    	// 3: company details entered during registration
	    	if(3 == iDisplayId){
		    	user.setUserName(username);
		    	// An org name missing from preferences is stored as an empty string here.
		    	user.setOrgName(getOrgNameFromPrefs());	    	
		    	micDB.pushUserSettings(user, username, getOrgNameFromPrefs());
		    	// Save Company Information to server
				MICSyncManager.getInstance(getApplicationContext()).updateCompanyInfo();
				final Intent i = new Intent(this, ReportDaysDetailsActivity.class);
				final Bundle bundle = new Bundle();
				bundle.putString("get_user_name", user.getUserName());
				i.putExtras(bundle);
				// Tells the next screen which display mode to use; it is paired with the user name
				// in the bundle.
				i.putExtra(ID, 5);
		        startActivity(i);
		        finish();
			}else if (4 == iDisplayId) {
				final SharedPreferences prefs = PreferenceManager
				        .getDefaultSharedPreferences(this);
				
				// Missing preferences fall back to the fixed defaults "Guest" and "orgname", which
				// are then used as the save keys.
				String userName = prefs.getString("get_user_name", "Guest");
		        String orgName = prefs.getString("get_org_name", "orgname");
		        micDB.pushUserSettings(user, userName, orgName);
		        mSyncManager.updateCompanyInfo();
		        finish();
			}
    	}
    }
    
    private String getOrgNameFromPrefs() {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        final String stData = prefs.getString("get_org_name", "");
        // Returns an empty string when the org-name preference has never been set.
        return stData;
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if( 3 == iDisplayId ){
			
		}
		// Ends the screen in every display mode, after the base class's own back handling.
		finish();
	}
}
