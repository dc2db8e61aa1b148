/*
 * Receives each finished request's result, tagged with its request category.
 */
package cn.mivino.android.tzdp.download;

import cn.mivino.android.tzdp.http.RequestCategory;

public interface RequestCallback {

	void repose(Object object, RequestCategory request);
}
