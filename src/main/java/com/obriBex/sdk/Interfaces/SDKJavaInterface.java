package com.obriBex.sdk.Interfaces;

import android.app.Activity;
import android.content.Intent;

import com.obriBex.sdk.Javabean.SdkPayInfo;
import com.obriBex.sdk.listener.BaseListener;
import com.obriBex.sdk.listener.SDKInterfaceExitListener;
import com.obriBex.sdk.listener.SDKInterfaceInitListener;
import com.obriBex.sdk.listener.SDKInterfaceLogoutListener;
import com.obriBex.sdk.listener.SDKLoginListener;

public abstract class SDKJavaInterface
{
	/**
	 * 游戏初始化
	 * 
	 * @param act
	 * @param appId
	 * @param appSecret
	 * @param appKey
	 * @param listener
	 */
	public void SDKInit( Activity act, String appId, String appSecret, String appKey,
			SDKInterfaceInitListener listener )
	{
	}

	/**
	 * 登陆
	 * 
	 * @param activity
	 * @param listener
	 */
	public void SDKLogin( Activity activity, SDKLoginListener listener )
	{
	}

	/**
	 * 支付
	 * 
	 * @param act
	 * @param introduce
	 * @param price
	 * @param appPayId
	 */
	public void SDKPay( Activity act, String introduce, String price, String appPayId )
	{
	}

	public void SDKPay( Activity act, SdkPayInfo sdkPayInfo, String paySource)
	{
	}

	/**
	 * 个人中心
	 * 
	 * @param activity
	 * @param serverId
	 */
	public void SDKUserCenter( Activity activity, String serverId )
	{
	}

	/**
	 * 创建角色
	 * 
	 * @param activity
	 * @param createRole
	 */
	public void SDKCreateRoleInfo( Activity activity, String createRole )
	{
	}

	/**
	 * 进入游戏
	 * 
	 * @param activity
	 * @param enterGame
	 */
	public void SDKEnterGameInfo( Activity activity, String enterGame )
	{
	}


	/**
	 * 退出游戏
	 * 
	 * @param listener
	 * @param activity
	 */
	public void SDKExit( SDKInterfaceExitListener listener, Activity activity, String exitInfo )
	{
	}

	/**
	 * 注销
	 * 
	 * @param activity
	 * @param listener
	 */
	public void SDKLogout( SDKInterfaceLogoutListener listener, Activity activity, String logoutString)
	{
	}

	/**
	 * 以下为Activity的生命周期
	 * 
	 * @param activity
	 */
	public void onRestart( Activity activity, String info )
	{
	}

	public void onResume( Activity activity, String info )
	{
	}

	public void onPause( Activity activity, String info )
	{
	}

	public void onStart( Activity activity, String info )
	{

	}

	public void onStop( Activity activity , String info )
	{
	}

	public void onDestroy( Activity activity )
	{
	}

	public void onNewIntent( Activity activity )
	{
	}

	/**
	 * 回调
	 */
	public void onActivityResult( Activity mActivity, int requestCode, int resultCode, Intent data,
			BaseListener listener )
	{
	}
}
