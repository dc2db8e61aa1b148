/*
 * Wraps org.json's JSONArray so that the get methods, join, toJSONObject, toString(int),
 * put(double) and the indexed puts catch JSONException. They print the stack trace and return a
 * default in place of throwing: null, false, 0, or the separator for join. The opt methods,
 * toString(), equals and the other non-indexed puts just delegate. getJSONObject hands back its
 * element as a CMYJSONObject, while getJSONArray returns a plain JSONArray.
 */
package cn.mivino.android.tzdp.newhttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMYJSONArray extends JSONArray
{
  public CMYJSONArray()
  {
  }

  public CMYJSONArray(String source)
    throws JSONException
  {
    super(source);
  }

  public boolean equals(Object o)
  {
    return super.equals(o);
  }

  /**
   * An index that is out of range or has no value returns null instead of throwing, so callers
   * must null-check.
   */
  public Object get(int index)
  {
    Object result = null;
    try
    {
      result = super.get(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
      // On failure this returns null, as getJSONArray and getString do.
    }

    return result;
  }

  /**
   * A real false and a failed lookup both return false and cannot be told apart; use isNull or opt
   * to check whether the value is there.
   */
  public boolean getBoolean(int index) {
    boolean result = false;
    try
    {
      result = super.getBoolean(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public double getDouble(int index)
  {
    // Like getBoolean's false and getString's null, a missing or non-numeric element gives 0.
    double result = 0;
    try {
      result = super.getDouble(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public int getInt(int index) {
    // Same rule: a failed getInt returns 0.
    int result = 0;
    try
    {
      result = super.getInt(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * The result is a plain JSONArray, so reads on it throw JSONException as usual.
   */
  public JSONArray getJSONArray(int index) {
    JSONArray result = null;
    try
    {
      result = super.getJSONArray(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public CMYJSONObject getJSONObject(int index) {
    CMYJSONObject result = null;
    try
    {
      // Builds a new CMYJSONObject from the element's JSON text instead of casting it. A missing
      // or non-object element makes getJSONObject throw, and null is returned.
      result = new CMYJSONObject(super.getJSONObject(index).toString());
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public long getLong(int index) {
    // Same rule: a failed getLong returns 0.
    long result = 0;
    try
    {
      result = super.getLong(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public String getString(int index) {
    String result = null;
    try
    {
      result = super.getString(index);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * True both for an index out of range and for a JSON null, which tells absence apart from the
   * zero or false defaults of the get methods.
   */
  public boolean isNull(int index) {
    return super.isNull(index);
  }

  /**
   * On failure it returns the separator itself; for example, join(",") gives ",".
   */
  public String join(String separator) {
    String result = separator;
    try
    {
      result = super.join(separator);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public int length() {
    return super.length();
  }

  /**
   * org.json's opt methods do not throw, so these only delegate, falling back to 0, false, an
   * empty string, null or the given fallback.
   */
  public Object opt(int index) {
    return super.opt(index);
  }

  public boolean optBoolean(int index) {
    return super.optBoolean(index);
  }

  public boolean optBoolean(int index, boolean fallback) {
    return super.optBoolean(index, fallback);
  }

  public double optDouble(int index) {
    return super.optDouble(index);
  }

  public double optDouble(int index, double fallback) {
    return super.optDouble(index, fallback);
  }

  public int optInt(int index) {
    return super.optInt(index);
  }

  public int optInt(int index, int fallback) {
    return super.optInt(index, fallback);
  }

  public JSONArray optJSONArray(int index) {
    return super.optJSONArray(index);
  }

  public JSONObject optJSONObject(int index) {
    return super.optJSONObject(index);
  }

  public long optLong(int index) {
    return super.optLong(index);
  }

  public long optLong(int index, long fallback) {
    return super.optLong(index, fallback);
  }

  public String optString(int index) {
    return super.optString(index);
  }

  public String optString(int index, String fallback) {
    return super.optString(index, fallback);
  }

  public JSONArray put(boolean value) {
    return super.put(value);
  }

  /**
   * JSONArray rejects NaN and infinite doubles, so such a value gives null instead of this array.
   */
  public JSONArray put(double value) {
    JSONArray result = null;
    try
    {
      result = super.put(value);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONArray put(int value) {
    return super.put(value);
  }

  public JSONArray put(long value) {
    return super.put(value);
  }

  public JSONArray put(Object value) {
    return super.put(value);
  }

  /**
   * The indexed puts return null on a negative index. An index past the end is padded with nulls
   * by JSONArray before the value is set.
   */
  public JSONArray put(int index, boolean value) {
    JSONArray result = null;
    try
    {
      result = super.put(index, value);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONArray put(int index, double value) {
    JSONArray result = null;
    try
    {
      result = super.put(index, value);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONArray put(int index, int value) {
    JSONArray result = null;
    try
    {
      result = super.put(index, value);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONArray put(int index, long value) {
    JSONArray result = null;
    try
    {
      result = super.put(index, value);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONArray put(int index, Object value) {
    JSONArray result = null;
    try
    {
      result = super.put(index, value);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Pairs names[i] with element i into a new object. org.json returns null when either array is
   * empty.
   */
  public JSONObject toJSONObject(JSONArray names) {
    JSONObject result = null;
    try
    {
      result = super.toJSONObject(names);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public String toString() {
    return super.toString();
  }

  /**
   * Indents each nesting level by indentSpaces spaces, and returns null if serializing fails.
   */
  public String toString(int indentSpaces) {
    String result = null;
    try
    {
      result = super.toString(indentSpaces);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }
}
