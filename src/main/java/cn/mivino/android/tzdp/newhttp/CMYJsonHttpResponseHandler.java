/*
 * Turns the text callbacks of CMYTextHttpResponseHandler into callbacks that carry a parsed
 * CMYJSONObject. Subclasses override the two CMYJSONObject overloads, whose defaults do nothing.
 * The String overloads parse the text first and then call those overloads.
 */
package cn.mivino.android.tzdp.newhttp;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Text handler whose reply is read as a CMYJSONObject. A reply that is not a JSON object goes to
 * onFailure with the JSONException and a null object.
 */
public class CMYJsonHttpResponseHandler extends CMYTextHttpResponseHandler
{
  public CMYJsonHttpResponseHandler()
  {
    // The base handler decodes every reply body as UTF-8.
    super("UTF-8");
  }

  public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response)
  {
  }

  public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse)
  {
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String responseString)
  {
    CMYJSONObject response;
    try {
      // A null body becomes "", which JSONObject rejects, so an empty reply also ends in
      // onFailure, with a null object.
      response = new CMYJSONObject(responseString == null ? "" : responseString);
    }
    catch (JSONException e) {
      onFailure(statusCode, headers, e, null);
      return;
    }
    onSuccess(statusCode, headers, response);
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    CMYJSONObject errorResponse = null;
    if (responseString != null) {
      try {
        errorResponse = new CMYJSONObject(responseString);
      }
      catch (JSONException e) {
        // An error body that is not JSON gives a null errorResponse. The original throwable is
        // still passed on.
        errorResponse = null;
      }
    }
    onFailure(statusCode, headers, throwable, errorResponse);
  }
}
