package com.welvavex.android.mic.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Splash screen that routes to the EULA, the login screen or the home page, based on flags read
 * from default shared preferences when the activity is created.
 */
public class LauncherActivity extends MICBaseActivity {
    
    private static final boolean D_ACCEPT = false;
    private static final String ACCEPT = "accept";
    private static final int SPLASH_DURATION = 2000;
    private static final int EULA = 1;
    public static final String ACCESS_PRODN_SERVER = "access_prodn_server";

    private boolean mIsBackButtonPressed = false;
    private boolean mIsUserLoggedIn = false;
    private boolean mIsEulaAccepted = false;

    private String LOG_TAG = "LauncherActivity-->";
    
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Both flags are read once here, so changes to the preferences during the splash delay are
        // not seen by the delayed navigation below.
        mIsUserLoggedIn = checkForLogin();  
        mIsEulaAccepted = isEUlaAccepted();
        mNetworkManager.changeToServer();
        Log.i(LOG_TAG, "onCreate");
		
        Handler handler = new Handler();
        
        //Run the navigation after the splash duration has expired.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Set by onBackPressed; if the user leaves during the splash, the delayed runnable
            	// does nothing instead of starting another screen.
            	if (true != mIsBackButtonPressed) {
					if (!mIsEulaAccepted) {
						showEULAPage();
					}
					else {
						// The launcher finishes before starting the next screen, so back from
						// login or home does not return to the splash.
						finish();
		                if(!mIsUserLoggedIn) {
		                	
		            		//fetch the user name
		        			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LauncherActivity.this);
		        			// Falls back to an empty string here, while getUserNameFromPrefs falls
		        			// back to the guest user string.
		        			String stUsername  = prefs.getString("get_user_name", "");
		                	Intent loginScreenLaunch = new Intent(LauncherActivity.this, LoginActivity.class);
		                	//Pass the user name
		                	loginScreenLaunch.putExtra("get_user_name", stUsername);
		                	startActivity(loginScreenLaunch);
		                }
		                else {
		                	Intent mainPageLaunch = new Intent(LauncherActivity.this, HomePageActivity.class);
		                	//Pass the user name
		                	mainPageLaunch.putExtra("get_user_name", getUserNameFromPrefs());
		                	// Coming from an existing login, the home page is told not to sync
		                	// reference data; LoginActivity passes true after a fresh login.
		                	mainPageLaunch.putExtra("is_ref_data_sync_reqd", false);
		                	startActivity(mainPageLaunch);
		                }
					}
            	}
            }
        }, SPLASH_DURATION);
    }

    @Override
    public void onBackPressed(){
    	mIsBackButtonPressed = true;
    	// The flag must be set before super, because super finishes the activity while the delayed
    	// runnable is still queued.
    	super.onBackPressed();
    }
    
    /**
     * Copies the reference data DB from the assets to the SD card.
     * @return true if the DB was copied, false otherwise
     */
    private boolean loadRefDataDB() {
    	boolean bRet = false;
        
    	/* check for the mounted state of SDCARD*/
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;

        // Only a read-write mount leads to the copy; a read-only mount sets available but not
        // writeable, and the copy is skipped the same way.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        
        if ((true == mExternalStorageAvailable) && (true == mExternalStorageWriteable)) {
        
            File pathOfSDCard = Environment.getExternalStorageDirectory();
            
            InputStream in = null;
            OutputStream out = null;
            try {
            	AssetManager assetManager = getAssets();
            	String filename = "WelvavexInspector.db";
            	in = assetManager.open(filename);
            	
            	// The target folder is named after the app name string under the external storage
            	// root; mkdirs creates any missing parents.
            	File micDirectory = new File(pathOfSDCard + "/" + getString(R.string.app_name) + "/" );
            	if (!micDirectory.exists()) {
            		micDirectory.mkdirs();
            	}
            	
            	File outputFile = new File(micDirectory, filename);
            	// An existing file of the same name is overwritten from the start, not appended
            	// to.
            	out = new FileOutputStream(outputFile);
            	copyFile(in, out);
            	// Each stream is set to null after a successful close, so the catch block only
            	// closes streams that are still open.
            	in.close();
            	in = null;
            	out.flush();
            	out.close();
            	out = null;
            	bRet = true;
            	showToast(getString(R.string.msg_ref_data_db_copied_success), Toast.LENGTH_SHORT);
            } catch(Exception e) {
				if (in != null) {
					/*  finally end the connection by closing in stream */
					try {
						in.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					} 
				}
				if (out != null) {
					/*  finally end the connection by closing out stream */
					try {
						out.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					} 
				}
            	// getMessage may be null for some exceptions.
            	Log.e("tag", e.getMessage());
            }            
        } else {
        	showToast(getString(R.string.err_sdcard_mounted), Toast.LENGTH_SHORT);
        }
        
    	return bRet;
	}
    
	/**
	 * copy the selected file
	 * @param in
	 * @param out
	 * @throws IOException
	 */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1 KB chunks until read returns -1; only the bytes actually read are written,
		// so a short last chunk of, say, 300 bytes writes exactly 300.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
    
    /** 
     * show the EULA pages to accept the application
     */
    private void showEULAPage() 
    {
        Intent intent = new Intent(this, EulaActivity.class);
        // The result comes back to onActivityResult under the EULA request code.
        startActivityForResult(intent, EULA);
    }

    /**
     * checks whether user have accepted the EULA or not
     * @return if user has not accept the EULA returns false, or else returns true.
     */
    private boolean isEUlaAccepted()
    {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		return preferences.getBoolean(ACCEPT, false);
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);
        
        if( requestCode == EULA) 
        {
            // -1 is the value of Activity.RESULT_OK.
            if( resultCode == -1 ) 
            {
            	// Acceptance is stored before navigating, so the next launch skips the EULA; the
            	// login screen here gets no user name extra.
            	storeEUlaAccepted(true);
            	Intent loginScreenLaunch = new Intent(LauncherActivity.this, LoginActivity.class);
                startActivity(loginScreenLaunch);
                finish();

            } 
            else 
            {
            	// Declining stores false and closes the app, so the EULA is shown again on the
            	// next launch.
            	storeEUlaAccepted(false);
            	finish();
            	

            }
        }
    }
	
	/**
	 * Stores the user accept action.
	 * @param isAccepted
	 */
	private void storeEUlaAccepted(boolean isAccepted) 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(ACCEPT, isAccepted);
		// commit writes synchronously, so the flag is stored before the activity finishes.
		editor.commit();	    
	}
	 
	/**
	 * check user has already logged in when the user open MIC.
	 * @return true if the user is logged in
	 */
	private boolean checkForLogin() 
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// False when the key was never written; LoginActivity resets it to false whenever the
		// login screen opens.
		return preferences.getBoolean("has_user_logged", false);
	}
	
	/**
	 * Fetch the use name from the preferences
	 * @return the user name
	 */
	private String getUserNameFromPrefs() {
		String stUserName = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		stUserName = prefs.getString("get_user_name", getString(R.string.guest_user));
		return stUserName;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
