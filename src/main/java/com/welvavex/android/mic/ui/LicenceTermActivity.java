package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.welvavex.android.mic.lib.R;

/**
 * @title LicenceTermActivity.java
 */
public class LicenceTermActivity extends Activity {

	/*License file name*/
	private static final String LICENCE_FILE_NAME = "eula.html";
	/**
	 * Points to the eula.html file in the app's assets folder; WebView resolves the android_asset
	 * prefix to bundled assets.
	 */
	private static final String ASSET_FILE_PATH = "file:///android_asset/"
			+ LICENCE_FILE_NAME;
	/*Licence view*/
	private WebView vwLicenceView = null;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState. Note: Otherwise it is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license);
		vwLicenceView = ((WebView) findViewById(R.id.disclaim_text));
		vwLicenceView
				.loadUrl(ASSET_FILE_PATH);

		if (!MICBaseActivity.isTablet(getApplicationContext())) {
			// Phones are locked to portrait; tablets keep the default orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back action always reports RESULT_CANCELED. The result is set after
		// super.onBackPressed, which may already have finished the activity.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param onClickedView
	 *            The view that was clicked.
	 */
	public void onViewClicked(View onClickedView) {
		int iViewId = onClickedView.getId();
		/*User click on accept button*/
		if (iViewId == R.id.disclaim_accept) {
			//get back to eula page with RESULT_OK
			setResult(Activity.RESULT_OK);
			finish();
		/*User click on decline button*/
		} else if (iViewId == R.id.disclaim_cancel) {
			//get back to eula page with RESULT_CANCELED
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

}
