/*
 * Callback that a subject invokes with each broadcast payload, whose type tells the receiver what
 * changed.
 */
package cn.mivino.android.tzdp;

/**
 * @see Observer
 * */
public interface IHcObserver {
	void update(Object data);
}
