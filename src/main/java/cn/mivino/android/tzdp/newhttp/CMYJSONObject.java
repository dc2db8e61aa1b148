/*
 * Parses the reply text; the constructor throws JSONException when the text is not one JSON
 * object.
 */
package cn.mivino.android.tzdp.newhttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject of a server reply; the sibling of CMYJSONArray.
 */
public class CMYJSONObject extends JSONObject
{
  public CMYJSONObject(String source)
    throws JSONException
  {
    super(source);
  }
}
