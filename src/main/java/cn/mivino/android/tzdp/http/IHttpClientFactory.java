/*
 * Lets callers obtain an Apache HttpClient without knowing how it is built.
 */
package cn.mivino.android.tzdp.http;

import org.apache.http.client.HttpClient;

public interface IHttpClientFactory {
    public HttpClient getHttpClient();
}
