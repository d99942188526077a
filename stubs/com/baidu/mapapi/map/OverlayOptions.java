// Stand-in for the Baidu map SDK (a map renderer): what BaiduMap.addOverlay is given.
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
