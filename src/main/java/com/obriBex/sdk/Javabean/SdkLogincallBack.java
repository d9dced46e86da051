package com.obriBex.sdk.Javabean;

import com.obriBex.sdk.StringDecoder;

/**
 * sdk登陆回调
 * 
 */
public class SdkLogincallBack
{
	public static String uid;
	public static String username;
	public static String gameSign;
	public static String loginTime;

	@Override
	public String toString( )
	{
		return StringDecoder.decode("") + uid + "'" + StringDecoder.decode("") + username + "'" + StringDecoder.decode("") + gameSign + "'"
				+ StringDecoder.decode("") + loginTime + "'" + "}";
	}
}
