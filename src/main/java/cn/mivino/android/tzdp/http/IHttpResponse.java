package cn.mivino.android.tzdp.http;

/**
 * The second notify also passes a ResponseCategory alongside the message.
 */
public interface IHttpResponse {

    /**
     * Notify the responsed message.
     *
     * @param message reposed messsage
     */
    public void notify(Object message);


    /**
     * Notify the responsed message.
     *
     * @param category reposed category
     * @param message  reposed messsage
     */
    public void notify(Object message, ResponseCategory category);

}
