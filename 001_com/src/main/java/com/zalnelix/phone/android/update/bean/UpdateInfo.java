/*
 * A plain Serializable bean with a getter and setter per field. It travels whole as an Intent
 * extra, so every field has to stay serializable. UpdateExplain joins newInfo, optimizeInfo,
 * bugfixInfo and updateLog into its dialog text and puts appVer in the title. DownloadService
 * fetches the package from appUrl and names the saved file after appVer.
 */
package com.zalnelix.phone.android.update.bean;

import java.io.Serializable;

/**
 * A version offered by the update server: its app id and version, the package's address, what it brings,
 * whether the red dot shows and whether it is installed without asking; or, with no new version, only a message.
 */
public class UpdateInfo implements Serializable {
	private String appId;
	private String appVer;
	private String appUrl;
	private String bugfixInfo;
	private String newInfo;
	private String optimizeInfo;
	private String updateLog;
	private boolean redUpdate;
	/**
	 * UpdateExplain also copies this into the service's force_update extra, from which
	 * DownloadService sets its static forceUpdate.
	 */
	private boolean forceUpdate;
	private String toastMsg;

	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getAppVer() { return appVer; }
	public void setAppVer(String appVer) { this.appVer = appVer; }
	public String getAppUrl() { return appUrl; }
	public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
	public String getBugfixInfo() { return bugfixInfo; }
	public void setBugfixInfo(String bugfixInfo) { this.bugfixInfo = bugfixInfo; }
	public String getNewInfo() { return newInfo; }
	public void setNewInfo(String newInfo) { this.newInfo = newInfo; }
	public String getOptimizeInfo() { return optimizeInfo; }
	public void setOptimizeInfo(String optimizeInfo) { this.optimizeInfo = optimizeInfo; }
	public String getUpdateLog() { return updateLog; }
	public void setUpdateLog(String updateLog) { this.updateLog = updateLog; }
	public boolean isRedUpdate() { return redUpdate; }
	public void setRedUpdate(boolean redUpdate) { this.redUpdate = redUpdate; }
	public boolean isForceUpdate() { return forceUpdate; }
	public void setForceUpdate(boolean forceUpdate) { this.forceUpdate = forceUpdate; }
	public String getToastMsg() { return toastMsg; }
	public void setToastMsg(String toastMsg) { this.toastMsg = toastMsg; }
}
