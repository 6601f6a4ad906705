/*
 * Shows a single-choice list whose items, title, preselected position and flag come from the
 * launching intent. It returns the tapped position to the caller with RESULT_OK under
 * SELECT_INDEX. When the flag equals SettingsActivity.CHANGE_SERVER_SETTINGS and a different item
 * is tapped, it first asks for confirmation. If the user confirms, it clears the user's
 * preferences file and the local tables on a worker thread before returning the new position. If
 * the user declines, the previous check is restored and the list stays open.
 */
package com.welvavex.android.mic.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.lib.R;

/******************************************************************************
 * CLASS
 *   SettingsDialogActivity.java
 *   
 * DESCRIPTION
 *   Class used to display the array value of list 
 *   
 ******************************************************************************/
public class SettingsDialogActivity extends MICBaseActivity {

	public static final String SELECT_INDEX = "index";
	public static final String SELECT_TITLE = "setting_title";
	public static final String DATA = "data";
	/**
	 * Any other flag value, including 0 when the extra is absent, returns the tapped position at
	 * once.
	 */
	public static final String FLAG = "flag"; // 6 for setting the server.
	private ArrayAdapter<String> adapter = null;
	private ListView listView = null;
	private TextView tvSettingTitle = null;
	/**
	 * The position checked on open and returned by sendResult. It changes only once a choice is
	 * accepted.
	 */
	private int nSelectedPosition = 0;
	private String sTitle = null;
	private String[] stArrayData = null;
	private int iFlag = 0;
	
	/**
	 * Shows the list of choices passed in the intent extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bnData = getIntent().getExtras();
		// Without extras nothing is set up, not even the layout.
		if (bnData != null) {
			nSelectedPosition = bnData.getInt(SELECT_INDEX);
			sTitle = bnData.getString(SELECT_TITLE);
			stArrayData = bnData.getStringArray(DATA);
			adapter = new ArrayAdapter<String>(this, R.layout.settings_dialog_list_item, stArrayData);
			iFlag = bnData.getInt(FLAG);
			
			setContentView(R.layout.settings_dialog_list);
			
			tvSettingTitle = (TextView) findViewById(R.id.tv_setting_title);
			tvSettingTitle.setText(sTitle);
			
			listView = (ListView) findViewById(R.id.settingdisplaylist);
			listView.setAdapter(adapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The caller's current value shows as checked; for example, index 1 when
			// SettingsActivity holds low camera quality.
			listView.setItemChecked(nSelectedPosition, true);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int iPosition, long id) {
					// Tapping the item that is already selected just returns it, without clearing
					// anything.
					if (iFlag == SettingsActivity.CHANGE_SERVER_SETTINGS && nSelectedPosition != iPosition ) {
						
						String stMessage = SettingsDialogActivity.this.getString(R.string.msg_clear_server_change);
						showClearCacheDialog(iPosition, stMessage, SettingsDialogActivity.this.getString(R.string.msg_warning));
					}
					else {
						nSelectedPosition = iPosition;
						sendResult();
					}
				}
			});
		}
	}
	
	/**
	 * Returns the selected index to the caller and closes.
	 */
	private void sendResult() {
		Intent intent = new Intent(this, SettingsActivity.class);                                                     
        // The caller reads only this index extra from the result.
        intent.putExtra(SettingsDialogActivity.SELECT_INDEX, nSelectedPosition);
        setResult(RESULT_OK, intent);
        finish();
	}
	
	/**
	 * Asks for confirmation before clearing the cached data on a server change.
	 */
	private void showClearCacheDialog(final int position, String stMessage, String stTitle) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// The content provider is fetched only once the user confirms.
		        	final MICContentProvider micDB = MICContentProvider.getInstance(SettingsDialogActivity.this);
		        	showProgressDialog(getString(R.string.msg_cache_clearing));
		    		new Thread() 
		    		{ 
		    			public void run()
		    			{
		    		    	// The per-user preferences file named by the lower-cased user name is
		    		    	// emptied, and then the tables are cleared.
		    		    	String PREFERENCES_LOGIN = micDB.getUserNameFromPrefs();
		    		    	SharedPreferences sitech = SettingsDialogActivity.this.getSharedPreferences(PREFERENCES_LOGIN.toLowerCase(), MODE_PRIVATE);
		    		    	SharedPreferences.Editor editor = sitech.edit();
		    		    	editor.clear();
		    		    	editor.commit();

		    		    	//Delete local data
		    		    	micDB.clearTables();

		    		    	SettingsDialogActivity.this.runOnUiThread(new Runnable() {
		    		    		public void run() {
		    		    			cancelProgressDialog();
		    		        		showToast(getResources().getString(R.string.cleared_app_data), Toast.LENGTH_SHORT);
		    		        		
		    		        		// The new position is applied only after clearing has
		    		        		// finished, and then it is returned to the caller.
		    		        		nSelectedPosition = position;
		    		        		sendResult();
		    		    		}
			    			});
		    			}
		    		}.start();
		    		break;
		            case DialogInterface.BUTTON_NEGATIVE:
		            	// Re-checks the previous item, because the list has already checked the
		            	// tapped one.
		            	listView.setItemChecked(nSelectedPosition, true);
		            	dialog.dismiss();
		            	break;
		        }
		    }
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(stTitle)
		       .setMessage(stMessage)
		       .setPositiveButton(getString(R.string.yes), dialogClickListener)
		       .setNegativeButton(getString(R.string.no), dialogClickListener).show();	
	}
	
}
