/*
 * Plain data holder that ties a client and a city to an ad platform: aDPlatformId has the same
 * name as the id in DictADPlatform, and cAPId is the key that DictAdPlatformAdType rows also
 * carry.
 */
package com.evrolor.linyiapp.ad.model;

public class DictCityAdPlatform {
	private static final long serialVersionUID = 1L;
	private long cAPId;
	private long clientId;
	private long cityId;
	private long aDPlatformId;
	/**
	 * Both string fields, appId and params, default to empty instead of null.
	 */
	private String appId="";
	
	private String params="";
	public long getCAPId() {
		return cAPId;
	}
	public void setCAPId(long cAPId) {
		this.cAPId = cAPId;
	}
	public long getClientId() {
		return clientId;
	}
	
	public void setClientId(long clientId) {
		this.clientId = clientId;
	}
	
	public long getCityId() {
		return cityId;
	}
	
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
	
	public long getADPlatformId() {
		return aDPlatformId;
	}
	public void setADPlatformId(long aDPlatformId) {
		this.aDPlatformId = aDPlatformId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	
}
