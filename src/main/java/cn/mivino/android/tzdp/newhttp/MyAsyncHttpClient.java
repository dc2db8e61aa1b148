package cn.mivino.android.tzdp.newhttp;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

class MyAsyncHttpClient extends AsyncHttpClient
{
  /**
   * 设置是否允许DefaultRedirectHandler自动处理重定向
   */
  @Override
  public void setEnableRedirects(final boolean enableRedirects)
  {
    // Assumes the underlying client is a DefaultHttpClient; any other type throws
    // ClassCastException.
    DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
    httpClient.setRedirectHandler(new DefaultRedirectHandler()
    {
      @Override
      public boolean isRedirectRequested(HttpResponse response, HttpContext context)
      {
        // 判断是否是301/302 重定向
        int statusCode = response.getStatusLine().getStatusCode();
        // Only 301 and 302 are followed, never 303 or 307. Passing false turns off all redirects.
        return (statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) && enableRedirects;
      }
    });
  }

  /**
   * Each request runs in its own context on top of the shared one (cookies, auth): httpclient
   * 4.5 keeps the request's connection in the context, so requests running at once must not
   * share it.
   */
  @Override
  protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
      String contentType, ResponseHandlerInterface responseHandler, Context context)
  {
    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
  }
}
