package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welvavex.android.mic.lib.R;

/**
 * This class is for displaying the end user licence agreement.
 *
 */
public class EulaActivity extends Activity {
	private static final String EULA_FILE_NAME = "eula.html";
	private static final String EULA_FILE_PATH = "file:///android_asset/" + EULA_FILE_NAME;
	private WebView vwEula = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setting the content view/layout to show EULA details
		setContentView(R.layout.eula);
		vwEula = (WebView) findViewById(R.id.disclaim_text);
		// loading the EULA details from the file into the WebView
		vwEula.loadUrl(EULA_FILE_PATH);
		
		// Phones are locked to portrait; tablets may rotate.
		if (!MICBaseActivity.isTablet(getApplicationContext())) {
			// setting the orientation of layout to portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already finished the activity, so this result may not reach the
		// caller.
		setResult(RESULT_CANCELED);
		finish();		
	}

	public void onViewClicked(View onClickedView) {
		int id = onClickedView.getId();
		// Only the accept button returns RESULT_OK; every other way out returns RESULT_CANCELED.
		if (id == R.id.disclaim_accept) {
			setResult(RESULT_OK);
			finish();
		} else if (id == R.id.disclaim_cancel) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
