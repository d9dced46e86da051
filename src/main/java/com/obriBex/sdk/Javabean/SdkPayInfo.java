package com.obriBex.sdk.Javabean;

import com.obriBex.sdk.StringDecoder;

/**
 * sdk支付所需参数
 * 
 */
public class SdkPayInfo
{
	public static String productId;//	支付商品id
	public static String serverId;//	区服Id
	public static String uid;//	平台用户id
	public static String shopId;//	商品Id
	public static String roleId;//	游戏角色id
	public static String level;//	游戏等级
	public static String amount;//	价格
	public static String extra;//	附加数据


	@Override
	public String toString( )
	{
		return StringDecoder.decode("") + productId + "'" + StringDecoder.decode("") + serverId + "'" + StringDecoder.decode("") + uid
				+ "'" + StringDecoder.decode("") + shopId + "'" + StringDecoder.decode("") + roleId + "'"
				+ StringDecoder.decode("") + level + "'" + StringDecoder.decode("") + amount + "'" + StringDecoder.decode("") + extra + "'" + "}";
	}

}
