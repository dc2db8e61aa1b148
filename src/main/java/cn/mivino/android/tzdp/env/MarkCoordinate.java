/*
 * Empty type passed to MapCallback.onFocus; it declares no fields or methods.
 */
package cn.mivino.android.tzdp.env;

public class MarkCoordinate {
}
