/*
 * Plain holder of integer permission values for separate areas, each starting at 0; it has no
 * logic of its own.
 */
package com.welvavex.android.mic.webservices.data;

public class PermissionInfo {
public int iModel 			= 0;
public int iSync 			= 0;
public int iCurrenNews 		= 0;
public int iAssetAttachment = 0;
public int iAsset 			= 0;
public int iUserAdmin 		= 0;
public int iAction 			= 0;
public int iActionType 		= 0;
public int iReference 		= 0;
public int iAssetLocations 	= 0;
}
