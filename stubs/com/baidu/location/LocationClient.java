// Stand-in for the Baidu location SDK (a device service). There is no positioning here: the device's
// place is a setting, read at each fix from the system properties baidu.location.latitude, .longitude,
// .city and .cityCode, else from location.json beside this file. Fixes reach the registered
// listeners on the main thread: one soon after start() or requestLocation(), then one every scanSpan
// milliseconds (when it is 1000 or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		main.removeCallbacks(report);
		main.post(report);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(report);
	}

	/**
	 * Baidu's requestLocation returns an int status; this one returns nothing and does nothing
	 * before start().
	 */
	public void requestLocation() {
		if (started) {
			main.removeCallbacks(report);
			main.post(report);
		}
	}

	static BDLocation currentLocation() {
		JsonObject file = new JsonObject();
		try (InputStream in = LocationClient.class.getResourceAsStream("location.json")) {
			if (in != null) {
				file = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			// no settings file: the system properties alone
		}
		return new BDLocation(Double.parseDouble(setting(file, "latitude", "0")),
				Double.parseDouble(setting(file, "longitude", "0")), Float.parseFloat(setting(file, "radius", "0")),
				setting(file, "city", null), setting(file, "cityCode", null));
	}

	private static String setting(JsonObject file, String key, String otherwise) {
		String value = System.getProperty("baidu.location." + key);
		if (value == null && file.has(key)) {
			value = file.get(key).getAsString();
		}
		return value != null ? value : otherwise;
	}
}
