/*
 * Its constructor takes a Context and ignores it; the class has nothing else.
 */
package com.welvera.jubilee.core;

import android.content.Context;

public class ConnectionDetector {
	public ConnectionDetector(Context context) {
	}
}
