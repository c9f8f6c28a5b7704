package com.welvera.jubilee.core;

import android.content.Context;

public class ConnectionDetector {
	private final Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}
}
