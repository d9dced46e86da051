package com.obriBex.sdk.Javabean;

public class UpdateInfo
{
	public static String uid; //用户id
	public static String roleId; //角色id
	public static String serverId; //区服id
	public static String level; //角色等级
	public static String changeNum; //变更数值
	public static String actionType; //变更类型
}
