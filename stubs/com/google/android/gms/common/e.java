// Stand-in for Google Play services' availability check com.google.android.gms.common.e (not served by any
// registry): a(Context) always answers ConnectionResult.SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class e {

	public static int a(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
