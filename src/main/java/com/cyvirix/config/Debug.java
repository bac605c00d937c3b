/*
 * Offers logging and toast entry points whose bodies are empty, so every call returns at once and
 * records or shows nothing.
 */
package com.cyvirix.config;

import android.app.Activity;

public class Debug 
{
	public static void w(String tag,String description)
	{
	}
	public static void i(String tag,String description)
	{
	}
	
	public static void e(String tag,String description)
	{
	}
	public static void d(String tag,String description)
	{
	}
	
	public static void showToast(Activity act,String msg)
	{
	}

}
