/*
 * Holds one user's login credentials, organization and operator details, name and contact fields,
 * and an edit-permission flag. They are independent mutable fields behind getter and setter pairs,
 * with no validation or cross-field rules. Every String field starts as an empty string and the
 * flag as false, so a new instance returns non-null values until a setter stores null.
 */
package com.welvavex.android.mic.data;

/**
 * MICUser is data class for keep information of the user.
 *
 */


public class MICUser {

	/**
	 * Each field is read and written by exactly one getter/setter pair, and nothing trims, checks
	 * or converts the values on the way in or out.
	 */
	private String mUsername = "";
	private String mPassword = "";
	private String mOrgName = "";
	private String mOrgID = "";
	private String mOrgAddress = "";
	private String mOperName = "";
	private String mOperAddress = "";
	private String mEmailId = "";
	private String stPhoneNum = "";
	private String stFirstName = "";
	private String stLastName = "";
	/**
	 * Backs hasEditPermission and setEditPermission, and stays false until a caller grants it.
	 */
	private boolean hasPermission = false;

	public MICUser() {

	}

	public String getUserName() {
		return mUsername;
	}

	public void setUserName(String mUsername) {
		this.mUsername = mUsername;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public String getOrgName() {
		return mOrgName;
	}

	public void setOrgName(String mOrgName) {
		this.mOrgName = mOrgName;
	}

	public String getOrgID() {
		return mOrgID;
	}

	public void setOrgID(String mOrgID) {
		this.mOrgID = mOrgID;
	}

	public String getOrgAddress() {
		return mOrgAddress;
	}

	public void setOrgAddress(String mOrgAddress) {
		this.mOrgAddress = mOrgAddress;
	}
	public String getOperatorName() {
		return mOperName;
	}

	public void setOperatorName(String mOperName) {
		this.mOperName = mOperName;
	}

	public String getOperatorAddress() {
		return mOperAddress;
	}

	public void setOperatorAddress(String mOperAddress) {
		this.mOperAddress = mOperAddress;
	}
	public String getEmailId() {
		return mEmailId;
	}

	public void setEmailId(String mEmailId) {
		this.mEmailId = mEmailId;
	}
	public String getPhoneNum() {
		return stPhoneNum;
	}
	public void setPhoneNum(String stPhoneNum) {
		this.stPhoneNum = stPhoneNum;
	}
	/**
	 * Unlike the other setters, this one assigns without this., which works because its parameter
	 * name differs from the field name.
	 */
	public void setFirstName(String mFirstName){
		stFirstName = mFirstName;
	}
	public String getFirstName(){
		return stFirstName;
	}
	public void setLastName(String stLastName){
		this.stLastName = stLastName;
	}
	public String getLastName(){
		return stLastName;
	}
	public boolean hasEditPermission() {
		return hasPermission;
	}
	public void setEditPermission(boolean isEnabledEditPersmission) {
		this.hasPermission = isEnabledEditPersmission;
	}

}
