/*
 * Carries one user record as eighteen plain mutable properties: an empty constructor, a full
 * constructor taking every field in declaration order, and a getter and setter for each, with no
 * validation or conversion. NetworkManager reads it in two groups: kPutUserInfo sends the names,
 * mobile number, email and the passed and failed address lists to /user, while kPutCompanyInfo
 * sends the company id, name and address to /companies.
 */
package com.welvavex.android.mic.db.entity;

/**
 * Entity for one local user with profile, company and mail settings, all held as strings;
 * ReportDaysValidity is the number of weeks reports are kept.
 */
public class User {

	private Long id;
	private String UserName;
	private String OrgName;
	/**
	 * Stored exactly as passed; nothing in this class transforms it.
	 */
	private String Password;
	private String FirstName;
	private String LastName;
	private String EmailId;
	private String MobileNumber;
	private String CompanyName;
	/**
	 * kPutCompanyInfo sends this value first among the company fields, ahead of CompanyName.
	 */
	private String CompanyUUID;
	private String StreetName;
	private String City;
	private String State;
	private String Country;
	private String ZipCode;
	/**
	 * Both address lists are single strings that are not split or parsed here; kPutUserInfo sends
	 * them unchanged, right after the current time zone.
	 */
	private String PassedEmailAddressList;
	private String FailedEmailAddressList;
	/**
	 * Kept as a string, so a caller must parse it before any arithmetic; a null or non-numeric
	 * value is not caught here.
	 */
	private String ReportDaysValidity;

	public User() {
	}

	/**
	 * All arguments but id are Strings, so swapping two of them still compiles; keep this order in
	 * step with the field order when adding or moving a field.
	 */
	public User(Long id, String UserName, String OrgName, String Password, String FirstName,
			String LastName, String EmailId, String MobileNumber, String CompanyName, String CompanyUUID,
			String StreetName, String City, String State, String Country, String ZipCode,
			String PassedEmailAddressList, String FailedEmailAddressList, String ReportDaysValidity) {
		this.id = id;
		this.UserName = UserName;
		this.OrgName = OrgName;
		this.Password = Password;
		this.FirstName = FirstName;
		this.LastName = LastName;
		this.EmailId = EmailId;
		this.MobileNumber = MobileNumber;
		this.CompanyName = CompanyName;
		this.CompanyUUID = CompanyUUID;
		this.StreetName = StreetName;
		this.City = City;
		this.State = State;
		this.Country = Country;
		this.ZipCode = ZipCode;
		this.PassedEmailAddressList = PassedEmailAddressList;
		this.FailedEmailAddressList = FailedEmailAddressList;
		this.ReportDaysValidity = ReportDaysValidity;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String OrgName) {
		this.OrgName = OrgName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String Password) {
		this.Password = Password;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String FirstName) {
		this.FirstName = FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String LastName) {
		this.LastName = LastName;
	}

	public String getEmailId() {
		return EmailId;
	}

	public void setEmailId(String EmailId) {
		this.EmailId = EmailId;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String MobileNumber) {
		this.MobileNumber = MobileNumber;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}

	public String getCompanyUUID() {
		return CompanyUUID;
	}

	public void setCompanyUUID(String CompanyUUID) {
		this.CompanyUUID = CompanyUUID;
	}

	public String getStreetName() {
		return StreetName;
	}

	public void setStreetName(String StreetName) {
		this.StreetName = StreetName;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String City) {
		this.City = City;
	}

	public String getState() {
		return State;
	}

	public void setState(String State) {
		this.State = State;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String Country) {
		this.Country = Country;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String ZipCode) {
		this.ZipCode = ZipCode;
	}

	public String getPassedEmailAddressList() {
		return PassedEmailAddressList;
	}

	public void setPassedEmailAddressList(String PassedEmailAddressList) {
		this.PassedEmailAddressList = PassedEmailAddressList;
	}

	public String getFailedEmailAddressList() {
		return FailedEmailAddressList;
	}

	public void setFailedEmailAddressList(String FailedEmailAddressList) {
		this.FailedEmailAddressList = FailedEmailAddressList;
	}

	public String getReportDaysValidity() {
		return ReportDaysValidity;
	}

	public void setReportDaysValidity(String ReportDaysValidity) {
		this.ReportDaysValidity = ReportDaysValidity;
	}

}
