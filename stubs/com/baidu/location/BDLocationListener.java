// Stand-in for the Baidu location SDK (a device service): the listener LocationClient reports fixes to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
