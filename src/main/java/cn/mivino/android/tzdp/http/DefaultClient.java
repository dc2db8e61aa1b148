/*
 * Adds nothing, so all behavior comes from AbstractHcHttpClient.
 */
package cn.mivino.android.tzdp.http;

public class DefaultClient extends AbstractHcHttpClient {

}
