/*
 * Mutable record for one import log entry: the user ID and name, IP address, site ID, guid and
 * reference key, the data guid and type, the successful and failed row counts, and an error
 * message.
 */
package com.renrevia.model.utilities;

public class ImportLogBean {

	/**
	 * The fields are package-private, so classes in this package can read or write them directly
	 * without going through the accessors.
	 */
	String dataGuid;
	String userID;
	/**
	 * The row counts are Number objects, so they stay null until set; readers must handle null
	 * rather than assume zero.
	 */
	Number successfulRows;
	Number failedRows;
	String ipAddress;
	String siteID;
	String type;
	String errorMsg;
	String siteRefKey;
	String userName;
	String siteGuid;
	
	public String getDataGuid() {
		return dataGuid;
	}
	public void setDataGuid(String dataGuid) {
		this.dataGuid = dataGuid;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public Number getFailedRows() {
		return failedRows;
	}
	public void setFailedRows(Number failedRows) {
		this.failedRows = failedRows;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getSiteGuid() {
		return siteGuid;
	}
	public void setSiteGuid(String siteGuid) {
		this.siteGuid = siteGuid;
	}
	public String getSiteID() {
		return siteID;
	}
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	public String getSiteRefKey() {
		return siteRefKey;
	}
	public void setSiteRefKey(String siteRefKey) {
		this.siteRefKey = siteRefKey;
	}
	public Number getSuccessfulRows() {
		return successfulRows;
	}
	public void setSuccessfulRows(Number successfulRows) {
		this.successfulRows = successfulRows;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
