/*
 * Stand-in for the Xiaomi game-center SDK's app info.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private int appId;
	private String appKey;
	private MiGameType appType;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppType(MiGameType appType) {
		this.appType = appType;
	}

	public MiGameType getAppType() {
		return appType;
	}
}
