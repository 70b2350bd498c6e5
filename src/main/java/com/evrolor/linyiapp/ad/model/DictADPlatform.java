/*
 * Plain data holder for one ad platform record: a numeric id plus two name strings, each string
 * defaulting to empty, so getters return non-null unless a setter stores null.
 */
package com.evrolor.linyiapp.ad.model;

public class DictADPlatform {
	private static final long serialVersionUID = 1L; 
	private long aDPlatformId;
	private String platformName="";
	private String staticName="";
	public long getADPlatformId() {
		return aDPlatformId;
	}
	public void setADPlatformId(long aDPlatformId) {
		this.aDPlatformId = aDPlatformId;
	}
	public String getPlatformName() {
		return platformName;
	}
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
	public String getStaticName() {
		return staticName;
	}
	public void setStaticName(String staticName) {
		this.staticName = staticName;
	}
	
}
