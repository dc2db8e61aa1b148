/*
 * Sends requests through one shared MyAsyncHttpClient configured in the static block. get and post
 * put BASE_URL in front of a relative path, while postDirect sends to a URL given in full.
 */
package cn.mivino.android.tzdp.newhttp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class CMYHttpBusinessAPI
{
  private static String BASE_URL_LOCAL_TEST = "http://203.0.113.10:8080/tzdp/";


  /**
   * Set at class load from the tzdp.server system property, or else the local test address.
   */
  public static String BASE_URL = System.getProperty("tzdp.server", BASE_URL_LOCAL_TEST);
  private static AsyncHttpClient client = new MyAsyncHttpClient();

  static
  {
    // Gives one retry with a 20000 ms timeout. Through MyAsyncHttpClient, redirects follow only
    // 301 and 302, and the parameters cap them at one hop.
    client.setMaxRetriesAndTimeout(1, 20000);

    // for enabling redirects
    client.setEnableRedirects(true);
    client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);

    client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
  }

  public static synchronized void get(String url, RequestParams params, CMYAsyncHttpResponseHandler responseHandler)
  {
    client.get(BASE_URL + url, params, responseHandler);
  }

  public static synchronized void post(String url, RequestParams params, CMYAsyncHttpResponseHandler responseHandler)
  {
    client.post(BASE_URL + url, params, responseHandler);
  }
  public static void postDirect(String cmd, RequestParams params, CMYAsyncHttpResponseHandler responseHandler) {
	  client.post(cmd, params, responseHandler);
  }

  public static AsyncHttpClient getClient()
  {
    return client;
  }

  /**
   * Uses type as the query key and id as its value, inserted without encoding.
   */
  public static String getDetailUri(String type, String id) {
	return "http://wap.shop.example/mall.php?act=getGoodsDetail&"+type+"="+id;
}
}
