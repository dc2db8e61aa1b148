/*
 * Turns the byte-array success and failure callbacks of CMYAsyncHttpResponseHandler into String
 * callbacks. It decodes the body with the handler's charset, which is UTF-8 unless another is
 * passed to the constructor. Subclasses implement only the two String versions.
 */
package cn.mivino.android.tzdp.newhttp;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class CMYTextHttpResponseHandler extends CMYAsyncHttpResponseHandler
{
  private static final String LOG_TAG = "TextHttpResponseHandler";

  public CMYTextHttpResponseHandler()
  {
    this("UTF-8");
  }

  public CMYTextHttpResponseHandler(String encoding) {
    setCharset(encoding);
  }

  public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

  public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

  public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes)
  {
    onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
  }

  public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error)
  {
    onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), error);
  }

  /**
   * Returns null for a null body or an unsupported charset name, and logs only the charset case.
   * Because of this, onSuccess may also receive a null responseString.
   */
  public String getResponseString(byte[] stringBytes, String charset) {
    try {
      return stringBytes == null ? null : new String(stringBytes, charset);
    }
    catch (UnsupportedEncodingException e) {
      Log.e(LOG_TAG, "Encoding response into string failed", e);
    }
    return null;
  }
}
