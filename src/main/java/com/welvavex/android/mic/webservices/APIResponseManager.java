/*
 * Turns the JSON bodies returned by the web service calls into entity objects and hands them, or a
 * failure message, to the listener carried in each call's result. processResponseData is the
 * public entry for parsing: it stores the result, parses the body once and picks a private parser
 * by the call's API id, and those parsers report through the stored result. The sync call, the
 * un-inspected asset call and the field value call are paged. For these, the shared iOffset, limit
 * and total decide whether NetworkManager is asked for the next page or the collected objects are
 * posted. Parsers clear their lists only at offset zero, so the pages of one pass accumulate in
 * the single shared instance.
 */
package com.welvavex.android.mic.webservices;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welvavex.android.mic.data.MICApplication;
import com.welvavex.android.mic.data.MICUser;
import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetField;
import com.welvavex.android.mic.db.entity.AssetFieldOption;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetFieldValue;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.db.entity.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @class APIResponseManager
 * @brief This class is used for response parsing of various servicecalls
 */
public class APIResponseManager
{
	/**
	 * Paging state shared by all paged calls. iOffset is the offset of the page being parsed until
	 * it is advanced by limit. limit is the page size of 100. total is the row count the current
	 * pass must reach. Parsers test iOffset == 0 to know that a pass is starting and clear their
	 * lists then.
	 */
	public int 	iOffset = 0,
				limit 	= 100,
				total 	= 0;
	
	/**
	 * Set to true by the sync parsers whenever they see at least one row. It is reset to false
	 * only when a sync pass begins at offset zero, and the finished pass posts syncObjects only if
	 * it is true. getAssetList sets it for the sync's asset rows but not for the un-inspected
	 * asset call.
	 */
	private Boolean		canPushToDB 	    = false;
	/**
	 * Organisation id stamped onto the parsed assets, sites, groups, types, makes, models and
	 * templates. It is read from the default preferences, with the fallback text "Org Id" when the
	 * key is absent, and read again at the start of every processResponseData call.
	 */
	private String		orgId				= null;
	/**
	 * Holds one inner list per asset row of the field value call and is kept across that call's
	 * pages. It is cleared when a run starts at offset zero and posted whole once the last page is
	 * parsed; it is not emptied after posting.
	 */
	private ArrayList<ArrayList<StaticAssetFieldValue>>		lstMasterAssetFldValuesList	= null;
	
	/**
	 * Collects the entities of one sync pass over all of its pages. Its lists are created on first
	 * use by the parsers, cleared at offset zero, and cleared again after the pass is posted.
	 */
	private SyncObjectsCollection	syncObjects	= null;
	/**
	 * The result currently being processed. processResponseData sets it before any parser runs,
	 * and the parsers use its listener and API id to report. Because it lives in the single
	 * instance, a parser reports to whichever call was processed last.
	 */
	private APIRequestorResult 	asResult 		= null;
	
	/**
	 * Positions of the response keys in the stKeys array of the sync case. The loop index is
	 * switched on directly, so each value must equal the index of its key there.
	 */
	private final static int SYNC_OBJ_CATEGORY 				= 0;
	private final static int SYNC_OBJ_MAKE 					= 1;
	private final static int SYNC_OBJ_SITE 					= 2;
	private final static int SYNC_OBJ_MODEL 				= 3;
	private final static int SYNC_OBJ_ASSET 				= 4;
	private final static int SYNC_OBJ_ACTION_FIELD 			= 5;
	private final static int SYNC_OBJ_ACTION_FIELD_TEMPLATE = 6;
	private final static int SYNC_OBJ_USER 					= 7;
	private final static int SYNC_OBJ_COMPANY				= 8;
    private final static int SYNC_OBJ_ACTION                = 9;

	/**
	 * The single instance, created on first use by getInstance.
	 */
	private static APIResponseManager mApiResponseManager = null;
	
	/**
	 * Constructor: Private constructor to make this as singleton
	 */
	private APIResponseManager() 
	{
		// Both collections are created once here and never reassigned, so later passes clear them
		// rather than replace them.
		lstMasterAssetFldValuesList	= new ArrayList<ArrayList<StaticAssetFieldValue>>(); 
		syncObjects = new SyncObjectsCollection();
		
		// Initial org id. processResponseData re-reads the same key on each call before any parser
		// uses it, so this value is overwritten before it is stamped on anything.
		orgId = PreferenceManager.getDefaultSharedPreferences(MICApplication.getMICContext()).getString("get_org_id", "Org Id");
	}
	
	/**
	 * getInstance: Method to create and obtain the reference of APIResponseManager class
	 * @return APIResponseManager
	 */
	public synchronized static APIResponseManager getInstance()
	{
		// Creation happens lazily inside a synchronized static method, so two threads asking at
		// the same moment still share one instance.
		if(mApiResponseManager == null)
		{
			mApiResponseManager = new APIResponseManager();
		}
		return mApiResponseManager;
	}
	
	/**
	 * getUser: Method to build the logged-in user from the login request arguments
	 * @param asRequest
	 * @param jObject
	 * @return MICUser object
	 */
	private MICUser getUser(APIRequestorParams asRequest, JSONObject jObject) {
		
		// Builds the user from the login request arguments, not from the response body. Index 1 is
		// the user name, 2 the password and 3 the organisation name; index 0 is not read. With no
		// request or fewer than four arguments the result is null, and processResponseData still
		// posts that null as a login success.
		MICUser micUser = null;
		if(asRequest != null && asRequest.args !=null && asRequest.args.length > 3) {
			micUser = new MICUser();
			micUser.setUserName(asRequest.args[1]);
			micUser.setPassword(asRequest.args[2]);
			micUser.setOrgName(asRequest.args[3]);
		}

		return micUser;
		
	}
	
