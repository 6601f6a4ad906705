/*
 * Pairs a list of asset groups with a list of asset types; both are null until assigned.
 */
package com.welvavex.android.mic.webservices;

import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetType;

import java.util.ArrayList;

public class Categories {

	public ArrayList<AssetGroup> lstGroups = null;
	public ArrayList<AssetType> lstAssetTypes = null;	
}
