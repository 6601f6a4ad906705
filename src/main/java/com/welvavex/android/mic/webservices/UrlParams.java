/*
 * Names the keys, header names and literal values used to build and read web-service requests and
 * responses, as compile-time String constants. Because they are static final literals, Java
 * inlines them into every class that uses them, so changing a value means recompiling those
 * callers too. Values are matched exactly, case included, so each must keep the spelling the
 * service expects.
 */
package com.welvavex.android.mic.webservices;

public class UrlParams {
	
	/**
	 * Accept-Encoding and Content-Encoding are standard HTTP header names; paired with GZIP they
	 * ask for and announce a gzip-compressed body.
	 */
	public static final String ACCEPT_ENCODING	 	= "Accept-Encoding";	
	public static final String ACCURARCY 			= "accuracy";
	public static final String ACTION				= "action";
	public static final String ACTIONS				= "actions";
	public static final String ACTION_FIELD			= "actionField";
	public static final String ACTION_FIELD_TEMPLATES	= "actionFieldTemplate";
	public static final String ALT 					= "alt";
	public static final String ALT_ACCURACY 		= "altAccuracy";
	public static final String ASSET				= "asset";
	public static final String ASSETID 				= "assetId";
	public static final String ASSETS 	            = "assets";
    /**
     * This value is upper case with an underscore, unlike the camel-case keys around it, and is
     * kept verbatim.
     */
    public static final String ASSET_INSPECTION     = "ASSET_INSPECTION";
	/**
	 * ASSET_MAKE and MAKE both hold "make", and ASSET_MODEL and MODEL both hold "model", so either
	 * name gives the same key; changing one without the other splits them.
	 */
	public static final String ASSET_MAKE			= "make";
	public static final String ASSET_MODEL			= "model";
	
	public static final String CATEGORIES	  			= "categories";
	public static final String CATEGORY	  			= "category";
	public static final String COMMENTS 			= "comment";
	public static final String COMPANIES_UPDATE		= "companies:update";
	public static final String COMPANY				= "company";
	public static final String CONTENT_ENCODING		= "Content-Encoding";	
	public static final String CURRENT_LOCATION		= "currentLocation";
	
	public static final String DATE_CREATED 		= "dateCreated";
	public static final String DELETES				= "deletes";
	public static final String DESCRIPTION			= "description";
	
	public static final String ESTIMATE				= "estimate";
	public static final String EVENTS				= "events";
	public static final String EVENT_COUNT			= "eventCount";
	
	/**
	 * TRUE and FALSE are the strings "true" and "false", for places where a flag is written as
	 * text.
	 */
	public static final String FALSE				= "false";
	public static final String FIELD				= "field";
	public static final String FIELD_ORDER			= "fieldOrder";
	public static final String FIELD_TEMPLATES		= "fieldTemplate";
	public static final String FIELD_VALUES 		= "fieldValues"; 		
	public static final String FIRM_WARE			= "firmwareVersion";
	public static final String FROM_ID 				= "fromId";
	
	public static final String GZIP					= "gzip";
	
	public static final String HEADING				= "heading";
	
	public static final String ID 					= "id"; 
	public static final String INSPECTABLE			= "inspectable";
	public static final String INSPECTION_STATUS    = "inspectionStatus";
	
	public static final String LAST_SENSED			= "lastSensed";
	public static final String LAST_UPDATED			= "lastUpdated";
	/**
	 * LAT, LON, ALT and LOC are short keys; LOCATION and CURRENT_LOCATION are distinct values and
	 * cannot stand in for LOC.
	 */
	public static final String LAT 					= "lat";
	public static final String LOC 					= "loc";
	public static final String LOCATION				= "location";
	public static final String LON 					= "lon";
	
	public static final String MAKE		 	        = "make";
	public static final String MODEL		 	    = "model";
	
	
	public static final String NAME 				= "name";
	
	public static final String OBSERVED_DATE		= "observedDt";
	public static final String OCUURED_DATE			= "occurredDt";
	
	public static final String PARENT				= "parent";
	public static final String PERMISSIONS			= "permissions";
	
	public static final String ROWS					= "rows";
	
	public static final String SENSOR				= "sensor";
	public static final String SENT_DATE			= "sentDt";
	public static final String SERIAL_NUM			= "serialNumber";
	public static final String SINCE				= "since";
	public static final String SITE					= "site";
	
    public static final String SITES                = "sites";
    /**
     * A single forward slash, for joining path segments.
     */
    public static final String SLASH_FORWORD        = "/";
	public static final String SPEED				= "speed";
	public static final String SUB_CATEGORY	  		= "subCategory";
	
	public static final String TOTAL				= "total";
	public static final String TRUE					= "true";
	public static final String TYPE					= "type";
	public static final String TYPES				= "types";
		
	public static final String UPDATED 				= "updated";
	public static final String UPDATES				= "updates";
	public static final String USER					= "user";
	
	public static final String VALUE 				= "value";
	public static final String VERSION				= "version";
}
