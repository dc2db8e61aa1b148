package cn.mivino.android.tzdp.newhttp;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The handler type that CMYHttpBusinessAPI hands to the client: loopj's handler, which answers on
 * the looper of the thread that created it, with its charset (setCharset/getCharset) and its byte
 * callbacks onSuccess(int, Header[], byte[]) and onFailure(int, Header[], byte[], Throwable).
 */
public abstract class CMYAsyncHttpResponseHandler extends AsyncHttpResponseHandler
{
}
