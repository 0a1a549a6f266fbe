package com.zalnevo.wtube;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
