package com.obriBex.sdk.Javabean;

public class ShareInfo {
    public static String shareId;//分享id
    public static String uid;//    用户id
    public static String serverId;//服务器id
    public static String roleId;//  角色id
    public static String dsp;//    描述
    public static String andLink;//分享链接
}
