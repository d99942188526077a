// Stand-in for the Baidu map SDK (a map renderer): a point of interest on the map (this map shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
