/*
 * Pairs a user with two edit flags, both false by default, and defines four permission level
 * constants numbered 0 to 3.
 */
package com.welvavex.android.mic.webservices.data;

import com.welvavex.android.mic.data.MICUser;

public class UserPermissions {

	public static final int PERMISSION_READ 	= 0x00;
	public static final int PERMISSION_WRITE 	= 0x01;
	public static final int PERMISSION_CREAT 	= 0x02;
	public static final int PERMISSION_DELETE 	= 0x03;
	
	public MICUser micUser 			= null;
	public boolean isOrgEditatble 	= false;
	public boolean isActionEditatble = false;
	public UserPermissions(){
		
	}
}
