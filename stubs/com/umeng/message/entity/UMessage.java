// Stand-in for Umeng push's UMessage: one pushed message, its title, text and extra key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's message has more fields, such as custom; only title, text and extra exist here.
 */
public class UMessage {
	public String title;
	public String text;
	public Map<String, String> extra = new HashMap<String, String>();
}
