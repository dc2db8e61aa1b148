/*
 * Registration and broadcast contract that HcCityData implements for its IHcObserver listeners.
 */
package cn.mivino.android.tzdp;

/**
 * @see Observable
 * */
public interface IHcSubject {
	public void addObserver(IHcObserver o);
	public void delectObserver(IHcObserver o);
	public void delectObservers();
	public void notify(Object data);
}
