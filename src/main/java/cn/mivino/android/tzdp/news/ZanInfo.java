package cn.mivino.android.tzdp.news;

/**
 * The result of a like request for one article, as HtmlControl hands it to its observers.
 */
public class ZanInfo {

	/** 0: the server answered the request; anything else: it failed. */
	public int status;

	/** 0: the count was fetched (getZan); 1: a like was given (toZan). */
	public int isToOrGet;

	/** The article's like count, after the like for isToOrGet 1. */
	public int count;
}
