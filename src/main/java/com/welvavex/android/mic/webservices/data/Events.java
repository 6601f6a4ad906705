/*
 * Holds one event's dates, type, source id, sensor details and optional Android location, and
 * turns them into a JSON request body through getRequestData. Callers set the public fields before
 * that call. The constructor starts every string empty and the location null, so unset fields are
 * sent as empty strings rather than omitted.
 */
package com.welvavex.android.mic.webservices.data;

import android.location.Location;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Events{
	/**
	 * Written both at the top level and inside the single event, since the events array always
	 * holds exactly one entry.
	 */
	private static final int DEFAULT_COUNT = 1;
	public String stSentDate;
	public String stoccuredDate;
	public String stObserveDate;
	public String stType;
	public String stAssetId;
	public String stSerialNum;
	public String stMake;
	public String stModel;
	public String stFirmWare;
	public boolean isEstimated;
	public Location mLoction;
	public Events(){
		stSentDate 		= "";
		stoccuredDate 	= "";
		stObserveDate 	= "";
		stType 			= "";
		stAssetId 		= "";
		stSerialNum 	= "";
		stMake 			= "";
		stModel 		= "";
		stFirmWare 		= "";
		isEstimated		= false;
		mLoction		= null;
	}
	
	public String getRequestData(){
		JSONObject jEventParent = new JSONObject();
		try {
			jEventParent.put("sentDt", stSentDate);
			jEventParent.put("eventCount", DEFAULT_COUNT);
			
			JSONArray jEvents = new JSONArray();
			JSONObject jSingleEvent = new JSONObject();
			jSingleEvent.put("eventCount", DEFAULT_COUNT);
			jSingleEvent.put("occurredDt", stoccuredDate);
			jSingleEvent.put("observedDt", stObserveDate);
			jSingleEvent.put("type", stType);
			jSingleEvent.put("fromId", stAssetId);
			
			JSONObject jLoc = new JSONObject();
			// With no location, loc and every motion field are left out of the event entirely
			// rather than sent as zeros.
			if(mLoction != null){
				jLoc.put("lon", mLoction.getLongitude());
				jLoc.put("lat", mLoction.getLatitude());
				jSingleEvent.put("loc", jLoc);
				jSingleEvent.put("accuracy", mLoction.getAccuracy());
				jSingleEvent.put("alt", mLoction.getAltitude());
				// vertical accuracy is known from API 26 on; 0.0 stands for none, as in Location
				jSingleEvent.put("altAccuracy", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? mLoction.getVerticalAccuracyMeters() : 0.0f);
				jSingleEvent.put("speed", mLoction.getSpeed());
				jSingleEvent.put("heading", mLoction.getBearing());
			}
			// The sensor block is always written, even when all four of its strings are still
			// empty.
			JSONObject jSensor = new JSONObject();
			jSensor.put("serialNumber", stSerialNum);
			jSensor.put("make", stMake);
			jSensor.put("model", stModel);
			jSensor.put("firmwareVersion", stFirmWare);
			
			jSingleEvent.put("sensor", jSensor);
			jEvents.put(jSingleEvent);
			
			jEventParent.put("events", jEvents);
			
		} catch (JSONException e) {
			// A JSON failure is only logged, so the object built up to that point is still
			// returned as the request body.
			e.printStackTrace();
		}
		
		return jEventParent.toString();
	}
}
