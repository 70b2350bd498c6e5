/*
 * Plain data holder for one ad slot type: its own id, a cAPId field of the same name as the key in
 * DictCityAdPlatform, an integer type, a config string, and numeric settings for reward score,
 * per-device show count and width-to-height scale.
 */
package com.evrolor.linyiapp.ad.model;

public class DictAdPlatformAdType {
	private static final long serialVersionUID = 1L;
	private long aDId;
	private long cAPId;
	private int aDType;
	/**
	 * Defaults to empty rather than null, while every numeric field starts at zero until set.
	 */
	private String aDConfig="";
	private double rewardScore;
	private int deviceShowNum;
	private double wHScale;
	
	public long getADId() {
		return aDId;
	}
	public void setADId(long aDId) {
		this.aDId = aDId;
	}
	public long getCAPId() {
		return cAPId;
	}
	public void setCAPId(long cAPId) {
		this.cAPId = cAPId;
	}
	public int getADType() {
		return aDType;
	}
	public void setADType(int aDType) {
		this.aDType = aDType;
	}
	public String getADConfig() {
		return aDConfig;
	}
	public void setADConfig(String aDConfig) {
		this.aDConfig = aDConfig;
	}
	public double getRewardScore() {
		return rewardScore;
	}
	public void setRewardScore(double rewardScore) {
		this.rewardScore = rewardScore;
	}
	public int getDeviceShowNum() {
		return deviceShowNum;
	}
	public void setDeviceShowNum(int deviceShowNum) {
		this.deviceShowNum = deviceShowNum;
	}
	public double getWHScale() {
		return wHScale;
	}
	public void setWHScale(double wHScale) {
		this.wHScale = wHScale;
	}

}
