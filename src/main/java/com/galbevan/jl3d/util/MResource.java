/*
 * Looks up the SDK's resources by type and name in the host app's package, so the SDK's code
 * needs no R class of its own.
 */
package com.galbevan.jl3d.util;

import android.content.Context;

public class MResource {
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
