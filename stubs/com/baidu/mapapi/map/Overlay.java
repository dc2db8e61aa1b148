// Stand-in for the Baidu map SDK's Overlay: something that BaiduMap.addOverlay put on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
