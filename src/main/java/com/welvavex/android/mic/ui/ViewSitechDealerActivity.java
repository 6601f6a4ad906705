/*
 * Shows a contact form prefilled from the stored settings of the logged-in user and checks it on
 * submit. Valid input is written to a shared preferences file named after that user. The same
 * values are then read back into a fixed-order array and handed to the sync manager. A separate
 * button opens an address, taken from a string resource, in a browser.
 */
package com.welvavex.android.mic.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;

/**
 * @name ViewSitechDealerActivity
 * @description To view the Sitech Dealer Screen
 */

@SuppressLint("DefaultLocale")

public class ViewSitechDealerActivity extends MICBaseActivity
{
	/**
	 * Current Login Name
	 */
	public static String PREFERENCES_LOGIN = "";
	
	/**
	 * Shared Preferences
	 */
	private  SharedPreferences    preferences   = null;
	
	/**
	 * Snapshot of each field's text, refreshed at the start of every submit; the reads in onSubmit
	 * must happen before validation uses these values.
	 */
	private EditText etFirstname,etLastname, etEmail_id, etCmpnyname, etCity, etState, etCountry, etZip;
	private String       sfirstName = "", slastName = "",  smailId = "",   scmpnyName = "",                                                
	                     scity      ="",  sstate ="",     scountry ="",   szip="";
	
	private MICContentProvider micDB  = null;
	 
