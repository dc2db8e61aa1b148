// Stand-in for Umeng push's PushAgent (a push service that can't be had here): one agent per
// application, which keeps the message handler the app sets. No message arrives by itself.
// Test hook: getMessageHandler(), to hand the app's handler a message as a push would.
package com.umeng.message;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class PushAgent {
	private static final Map<Context, PushAgent> AGENTS = new WeakHashMap<Context, PushAgent>();

	private UmengMessageHandler mMessageHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		PushAgent agent = AGENTS.get(app);
		if (agent == null) {
			agent = new PushAgent();
			AGENTS.put(app, agent);
		}
		return agent;
	}

	/** Nothing to switch on: no message arrives by itself. */
	public void enable() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		mMessageHandler = handler;
	}

	/** Test hook: the handler the app set, or null. */
	public UmengMessageHandler getMessageHandler() {
		return mMessageHandler;
	}
}
