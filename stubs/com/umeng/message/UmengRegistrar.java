// Stand-in for Umeng push's UmengRegistrar (the device token comes from a push server that can't be had
// here): the id is derived from the package name, so it is the same on every call and never null.
package com.umeng.message;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		// The SDK returns an empty string until the device has registered with the push server;
		// here an id is returned from the first call.
		byte[] name = context.getPackageName().getBytes(StandardCharsets.UTF_8);
		return UUID.nameUUIDFromBytes(name).toString().replace("-", "");
	}
}
