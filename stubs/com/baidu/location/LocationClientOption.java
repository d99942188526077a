// Stand-in for the Baidu location SDK (a device service): the options a LocationClient is given.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType = "bd09ll";
	/** Milliseconds between fixes; under 1000 the client reports once per start or request. */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
