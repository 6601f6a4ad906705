/*
 * Lists the kinds of web-service request. APIRequestorParams and APIRequestorResult default to
 * kLogin, and Utils.getAPIRequestorMsgByID maps eleven of the get constants to labels, returning
 * an empty string for every other constant.
 */
package com.welvavex.android.mic.webservices;

public enum APIIdentifier {
	
	kCreateAsset, kCreateGroup, kCreateMake,
	kCreateModel, kCreateSite,	kCreateType, 
	kContactSITECH,	kDownloadPDF,	kGetAssetFieldValuesList, 
	kGetAssetList,	kGetCompanyInfo, kGetDynamicAssetFieldValuesList,
    kGetGroupList, kGetMakeList, kGetModelList, kGetReportFieldValuesList,
    kGetSiteList,kGetTemplateFieldsList,kGetTemplateFieldsOptionsList,kGetTemplatesList,
    kGetTypeList,kGetUserInfo, kLogin,kPutCompanyInfo, kPutUserInfo,
    kRegister,kUploadAttachments, kUploadReport, kUpdatePassword, kResetPassword, kGetTypeId, kSyncFailed, kSyncACTION,
    kUploadSyncEvent, kSyncAPI_Asset_alone, kUserPermissions, kGetUnInspectedAssetList, kSyncAPI;

}
