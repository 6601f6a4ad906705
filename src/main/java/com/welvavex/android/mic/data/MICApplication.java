package com.welvavex.android.mic.data;

import android.app.Application;
import android.content.Context;

import com.testflightapp.acra.annotation.ReportsCrashes;
import com.testflightapp.lib.TestFlight;
import com.welvavex.android.mic.lib.R;

@ReportsCrashes(formKey = "")
public class MICApplication extends Application 
{
	/**
	 * Set only in onCreate, so it stays null until the application object has been created.
	 */
	private static Context mContext = null;
	
	@Override
	public void onCreate()
	{

		super.onCreate();
		String sCrashesApiKey = "YOUR_TESTFLIGHT_APP_TOKEN";
		// The crash token is passed before mContext is set, so the static getters still return
		// empty while takeOff runs.
		TestFlight.takeOff(this, sCrashesApiKey);
		mContext = this;

	}
	
	/**
	 * Returns null before onCreate has run; callers must check for null.
	 */
	public static Context getMICContext()
	{
		return mContext;
	}
		
	/*
	 * Application name, empty if the application is not created yet
	 */
	public static String getAppName()
	{
		String sName = "";
		if(null!=mContext)
		{
			sName  = mContext.getResources().getString(R.string.app_name);
		}
		return sName;
	}
	
	/*
	 * String resource value, empty if the application is not created yet
	 */
	public static String getMICString(int nResId)
	{
		String sValue = "";
		if(null!=mContext)
		{
			sValue  = mContext.getResources().getString(nResId);
		}
		return sValue;
	}
	
}
