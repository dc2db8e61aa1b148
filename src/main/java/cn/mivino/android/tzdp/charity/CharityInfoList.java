/*
 * Holds two static lists that every caller shares. The getters return the list objects themselves,
 * so adding to or clearing one changes what every other holder of that list sees.
 */
package cn.mivino.android.tzdp.charity;

import java.util.ArrayList;
import java.util.List;

/**
 * The two live lists that CharityControl fills and the charity screens read by position.
 */
public class CharityInfoList {
	private static final List<CharityInfo> GO_LIST = new ArrayList<CharityInfo>();
	private static final List<CharityInfo> CLOSE_LIST = new ArrayList<CharityInfo>();

	/**
	 * The constructor is private, so this class is used only through its static getters.
	 */
	private CharityInfoList() {
	}

	/**
	 * Ongoing activities; the same list object every time.
	 */
	public static List<CharityInfo> getGoList() {
		return GO_LIST;
	}

	/**
	 * Closed activities; the same list object every time.
	 */
	public static List<CharityInfo> getCloseList() {
		return CLOSE_LIST;
	}
}
