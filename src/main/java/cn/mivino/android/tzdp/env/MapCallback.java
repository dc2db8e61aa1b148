/*
 * Callback for reporting that a map mark has taken focus.
 */
package cn.mivino.android.tzdp.env;

public interface MapCallback {
	void onFocus(MarkCoordinate sc);
}
