package com.welvavex.android.mic.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.sync.MICSyncManager;
import com.welvavex.android.mic.webservices.APIIdentifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

public class Utils 
{
	public static final String FOLDER_DIR = "";
	public static final String FOLDER_REPORT = "";
	private final static String TAG = "Utils";

	/**
	 * Gets the response string content from HttpResponse header
	 * @param httpResponse
	 * @return The content of the response
	 */
	public static String getResponseMsgContent(HttpResponse httpResponse)
	{
		// Stays empty if reading the entity throws, so callers get "" rather than null on a read
		// failure.
		String responseString = "";

		HttpEntity responseEntity = httpResponse.getEntity();

		if(responseEntity!=null)
		{
			try 
			{
				// EntityUtils.toString consumes the entity stream, so the content can be read only
				// once per response.
				responseString = new String(EntityUtils.toString(responseEntity));
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		else 
		{  
			// Without a body, the status line's reason phrase stands in for the content.
			StatusLine statusLine = httpResponse.getStatusLine();
			responseString = statusLine.getReasonPhrase(); 
		}
		return responseString;
	}

	/**
	 * 
	 * @param dateOld
	 * @param dateNew
	 * @return returns true if old datetime is less than or equal to the new datetime argument otherwise returns false.
	 */
	public static boolean isBeforeDateTime(Date dateOld, Date dateNew)
	{
		boolean bIStimeBefore = true;
		// Equal dates compare as 0 and count as "before", so this is a less-than-or-equal test; a
		// null argument throws.
		if(dateOld.compareTo(dateNew) > 0)
		{
			bIStimeBefore = false;
		}
		else
		{
			bIStimeBefore = true;
		}

		return bIStimeBefore;
	}

	public static String getCurrentTimeZone() 
	{ 
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		String stZone = tz.getID();
		System.out.println(stZone);
		return stZone;
	}


	/**
	 * 
	 * @param myContext
	 * @return true or false, return false if device is in airplane mode or Network is not available
	 * otherwise true.
	 */
	public static boolean isNetworkAvailable(Context myContext) 
	{	
		// A null context is treated as no network instead of failing.
		if(myContext==null)
		{
			return false;
		}

		ConnectivityManager cm =  (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Only a fully connected network counts; a connecting one does not, unlike
		// isInternetConnection.
		return networkInfo!=null && networkInfo.isConnected();
	}

	public static boolean isSDCardReadOnly()
	{
		boolean bIsSDCardReadOnly = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			bIsSDCardReadOnly = true;
		} 
		else 
		{
			bIsSDCardReadOnly = false;
		}

		return bIsSDCardReadOnly;
	}

	/**
	 * Deletes the file with the given name from the external storage root.
	 * @param fileName
	 * @return boolean Result of delete.
	 */
	public static boolean deleteFileFromSDCard(String fileName, Context context)
	{
		File image = null;
		boolean bIsFileDeleted = false;

		if(fileName!=null)
		{
			File sdcard = Environment.getExternalStorageDirectory();
			// FOLDER_DIR is empty here, so this resolves to the storage root with a doubled
			// separator; mkdirs creates the folder even when nothing is then deleted.
			image = new File(sdcard.getAbsolutePath() + File.separator + FOLDER_DIR + File.separator);
			image.mkdirs();
			File imageFile = new File(image,fileName );

			if(imageFile.exists())
			{
				bIsFileDeleted = imageFile.delete();
			}
		}	

		return bIsFileDeleted;
	}

	public static boolean doesFileExist(String fileName, Context context)
	{
		File image = null;
		boolean bIsFileExists = false;

		if(fileName!=null)
		{
			File sdcard = Environment.getExternalStorageDirectory();
			image = new File(sdcard.getAbsolutePath() + File.separator + FOLDER_DIR + File.separator);
			// Creates the folder as a side effect even though this only checks for existence.
			image.mkdirs();
			File imageFile = new File(image,fileName );

			if(imageFile.exists())
			{
				bIsFileExists = true;
			}
		}	

		return bIsFileExists;
	}

	/**
	 * Appends the given text to the profiling file.
	 * @param stFilePath The path of an existing, writable file
	 * @param stStringToBeWritten The text which shall be appended to the file
	 */
	public static void writeProfilingTimeToFile(String stFilePath, String stStringToBeWritten)
	{
		File file = new File(stFilePath);

		// Writes only into a file that already exists, so initTimeProfiling must have created it
		// first.
		if(file.exists() && file.canWrite()) //Check if Directory or file exists
		{
			try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true)))
			{
				// Each entry is followed by a blank line so entries stay apart in the file.
				buf.write(stStringToBeWritten + "\n\n");
				buf.flush();
			} 
			catch (IOException e) 
			{
				// These checks only pick a more specific log message; the exception is never
				// rethrown.
				if(!isSDCardMount())
				{
					Log.e(TAG, "SdCard Not mounted", e);
				}
				if(!file.exists())
				{
					Log.e(TAG, "File Not found", e);
				}
				e.printStackTrace();
			}
		}
	}

	public static String initTimeProfiling(String stFileName) 
	{
		File storeDirectory = new File(Constants.getStoreRoot());
		if(!storeDirectory.exists())
		{
			// mkdir creates only the last level, so the parent of the store root must already
			// exist.
			storeDirectory.mkdir();
		}

		String stFilePath = "";
		String stDirPath = storeDirectory.getAbsolutePath();

		File syncProfileFile = new File(stDirPath + File.separator + stFileName);

		// Any earlier profile with this name is discarded so each run starts with an empty file.
		if(syncProfileFile.exists())
		{
			syncProfileFile.delete();
		}

		try 
		{
			syncProfileFile.createNewFile();
			stFilePath = syncProfileFile.getAbsolutePath();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}

		// Empty when creation fails; writeProfilingTimeToFile then writes nothing because that
		// path does not exist.
		return stFilePath;
	}

	public static String getTimeDiffInHrMinSec(long lStartTime, long lEndTime)
	{
		long lDiff = lEndTime - lStartTime;
		// Example: 3,725,000 ms gives 1h2m5s. Hours wrap at 24, so a 25-hour span shows as 1h; a
		// negative span gives negative parts.
		int lSeconds = (int) (lDiff	/ 1000 % 60);
		int lMinutes = (int) (lDiff / (60 * 1000) % 60);
		int lHours   = (int) (lDiff / (60 * 60 * 1000) % 24);	

		String timeTakenToDownload = String.valueOf(lHours) + "h" + String.valueOf(lMinutes) + "m" + String.valueOf(lSeconds) + "s";

		return timeTakenToDownload;
	}

	public static String getAPIRequestorMsgByID(APIIdentifier apiId)
	{
		String stMsg = "";

		// A null apiId throws here; identifiers not listed fall through and return "".
		switch(apiId)
		{
		case kGetUserInfo:
		{
			stMsg = "User Info";
			break;
		}
		case kGetCompanyInfo:
		{
			stMsg = "Company Info";
			break;
		}
		case kGetGroupList:
		{
			stMsg = "Groups";
			break;
		}
		case kGetTypeList:
		{
			stMsg = "Types";
			break;
		}
		case kGetMakeList:
		{
			stMsg = "Makes";
			break;
		}
		case kGetModelList:
		{
			stMsg = "Models";
			break;
		}
		case kGetAssetList:
		{
			stMsg = "Assets";
			break;
		}
		case kGetSiteList:
		{
			stMsg = "Sites";
			break;
		}
		case kGetTemplatesList:
		{
			stMsg = "Templates";
			break;
		}
		case kGetTemplateFieldsList:
		{
			stMsg = "Template Field Options";
			break;
		}

		case kGetDynamicAssetFieldValuesList:
		{
			stMsg = "Asset Field Values";
			break;
		}
		}

		return stMsg;
	}

	/**
	 * 
	 * @return True if SDCard is mounted, otherwise false.
	 */
	public static boolean isSDCardMount()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

	}

	public static boolean isInternetConnection( Context context )
	{
		boolean bIsConnected = false;

		ConnectivityManager connMgnr = ( ConnectivityManager )context.getSystemService( Context.CONNECTIVITY_SERVICE );

		NetworkInfo nwInfo = connMgnr.getActiveNetworkInfo();

		// Counts a network that is still connecting, which is looser than isNetworkAvailable.
		if ( nwInfo != null && nwInfo.isConnectedOrConnecting() )
		{
			bIsConnected = true;
		}
		else
		{
			bIsConnected = false;
		}

		return bIsConnected;
	}

	/**
	 * 
	 * @param f : The image file which will be decoded into bitmap 
	 * @param WIDTH : The width to which the bitmap should be resized
	 * @param HIGHT : The height to which the bitmap should be resized
	 * @return resized Bitmap is returned, or null if the file is not found
	 */
	public static Bitmap decodeFile(File f, double WIDTH,double HIGHT)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// The first pass reads only the dimensions into o and returns no bitmap.
			FileInputStream fisBounds = new FileInputStream(f);
			BitmapFactory.decodeStream(fisBounds,null,o);
			fisBounds.close();

			//Find the correct scale value. It should be the power of 2.
			int scale=1;
			// Doubles the sample size while half the current size still covers both targets.
			// Example: 4000x3000 toward 800x600 stops at scale 4 (1000x750).
			while( (o.outWidth / scale/2 >= WIDTH) &&  (o.outHeight/scale/2 >= HIGHT))
				scale*=2;

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			// A second stream is opened because the first was consumed; each is closed after use.
			FileInputStream fisImage = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(fisImage, null, o2);
			fisImage.close();
		}
		catch(IOException e)
		{
			// A missing or unreadable file maps to null; other decode failures give null from
			// BitmapFactory itself.
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Returns Pdf file path where inspection report will be saved
	 * @param context : Context of associated Activity 
	 * @param inspectionId : inspection ID
	 * @return Pdf file path 
	 */
	public static String getReportPDFFilePath(String inspectionId, Context context)
	{
		File dbPath = new File(getInspectionsStoreDir(context));
		if(!dbPath.exists())
		{
			dbPath.mkdirs();
		}

		String reportName = context.getString(R.string.inspection) + "_" + inspectionId;
		File dbFile = new File(dbPath, reportName+".pdf");

		return dbFile.getPath();
	}

	public static String getInspectionsStoreDir(Context context)
	{
		String APP_FOLDER_NAME = context.getString(R.string.app_name);
		String INSPECTION_FOLDER_NAME="Inspections";
		File SDCARD_PATH=Environment.getExternalStorageDirectory(); 
		// Result ends with a separator, so callers can append a file name directly.
		String MIC_INSPECTION_STORAGE = SDCARD_PATH.getAbsolutePath() + File.separator + APP_FOLDER_NAME + File.separator + INSPECTION_FOLDER_NAME + File.separator;
		return MIC_INSPECTION_STORAGE;
	}

	public static void writeTimeProfile(long lStartDownloadTime, long lEndDownloadTime, APIIdentifier apiId)
	{
		// Writes the API label first, then its duration, so each pair stays together in the
		// profile.
		writeProfilingTimeToFile(MICSyncManager.stFilePath, Utils.getAPIRequestorMsgByID(apiId));
		String timeDiffInHrMinSec = getTimeDiffInHrMinSec(lStartDownloadTime, lEndDownloadTime);
		writeProfilingTimeToFile(MICSyncManager.stFilePath, "Downloading Time = " + timeDiffInHrMinSec);	
	}

	public static String getWifiAccessPointName(Context appContext)
	{
		ConnectivityManager connManager = (ConnectivityManager) appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// getNetworkInfo returns null on devices without that network type, which counts as not
		// connected.
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean bIsWiFiEnabled = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		boolean bIsMobileEnabled = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		String stWifiApiName = null;

		if(bIsWiFiEnabled || bIsMobileEnabled)
		{
			WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Also runs when only mobile data is connected, so the returned value may not describe
			// an active Wi-Fi link.
			stWifiApiName = wifiManager.getConnectionInfo().getSSID();
		}

		return stWifiApiName;
	}

	/**
	 * This function allows to move a file from <stCurrentPath> into the folder <newPath> 
	 * @param stCurrentPath : file stored path. Ex. Mic/CamX.jpg
	 * @param newPath : destination folder path. Ex. Galary
	 * @return void
	 */
	public static void moveFile(String stCurrentPath, String newPath)
	{
		File oldFile = new File(stCurrentPath);
		File newFolder = new File(newPath);
		if(!newFolder.exists())
		{
			newFolder.mkdirs();
		}
		File newFileName = new File(newPath + File.separator + oldFile.getName());
		// The source is deleted only after renameTo has moved it; a failed rename leaves it in place.
		if (oldFile.renameTo(newFileName))
		{
			oldFile.delete();
		}
	}

	/**
	 * Deletes the direct entries of the given folder.
	 * @param stCurrentPath Ex MIC folder which has all the folders like COMPANY lOGO,	ASSETS, INSPECTIONS and REPORT etc
	 */
	public static void deleteAll(String stCurrentPath)
	{
		File currentFolder = new File(stCurrentPath);
		File []Files = currentFolder.listFiles();

		if(Files != null && Files.length > 0)
		{
			List<File> listFiles = Arrays.asList(Files);

			if(listFiles != null && listFiles.size() > 0)
				for (File data : listFiles)
				{
					// Only direct entries are removed; File.delete fails on non-empty subfolders,
					// and those stay.
					data.delete();
				}
		}
	}
}