	/* (non-Javadoc)                                       
	 * @see com.welvavex.android.mic.ui.MICBaseActivity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitech_dealer_screen);
		micDB = MICContentProvider.getInstance(this);
		PREFERENCES_LOGIN = MICContentProvider.getUserNameFromPrefs();
		// Each login name gets its own private preferences file, lowercased so differing letter
		// case maps to the same file; the stored user name must be non-null here or toLowerCase
		// throws.
		preferences = getSharedPreferences(PREFERENCES_LOGIN.toLowerCase(), MODE_PRIVATE);
		etFirstname   = (EditText) findViewById(R.id.txt_sitech_firstname);
       	etLastname    = (EditText) findViewById(R.id.txt_sitech_lastname);
		etEmail_id    = (EditText) findViewById(R.id.txt_sitech_mail);
    	etCmpnyname   = (EditText) findViewById(R.id.txt_sitech_cmpnyname);
    	etCity        = (EditText) findViewById(R.id.txt_sitech_city);
    	etState       = (EditText) findViewById(R.id.txt_sitech_state);
    	etCountry     = (EditText) findViewById(R.id.txt_sitech_country);
    	etZip         = (EditText) findViewById(R.id.txt_sitech_zip);
		
		String orgId = MICContentProvider.getOrgIdFromPrefs();
		String userName = MICContentProvider.getUserNameFromPrefs();
		// User settings are looked up by both user name and organisation id.
		User reqUser = micDB.getUserSettings(userName, orgId);
		
		// With no stored user the fields stay empty; the "tell more" button works either way.
		if(reqUser != null)
		{
			if(reqUser.getFirstName() != null){
				etFirstname.setText( reqUser.getFirstName());
				// Moves the cursor to the end of the prefilled text; the same pattern repeats for
				// every field below.
				etFirstname.setSelection(etFirstname.getText().length());
			}
			if(reqUser.getLastName() != null){
				etLastname.setText(reqUser.getLastName());
				etLastname.setSelection(etLastname.getText().length());
			}
			if(reqUser.getEmailId() != null){
				etEmail_id.setText( reqUser.getEmailId());
				etEmail_id.setSelection(etEmail_id.getText().length());
			}
			if(reqUser.getCompanyName() != null){
				etCmpnyname.setText( reqUser.getCompanyName());
				etCmpnyname.setSelection(etCmpnyname.getText().length());
			}
			if(reqUser.getCity() != null){
				etCity.setText( reqUser.getCity());
				etCity.setSelection(etCity.getText().length());
			}	
			if(reqUser.getState() != null){
				etState.setText( reqUser.getState());
				etState.setSelection(etState.getText().length());
			}
			if(reqUser.getCountry() != null){
				etCountry.setText( reqUser.getCountry());
				etCountry.setSelection(etCountry.getText().length());
			}
			if(reqUser.getZipCode() != null){
				etZip.setText(reqUser.getZipCode());
				etZip.setSelection(etZip.getText().length());
			}
		}
					
			Button btnTellMore    = (Button) findViewById(R.id.tell_more);
		
			btnTellMore.setOnClickListener(new View.OnClickListener() 
			{				
				/* (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					intent.addCategory(Intent.CATEGORY_BROWSABLE);  
					// Any app that handles a VIEW intent in the BROWSABLE category can open this
					// address.
					intent.setData(Uri.parse(getString(R.string.tell_me_more_url)));  
					startActivity(intent);         
				}
			});	
	}	

	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}
	
	/**
	 * Event for Submit button click
	 *
	 * @param  view
	 */
	public void onSubmit(View view)
	{
		// The keyboard is hidden first so any validation toast is not covered.
		hideKeyboard();

		//Extracting all fields from text box for validation
		sfirstName  = etFirstname.getText().toString();
		slastName   = etLastname.getText().toString();
		smailId     = etEmail_id.getText().toString();
		scmpnyName  = etCmpnyname.getText().toString();
		scity       = etCity.getText().toString();
		sstate      = etState.getText().toString();
		scountry    = etCountry.getText().toString();
		szip        = etZip.getText().toString();  
		
		//Get edit object pointer of shared preferences file which is private
		SharedPreferences.Editor editor = preferences.edit();
		
		//if all fields are blank, remind user only fill in first name, last name and company name
		if (sfirstName.isEmpty() && slastName.isEmpty() && smailId.isEmpty() && scmpnyName.isEmpty() &&
		        scity.isEmpty() && sstate.isEmpty() && scountry.isEmpty() && szip.isEmpty())
		{
			showToast(getString(R.string.msg_enter_all_values),Toast.LENGTH_SHORT);
		}
		else if(sfirstName.equals("") || slastName.equals("") || scmpnyName.equals("")) 
		{
			// Reached when at least one field has text but first name, last name or company is
			// empty, e.g. only a city entered; it shows the same message as the all-empty case.
			showToast(getString(R.string.msg_enter_all_values),Toast.LENGTH_SHORT);
		}
		else 
		{
			// These puts are only staged; if the email check below fails, commit is never called
			// and nothing is saved.
			editor.putString("firstname", sfirstName);
			editor.putString("lastname",slastName);

			//regular expressions to check whether entered mail ID A@B.xyz
			boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(smailId).matches();
			
			//Show error if mail pattern is not correct
			if(!isValidEmail)
			{
				// An empty email also fails the pattern, so an email address is effectively
				// required, though the earlier check does not demand it.
				showToast(getString(R.string.err_enter_valid_email),Toast.LENGTH_SHORT);
			}
			else 
			{
				editor.putString("email_id", smailId);
				editor.putString("cmpnyname", scmpnyName);
				editor.putString("city",scity);
				editor.putString("state",sstate);
				editor.putString("country",scountry);
				editor.putString("zip",szip);
				// commit writes synchronously, which matters because contactSITECHDealer reads the
				// values back from preferences rather than from the fields; with an asynchronous
				// write it could read older values.
				editor.commit();
				
				contactSITECHDealer();
				
				// The result is set before finish so the calling screen receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}			
		}
	}	

	
	/**
	 * Contact SITECH Dealer by sending the entered details to the server
	 */
	private void contactSITECHDealer()
	{
		// Array positions are fixed: 0 first name, 1 last name, 2 email, 3 company, 4 city, 5
		// state, 6 country, 7 zip. A key absent from preferences leaves its slot null.
		String[] sSITECHInfos = new String[8];
		String sFirstName = preferences.getString("firstname", null);
		sSITECHInfos[0]   =  sFirstName != null ? new String(sFirstName) : null; 
				
		String sLastName  = preferences.getString("lastname", null);
		sSITECHInfos[1]   =  sLastName != null ? new String(sLastName) : null; 
				
		String sEmailID   = preferences.getString("email_id", null);
		sSITECHInfos[2]   =  sEmailID != null ? new String(sEmailID) : null; 
				
		String sCompName  = preferences.getString("cmpnyname", null);
		sSITECHInfos[3]   =  sCompName != null ? new String(sCompName) : null; 
				
		String sCity      = preferences.getString("city", null);
		sSITECHInfos[4]   =  sCity != null ? new String(sCity) : null; 
				
		String sState     = preferences.getString("state", null);
		sSITECHInfos[5]   =  sState != null ? new String(sState) : null; 
				
		String sCountry   = preferences.getString("country", null);
		sSITECHInfos[6]   =  sCountry != null ? new String(sCountry) : null; 

		String sZip       = preferences.getString("zip", null);
		sSITECHInfos[7]   =  sZip != null ? new String(sZip) : null;

		// The array is sent as built, so the receiver depends on the index order above.
		mSyncManager.contactSITECH_Dealer(sSITECHInfos);		
	}
}
