// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera move. The stand-in map draws nothing, so
// it keeps neither the point nor the zoom level.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	MapStatusUpdate() {
	}
}
