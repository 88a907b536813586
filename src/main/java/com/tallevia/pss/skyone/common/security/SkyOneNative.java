/*
 * Loads the native skyone library on class load and exposes its DES key lookup.
 */
package com.tallevia.pss.skyone.common.security;

public class SkyOneNative {
	
	static {
		System.loadLibrary("skyone");
	}
	
	public native static String obtainDESKeyFromJniLib();
}
