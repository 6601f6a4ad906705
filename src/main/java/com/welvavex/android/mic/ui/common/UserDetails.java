/*
 * Holds a user's name, email address, organisation name and an old and a new password as plain
 * mutable strings, with one getter and setter per field and no validation or derived state.
 */
package com.welvavex.android.mic.ui.common;

public class UserDetails 
{
	/**
	 * All five fields start as null, and each setter stores whatever it is given, null included.
	 */
	private String stUserName, stOldPassword, stNewPassword, stEmailAddress, stOrgName;

	public String getEmailAddress() {
		return stEmailAddress;
	}

	public void setEmailAddress(String stEmailAddress) {
		this.stEmailAddress = stEmailAddress;
	}

	public String getNewPassword() {
		return stNewPassword;
	}

	public void setNewPassword(String stNewPassword) {
		this.stNewPassword = stNewPassword;
	}

	public String getOldPassword() {
		return stOldPassword;
	}

	public void setOldPassword(String stOldPassword) {
		this.stOldPassword = stOldPassword;
	}

	public String getOrgName() {
		return stOrgName;
	}

	public void setOrgName(String stOrgName) {
		this.stOrgName = stOrgName;
	}

	public String getUserName() {
		return stUserName;
	}

	public void setUserName(String stUserName) {
		this.stUserName = stUserName;
	}
}
