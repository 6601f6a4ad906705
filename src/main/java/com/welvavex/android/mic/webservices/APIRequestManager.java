/*
 * Turns a request descriptor into one HTTP call to the server and records the outcome in a shared
 * result object. A caller gets the single instance from getInstance and then calls
 * startRequestProecess with an APIRequestorParams. Its apiID selects the endpoint, and its args
 * array gives the URL in slot 0 and the payload values in the slots after it, at positions fixed
 * for each apiID. Each case builds a GET, POST or PUT, copies the caller's headers, sends the
 * request through NetworkManager's shared client and context, and then maps the status line onto
 * bIsSuccess and sResult, using convertStreamToString to read bodies and getMessage to pull error
 * text out of them. Every call writes into the same asResponse object and returns it, so a caller
 * should read one result before issuing the next request.
 */
package com.welvavex.android.mic.webservices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavex.android.mic.db.entity.AssetFieldValue;
import com.welvavex.android.mic.db.entity.Attachment;
import com.welvavex.android.mic.db.entity.ReportFieldValue;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;
import com.welvavex.android.mic.ui.PreviewPhotoActivity;
import com.welvavex.android.mic.ui.common.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds API requests, executes them and populates the Results object
 * from the response.
 */
public class APIRequestManager
{
	/**key member for Singleton instance */
	private static APIRequestManager mApiReqManager = null;
	/**application context */
	public static Context context = null;
	
	//Objects to store Request and Result data
	public APIRequestorParams asRequest = new APIRequestorParams();
	/**
	 * The one result object that startRequestProecess fills and returns on every call. Fields that
	 * the current case does not write, such as iStream (set only on a successful kDownloadPDF) or
	 * sResult after a successful PDF download, keep whatever an earlier call left in them.
	 */
	public APIRequestorResult asResponse = new APIRequestorResult();
	
	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private APIRequestManager(){
		
	}
	
