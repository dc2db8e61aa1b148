/*
 * Declares no fields or methods, so only the implicit no-argument constructor exists.
 */
package cn.mivino.android.tzdp.newhttp;

public class CMYUploadImageUtil
{
}
