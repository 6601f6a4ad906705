/*
 * Bundles one request's inputs in public mutable fields. The id defaults to kLogin and the rest to
 * null, so callers set only what the request needs.
 */
package com.welvavex.android.mic.webservices;

import com.welvavex.android.mic.sync.MICSyncListener;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class APIRequestorParams {
	
	public APIIdentifier		apiID = APIIdentifier.kLogin;
	public MICSyncListener 		nwStatusListener = null;

	public String 				args[]  = null;
	public ArrayList<Object>	obj 	= null; 
	public ArrayList<NameValuePair> requestHeaders = null;
	public Object reqObject;
}
