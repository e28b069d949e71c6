/*
 * Holds a mutable, non-final app version number and one extra string code.
 */
package com.bririvik.soulproject.google.gl;

public class Const 
{
	// Version
	public static int APP_VER   = 102;
	
	// Extra
	public static String GCM_CODE = "granbuster";	
}
