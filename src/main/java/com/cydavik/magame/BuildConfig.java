package com.cydavik.magame;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
