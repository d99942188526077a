/*
 * Application that keeps a static reference to itself. On creation it asks the Baidu location
 * client for a fix and stores the latitude, longitude, city and city code for other screens to
 * read.
 */
package com.mitano.aim.boxuehui;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 应用：保存定位得到的当前位置（经纬度、城市），供各页面使用
 */
public class LocationApplication extends Application {

	/**
	 * Set in onCreate, so it is null only before the application has been created.
	 */
	private static LocationApplication instance;

	/**
	 * Stays 0.0, with the strings null, until the first fix arrives.
	 */
	private double myLat;
	private double myLon;
	private String city;
	private String cityCode;

	private LocationClient mLocClient;

	public static LocationApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 启动时定位一次，之后由各页面的定位监听更新
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					setMyLat(location.getLatitude());
					setMyLon(location.getLongitude());
					setCity(location.getCity());
					setCityCode(location.getCityCode());
				}
				// Stops after the first callback, even a null one, so the client reports a single
				// location.
				mLocClient.stop();
			}
		});
		mLocClient.start();
	}

	public double getMyLat() {
		return myLat;
	}

	public void setMyLat(double myLat) {
		this.myLat = myLat;
	}

	public double getMyLon() {
		return myLon;
	}

	public void setMyLon(double myLon) {
		this.myLon = myLon;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
