/*
 * Lets the user pick a group icon and hands the choice back to the calling activity as a result. A
 * tap on one of ten icon views turns its drawable resource id into that drawable's field name by
 * reflection over R.drawable, and takes the view's tag as the display name. Both go into the
 * result intent with RESULT_OK, then the screen finishes. The back key instead returns
 * RESULT_CANCELED with no data. Phones are held in portrait, while tablets may rotate.
 */
package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvavex.android.mic.lib.R;

import java.lang.reflect.Field;

/***********************************************************
 Purpose: This Activity will be used to choose image icon
 to attach to group.
 ***********************************************************/
public class ChooseGroupIconActivity extends Activity {

    /**
     * Display name from the tapped view's tag; stays empty if the tapped id matches no icon
     * branch.
     */
    private String selGroupIconName = "";
    /**
     * Field name of the chosen drawable, or null when no branch matched or no R.drawable field
     * holds the id.
     */
    private String selGroupIconImageName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_group_icon_screen);
        // Only non-tablets are locked to portrait; tablets keep the default orientation handling.
        if (!MICBaseActivity.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

	/**
	 * Both names are set from the same branch, so the pair always describes one icon. An unmatched
	 * view still returns RESULT_OK, with the name empty and the image name null.
	 */
	public void onIconClick(final View view) {
        // Library resource ids are not constant, so no switch here
        int viewId = view.getId();
        if (viewId == R.id.img_service_vehicle) {
        	// For example, R.drawable.servicevehicles resolves to the string "servicevehicles",
        	// the name of the field holding that id.
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.servicevehicles);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_safety_equipment) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.safetyeq);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_machinery) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.othermachinery);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_tools) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.tools);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_positioning_equipment) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.sitepositioningeq);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_miscellaneous) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.miscellaneous);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_traffic_equipment) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.trafficeq);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_drilling) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.drillingeq);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_earthmoving) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.earthmovingeq);
        	selGroupIconName = (String) view.getTag();
        } else if (viewId == R.id.img_piling) {
        	selGroupIconImageName = getImageNameFromDrawable(R.drawable.class, R.drawable.piling);
        	selGroupIconName = (String) view.getTag();
        }

        Intent intent = new Intent();
        // Callers must read these exact keys, including the double underscore in the image-name
        // key.
        intent.putExtra("group_icon_name", selGroupIconName);
        intent.putExtra("group_icon__image_name", selGroupIconImageName);

        setResult(RESULT_OK, intent);

        // Finishing here makes one tap a complete choice, so these fields never carry over to a
        // second selection.
        finish();
    }

    @Override
    // To handle back button events
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts; repeats from a held key fall through to the false
        // return.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        // Other keys return false without calling super, so this activity does no default handling
        // of them.
        return false;
    }
        
    /**
     * Gets the name of the drawable field that holds the given resource id.
     * @param res
     * @param path
     * @return
     */
    private String getImageNameFromDrawable(final Class<?> res, final int path){
    	// Stays null if no field matches, and the caller passes that null on in the result.
    	String sResName = null;
    	Field[] drawables = res.getFields();
        for (Field f : drawables) {
            try {
                // Static fields are read with a null instance. The first field whose int value
                // equals the id wins, and the loop stops there.
                if (path == f.getInt(null)){
                	sResName = f.getName();
                	break;
                }
            }
            catch (Exception e) {
                // A field that cannot be read as an int is logged and skipped, so one bad field
                // does not end the search.
                e.printStackTrace();
            }
        }
        return sResName;
    }
}
