package com.welvavex.android.mic.data;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.welvavex.android.mic.log.Log;

/**
 * Lazily created singleton that tracks the last known or best location from the fine and coarse
 * providers.
 */
public class MICLocationManager
{

	// / <summary>
	// / String representation of the Debug log
	// / </summary>
	private static final String LOG_TAG = "MICLocationManager";
	/**
	 * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	private LocationManager locMgr = null;

	private double dLat = 0.0;
	private double dLon = 0.0;
	private Location mLocation = null;

	static private MICLocationManager mLocationManager = null;

	/*
	 * Uses the last known network location if there is one,
	 * otherwise registers for location updates
	 */
	private MICLocationManager(Context context)
	{
		locMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

		Log.i(LOG_TAG, "MICLocationManager-- init");
		if(null!=locMgr)
		{
			// Only the network provider's last fix is tried; if there is one, no updates are
			// registered at all.
			Location lastLoc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if(null!=lastLoc)
			{
				// Store the data on this update
				mLocation= lastLoc;
				setdLat(lastLoc.getLatitude());
				setdLon( lastLoc.getLongitude());
			}
			else
			{

				Criteria fineCriteria = new Criteria();
				fineCriteria.setAccuracy(Criteria.ACCURACY_FINE);

				// Asks only among enabled providers, so this is null when none qualifies.
				String fineprovider = locMgr.getBestProvider(fineCriteria,true);
				// Get an Criteria object for Coarse criteria
				Criteria coarseCriteria = new Criteria();
				coarseCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
				// Get a coarsest Location Provider
				String stCoarseProvider = locMgr.getBestProvider(coarseCriteria,true);
				// Any exception from registration is swallowed, leaving lat and lon at 0.0 and
				// mLocation null.
				try
				{
					//register fine location updates if available
					if(fineprovider != null)
					{
						// Register fine location receiver
						locMgr.requestLocationUpdates(fineprovider,
								0,0,locationListenerFine);					                                       
					}
					if(stCoarseProvider != null)
					{
						// Register Coarse location receiver
						locMgr.requestLocationUpdates(stCoarseProvider,
								0,0,locationListenerCoarse);
					}                 
					Log.i(LOG_TAG, "MICLocationManager-- registered");
				}
				catch (Exception e)
				{
					// Location updates stay unavailable
				}
			}
		}

	}

	public double getLastUpdatedLatitude() 
	{
		return dLat;
	}

	public void setdLat(double dLat) 
	{
		this.dLat = dLat;
	}

	public double getLastUpdatedLongitude() 
	{
		return dLon;
	}

	public void setdLon(double dLon) 
	{
		this.dLon = dLon;
	}

	/**
	 * Removes the fine and coarse listeners and drops the instance, so the next getInstance
	 * registers again. locMgr must not be null here.
	 */
	public void releaseInstance()
	{
		Log.i(LOG_TAG,"releaseInstance - ");
		locMgr.removeUpdates(locationListenerFine);
		locMgr.removeUpdates(locationListenerCoarse);
		synchronized (MICLocationManager.class)
		{
			mLocationManager = null;
		}


	}

	/**
	 * Synchronized so two threads cannot each build an instance. The context passed on later calls
	 * is ignored.
	 */
	public static synchronized MICLocationManager getInstance(Context context)
	{

		if (mLocationManager==null)
		{
			mLocationManager = new MICLocationManager(context);
		}
		return mLocationManager;
	}

	/** Determines whether one Location reading is better than the current Location fix
	 * @param location  The new Location that you want to evaluate
	 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	 * @return true if the new location should replace the current fix
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation)
	{
		boolean bReturn=false;
		// If either fix is null the answer is true, including when the new location itself is
		// null.
		if ((null==currentBestLocation)||( null==location))
		{
			// A new location is always better than no location
			bReturn= true;
		}
		else
		{
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			// Example: a new fix 150000 ms after the current one gives a delta above 120000, so it
			// wins outright.
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;

			// If it's been more than two minutes since the current location,
			// use the new location
			// because the user has likely moved
			if (isSignificantlyNewer)
			{
				bReturn= true;
			}
			// If the new location is more than two minutes older, it must be
			// worse
			else if (isSignificantlyOlder)
			{
				bReturn= false;
			}
			else
			{
				// Check whether the new location fix is more or less accurate
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				// More than 200 units worse; the same-provider rule below allows anything up to
				// and including this.
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;
				// Check if the old and new location are from the same provider
				boolean isFromSameProvider = isSameProvider(
						location.getProvider(),
						currentBestLocation.getProvider());
				Log.i(LOG_TAG,"isBetterLocation -- doneAccuracy"+currentBestLocation.getAccuracy());
				// Determine location quality using a combination of timeliness
				// and accuracy
				if (isMoreAccurate)
				{
					bReturn= true;
				}
				else if (isNewer && !isLessAccurate)
				{
					bReturn = true;
				}
				else if (isNewer && !isSignificantlyLessAccurate
						&& isFromSameProvider)
				{
					bReturn = true;
				}
			}
		}

		return bReturn;
	}

	/**
	 * Null-safe equality: two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2)
	{
		if (provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/*
	 * Receives updates from the fine location provider
	 */
	private LocationListener locationListenerFine = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			if (location != null)
			{
				Log.i(LOG_TAG,"onLocationChanged - locationListenerFine -- lon, lat - " +location.getLongitude()+","+ location.getLatitude()+"Accuracy-"+ location.getAccuracy());
				// mLocation is replaced only by a better fix, but dLat and dLon below always take
				// the latest fix, so the two can differ.
				if (isBetterLocation(location, mLocation))
				{
					mLocation = location;					
				}

				double dLatitude = location.getLatitude();
				double dLon = location.getLongitude();
				setdLat(dLatitude);
				setdLon(dLon);

				Log.i(LOG_TAG,"onLocationChanged lat-long-accuracy" + location.getLatitude()+location.getLongitude()+location.getAccuracy());
			}
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}
	};

	/*
	 * Receives updates from the coarse location provider
	 */
	private LocationListener locationListenerCoarse = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			if (location != null)
			{
				Log.i(LOG_TAG,"onLocationChanged - locationListenerCoarse --  lon, lat -  "+location.getLongitude()+","+location.getLatitude()+"accuracy"+location.getAccuracy());
				// Same rules as the fine listener; both share mLocation, so whichever delivers the
				// better fix keeps it.
				if (isBetterLocation(location, mLocation))
				{
					mLocation = location;					
				}

				double dLatitude = location.getLatitude();
				double dLon = location.getLongitude();
				setdLat(dLatitude);
				setdLon(dLon);

				Log.i(LOG_TAG,"onLocationChanged lat - long - accuracy" + location.getLatitude()+location.getLongitude()+location.getAccuracy());

			}
		}


		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

	};

	/*
	 * Get the current location
	 */
	public Location getCurrentLocation()
	{
		return mLocation;
	}
}
