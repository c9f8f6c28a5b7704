package com.welvera.jubilee.core;

import android.content.Context;

public class ImageAdapter {
	private final Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}
}
