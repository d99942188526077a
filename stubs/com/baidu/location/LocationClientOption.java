// Stand-in for the Baidu location SDK (a device service): the options a LocationClient is given.
package com.baidu.location;

public class LocationClientOption {

	/** Milliseconds between fixes; under 1000 the client reports once per start or request. */
	int scanSpan;

	/** There is no GPS here: the place is a setting (see LocationClient). */
	public void setOpenGps(boolean openGps) {
	}

	/** The place is given in the coordinates it is set in. */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
