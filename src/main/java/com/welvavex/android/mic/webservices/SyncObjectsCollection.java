/*
 * Gathers the entity lists and a user record into one public, mutable holder. Every field starts
 * null, so a consumer must treat null as not supplied rather than as an empty list.
 */
package com.welvavex.android.mic.webservices;

import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetField;
import com.welvavex.android.mic.db.entity.AssetFieldOption;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.User;

import java.util.ArrayList;

public class SyncObjectsCollection {
	
	/**
	 * assetList and lstAssets are two separate Asset lists; filling one leaves the other null.
	 */
	public ArrayList<Asset> assetList = null;
	public ArrayList<Asset> lstAssets = null;
	public ArrayList<Site> lstSites = null;
	public ArrayList<AssetGroup> lstGroups = null;
	public ArrayList<AssetType> lstAssetTypes = null;
	public ArrayList<AssetMake> lstMakes = null;
	public ArrayList<AssetModel> lstModels = null;
	
	public ArrayList<AssetField> lstFields = null;
	public ArrayList<AssetFieldTemplate> lstTemplates = null;
	
	public ArrayList<AssetFieldOption> lstMasterOptionsList = null;	
	/**
	 * This is the db entity User, not the UserDetails class from the ui package.
	 */
	public User userDetails = null;		
}
