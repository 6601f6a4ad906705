/*
 * Carries one request's outcome: the id defaults to kLogin, bIsSuccess to false, sResult to an
 * empty string and iStream to null.
 */
package com.welvavex.android.mic.webservices;

import com.welvavex.android.mic.sync.MICSyncListener;

import java.io.InputStream;

public class APIRequestorResult {
	
	public APIIdentifier		apiID 	= APIIdentifier.kLogin;
	public MICSyncListener 		nwStatusListener = null;
	public boolean				bIsSuccess = false;
	public String				sResult = "";
	public InputStream			iStream = null;

}
