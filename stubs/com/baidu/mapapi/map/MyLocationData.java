// Stand-in for the Baidu map SDK (a map renderer): the device's place given to the map, which draws no
// location dot and so keeps none of it.
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
