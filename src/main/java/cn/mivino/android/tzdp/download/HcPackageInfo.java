/*
 * Parses JSON object text into five string fields. Each field is copied only when its key is
 * present and not JSON null, and otherwise stays "". Malformed text throws.
 */
package cn.mivino.android.tzdp.download;

import org.json.JSONObject;

public class HcPackageInfo {

	public String	flag	= "";
	public String	desc	= "";
	public String	version	= "";
	public String	url		= "";
	public String	size	= "";

	public HcPackageInfo(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		if (!jsonObject.isNull("flag")) {
			flag = jsonObject.getString("flag");
		}
		if (!jsonObject.isNull("desc")) {
			desc = jsonObject.getString("desc");
		}
		if (!jsonObject.isNull("version")) {
			version = jsonObject.getString("version");
		}
		if (!jsonObject.isNull("url")) {
			url = jsonObject.getString("url");
		}
		if (!jsonObject.isNull("size")) {
			size = jsonObject.getString("size");
		}
	}
}
