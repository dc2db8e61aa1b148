/*
 * Holds one charity activity, with no checks or conversions: each field is set and read back
 * unchanged through its getter and setter.
 */
package cn.mivino.android.tzdp.charity;

/**
 * One charity activity as the server lists it (getcharity). The count is kept as the text the list
 * shows.
 */
public class CharityInfo {
	/**
	 * The id is an int, while the other values apart from the sign-up flag are all text.
	 */
	private int id;
	private String title;
	private String address;
	/**
	 * The count is kept as text rather than a number, so whatever the server sends is shown as it
	 * came, and nothing in this class parses or counts it.
	 */
	private String count;
	private String time;
	private String content;
	/**
	 * True once this device has signed up for the activity.
	 */
	private boolean sign;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}
}