	/**
	 * Get an instance of this Singleton class
	 * @param mContext application context that is assigned when the instance is first created
	 * @return returns the instance
	 */
	public static synchronized APIRequestManager getInstance(Context mContext){
		// Creation happens inside the synchronized method, so concurrent first calls cannot build
		// two instances. The context is stored only on this first call, and contexts passed on
		// later calls are ignored, so the first caller must pass a context that can resolve
		// resources.
		if(mApiReqManager == null){
			mApiReqManager = new APIRequestManager();
			context = mContext;
		}
		// Every caller receives the same object, and with it the same asRequest and asResponse
		// fields.
		return mApiReqManager;
	}
	/**
	 * Converts the response from API to a String
	 * @param  response API response object
	 * @return returns the String output of response
	 */
	private static String convertStreamToString(HttpResponse response) throws IOException{
        // Builds the whole body as text. Each line read is followed by a newline, so a body of a
        // CRLF b comes back as a LF b LF, an empty body gives the empty string, and any non-empty
        // body ends with a newline.
        StringBuilder sb = new StringBuilder();
        InputStream instream = null;

        try
        {
		    	// The raw content stream is taken first. When the first Content-Encoding header
		    	// equals gzip in any letter case, the stream is wrapped in a GZIPInputStream, so
		    	// the text read below is already decompressed; without that header the bytes are
		    	// read as they are.
		    	instream = response.getEntity().getContent();
		    	Header contentEncoding = response.getFirstHeader("Content-Encoding");
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			    instream = new GZIPInputStream(instream);
			}
			
            // read out of the response and convert to string
            BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
            // InputStreamReader is built without a charset, so bytes are decoded with the platform
            // default charset, not with any charset the response declares.
            String line = null;
            // readLine strips the line terminator, whether LF, CR or CRLF, and returns null at end
            // of stream, which ends the loop.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
        }
	    catch(IOException e)
	    {
			// The exception is printed and then rethrown, so the IOException handler in
			// startRequestProecess records its message. The finally block still runs first and
			// closes the stream.
			e.printStackTrace();
			throw e;
		}
        finally
        {
        		// instream is still null only when getContent threw before assigning it. Closing
        		// the GZIP wrapper also closes the stream it wraps. A failure while closing is
        		// printed and swallowed, so it never replaces the result or the exception already
        		// in flight.
        		if(instream != null)
        		{
        			try
        			{
	        			instream.close();
        			}
        			catch(IOException e)
        			{
        				e.printStackTrace();
        			}
        		}
        }
        return sb.toString();
    }

	/**
	 * gets the message string from the Response String
	 * @param  stMsgContent String of response
	 * @return returns the message string
	 */
    private String getMessage(String stMsgContent)
	{
		// Starts as the empty string, so any parse failure yields "" instead of null. Example: a
		// body of {"message":"x"} returns x. A body that is not a JSON object, or an object
		// without a message key, makes the constructor or getString throw JSONException, and the
		// method then returns "".
		String stMsg = "";
		try 
		{
			// The trailing newline that convertStreamToString appends is whitespace to the JSON
			// parser and does not affect parsing.
			JSONObject jErrorMsgObj = new JSONObject(stMsgContent);
			stMsg = jErrorMsgObj.getString("message");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return stMsg;
	}
	
	/**
	 * Main method to create and execute calls to the API
	 * Builds the proper URL request according to the API Spec.
	 * @param  params request parameters
	 * @return returns the result of API call, or null if there are no request args.
	 */
	public APIRequestorResult startRequestProecess(APIRequestorParams... params) {
		HttpResponse response = null;
		// Only the first element of the varargs is used, and it is read without a length check, so
		// at least one element must be passed. It replaces the asRequest field, so the field
		// always holds the most recent request.
		asRequest = params[0];
		// This local shadows the field. It stays null, and null is returned, when the request or
		// its args array is null, because it is copied from the field only inside the if below.
		APIRequestorResult asResponse = null;
		if(null != asRequest && null != asRequest.args)
		{
			// Listener and apiID are copied onto the shared result before any network work, so a
			// result that ends in an exception is still tagged with the request it belongs to.
			this.asResponse.nwStatusListener = asRequest.nwStatusListener;
			this.asResponse.apiID = asRequest.apiID;
			try {
				String reqURL = null;
				// Each case reads args at fixed positions. An args array shorter than the case
				// expects throws ArrayIndexOutOfBoundsException, and that exception is not among
				// the types caught below.
				switch (asRequest.apiID) {
					case kLogin:
							// Login has two transports. When args[0] does not contain the
							// substring locust, the credentials go as a JSON POST body; otherwise
							// they are appended to the URL as a query string and sent with GET.
							if(!asRequest.args[0].contains("locust"))
							{
					        reqURL = asRequest.args[0];
					        HttpPost httpPostRequest = new HttpPost(reqURL);
					        // Caller headers are added before Accept-Encoding, so they come first
					        // on the request. requestHeaders is iterated directly, so it must not
					        // be null; an empty list simply adds nothing.
					        for(NameValuePair h : asRequest.requestHeaders)
					        {
					            httpPostRequest.addHeader(h.getName(), h.getValue());
					        }
					        // Enable Content Compression
					        httpPostRequest.addHeader("Accept-Encoding", "gzip");
					        
					        // args[1], args[2] and args[3] become userName, password and orgName
					        // in the JSON body.
					        JSONObject jLogin = new JSONObject();
							jLogin.put("userName", asRequest.args[1]);
							jLogin.put("password", asRequest.args[2]);
							jLogin.put("orgName", asRequest.args[3]);
							
							// The body is encoded as UTF-8 and labelled application/json. Every
							// later case that posts or puts JSON repeats this same pair of steps.
							StringEntity sEntity = new StringEntity(jLogin.toString(), HTTP.UTF_8);
							sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
							httpPostRequest.setEntity(sEntity);
							
					        // execute blocks the calling thread until the status line and headers
					        // arrive. The body is read only later, by convertStreamToString or by
					        // the PDF copy loop.
					        response = NetworkManager.httpclient.execute(httpPostRequest,NetworkManager.localContext);
							}
							else{
								// args[0] is used verbatim as the prefix, so it must already end
								// with a question mark or an ampersand. Each value is form-encoded
								// as UTF-8; for example, a user name of a b@c becomes a+b%40c. The
								// query key is spelled username, while the JSON body above uses
								// userName.
								reqURL = asRequest.args[0] + "username" +"="+ URLEncoder.encode(asRequest.args[1], "UTF-8") + "&password" +"=" + URLEncoder.encode(asRequest.args[2], "UTF-8") 
										+ "&orgName" +"="+ URLEncoder.encode(asRequest.args[3], "UTF-8");
								HttpGet httpGetRequest = new HttpGet(reqURL);
								for(NameValuePair h : asRequest.requestHeaders)
								{
								   httpGetRequest.addHeader(h.getName(), h.getValue());
								}
							        // Enable Content Compression
							    httpGetRequest.addHeader("Accept-Encoding", "gzip");
								
								response = NetworkManager.httpclient.execute(httpGetRequest,NetworkManager.localContext);
							}
					        // statusLine is declared at case level here. All switch cases share
					        // one scope, so every later case reuses this variable instead of
					        // declaring its own.
					        StatusLine statusLine = response.getStatusLine();
							Log.i("Login -- StatusCode", statusLine.toString());
					        
					        // Three-way status mapping, repeated in every later case. A 200 or 201
					        // is success, and the whole body becomes sResult. A 500, 501, 502 or
					        // 503 gives the localized internal-server-error text without reading
					        // the body. Any other code reads the body and keeps only its message
					        // field. Example: a 404 whose body is {"message":"x"} gives bIsSuccess
					        // false and sResult x.
					        if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
					        	String result = convertStreamToString(response);
								this.asResponse.bIsSuccess = true;
								this.asResponse.sResult = result;
					        }else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
				        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
				        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
				        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){
				        		
				        		// The text comes from app resources through the static context
				        		// captured by the first getInstance call.
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;

				        	  }else{
					        	// For codes outside the two sets above, the body is expected to be
					        	// a JSON object with a message field; otherwise getMessage turns
					        	// it into an empty sResult.
					        	String result = convertStreamToString(response);
					        	this.asResponse.bIsSuccess = false;
					        	this.asResponse.sResult = getMessage(result);
					        }
						break;
					
					case kRegister:
						// args[1] to args[6] fill userName, password, emailAddress, phone,
						// firstName and lastName, in that order.
						reqURL = asRequest.args[0];
				        // httpPostRequest is declared at case level here, so later cases can
				        // reassign it. The kLogin variable of the same name exists only inside its
				        // if block and is not visible here.
				        HttpPost httpPostRequest = new HttpPost(reqURL);
				        for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPostRequest.addHeader(h.getName(), h.getValue());
				        }
				        // Enable Content Compression
				        httpPostRequest.addHeader("Accept-Encoding", "gzip");
				        
				        JSONObject jCRegister = new JSONObject();
				        jCRegister.put("userName", asRequest.args[1]);
				        jCRegister.put("password", asRequest.args[2]);
				        jCRegister.put("emailAddress", asRequest.args[3]);
				        jCRegister.put("phone", asRequest.args[4]);
				        jCRegister.put("firstName", asRequest.args[5]);
				        jCRegister.put("lastName", asRequest.args[6]);
						// sEntity is declared at case level here and reassigned by each later case
						// that sends a JSON body.
						StringEntity sEntity = new StringEntity(jCRegister.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
				        response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("createUser -- StatusCode", response.getStatusLine().toString());
						
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("createUser -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }else{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;

					case kContactSITECH:
						// A JSON POST whose body maps args[1] to args[8] onto the eight keys
						// below, one argument per key, in the order written.
						reqURL = asRequest.args[0];
				        httpPostRequest = new HttpPost(reqURL);
				        for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPostRequest.addHeader(h.getName(), h.getValue());
				        }
				        // Enable Content Compression
				        httpPostRequest.addHeader("Accept-Encoding", "gzip");
				        
				        JSONObject jSitech = new JSONObject();
				        jSitech.put("firstName", asRequest.args[1]);
				        jSitech.put("lastName", asRequest.args[2]);
				        jSitech.put("emailId", asRequest.args[3]);
				        jSitech.put("companyName", asRequest.args[4]);
				        jSitech.put("city", asRequest.args[5]);
				        jSitech.put("state", asRequest.args[6]);
				        jSitech.put("country", asRequest.args[7]);
				        jSitech.put("zipCode", asRequest.args[8]);
						sEntity = new StringEntity(jSitech.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
				        response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("contactSITECH -- StatusCode", response.getStatusLine().toString());
						
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("contactSITECH -- Response", result);	
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }else{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }						
						break;

					case kUpdatePassword:
						// Sends only two values: args[1] as currentPassword and args[2] as
						// newPassword. The response follows the same three-way mapping.
						reqURL = asRequest.args[0];
				        httpPostRequest = new HttpPost(reqURL);
				        for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPostRequest.addHeader(h.getName(), h.getValue());
				        }
				        // Enable Content Compression
				        httpPostRequest.addHeader("Accept-Encoding", "gzip");
				        
				        JSONObject jUpdatePassword = new JSONObject();
				        jUpdatePassword.put("currentPassword", asRequest.args[1]);
				        jUpdatePassword.put("newPassword", asRequest.args[2]);
						sEntity = new StringEntity(jUpdatePassword.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
				        response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("UpdatePassword -- StatusCode", response.getStatusLine().toString());
						
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("contactSITECH -- Response", result);	
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }else{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }						
						break;

					case kResetPassword:
						// args[1] to args[3] are sent as userName, orgName and emailAddress. Here
						// orgName is args[2], while in kLogin it is args[3], so callers must order
						// the arguments per case.
						reqURL = asRequest.args[0];
				        httpPostRequest = new HttpPost(reqURL);
				        for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPostRequest.addHeader(h.getName(), h.getValue());
				        }
				        // Enable Content Compression
				        httpPostRequest.addHeader("Accept-Encoding", "gzip");
				        
				        JSONObject jResetPassword = new JSONObject();
				        jResetPassword.put("userName", asRequest.args[1]);
				        jResetPassword.put("orgName", asRequest.args[2]);
				        jResetPassword.put("emailAddress", asRequest.args[3]);
						sEntity = new StringEntity(jResetPassword.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
				        response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("ResetPassword -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("ResetPassword -- Response", result);	
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }else{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }						
						break;

					case kPutUserInfo:
						{
						// The braces around this case give it its own scope, which lets
						// kPutCompanyInfo declare httpPut and jUpdate again under the same names.
						reqURL = asRequest.args[0];
						// PUT is used instead of POST, and no Accept-Encoding header is added.
						// convertStreamToString decompresses only when the response declares gzip,
						// so the body is read correctly either way.
						HttpPut httpPut = new HttpPut(reqURL);
				       
				        for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPut.addHeader(h.getName(), h.getValue());
				        }
				        
				        // args[1] to args[7] fill the seven fields. passEmailList and
				        // failEmailList are sent as whatever single string the caller passes, not
				        // as JSON arrays.
				        JSONObject jUpdate = new JSONObject();
				        jUpdate.put("firstName", asRequest.args[1]);
				        jUpdate.put("lastName", asRequest.args[2]);
				        jUpdate.put("phone", asRequest.args[3]);
				        jUpdate.put("emailAddress", asRequest.args[4]);
				        jUpdate.put("timeZone", asRequest.args[5]);
				        jUpdate.put("passEmailList", asRequest.args[6]);
				        jUpdate.put("failEmailList", asRequest.args[7]);
						
						sEntity = new StringEntity(jUpdate.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPut.setEntity(sEntity);
				        response = NetworkManager.httpclient.execute(httpPut, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("PutUserInfo -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED)
						{
				        	String result = convertStreamToString(response);
							Log.i("PutUserInfo -- Response", result);	
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }						
						break;
						}
					
					case kPutCompanyInfo:
						{
						// The identifier of the record being updated is appended as a path
						// segment: args[0] of base and args[1] of 42 give base/42. The body then
						// takes args[2] to args[7].
						reqURL = asRequest.args[0]+"/"+asRequest.args[1];
						HttpPut httpPut = new HttpPut(reqURL);
				       
				        for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPut.addHeader(h.getName(), h.getValue());
				        }
				        
				        JSONObject jUpdate = new JSONObject();
				        jUpdate.put("name", asRequest.args[2]);
				        jUpdate.put("address", asRequest.args[3]);
				        jUpdate.put("city", asRequest.args[4]);
				        jUpdate.put("state", asRequest.args[5]);
				        jUpdate.put("country", asRequest.args[6]);
				        jUpdate.put("postalCode", asRequest.args[7]);
						
						sEntity = new StringEntity(jUpdate.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPut.setEntity(sEntity);
				        response = NetworkManager.httpclient.execute(httpPut, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("PutCompanyInfo -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED)
						{
				        	String result = convertStreamToString(response);
							Log.i("PutCompanyInfo -- Response", result);	
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }						
						break;
						}
						
					// These four ids fall through to one plain GET. args[0] is the complete URL,
					// and no body is sent. The apiID's string form goes into the log tag so the
					// four can be told apart in logs.
					case kUserPermissions:
					case kSyncAPI:
					case kGetDynamicAssetFieldValuesList:
					case kGetUnInspectedAssetList:
						reqURL = asRequest.args[0];
						// httpGetRequest is declared at case level here, so the later GET cases
						// reassign it instead of declaring their own.
						HttpGet httpGetRequest = new HttpGet(reqURL);
						Log.i("APIRequestManager", "Sync request URL is " + reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
				                httpGetRequest.addHeader(h.getName(), h.getValue());
				          }
						// Enable Content Compression
						httpGetRequest.addHeader("Accept-Encoding", "gzip");
				        httpGetRequest.addHeader("Accept-Encoding", "gzip");
						response = NetworkManager.httpclient.execute(httpGetRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i(asRequest.apiID.toString()  + " -- StatusCode", response.getStatusLine().toString());
						
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
					
					case kCreateAsset:
						// args[1] is the asset id. args[2], args[3] and args[4] become nested
						// objects holding only an id, under category, make and model.
						reqURL = asRequest.args[0];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
					        httpPostRequest.addHeader(h.getName(), h.getValue());
					    }
						// Enable Content Compression
						httpPostRequest.addHeader("Accept-Encoding", "gzip");
						
						JSONObject jCreateAsset = new JSONObject();
						jCreateAsset.put("assetId", asRequest.args[1]);
						JSONObject jType = new JSONObject();
						jType.put("id", asRequest.args[2]);
						JSONObject jMake = new JSONObject();
						jMake.put("id", asRequest.args[3]);
						JSONObject jModel = new JSONObject();
						jModel.put("id", asRequest.args[4]);
						jCreateAsset.put("category", jType);
						jCreateAsset.put("make", jMake);
						jCreateAsset.put("model", jModel);
						jCreateAsset.put("description", asRequest.args[5]);
						// fieldTemplate is left out entirely when args[6] is null, instead of
						// being sent with a null id.
						if(null != asRequest.args[6])
						{
							JSONObject jTemplate = new JSONObject();
							jTemplate.put("id", asRequest.args[6]);
							jCreateAsset.put("fieldTemplate", jTemplate);
						}
						// inspectable is sent as the string in args[8], not as a JSON boolean.
						jCreateAsset.put("inspectable", asRequest.args[8]);
						// When present, asRequest.obj must hold only AssetFieldValue items, since
						// each element is cast. When obj is null, no fieldValues key is sent at
						// all.
						if(null != asRequest.obj)
						{
							JSONArray jFldValues = new JSONArray();
							for(int i = 0; i < asRequest.obj.size(); i++)
							{
								AssetFieldValue value = (AssetFieldValue) asRequest.obj.get(i);
								JSONObject jFldVAlue = new JSONObject();
								JSONObject jFld = new JSONObject();
								// Each field is referenced by a nested object that holds only its
								// id.
								jFld.put("id", value.getFieldId());
								jFldVAlue.put("field", jFld);

								// values that are UUIDs are sent as references
								String stValue = value.getFieldValue();
								// isUid starts true and is cleared by any exception from
								// UUID.fromString, including the NullPointerException a null value
								// raises, so a null value takes the plain branch.
								boolean isUid = true;
								try {
								     UUID.fromString(stValue);
								   } catch (Exception e) {
								     isUid = false;
								   }
								// Example: a value of 123e4567-e89b-12d3-a456-426614174000 is sent
								// as an object with that string under id, while a value of red is
								// sent as the plain string red.
								if(isUid)
								{
									JSONObject jValue = new JSONObject();
									jValue.put("id", value.getFieldValue());
									jFldVAlue.put("value", jValue);
								}
								else
								{
									jFldVAlue.put("value", value.getFieldValue());
								}
								// Writing at index i keeps the JSON array in the same order as
								// asRequest.obj.
								jFldValues.put(i, jFldVAlue);
							}
							jCreateAsset.put("fieldValues", jFldValues);
						}
						sEntity = new StringEntity(jCreateAsset.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
						response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("CreateAsset -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("CreateAsset -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
							
					case kCreateSite:
						// Site creation adds no Accept-Encoding header. The name and the two dates
						// are passed through as the caller's strings from args[1] to args[3], with
						// no parsing or format check here.
						reqURL = asRequest.args[0];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
					        httpPostRequest.addHeader(h.getName(), h.getValue());
					    }
						JSONObject jCreateSite = new JSONObject();
						jCreateSite.put("name", asRequest.args[1]);
						jCreateSite.put("beginDate", asRequest.args[2]);
						jCreateSite.put("endDate", asRequest.args[3]);
						sEntity = new StringEntity(jCreateSite.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
						response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("CreateSite -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("CreateSite -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
							
					case kCreateGroup:
						// Only the name from args[1] is sent. The status mapping and result
						// handling match the other create cases.
						reqURL = asRequest.args[0];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
					        httpPostRequest.addHeader(h.getName(), h.getValue());
					    }
						// Enable Content Compression
						httpPostRequest.addHeader("Accept-Encoding", "gzip");
						
						JSONObject jCreateGroup = new JSONObject();
						jCreateGroup.put("name", asRequest.args[1]);

						sEntity = new StringEntity(jCreateGroup.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
						response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("CreateGroup -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("CreateGroup -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
							
					case kCreateMake:
						// As with groups, the body carries only the name taken from args[1].
						reqURL = asRequest.args[0];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
					        httpPostRequest.addHeader(h.getName(), h.getValue());
					    }
						// Enable Content Compression
						httpPostRequest.addHeader("Accept-Encoding", "gzip");
						
						JSONObject jCreateMake = new JSONObject();
						jCreateMake.put("name", asRequest.args[1]);

						sEntity = new StringEntity(jCreateMake.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
						response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("CreateMake -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("CreateMake -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
							
					case kCreateType:
						reqURL = asRequest.args[0];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
					        httpPostRequest.addHeader(h.getName(), h.getValue());
					    }
						// Enable Content Compression
						httpPostRequest.addHeader("Accept-Encoding", "gzip");
						
						// The type's name comes from args[1], and parent is a nested object
						// holding only the id from args[2].
						JSONObject jCreateType = new JSONObject();
						jCreateType.put("name", asRequest.args[1]);
						JSONObject jTypeGroup = new JSONObject();
						jTypeGroup.put("id", asRequest.args[2]);
						jCreateType.put("parent", jTypeGroup);

						sEntity = new StringEntity(jCreateType.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
						response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("CreateType -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("CreateType -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
							
					case kCreateModel:
						reqURL = asRequest.args[0];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
					        httpPostRequest.addHeader(h.getName(), h.getValue());
					    }
						// Enable Content Compression
						httpPostRequest.addHeader("Accept-Encoding", "gzip");
						
						JSONObject jCreateModel = new JSONObject();
						jCreateModel.put("name", asRequest.args[1]);
						// jMake and jType were declared in the kCreateAsset case. Because all
						// cases share the switch scope they are visible here, but they get new
						// objects before use, so nothing from that case carries over.
						jMake = new JSONObject();
						// args[2] supplies the make id and args[3] the category id, while the name
						// comes from args[1].
						jMake.put("id", asRequest.args[2]);
						jType = new JSONObject();
						jType.put("id", asRequest.args[3]);
						jCreateModel.put("make", jMake);
						jCreateModel.put("category", jType);

						sEntity = new StringEntity(jCreateModel.toString(), HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
						response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("CreateModel -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("CreateModel -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
							
					case kGetTemplateFieldsList:
						// A plain GET with args[0] as the full URL. The response goes through the
						// same three-way status mapping as the grouped GET cases above.
						reqURL = asRequest.args[0];
						httpGetRequest = new HttpGet(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
				                httpGetRequest.addHeader(h.getName(), h.getValue());
				          }
						// Enable Content Compression
						httpGetRequest.addHeader("Accept-Encoding", "gzip");
						
						response = NetworkManager.httpclient.execute(httpGetRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("GetTemplateFieldsList -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("GetTemplateFieldsList -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
						
					case kUploadReport:
						// The URL is args[0]/args[1]/args[2], so base, A1 and T9 give base/A1/T9.
						// args[1] appears twice: once as a path segment and once as the asset id
						// in the body.
						reqURL = asRequest.args[0] + "/" + asRequest.args[1] + "/" + asRequest.args[2];
						Log.i("APIRequestManager", "Upload Report request URL is " + reqURL);
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
				                httpPostRequest.addHeader(h.getName(), h.getValue());
				          }
						// Enable Content Compression
						httpPostRequest.addHeader("Accept-Encoding", "gzip");
						JSONObject jUploadReport = new JSONObject();
						// Body layout from args: notes from args[5], asset id from args[1],
						// template id from args[3], updated from args[4], and latitude and
						// longitude from args[6] and args[7].
						jUploadReport.put("notes", asRequest.args[5]);
						JSONObject jAsset = new JSONObject();
						jAsset.put("id", asRequest.args[1]);
						jUploadReport.put("asset", jAsset);
						JSONObject jTemplate = new JSONObject();
						jTemplate.put("id", asRequest.args[3]);
						jUploadReport.put("template", jTemplate);
						JSONObject jLocation = new JSONObject();
						// A coordinate string of 47.5 becomes the JSON number 47.5. A non-numeric
						// string throws NumberFormatException and a null one throws
						// NullPointerException, and neither type is caught below.
						jLocation.put("lat", Double.valueOf(asRequest.args[6]));
						jLocation.put("lon", Double.valueOf(asRequest.args[7]));
						jUploadReport.put("location", jLocation);
						jUploadReport.put("updated", asRequest.args[4]);
						jType = new JSONObject();
						// The report type id comes from a constant on NetworkManager, not from
						// args.
						jType.put("id", NetworkManager.ASSET_INSPECTION_ID);
						jUploadReport.put("type", jType);
						
						//put report values into array
						JSONArray jRepFieldValues = new JSONArray();
						if(null != asRequest.obj)
						{
							for(int i = 0; i < asRequest.obj.size(); i++)
							{
								// Each element of obj must be a ReportFieldValue; the cast fails
								// for any other type.
								ReportFieldValue rep_fld_value = (ReportFieldValue) asRequest.obj.get(i);
								JSONObject jFieldValue = new JSONObject();
								String stValue = rep_fld_value.getFieldValue();
								boolean bIsUUID;
								// Unlike kCreateAsset, this catches only NullPointerException and
								// IllegalArgumentException, the two exceptions UUID.fromString
								// raises for null and for malformed input.
								try
								{
									UUID.fromString(stValue);
									bIsUUID = true;
								}
								catch (NullPointerException | IllegalArgumentException ex) 
								{
									bIsUUID = false;
								}
								
								if(true == bIsUUID)
								{
									JSONObject jVal = new JSONObject();
									jVal.put("id", stValue);
									jFieldValue.put("value", jVal);
								}
								else
								{
									// A null value becomes the empty string, so each entry always
									// carries a value key holding a string.
									if(null == stValue)
									{
										stValue = "";
									}
									jFieldValue.put("value", stValue);
								}
								JSONObject jField = new JSONObject();
								jField.put("id", rep_fld_value.getFieldId());
								jFieldValue.put("field", jField);
								// the first non-empty attachment comment becomes the value's comment
								ArrayList<Attachment> attchmntList = (ArrayList<Attachment>) rep_fld_value.getAttachmentList();
								for(Attachment attchmnt : attchmntList)
								{
									if (null != attchmnt.getComments() && !attchmnt.getComments().equals(""))
									{
										jFieldValue.put("comment", attchmnt.getComments());
										break;
									}
								}
								jRepFieldValues.put(i, jFieldValue);
							}
						}
						// values is written even when obj is null, so the body then carries an
						// empty array.
						jUploadReport.put("values", jRepFieldValues);
							// The body is serialized once, logged, and then wrapped as UTF-8 JSON.
							String stReportSyncData = jUploadReport.toString();
							Log.i("UploadReport -- StatusCode", stReportSyncData);
							sEntity = new StringEntity(stReportSyncData, HTTP.UTF_8);
							sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
							httpPostRequest.setEntity(sEntity);
							Log.i(asRequest.apiID.toString()+ "Request URL", reqURL);
							response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
							statusLine = response.getStatusLine();
							Log.i("UploadReport -- StatusCode", response.getStatusLine().toString());
							if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
					        	String result = convertStreamToString(response);
								Log.i("UploadReport -- Response", result);
								this.asResponse.bIsSuccess = true;
								this.asResponse.sResult = result;
					       }
							else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
				        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
				        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
				        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
							{
					        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
					        		this.asResponse.bIsSuccess = false;
					        }
							else
							{
								this.asResponse.bIsSuccess = false;
								String result = convertStreamToString(response);
					        	this.asResponse.sResult = getMessage(result);
					        }
							break;

					case kGetReportFieldValuesList:
						// Four path segments, args[0] through args[3], are joined with slashes.
						// This is a GET with no body.
						reqURL = asRequest.args[0] +"/"+asRequest.args[1]+"/"+asRequest.args[2]+"/"+asRequest.args[3];
						Log.i("Test", "GetReportFieldValueList URL"+reqURL);
						httpGetRequest = new HttpGet(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
				                httpGetRequest.addHeader(h.getName(), h.getValue());
				          }
						// Enable Content Compression
						httpGetRequest.addHeader("Accept-Encoding", "gzip");
						
						response = NetworkManager.httpclient.execute(httpGetRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("GetReportFieldValuesList -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("GetReportFieldValuesList -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;
					case kUploadSyncEvent:
						reqURL = asRequest.args[0];
						// args[1] is a body that is already serialized. It is sent unchanged,
						// labelled application/json, and this method does not check that it is
						// valid JSON.
						String stEventEntiry = asRequest.args[1];
						httpPostRequest = new HttpPost(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
				        {
				            httpPostRequest.addHeader(h.getName(), h.getValue());
				        }
				        // Enable Content Compression
				        httpPostRequest.addHeader("Accept-Encoding", "gzip");
				        
						sEntity = new StringEntity(stEventEntiry, HTTP.UTF_8);
						sEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
						httpPostRequest.setEntity(sEntity);
						
				        response = NetworkManager.httpclient.execute(httpPostRequest, NetworkManager.localContext);
				        statusLine = response.getStatusLine();
						Log.i("UploadReport -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	String result = convertStreamToString(response);
							Log.i("UploadReport -- Response", result);
							this.asResponse.bIsSuccess = true;
							this.asResponse.sResult = result;
				       }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
						{
			        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
			        		this.asResponse.bIsSuccess = false;
				        }
						else
						{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
						break;

					case kUploadAttachments:
						// Seven path segments come from args[0] to args[6]. args[7] names the
						// local file in the attachments directory, and args[8] is the name used
						// for the upload.
						reqURL = asRequest.args[0] + "/" + asRequest.args[1] + "/" + asRequest.args[2] + "/" + asRequest.args[3] + "/" + asRequest.args[4] + "/" + asRequest.args[5] + "/" + asRequest.args[6];
						Log.i("APIRequestManager", "Upload Attachments request URL is " + reqURL);
						//Get file data to stream
						Bitmap bm = null;
						File file = new File(PreviewPhotoActivity.getAttachmentsStoreDir(), asRequest.args[7]);
						// A missing file skips the upload entirely and reports the fixed text
						// Attachment Sync Failed, which is not taken from resources.
						if(file.exists())
						{
							String absolutePath = file.getAbsolutePath();
							try
							{
								// decodeFile returns null instead of throwing when it cannot
								// decode. The retry sets inSampleSize to 2, which decodes at half
								// width and half height, a quarter of the pixels; for example,
								// 4000x3000 becomes 2000x1500.
								bm = BitmapFactory.decodeFile(absolutePath);
								if(bm == null){
								     BitmapFactory.Options options = new BitmapFactory.Options();
								    options.inSampleSize = 2;
								    bm = BitmapFactory.decodeFile(absolutePath, options);
								}
							}
							catch (OutOfMemoryError e)
							{
							    // bm is still null here, so the size comes from the file's bounds
							    BitmapFactory.Options bounds = new BitmapFactory.Options();
							    // inJustDecodeBounds fills outWidth and outHeight without
							    // allocating pixels. A file that cannot be decoded leaves a
							    // non-positive width, so Utils.decodeFile is skipped. Example:
							    // bounds of 4000x3000 pass 2000.0 and 1500.0, because multiplying
							    // an int by 0.5 gives a double.
							    bounds.inJustDecodeBounds = true;
							    BitmapFactory.decodeFile(absolutePath, bounds);
							    if(bounds.outWidth > 0){
							        bm = Utils.decodeFile(file, (bounds.outWidth * 0.5), (bounds.outHeight * 0.5));
							    }
							} 

							// bm is still null when no decode attempt succeeded, and that path
							// reports the same fixed failure text as a missing file.
							if(null != bm)
							{
								// Convert it to byte
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								// Every attachment is re-encoded as JPEG at quality 5 on the 0 to
								// 100 scale, whatever its stored format, so the upload is a lossy
								// copy, not the stored file's bytes.
								bm.compress(Bitmap.CompressFormat.JPEG, 5, bos);

								byte[] data = bos.toByteArray();
							
								HttpPost postImageReq = new HttpPost(reqURL);
								for(NameValuePair h : asRequest.requestHeaders)
						        {
							            postImageReq.addHeader(h.getName(), h.getValue());
							    }
								// Enable Content Compression
								postImageReq.addHeader("Accept-Encoding", "gzip");
							
								// args[8] is the file name of the binary part. A separate text
								// part named filename carries the same name with .jpg appended, so
								// IMG1 gives IMG1.jpg.
								ByteArrayBody bab = new ByteArrayBody(data, asRequest.args[8]);

								MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
								reqEntity.addPart("file", bab);
								reqEntity.addPart("filename", new StringBody(asRequest.args[8]+".jpg"));
								postImageReq.setEntity(reqEntity);
											
								// The multipart response then goes through the same three-way
								// status mapping as the JSON cases.
								response = NetworkManager.httpclient.execute(postImageReq, NetworkManager.localContext);
								statusLine = response.getStatusLine();
								Log.i("UploadAttachments -- StatusCode", response.getStatusLine().toString());
								if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
									String result = convertStreamToString(response);
									Log.i("UploadAttachments -- Response", result);
										this.asResponse.bIsSuccess = true;
										this.asResponse.sResult = result;
								}
								else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
					        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
					        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
					        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE)
								{
						        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
						        		this.asResponse.bIsSuccess = false;
						        }
								else
								{
									String result = convertStreamToString(response);
									this.asResponse.bIsSuccess = false;
						        	this.asResponse.sResult = getMessage(result);
								}
							}
							else
							{
								this.asResponse.bIsSuccess = false;
								this.asResponse.sResult = "Attachment Sync Failed";
							}
										
						}
						else
						{
							this.asResponse.bIsSuccess = false;
							this.asResponse.sResult = "Attachment Sync Failed";
						}
						break;
					
					case kDownloadPDF:
						{
						// The URL is args[0]/args[1]/args[2]. No Accept-Encoding header is sent,
						// and the body below is copied as raw bytes with no gzip handling.
						reqURL = asRequest.args[0] +"/"+ asRequest.args[1] +"/" + asRequest.args[2];
						Log.i("APIRequestManager", "Download pdf request URL is " + reqURL);
						 httpGetRequest = new HttpGet(reqURL);
						 
						 for(NameValuePair h : asRequest.requestHeaders)
				         {
						    httpGetRequest.addHeader(h.getName(), h.getValue());
				          }

						response = NetworkManager.httpclient.execute(httpGetRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						
						Log.i("DownloadPDF -- StatusCode", response.getStatusLine().toString());
						
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	
							// On success the body is not turned into text. It is copied whole into
							// memory in 1024-byte reads and exposed as a ByteArrayInputStream in
							// iStream, and sResult keeps whatever it held before.
							this.asResponse.bIsSuccess = true;
				        	InputStream inStream = response.getEntity().getContent();
				        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
				        	byte[] buffer = new byte[1024];
				        	int len;
				        	// read returns -1 only at end of stream, so a read of zero bytes keeps
				        	// the loop going instead of ending it.
				        	while ((len = inStream.read(buffer)) > -1 ) {
				        	    baos.write(buffer, 0, len);
				        	}
				        	baos.flush();
				        	this.asResponse.iStream = new ByteArrayInputStream(baos.toByteArray()); 

				        	
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){

				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
				        break;
						}
					case kGetTypeId:
						// A plain GET with args[0] as the full URL. On success the whole body text
						// becomes sResult for the caller to parse.
						reqURL = asRequest.args[0];
						httpGetRequest = new HttpGet(reqURL);
						for(NameValuePair h : asRequest.requestHeaders)
						{
							httpGetRequest.addHeader(h.getName(), h.getValue());
						}
						// Enable Content Compression
						httpGetRequest.addHeader("Accept-Encoding", "gzip");
						
						response = NetworkManager.httpclient.execute(httpGetRequest, NetworkManager.localContext);
						statusLine = response.getStatusLine();
						Log.i("TypeId -- StatusCode", response.getStatusLine().toString());
						if(statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_CREATED){
				        	
				        	String result = convertStreamToString(response);
								this.asResponse.bIsSuccess = true;
								this.asResponse.sResult = result;
				        	
				        }
						else if(statusLine.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_BAD_GATEWAY || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED || 
			        			 statusLine.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE){

				        		this.asResponse.sResult = context.getResources().getString(R.string.msg_internal_server_error);
				        		this.asResponse.bIsSuccess = false;
				        }
						else{
				        	String result = convertStreamToString(response);
				        	this.asResponse.bIsSuccess = false;
				        	this.asResponse.sResult = getMessage(result);
				        }
				        break;
					// For any other apiID nothing is sent. The result then holds only the listener
					// and apiID copied above, plus whatever the shared object held before.
					default:
						break;
				}				
			} catch(ClientProtocolException cpe){

				// ClientProtocolException is a subclass of IOException, so it has to be caught
				// first to reach its own handler. Each handler marks failure and stores the
				// exception's message, which may be null, as sResult.
				String sMsg = cpe.getMessage();
				Log.i("Login -- ClientProtocolException", sMsg);
				this.asResponse.bIsSuccess = false;
				this.asResponse.sResult = sMsg;

			} catch(IOException ioe){

				String sMsg = ioe.getMessage();
				Log.i("Login -- IOException", sMsg);
				this.asResponse.bIsSuccess = false;
				this.asResponse.sResult = sMsg;
			} catch (JSONException jsoe) {
				String sMsg = jsoe.getMessage();
				Log.i("Login -- JSONException", sMsg);
				this.asResponse.bIsSuccess = false;
				this.asResponse.sResult = sMsg;
			}
			// Copying the field into the local makes the method return the shared object for every
			// request that has args, including one that ended in an exception.
			asResponse = this.asResponse;
		}
		// Null only when the request or its args were null; otherwise the same shared instance
		// that later calls will overwrite.
		return asResponse;
	}
	
}
