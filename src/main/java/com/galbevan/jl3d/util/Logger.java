/*
 * The SDK's debug log.
 */
package com.galbevan.jl3d.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "jl3d";

	public static void msg(String msg) {
		Log.d(TAG, msg);
	}
}