	/**
	 * Reports true when any entry of the "permissions" array equals "companies:update" exactly,
	 * else false. For example, ["assets:read", "companies:update"] gives true, and an empty array
	 * gives false. The result is posted under kUserPermissions. A missing array raises
	 * JSONException, and a failure is posted instead.
	 */
	private void getUserPermissions(JSONObject jObject) {
		boolean isCompanyUpdate = false;
		try {

			JSONArray jPermissionInfoArray = jObject.getJSONArray("permissions");
			for(int i=0; i<jPermissionInfoArray.length(); i++) {
				if(jPermissionInfoArray.getString(i).equals("companies:update")) {
					isCompanyUpdate = true;
				}
			}
			asResult.nwStatusListener.onSuccessStatus(isCompanyUpdate,APIIdentifier.kUserPermissions);		
		
		} catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	/**
	 * getUserInfo: Method to parse the userinfo response
	 * @param jRowsArr
	 */
	private void getUserInfo(JSONArray jRowsArr) {
		// Copies into the shared userDetails only the row whose userName matches the signed-in
		// name kept in preferences, compared ignoring case; other rows are skipped. The details
		// are posted under kGetUserInfo even when no row matched, in which case userDetails keeps
		// whatever it held before.
		try {
			
			// userDetails is shared with getCompanyInfo and posted as part of the sync collection,
			// so it is reused rather than replaced while a pass runs.
			if(syncObjects.userDetails == null) {
				syncObjects.userDetails = new User();
			}
			
			SharedPreferences sP 	= PreferenceManager.getDefaultSharedPreferences(MICApplication.getMICContext());
			String stLoggedInUserName	= sP.getString("get_user_name","");
			String stTempUser = "";
			
			for(int i = 0; i < jRowsArr.length(); i++) {
				
				//User details 
				JSONObject jUserInfoObj = jRowsArr.getJSONObject(i);
				
				// Optional keys are guarded with isNull, because getString on a missing or null
				// key throws and would send the whole parse to the failure path.
				if(!jUserInfoObj.isNull("userName"))
					stTempUser = jUserInfoObj.getString("userName");
				
				if(stLoggedInUserName.equalsIgnoreCase(stTempUser)) {
					
					syncObjects.userDetails.setUserName(jUserInfoObj.getString("userName"));
					
					if(!jUserInfoObj.isNull("orgName"))
						syncObjects.userDetails.setOrgName(jUserInfoObj.getString("orgName"));
				
					if(!jUserInfoObj.isNull("lastName"))
						syncObjects.userDetails.setLastName(jUserInfoObj.getString("lastName"));
				
					if(!jUserInfoObj.isNull("firstName"))
						syncObjects.userDetails.setFirstName(jUserInfoObj.getString("firstName"));
					
					if(!jUserInfoObj.isNull("emailAddress"))
						syncObjects.userDetails.setEmailId(jUserInfoObj.getString("emailAddress"));
					
					if(!jUserInfoObj.isNull("phone"))
						syncObjects.userDetails.setMobileNumber(jUserInfoObj.getString("phone"));
					
					if(!jUserInfoObj.isNull("country"))
						syncObjects.userDetails.setCountry(jUserInfoObj.getString("country"));
					

					//User's address details
					if(!jUserInfoObj.isNull("address")) {
						// When the address object has any entries, street, city, state and
						// postalCode are all required. If one is missing, the JSONException is
						// caught in this method and a failure is posted instead of the success.
						JSONObject jAddress = jUserInfoObj.getJSONObject("address");
						if(jAddress.length() >0) {
							syncObjects.userDetails.setStreetName(jAddress.getString("street"));
							syncObjects.userDetails.setCity(jAddress.getString("city"));
							syncObjects.userDetails.setState(jAddress.getString("state"));
							syncObjects.userDetails.setZipCode(jAddress.getString("postalCode"));
						}
					}
					
					//User's email prefs
					if(!jUserInfoObj.isNull("passEmailList")) {
					}
				}
			}
			
			// When called from the sync loop, this success is posted in the middle of the pass,
			// before the collection itself is posted at the end.
			asResult.nwStatusListener.onSuccessStatus(syncObjects.userDetails,APIIdentifier.kGetUserInfo);
			
		} catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}

	/**
	 * getCompanyInfo: Method to parse the getCompanyInfo response
	 * @param jRowsArr
	 */
	private void getCompanyInfo(JSONArray jRowsArr) {
		// Reads only the first row, and posts nothing when there are no rows. id and name are
		// required, while each address part is copied only when present.
		try {

			if (jRowsArr.length() > 0) {
				if (syncObjects.userDetails == null) {
					syncObjects.userDetails = new User();
				}

				JSONObject jCompObject = jRowsArr.getJSONObject(0);

				// In the sync loop the company key comes after the user key. Any address part
				// present here therefore overwrites the street, city, state, country or postal
				// code just taken from the user row.
				syncObjects.userDetails.setCompanyUUID(jCompObject.getString("id"));
				syncObjects.userDetails.setCompanyName(jCompObject.getString("name"));

				if(!jCompObject.isNull("address"))
					syncObjects.userDetails.setStreetName(jCompObject.getString("address"));
				if(!jCompObject.isNull("city"))
					syncObjects.userDetails.setCity(jCompObject.getString("city"));
				if(!jCompObject.isNull("state"))
					syncObjects.userDetails.setState(jCompObject.getString("state"));
				if(!jCompObject.isNull("country"))
					syncObjects.userDetails.setCountry(jCompObject.getString("country"));
				if(!jCompObject.isNull("postalCode"))
					syncObjects.userDetails.setZipCode(jCompObject.getString("postalCode"));

				// Posted under kGetCompanyInfo with the same shared User object that getUserInfo
				// posts.
				asResult.nwStatusListener.onSuccessStatus(syncObjects.userDetails,APIIdentifier.kGetCompanyInfo);
				
			}
		}catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks for the row named ASSET_INSPECTION and posts its id under kGetTypeId. If several rows
	 * carry that name the last one wins, and if none does the empty string is posted. Nothing is
	 * posted when rows is absent or empty. Every row must have a name, or a JSONException turns
	 * the call into a failure.
	 */
	private void getTypeId(JSONObject jObject) {
		
		JSONArray jRowsArr=null;
		
		try {
					
			if (!jObject.isNull("rows")) {
				jRowsArr = jObject.getJSONArray("rows");
			}
	
			String stId="";
			if (jRowsArr != null && jRowsArr.length() > 0) {
					
				for (int i = 0; i < jRowsArr.length(); i++) {
	
					JSONObject jTypeObject = jRowsArr.getJSONObject(i);
	
					
					if (jTypeObject.getString("name").equals("ASSET_INSPECTION")){
						
						if (!jTypeObject.isNull("id")) {
							stId = jTypeObject.getString("id");
						}
					}
				}
				
				asResult.nwStatusListener.onSuccessStatus(stId,APIIdentifier.kGetTypeId);
			}
		} catch (JSONException e) {
	            asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
	            e.printStackTrace();
	      }
	}
	
	/**
     * getActionInfo: Method to parse the action rows of the sync response
     * @param jRowsArr
     */
    private void getActionInfo(JSONArray jRowsArr) {
        // Turns each action row into an Asset holding only the linked asset's id and the action's
        // updated time, appended to assetList. Rows whose asset is null are skipped, but every row
        // must still carry updated or the page's parse stops with a failure.
        try {
            if (iOffset == 0) {
                if (syncObjects.assetList != null) {
                    syncObjects.assetList.clear();
                } else {
                    syncObjects.assetList = new ArrayList<Asset>();
                }
            }
            
            if (jRowsArr.length() > 0) {
                // Any row marks the pass as having data to post, even one skipped below for
                // lacking an asset.
                canPushToDB = true;
            	
                for (int i = 0; i < jRowsArr.length(); i++) {

                    JSONObject jTypeObject = jRowsArr.getJSONObject(i);
                    
                    Asset asset = new Asset();
                    
                    String stEndDate = jTypeObject.getString("updated");
                    
                    if (!jTypeObject.isNull("asset")) {
                        asset.setAssetId(jTypeObject.getJSONObject("asset").getString("id"));
                        asset.setLastUpdated(stEndDate);
                        
                        syncObjects.assetList.add(asset);
                    }
                }
            }
        } catch (JSONException e) {
            asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
            e.printStackTrace();
        }
    }
	
	/**
	 * getAssetList: Method to parse the getAssetList response
	 * @param jRowsArr
	 * @param apiType
	 */
	private void getAssetList(JSONArray jRowsArr, APIIdentifier apiType) {
		// Used both by the sync asset key and by the un-inspected asset call; apiType tells them
		// apart. Each row becomes an Asset appended to lstAssets. Its field values are posted at
		// once under kGetAssetFieldValuesList, one post per asset, rather than being kept in the
		// collection.
		try {
			if(iOffset==0){
				if(syncObjects.lstAssets != null){
					syncObjects.lstAssets.clear();
				}else{
					syncObjects.lstAssets = new ArrayList<Asset>();
				}
			}	
			
			for(int i=0; i < jRowsArr.length(); i++){	
				// Only the sync call marks data for posting; the un-inspected call posts its own
				// list below.
				if(apiType == APIIdentifier.kGetAssetList){
				   canPushToDB = true;
				}
				Asset micAsset	= new Asset();
				JSONObject jAsset = jRowsArr.getJSONObject(i);
				micAsset.setAssetId(jAsset.getString("id"));
				micAsset.setAssetName(jAsset.getString("assetId"));
				
				if(!jAsset.isNull("inspectionStatus")) {
					// Status text maps to a condition code: PASS gives 0, FAIL gives 1 and ACTION
					// gives 2. Any other text, or a null status, leaves the condition unset.
					if(jAsset.getString("inspectionStatus").equals("PASS"))	
						micAsset.setAssetCondition(0);
					else if(jAsset.getString("inspectionStatus").equals("FAIL"))	
						micAsset.setAssetCondition(1);
					else if(jAsset.getString("inspectionStatus").equals("ACTION"))	
						micAsset.setAssetCondition(2);
				}
				
				// inspectable is copied as text, and an absent or null value becomes "false".
				if(!jAsset.isNull("inspectable")) {
					micAsset.setIsInspectable(jAsset.getString("inspectable"));
				} else {
					micAsset.setIsInspectable("false");
				}
				
				if(!jAsset.isNull("dateCreated")) {
					micAsset.setDateCreated(jAsset.getString("dateCreated"));
				}
				
				if(!jAsset.isNull("lastUpdated")) {
					micAsset.setLastUpdated(jAsset.getString("lastUpdated"));
				}
				
				if(!jAsset.isNull("model")) {
					JSONObject jModel = jAsset.getJSONObject("model"); 
					micAsset.setAssetModelId(jModel.getString("id"));
				}
		
				if(!jAsset.isNull("make")) {
					JSONObject jMake = jAsset.getJSONObject("make"); 
					micAsset.setAssetMakeId(jMake.getString("id"));
				}
				
				if(!jAsset.isNull("subCategory")) {
					JSONObject jType = jAsset.getJSONObject("subCategory"); 
					micAsset.setAssetTypeId(jType.getString("id")); 
				}
				
				if(!jAsset.isNull("description")) {
					micAsset.setDescription(jAsset.getString("description"));
				}
				
				// A lastSensed time under currentLocation replaces the lastUpdated value set
				// above. Every Z in it is replaced by -0000, so a time ending in Z ends in a
				// numeric zone offset of -0000 instead.
				if(!jAsset.isNull("currentLocation")) { 
					JSONObject jCurrLocation = jAsset.getJSONObject("currentLocation"); 
					if(!jCurrLocation.isNull("lastSensed")) {
						String dateString = jCurrLocation.getString("lastSensed");
						if(dateString.contains("Z")) {
				            dateString=dateString.replace("Z", "-0000"); 
						}
						
				    	micAsset.setLastUpdated(dateString);
					}
					// A single site object is preferred. Otherwise the first entry of a sites
					// array is used, and an empty array leaves the last used site unset.
					if(!jCurrLocation.isNull("site")) { 
						JSONObject jSite = jCurrLocation.getJSONObject("site"); 
						micAsset.setLastUsedSiteId(jSite.getString("id"));
					}else if(!jCurrLocation.isNull("sites")){
						JSONArray jSites = jCurrLocation.getJSONArray("sites");
						if(jSites.length()>0) {
							micAsset.setLastUsedSiteId(jSites.getJSONObject(0).getString("id")); 
						}
					}
				}
		
				if(!jAsset.isNull("fieldValues")) {
					JSONArray jFldValRows = jAsset.getJSONArray("fieldValues");
					ArrayList<AssetFieldValue> lstAssetFldValues = new ArrayList<AssetFieldValue>(jFldValRows.length());
					
					for(int j = 0; j < jFldValRows.length(); j++) {
						
						JSONObject jFldValue = jFldValRows.getJSONObject(j);
						AssetFieldValue micFldValue = new AssetFieldValue();
						micFldValue.setFieldValueId(jFldValue.getString("id"));
						
						if(!jFldValue.isNull("field")) {
							JSONObject jField = jFldValue.getJSONObject("field"); 
							micFldValue.setFieldId(jField.getString("id"));
						}
						
						micFldValue.setAssetId(micAsset.getAssetId());
	
						// A value can be an object, whose id is stored, or a plain value, stored
						// as its text. optJSONObject returns null for anything that is not an
						// object, and that null picks the branch.
						if(!jFldValue.isNull("value")) {
							if(jFldValue.optJSONObject("value") != null) {
								JSONObject jFieldValue = jFldValue.getJSONObject("value"); 
								micFldValue.setFieldValue(jFieldValue.getString("id"));
							} else {
								micFldValue.setFieldValue(jFldValue.getString("value"));
							}
						}
	
						lstAssetFldValues.add(micFldValue);
					}
					
					// Posted per asset, so the listener gets one call for each asset that has
					// field values, while the asset list is still being built.
					if(lstAssetFldValues.size() > 0){
					   asResult.nwStatusListener.onSuccessStatus(lstAssetFldValues,APIIdentifier.kGetAssetFieldValuesList);
					}
				}
				
				micAsset.setOrganizationId(orgId);
				micAsset.setIsDeleted(0);
				
				syncObjects.lstAssets.add(micAsset);
			}
			
			// For the un-inspected call the list is posted after every page. It is only cleared at
			// offset zero, so each post holds all pages so far: a first page of 100 rows posts 100
			// assets, and a second page of 50 posts the same list with 150.
			if(apiType == APIIdentifier.kGetUnInspectedAssetList){
				
				if(syncObjects.lstAssets.size() > 0) {
					asResult.nwStatusListener.onSuccessStatus(syncObjects.lstAssets,APIIdentifier.kGetUnInspectedAssetList);
				}
			}
			
		} catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	/**
	 * getStaticAssetFieldList: Method to parse the dynamic asset field values response
	 * @param jObject
	 */
	private void getStaticAssetFieldList(JSONObject jObject) {
		
		// Parses one page of field values nested under asset.updates and adds one list per asset
		// row to lstMasterAssetFldValuesList. Unlike the sync case, where processResponseData does
		// the paging, this method advances iOffset itself and decides whether to request another
		// page or post the collected lists.
		JSONArray jRows;
		JSONObject jFieldObj,jupdatesObj;
		
		try {
			jFieldObj=jObject.getJSONObject("asset");
			
			jupdatesObj=jFieldObj.getJSONObject("updates");
			jRows=jupdatesObj.getJSONArray("rows");
			
			// Offset zero starts a new run, so lists from an earlier run are dropped here. The
			// offset is advanced before the rows are parsed, so from this point it already names
			// the next page.
			if(iOffset==0)
				lstMasterAssetFldValuesList.clear();
			iOffset = iOffset + limit;
			
			int totalDynamicAssetFields= Integer.parseInt(jupdatesObj.getString("total"));
			
			for(int i=0; i < jRows.length(); i++){	
			  
			   JSONObject jAsset = jRows.getJSONObject(i);

			   if(!jAsset.isNull("fieldValues")) {
				   JSONArray jFldValRows = jAsset.getJSONArray("fieldValues");
				   ArrayList<StaticAssetFieldValue> lstAssetFldValues = new ArrayList<StaticAssetFieldValue>(jFldValRows.length());
					
				   for(int j = 0; j < jFldValRows.length(); j++){
					
					   StaticAssetFieldValue fldValue = new StaticAssetFieldValue();
			           JSONObject jFldValue = jFldValRows.getJSONObject(j);
			           
			           if(!jFldValue.isNull("field")) {
				           JSONObject jField = jFldValue.getJSONObject("field"); 
				           fldValue.setFieldId(jField.getString("id"));
					       fldValue.setFieldName(jField.getString("name"));
			           }
					       
			           // The asset id comes from the outer row and is copied onto each of its
			           // field values.
			           String assetId = jAsset.getString("id");
					   fldValue.setAssetId(assetId);
					  
					   // When the row has lastSensed, the stored asset's last update time is
					   // written through the content provider. This sits inside the field loop, so
					   // it runs once per field value of the row, and not at all for a row with no
					   // field values.
					   if(!jAsset.isNull("lastSensed")){
						   Asset asset = new Asset();
						   asset.setAssetId(assetId);
						   asset.setLastUpdated(jAsset.getString("lastSensed"));
						   MICContentProvider.getInstance(NetworkManager.mContext).updateAsset(asset);
					   }
					  
					   // Only plain values are kept; an object value leaves the value unset.
					   if(!jFldValue.isNull("value")) {
						   if(jFldValue.optJSONObject("value") == null) {
							   fldValue.setValue(jFldValue.getString("value"));
						   }
					   }
					 
					   lstAssetFldValues.add(fldValue);
				   }
				   
				   // Rows with an empty field value array add nothing, so the outer list can be
				   // shorter than the number of rows.
				   if(lstAssetFldValues.size() > 0){
					   lstMasterAssetFldValuesList.add(lstAssetFldValues);
				   }
				}   
			}
			
			//if still some fields are left to be parsed call the same API and pass the new offset value
			if(totalDynamicAssetFields>iOffset && lstMasterAssetFldValuesList.size()>=1) {
				// Worked example with total 250 and limit 100: the first page leaves iOffset at
				// 100, and 250 > 100 asks for the next page. The second page leaves 200 and asks
				// again. The third leaves 300, so the offset is reset to zero and the lists are
				// posted. The else branch is also taken when no list has been collected, which
				// posts an empty list.
				NetworkManager.getInstance(NetworkManager.mContext).setOffset(iOffset);
				NetworkManager.getInstance(NetworkManager.mContext).syncAgain(APIIdentifier.kGetDynamicAssetFieldValuesList);
			}else { //else return the parsed values to service layer
				iOffset=0;
				NetworkManager.getInstance(NetworkManager.mContext).setOffset(iOffset);
				asResult.nwStatusListener.onSuccessStatus(lstMasterAssetFldValuesList,APIIdentifier.kGetDynamicAssetFieldValuesList);
			}
	    }catch (JSONException e) {
			// Failures here name kGetDynamicAssetFieldValuesList directly rather than the stored
			// API id.
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),APIIdentifier.kGetDynamicAssetFieldValuesList);
			e.printStackTrace();
		}
	}

	
	/**
	 * getSiteList: Method to parse the site list response
	 * @param jRowsArr
	 */
	private void getSiteList(JSONArray jRowsArr) {
		
		try{
	
			// Each row becomes a Site with a required id and name and optional dates. It is
			// stamped with the org id, marked as not deleted and appended to lstSites.
			if(iOffset==0){
				if(syncObjects.lstSites != null){
					syncObjects.lstSites.clear();
				}else{
					syncObjects.lstSites = new ArrayList<Site>();
				}
			}
			
			for(int i=0; i < jRowsArr.length(); i++){	
			    canPushToDB = true;
				Site micSite    = new Site();
				JSONObject jSite = jRowsArr.getJSONObject(i);

				micSite.setSiteId(jSite.getString("id"));
				micSite.setSiteName(jSite.getString("name"));
				
				if(!jSite.isNull("dateCreated")) {
					micSite.setDateCreated(jSite.getString("dateCreated"));
				}

				if(!jSite.isNull("lastUpdated")) {
					micSite.setLastUpdated(jSite.getString("lastUpdated"));
				}
				
				if(!jSite.isNull("beginDate")) {
					micSite.setBeginDate(jSite.getString("beginDate"));
				}
				
				if(!jSite.isNull("endDate")) {
					micSite.setEndDate(jSite.getString("endDate"));
				}
				
				micSite.setOrganizationId(orgId);
				micSite.setIsDeleted(0);
				
				syncObjects.lstSites.add(micSite);
			}
			
		}catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getGroupsList: Method to parse the category list response from API
	 * @param jRowsArr
	 */
	private void getGroupsList(JSONArray jRowsArr) {
		
		// A category row with a parent yields a group built from the parent and a type built from
		// the row itself, linked by the parent's id. A row without a parent yields only a group.
		// Groups are deduplicated by id across all pages of the pass; types are not.
		try{
			
			if(iOffset==0){
				// The two lists are cleared only when both exist; if either is null, both are
				// replaced with new lists.
				if(syncObjects.lstGroups != null && syncObjects.lstAssetTypes!=null){
					syncObjects.lstGroups.clear();
					syncObjects.lstAssetTypes.clear();
				}else{
					syncObjects.lstGroups = new ArrayList<AssetGroup>();
					syncObjects.lstAssetTypes = new ArrayList<AssetType>();
				}
			}
			
			for(int i=0; i < jRowsArr.length(); i++) {
				
				canPushToDB = true;
				JSONObject jCategory = jRowsArr.getJSONObject(i);
				
				// parse asset group: the parent if present, else the category itself
				AssetGroup micGroup = new AssetGroup();
				AssetType micType	= null;
				
				if(!jCategory.isNull("parent")) {
					
					JSONObject jGroupNew = jCategory.getJSONObject("parent");
					micGroup.setAssetGroupId(jGroupNew.getString("id"));
					micGroup.setAssetGroupName(jGroupNew.getString("name"));
					
					if(!jGroupNew.isNull("dateCreated")) {
						micGroup.setDateCreated(jGroupNew.getString("dateCreated"));
					}
					if(!jGroupNew.isNull("lastUpdated")) {
						micGroup.setLastUpdated(jGroupNew.getString("lastUpdated"));
					}
					// parse asset type details
					micType	= new AssetType();
					micType.setAssetTypeId(jCategory.getString("id"));
					micType.setAssetTypeName(jCategory.getString("name"));
					
					micType.setAssetGroupId(jGroupNew.getString("id"));
					
					if(!jCategory.isNull("dateCreated")) {
						micType.setDateCreated(jCategory.getString("dateCreated"));
					}
					if(!jCategory.isNull("lastUpdated")) {
						micType.setLastUpdated(jCategory.getString("lastUpdated"));
					}
	
					micType.setOrganizationId(orgId);
					// The type's image name is set to its name, just as the group's image name is
					// set to the group name below.
					micType.setTypeImageName(micType.getAssetTypeName());
					
				} else {
					
					micGroup.setAssetGroupId(jCategory.getString("id"));
					micGroup.setAssetGroupName(jCategory.getString("name"));
					
					if(!jCategory.isNull("dateCreated")) {
						micGroup.setDateCreated(jCategory.getString("dateCreated"));
					}
					if(!jCategory.isNull("lastUpdated")) {
						micGroup.setLastUpdated(jCategory.getString("lastUpdated"));
					}
				}
		
				micGroup.setOrganizationId(orgId);
		        micGroup.setAssetGroupImageName(micGroup.getAssetGroupName());
			
			    // Several sub-categories with the same parent produce the same group, and
			    // isGroupPresent keeps only the first. For example, rows pumps and valves that
			    // both have parent Equipment add one Equipment group and two types.
			    if (!isGroupPresent(syncObjects.lstGroups, micGroup)){
			    	syncObjects.lstGroups.add(micGroup);
			    }
			    
			    if(micType!=null) {
			    	syncObjects.lstAssetTypes.add(micType);
			    }
			}
			
		}catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getMakeList: Method to parse the make list response
	 * @param jRowsArr
	 */
	private void getMakeList(JSONArray jRowsArr) {
		
		try{
		
			if(iOffset==0){
				if(syncObjects.lstMakes != null){syncObjects.lstMakes.clear();
				}else{
					syncObjects.lstMakes = new ArrayList<AssetMake>();
				}
			}
			
			for(int i=0; i < jRowsArr.length(); i++){	
			
			    canPushToDB = true;
				JSONObject jMake = jRowsArr.getJSONObject(i);
				AssetMake micMake = new AssetMake();
	
				micMake.setAssetMakeId(jMake.getString("id"));
				micMake.setAssetMakeName(jMake.getString("name"));

				if(!jMake.isNull("dateCreated")) {
					micMake.setDateCreated(jMake.getString("dateCreated"));
				}
				if(!jMake.isNull("lastUpdated")) {
					micMake.setLastUpdated(jMake.getString("lastUpdated"));
				}
			
				micMake.setOrganizationId(orgId);
				syncObjects.lstMakes.add(micMake);
			}
		}catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getModelList: Method to parse the model list response
	 * @param jRowsArr
	 */
	private void getModelList(JSONArray jRowsArr) {
		
		try{
		
			// Each row becomes an AssetModel. The type id is set only when the category has a
			// parent, that is, only for a sub-category; a top-level category leaves it unset. make
			// is required: a missing or null make throws, ending this page's model parse with
			// earlier rows already added.
			if(iOffset==0){
				if(syncObjects.lstModels!=null){syncObjects.lstModels.clear();
				}else{
					syncObjects.lstModels = new ArrayList<AssetModel>();
				}
			}
			
			for(int i=0; i<jRowsArr.length(); i++){	
			
			    canPushToDB = true;
				JSONObject jModel = jRowsArr.getJSONObject(i);
				AssetModel micModel = new AssetModel();
			
				micModel.setAssetModelId(jModel.getString("id"));
				micModel.setAssetModelName(jModel.getString("name"));
				
				if(!jModel.isNull("category")) {
					JSONObject jType = jModel.getJSONObject("category"); 
					if(!jType.isNull("parent")) {
							micModel.setAssetTypeId(jType.getString("id"));
					}
				}
				
				micModel.setAssetMakeId(jModel.getJSONObject("make").getString("id"));
				micModel.setOrganizationId(orgId);
				syncObjects.lstModels.add(micModel);
			}
		}catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getCreatedAsset: Method to parse attributes from the JSONObject response to
	 * Asset fields
	 * @return Asset
	 */
	private Asset getCreatedAsset(JSONObject jObject) {
		
		// Returns an Asset holding only the id of the created record. A missing id is only logged,
		// so the caller still posts an Asset without an id as a success.
		Asset asset = new Asset();
		
		try {
			asset.setAssetId(jObject.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return asset;
	}
	

	/**
	 * getAssetFieldTemplates: Method to parse the inspection field list templates response
	 * @param jRowsArr
	 */
	private void getAssetFieldTemplates(JSONArray jRowsArr) {
		
		// Each row becomes an AssetFieldTemplate with a required type, id, name and generic flag,
		// optional dates and version, the link to what it applies to, and its field ids.
		try{
			
			if(iOffset==0) {
				if(syncObjects.lstTemplates!=null) {syncObjects.lstTemplates.clear();
				}else{
					syncObjects.lstTemplates = new ArrayList<AssetFieldTemplate>();
				}
			}
			
			for(int i=0; i < jRowsArr.length(); i++) {
			
			    canPushToDB = true;
				JSONObject jFieldTemplate = jRowsArr.getJSONObject(i);
				AssetFieldTemplate mTemplate = new AssetFieldTemplate();
	
				mTemplate.setTemplateType(jFieldTemplate.getString("type"));
				mTemplate.setTemplateId(jFieldTemplate.getString("id"));
				mTemplate.setTemplateName(jFieldTemplate.getString("name"));
				mTemplate.setGeneric(jFieldTemplate.getString("generic"));
	
				if(!jFieldTemplate.isNull("dateCreated")) {
					mTemplate.setDateCreated(jFieldTemplate.getString("dateCreated"));
				}
				
				if(!jFieldTemplate.isNull("lastUpdated")) {
					mTemplate.setLastUpdated(jFieldTemplate.getString("lastUpdated"));
				}
				
				if(!jFieldTemplate.isNull("version")) {
					mTemplate.setTemplateVersion(jFieldTemplate.getString("version"));
				}
	
				//Associated Asset type
				if(!jFieldTemplate.isNull("model")) {
					// model, make and category are each read as text and parsed again into an
					// object. Only the first of them that is present is used, checked in that
					// order.
					JSONObject jModel = new JSONObject(jFieldTemplate.getString("model"));
					mTemplate.setAssetModelId(jModel.getString("id"));
					mTemplate.setAssetGroupId(jModel.getString("id"));
				} else if(!jFieldTemplate.isNull("make")) {
					JSONObject jMake = new JSONObject(jFieldTemplate.getString("make"));
					mTemplate.setAssetMakeId(jMake.getString("id"));
				} else if(!jFieldTemplate.isNull("category")) {
					JSONObject jCategory = new JSONObject(jFieldTemplate.getString("category"));
					// A category with a parent is a sub-category and is stored as the asset type;
					// a top-level category is stored as the asset group.
					if(!jCategory.isNull("parent")){
						mTemplate.setAssetTypeId(jCategory.getString("id"));
					}else{
						mTemplate.setAssetGroupId(jCategory.getString("id"));
					}
				}
	
				//fieldIds
				try {
					// Field ids are joined with a semicolon after each one, so ids a and b give
					// "a;b;". A missing fields array is caught right here, which leaves the id
					// list unset without dropping the template.
					JSONArray jFieldIDsArr = jFieldTemplate.getJSONArray("fields");
					String sFieldIDs = "";
					for(int j=0; j< jFieldIDsArr.length(); j++)
	                {
						JSONObject jFieldID = jFieldIDsArr.getJSONObject(j);
						sFieldIDs = sFieldIDs + jFieldID.getString("id") + ";";
					}
	
					if(!sFieldIDs.isEmpty())
						mTemplate.setFieldIdsList(sFieldIDs);
				}catch (JSONException je) {}
	
				//Default these to false
				mTemplate.setFieldsDownloaded("false");
				mTemplate.setFieldsPresent("false");
				mTemplate.setOrganizationId(orgId);
		
				syncObjects.lstTemplates.add(mTemplate);
			}
			
		}catch (JSONException e) {
			// The message carries a Templates prefix to tell this failure apart. Rows parsed
			// before the bad one stay in lstTemplates.
			asResult.nwStatusListener.onFailureStatus("Templates \nJSONException -- " + e.getMessage(),asResult.apiID);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getAssetFields: Method to parse the inspection fields response
	 * @param jRowsArr
	 */
	private void getAssetFields(JSONArray jRowsArr) {
		
		// Each row becomes an AssetField. Select fields also add their options to
		// lstMasterOptionsList, each tagged with the field's id, and number fields copy min and
		// max.
		try {
		    	
			if(iOffset==0){
				// Fields and options are cleared together, and only when both exist; otherwise
				// both lists are replaced.
				if(syncObjects.lstFields!=null&&syncObjects.lstMasterOptionsList!=null){
					syncObjects.lstFields.clear();
					syncObjects.lstMasterOptionsList.clear();
				}else{
					syncObjects.lstFields = new ArrayList<AssetField>();	
					syncObjects.lstMasterOptionsList = new ArrayList<AssetFieldOption>();
				}
			}	
			
			for(int i=0; i < jRowsArr.length(); i++){
			    	
				canPushToDB = true;
				AssetField mField = new AssetField();
			    JSONObject jField = jRowsArr.getJSONObject(i);
				
			    mField.setFieldName(jField.getString("name"));
			    mField.setAssetFieldId(jField.getString("id"));
			    mField.setFieldType(jField.getString("type"));
			    // fieldOrder, listable, searchable, required and format are all required keys. A
			    // missing one throws and ends the parse of this page's fields.
			    mField.setOrder(jField.getString("fieldOrder"));
			    	
			    mField.setListable(jField.getString("listable"));
			    mField.setSearchable(jField.getString("searchable"));
			    mField.setRequired(jField.getString("required"));
			    
			    if(!jField.isNull("dateCreated")) {
			    	mField.setDateCreated(jField.getString("dateCreated"));
			    }
			    if(!jField.isNull("lastUpdated")) {
			    	mField.setLastUpdated(jField.getString("lastUpdated"));
			    }
			    
			    //Associated section details
			    if(!jField.isNull("section")) {
			    	JSONObject jFldSection = jField.getJSONObject("section");
			    	mField.setSectionId(jFldSection.getString("id"));
			    	mField.setSectionName(jFldSection.getString("name"));
			    	mField.setSectionOrder(jFldSection.getString("sectionOrder"));
			    }
			    
			    String sFieldFormat = jField.getString("format");
			    mField.setFormat(sFieldFormat);
				
			    // The format is compared ignoring case, so SELECT and select both read options,
			    // and an options array is then required. Integer and decimal formats take min and
			    // max only when present; other formats take neither.
			    if(sFieldFormat.equalsIgnoreCase("select")) {
			    		
			        JSONArray jFieldOptionsArr = jField.getJSONArray("options");
			        for(int j=0; j < jFieldOptionsArr.length(); j++){
			 	    	JSONObject jFieldOption = jFieldOptionsArr.getJSONObject(j);
			 	    	AssetFieldOption mFieldOption = new AssetFieldOption();
			 	    	mFieldOption.setFieldOptionId(jFieldOption.getString("id"));
			 	    	mFieldOption.setOptionName(jFieldOption.getString("name"));
			 	    	mFieldOption.setAssetFieldId(mField.getAssetFieldId());
			 	    	syncObjects.lstMasterOptionsList.add(mFieldOption);
			     	}
			    	
			    }else if(sFieldFormat.equalsIgnoreCase("integer")) {
			 		    	
			 	    if(!jField.isNull("min")) mField.setMin(jField.getString("min"));        
			        if(!jField.isNull("max")) mField.setMax(jField.getString("max"));
			    		
			    } else if(sFieldFormat.equalsIgnoreCase("DECIMAL")) {
			 			    	
		    	    if(!jField.isNull("min")) mField.setMin(jField.getString("min"));        
		            if(!jField.isNull("max")) mField.setMax(jField.getString("max"));
		            
			    }
			    
		    	// fields without a section go into a single "Others" section
		    	
			    if(mField.getSectionId()==null){
		    		mField.setSectionId("");
		    		mField.setSectionName("Others");
		    		mField.setSectionOrder("100");
		    	}
			    syncObjects.lstFields.add(mField);
			}
		    	
	    }catch (JSONException e) {
			// Failures name kGetTemplateFieldsList directly rather than the stored API id, even
			// when this is called from the sync loop.
			asResult.nwStatusListener.onFailureStatus("TemplateFields \nJSONException -- " + e.getMessage(),APIIdentifier.kGetTemplateFieldsList);
			e.printStackTrace();
	    }
	}
	
	/**
	 * getReportFieldList: Method to parse the report fields response
	 * @param jField
	 */
	private void getReportFieldList(JSONObject jField) {
		// Reads the values array of the body into ReportFieldValue objects and posts the list
		// under kGetReportFieldValuesList, even when it is empty.
		try{
			//parse info
			ArrayList<ReportFieldValue> lstValues = new ArrayList<ReportFieldValue>();
			JSONArray jFieldValuesArr = jField.getJSONArray("values");
		   
			for(int j=0; j < jFieldValuesArr.length(); j++){
		       	JSONObject jFieldValue = jFieldValuesArr.getJSONObject(j);
			    ReportFieldValue mValue = new ReportFieldValue();
			    mValue.setFieldValueId(jFieldValue.getString("id"));
			    if(!jFieldValue.isNull("field")) {
			    	mValue.setFieldId(jFieldValue.getJSONObject("field").getString("id"));
			    }
			    if(!jFieldValue.isNull("value")) {
			    	// An object value yields its id. When getJSONObject throws because the value
			    	// is plain, the catch stores the value as text instead.
			    	try {
			    		mValue.setFieldValue(jFieldValue.getJSONObject("value").getString("id"));
			    	} catch(JSONException e) {
			    		mValue.setFieldValue(jFieldValue.getString("value"));
			    	}
			    }
			    lstValues.add(mValue);
			}
			  
			//post success message with result object to service layers	
			asResult.nwStatusListener.onSuccessStatus(lstValues,APIIdentifier.kGetReportFieldValuesList);
			
		}catch (JSONException e) {
			asResult.nwStatusListener.onFailureStatus("GetReportFieldValues \nJSONException -- " + e.getMessage(),APIIdentifier.kGetReportFieldValuesList);
			e.printStackTrace();
		}
	}

	
	/**
	 * processResponseData: This is the main method in this class, which is used to parse the response
	 * data of the corresponding servicecall.
	 * @param asResult
	 * @param asRequest
	 */
	public void processResponseData(APIRequestorResult asResult, APIRequestorParams asRequest) {
		
		// Re-reads the org id on each call, so entities parsed by this call carry the current
		// preference value.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MICApplication.getMICContext());
        orgId = prefs.getString("get_org_id", "Org Id");
        
		// Must be set before any parser runs, since the parsers report through this field.
		this.asResult		= asResult;
		JSONArray jRowsArr	= null;
		
		try {
	        // A null result is ignored without any callback. An unsuccessful call reports its raw
	        // body as the failure message without parsing it.
	        if(asResult != null) {
	        	if(asResult.bIsSuccess == true) {
	        		
	        		// For every successful call, the body is parsed as one JSON object before the
	        		// switch. A body that is not a JSON object therefore goes to the outer catch
	        		// and is reported as a failure with the raw body.
	        		JSONTokener    tokener 	= new JSONTokener(asResult.sResult);
	        		JSONObject     jObject 	= new JSONObject(tokener);

	        		switch(asResult.apiID){
	        		
	        			case kLogin:
				        			// Login success carries the user built from the request
				        			// arguments, not anything read from the response.
				        			asResult.nwStatusListener.onSuccessStatus(getUser(asRequest,jObject),asResult.apiID);
				        			break;
				        			
	        			case kUserPermissions:
	        				this.getUserPermissions(jObject);
	        				break;
				        			
	        			case kRegister:
		        						// This call and the next few only need a parseable body;
		        						// each posts success with an empty string.
		        						asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
		        						break;
		        						
	        			case kContactSITECH:
			    						asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
			    						break;
	        				
	        			case kUpdatePassword:
			    						asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
			    						break;
			    						
	        			case kResetPassword:
			    						asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
			    						break;		    						
	        					
	        			case kPutUserInfo:
			    					asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
			    					break;
	        					
	        			case kPutCompanyInfo:
			    					asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
			    					break;

	        			case kSyncAPI:
		        		
	                                // a pass starts at offset 0; rows found on any of its pages count
	                                if (iOffset == 0) {
	                                    canPushToDB = false;
	                                }
	                                String[] stKeys = {"category", "make", "site", "model", "asset", "actionField", "actionFieldTemplate", 						
									"user", "company", "action"};
	                                // Walks the known keys by position: index i picks the key
	                                // name from stKeys and the matching SYNC_OBJ_ constant in the
	                                // switch below. The order of stKeys and the constant values must
	                                // stay in step. A key missing from the response throws
	                                // JSONException, which ends the whole sync pass in the outer
	                                // catch.
	                                for (int i = 0; i < stKeys.length; i++) 
	                                {
	                                    // Each parser catches its own JSONException and posts a
	                                    // failure. A bad row in one object type therefore ends
	                                    // only that type's parse for this page, and the loop goes
	                                    // on to the next key.
	                                    JSONObject jObj = jObject.getJSONObject(stKeys[i]);
	                                    JSONObject jupdatesObj = jObj.getJSONObject("updates");
	                                    
	                                    //Keep the largest total of all object types
	                                    if (total < Integer.parseInt(jupdatesObj.getString("total"))) 
	                                    {
	                                        // total keeps the largest total of any type, across
	                                        // all pages of the pass, so the pass runs until the
	                                        // longest type is covered. Example: with a category
	                                        // total of 30 and an asset total of 250, total becomes
	                                        // 250.
	                                        total = Integer.parseInt(jupdatesObj.getString("total"));
	                                    }
	                                    //If Rows Exist Perform Parsing
	                                    if ((jupdatesObj.getJSONArray("rows")).length() > 0) 
	                                    {
	                                        // Types whose rows array is empty are skipped, so
	                                        // their parser does not run on this page.
	                                        switch (i) {
	                                            case SYNC_OBJ_CATEGORY:
	                                                getGroupsList(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_MAKE:
	                                                getMakeList(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_SITE:
	                                                getSiteList(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_MODEL:
	                                                getModelList(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_ASSET:
	                                                getAssetList(jupdatesObj.getJSONArray("rows"),APIIdentifier.kGetAssetList);
	                                                break;
	                                            case SYNC_OBJ_ACTION_FIELD:
	                                                getAssetFields(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_ACTION_FIELD_TEMPLATE:
	                                                getAssetFieldTemplates(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_USER:
	                                                getUserInfo(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_COMPANY:
	                                                getCompanyInfo(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                            case SYNC_OBJ_ACTION:
	                                                getActionInfo(jupdatesObj.getJSONArray("rows"));
	                                                break;
	                                        }
	                                    }
	                                }
	                                
	                                //Increment Offset
	                                iOffset = iOffset + limit;
	                                
	                                //If Offset reached the total, post the collected objects to the listener
	                                if (total <= iOffset) 
	                                {
	                                	//Reset Size and Offset
	                                    iOffset = 0;
	                                    // Both counters are reset before the post, so the next
	                                    // sync starts a fresh pass whether or not anything is
	                                    // posted.
	                                    total = 0;
	                                    // The collection is posted only when at least one parser
	                                    // found rows on some page of this pass. Each parser that
	                                    // does sets canPushToDB, and it was reset to false at the
	                                    // start of this pass.
	                                    if (canPushToDB) 
	                                    {
	                                        // The listener receives the live collection. Its lists
	                                        // are emptied and userDetails dropped as soon as this
	                                        // call returns, so a listener that keeps references
	                                        // instead of copying the contents will find them
	                                        // empty.
	                                        asResult.nwStatusListener.onSuccessStatus(syncObjects,APIIdentifier.kSyncAPI);
	                                        
	                                     // Clear SyncObjects collection
	                                        if (syncObjects.lstAssets != null) {
	                                            syncObjects.lstAssets.clear();
	                                        }
	                                        if (syncObjects.lstAssetTypes != null) {
	                                            syncObjects.lstAssetTypes.clear();
	                                        }
	                                        if (syncObjects.lstFields != null) {
	                                            syncObjects.lstFields.clear();
	                                        }
	                                        if (syncObjects.lstGroups != null) {
	                                            syncObjects.lstGroups.clear();
	                                        }
	                                        if (syncObjects.lstMakes != null) {
	                                            syncObjects.lstMakes.clear();
	                                        }
	                                        if (syncObjects.lstMasterOptionsList != null) {
	                                            syncObjects.lstMasterOptionsList.clear();
	                                        }
	                                        if (syncObjects.lstModels != null) {
	                                            syncObjects.lstModels.clear();
	                                        }
	                                        if (syncObjects.lstSites != null) {
	                                            syncObjects.lstSites.clear();
	                                        }
	                                        if (syncObjects.lstTemplates != null) {
	                                            syncObjects.lstTemplates.clear();
	                                        }
	                                        if (syncObjects.assetList != null) {
	                                            syncObjects.assetList.clear();
	                                        }
	                                        if(syncObjects.userDetails!=null) {
	                                        	syncObjects.userDetails = null;
	                                        }
	                                        
	                                    }
	                                    //Reset Offset
	                                    NetworkManager.getInstance(NetworkManager.mContext).setOffset(iOffset);
	                                } 
	                                //Else Go for the next sync
	                                else 
	                                {
	                                    // Continuing the example with total 250 and limit 100:
	                                    // after the first and second pages iOffset is 100 and then
	                                    // 200, and each time the next page is requested. After the
	                                    // third page it is 300, which reaches 250, so the pass
	                                    // ends.
	                                    NetworkManager.getInstance(NetworkManager.mContext).setOffset(iOffset);
	                                    NetworkManager.getInstance(NetworkManager.mContext).syncAgain(APIIdentifier.kSyncAPI);
	                                }
	                            
	                            break;
         
		                       
	        			case kGetUnInspectedAssetList: 
	        							Log.i("APIREsponsemanager","kGetUninspectedasset");
		        						// The un-inspected asset call pages on its own total,
		        						// which is taken from each page rather than kept as a
		        						// maximum, and it uses the same shared offset as the sync.
		        						JSONObject jAssetObj = jObject.getJSONObject("asset");
		        					    JSONObject jupdatesObj = jAssetObj.getJSONObject("updates");
		        					    
		        					    jRowsArr = jupdatesObj.getJSONArray("rows");
		        					    total	 =  Integer.parseInt(jupdatesObj.getString("total"));
		        					    
		        					    getAssetList(jRowsArr, APIIdentifier.kGetUnInspectedAssetList);
		        					    
		        					    // The same step as the sync: advance by limit, then either
		        					    // reset both counters or ask for the page at the new
		        					    // offset. No final post happens here, because getAssetList
		        					    // already posted after each page.
		        					    iOffset = iOffset + limit;
		        					    if(total <= iOffset) {
		        					    	iOffset = 0;
		        					    	total =0;
		        					    	NetworkManager.getInstance(NetworkManager.mContext).setOffset(iOffset);
		        					    }
		        						else{
		        							NetworkManager.getInstance(NetworkManager.mContext).setOffset(iOffset);
		        							NetworkManager.getInstance(NetworkManager.mContext).syncAgain(APIIdentifier.kGetUnInspectedAssetList);
		        						}
		        							
				        				break;
				        			
	        			case kGetDynamicAssetFieldValuesList:
	        						// This call does its own paging inside
	        						// getStaticAssetFieldList.
	        						getStaticAssetFieldList(jObject);
	        						break;
	        						
	        			case kCreateAsset: 
		        					asResult.nwStatusListener.onSuccessStatus(getCreatedAsset(jObject),asResult.apiID);
		        					break; 		        					
	    					
	    					
	        			case kCreateSite:
	        						// The create calls read only the new record's id. A missing id
	        						// is reported as a failure under the call's own API id.
	        						try {
	        							Site site = new Site();
	        							site.setSiteId(jObject.getString("id"));
	        							asResult.nwStatusListener.onSuccessStatus(site,asResult.apiID);
	        							
	        						} catch (JSONException e) {
	        							asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),APIIdentifier.kCreateSite);
	        							e.printStackTrace();
	        						}
	        						break;
	    						
	        						
	        			case kCreateGroup:
	        						try {
	        							AssetGroup group = new AssetGroup();
	        							group.setAssetGroupId(jObject.getString("id"));
	        							asResult.nwStatusListener.onSuccessStatus(group,asResult.apiID);
	        							
	        						} catch (JSONException e) {
	        							asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),APIIdentifier.kCreateGroup);
	        							e.printStackTrace();
	        						}
	        						break;
	    					
	        						
	        			case kCreateMake: 
	        						if(true == asResult.bIsSuccess) {
	        							try {
	        								AssetMake make = new AssetMake();
	        								make.setAssetMakeId(jObject.getString("id"));
	        								asResult.nwStatusListener.onSuccessStatus(make,asResult.apiID);
	        								
	        							} catch (JSONException e) {
	        								asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),APIIdentifier.kCreateMake);
	        								e.printStackTrace();
	        							}
	        						} else {
	        							asResult.nwStatusListener.onFailureStatus(asResult.sResult,APIIdentifier.kCreateMake);
	        						}
		        					break;
		        					
	        			case kCreateType: 
	        						try {
			    						AssetType type = new AssetType();
			    						type.setAssetTypeId(jObject.getString("id"));
			    						asResult.nwStatusListener.onSuccessStatus(type,asResult.apiID);
			    						
			    					} catch (JSONException e) {
			    						asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),APIIdentifier.kCreateType);
			    						e.printStackTrace();
			    					}
			    					break;
	    							
	        			case kCreateModel:
				        			try {
				        				AssetModel model = new AssetModel();
										model.setAssetModelId(jObject.getString("id"));
				        				asResult.nwStatusListener.onSuccessStatus(model,asResult.apiID);
				        				
				        		    } catch (JSONException e) {
				        		    	asResult.nwStatusListener.onFailureStatus("\nJSONException -- " + e.getMessage(),APIIdentifier.kCreateModel);
				        		    	e.printStackTrace();
				        		    }
		        		    			break;
		        		    					
	        			case kUploadReport:
				        			try {
				        				// Success is posted with the report id only when success
				        				// reads as "true". Any other value posts nothing at all,
				        				// neither success nor failure.
				        				if("true".equals(jObject.getString("success"))) {
				        					asResult.nwStatusListener.onSuccessStatus(jObject.getString("id"),APIIdentifier.kUploadReport);
				        				}
				        		    } catch (JSONException e) {
					 						asResult.nwStatusListener.onFailureStatus("UploadReport \nJSONException -- " + e.getMessage(),APIIdentifier.kUploadReport);
					 						e.printStackTrace();
					 					}
									 	break;
	        					
	        		
	        			case kGetReportFieldValuesList:
	        					getReportFieldList(jObject);
	        					break;
	        					
	        			case kUploadAttachments: 
		        				// Attachment upload success carries no data.
		        				asResult.nwStatusListener.onSuccessStatus("",asResult.apiID);
		        				break;
	        				
	        			case kDownloadPDF:
		        						if(asResult.bIsSuccess) {
		        							// Posts a two-element array of the second request
		        							// argument and the response stream, so the request
		        							// must carry at least two arguments.
		        							Object[] objArr = new Object[]{asRequest.args[1], asResult.iStream};
		        							asResult.nwStatusListener.onSuccessStatus(objArr,APIIdentifier.kDownloadPDF);
		        						} else {
		        							asResult.nwStatusListener.onFailureStatus(asResult.sResult,APIIdentifier.kDownloadPDF);
		        						}
		        						break;
	        			
	        			case kGetTypeId:
	        				getTypeId(jObject);
	        				break;
	        				
	        		}
	        	} 
	        	else 
	        	{
	        		asResult.nwStatusListener.onFailureStatus(asResult.sResult,asResult.apiID);
	        	}
	        } 
	    } 
		catch (JSONException e) 
		{
			// Reached for a body that is not JSON, or for a missing key in a case that does not
			// catch its own exceptions, such as a missing sync key. The raw body is used as the
			// message.
			asResult.nwStatusListener.onFailureStatus(asResult.sResult,asResult.apiID);
			e.printStackTrace();
	    }
	}
		/**
	 * isGroupPresent: This method is used to check whether the GroupId is already present in the 
	 * given list
	 * @param lstGroups
	 * @param micGroup
	 * @return true or false
	 */
	private boolean isGroupPresent(ArrayList<AssetGroup> lstGroups, AssetGroup micGroup){
		// Compares ids after trimming spaces, so " g1" and "g1 " count as the same group. An empty
		// or null list, or a null group, gives false.
		boolean isPresent = false;
		if(lstGroups != null && lstGroups.size() > 0 && micGroup != null){
			for(AssetGroup assetGroup : lstGroups){
				if(assetGroup.getAssetGroupId().trim().equals(micGroup.getAssetGroupId().trim())){
					isPresent = true;
				}
			}
		}
		return isPresent;
	}
	
}
