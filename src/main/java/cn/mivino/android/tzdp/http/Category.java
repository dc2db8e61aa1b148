/*
 * Pairs a RequestCategory with a ResponseCategory in two public fields.
 */
package cn.mivino.android.tzdp.http;

public class Category {
    public RequestCategory mRequest;
    public ResponseCategory mRepose;
}
