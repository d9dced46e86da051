package com.obriBex.sdk.Interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.obriBex.sdk.Javabean.SdkPayInfo;
import com.obriBex.sdk.Javabean.ShareInfo;
import com.obriBex.sdk.Javabean.UpdateInfo;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.impl.SDKImplement;
import com.obriBex.sdk.listener.BaseListener;
import com.obriBex.sdk.listener.SDKInterfaceInitListener;
import com.obriBex.sdk.listener.SDKInterfaceLogoutListener;
import com.obriBex.sdk.listener.SDKInterfaceShareListener;
import com.obriBex.sdk.listener.SDKLoginListener;
import com.obriBex.sdk.payment.GooglePayManager;
import com.obriBex.sdk.payment.SdkInitializer;

import java.io.File;

public class SDKExternalInterface extends SDKJavaInterface
{
	private static SDKExternalInterface mInstance;
	private String TAG = Constants.keyQuaternary;
	private SDKLoginListener mListener;

	public static SDKExternalInterface getInstance( )
	{
		if( mInstance == null )
		{
			mInstance = new SDKExternalInterface( );
		}
		return mInstance;
	}

	public void isStartLog( boolean isStart )
	{
		SdkUtils.setDebugEnabled( isStart );
	}

	@Override
	public void SDKInit( Activity mActivity, String appId, String appSecret, String appKey,
			SDKInterfaceInitListener listener )
	{
		super.SDKInit( mActivity, appId, appSecret, appKey, listener );
		SDKImplement.getInstance( ).initSdk( mActivity );
		SdkInitializer.init( mActivity, appId, appSecret, appKey, listener );
		SDKImplement.getInstance( ).setupPush( mActivity );
		onNewIntent( mActivity );
	}

	@Override
	public void SDKLogin( Activity mActivity, SDKLoginListener listener )
	{
		super.SDKLogin( mActivity, listener );
		mListener = listener;
		SDKImplement.getInstance( ).login( mActivity, listener );
	}

	@Override
	public void SDKPay( Activity mActivity, SdkPayInfo sdkPayInfo, String paySource )
	{
		super.SDKPay( mActivity, sdkPayInfo, paySource );
		SDKImplement.getInstance( ).pay( mActivity, sdkPayInfo, paySource );
	}

	@Override
	public void SDKLogout( SDKInterfaceLogoutListener listener, Activity mActivity, String autoLogin )
	{
		super.SDKLogout( listener, mActivity, autoLogin );
		SDKImplement.getInstance( ).logout( mActivity, listener );
	}

	public void SDKEnterGame( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackNewEntry( mContext, updateInfo );
	}

	public void SDKRegister( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackSignUp( mContext, updateInfo );
	}

	public void SDKOnLoginEvent( Context mContext, String uid, String eventName )
	{
		SDKImplement.getInstance( ).trackLogin( mContext, uid, eventName );
	}

	public void SDKLevelFirst( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackLevelFirst( mContext, updateInfo );
	}

	public void SDKVip5( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackVip5( mContext, updateInfo );
	}

	public void SDKAssetChange( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackAssetChange( mContext, updateInfo );
	}

	public void SDKProtocol( Activity mActivity, BaseListener listener )
	{
		SDKImplement.getInstance( ).showPrivacyDialog( mActivity, listener );
	}

	public void SDKAchieveSR( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackAchieveSr( mContext, updateInfo );
	}

	public void SDKAchieveMR( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackAchieveMr( mContext, updateInfo );
	}

	public void SDKAchieveLR( Context mContext, UpdateInfo updateInfo )
	{
		SDKImplement.getInstance( ).trackAchieveLr( mContext, updateInfo );
	}

	public String SDKgetCountryCode( String productKey )
	{
		String countryCode = GooglePayManager.getInstance( ).getCountryCode( productKey );
		SdkUtils.logDebug( TAG, StringDecoder.decode("")  + countryCode );
		return countryCode;
	}

	/**
	 * 谷歌支付初始化是否完成
	 */
	public boolean SDKisGooglePayInit( )
	{
		return GooglePayManager.getInstance( ).isSetupDone;
	}

	/**
	 * 账号管理
	 * @param mActivity
	 */
	public void SDKAccountManage(Activity mActivity){
		SDKImplement.getInstance().showAccountDialog(mActivity, mListener);
	}

	/**
	 * 角色升级
	 * @param mContext
	 * @param updateInfo
	 */
	public void SDKRoleLevelUp(Context mContext, UpdateInfo updateInfo){
		SDKImplement.getInstance().trackLevelUp(mContext, updateInfo);
	}

	/**
	 * 开始加载
	 * @param mContext
	 * @param loadNum
	 */
	public void SDKstartLoading(Context mContext, int loadNum){
		SDKImplement.getInstance().trackLoadingStart(mContext, loadNum);
	}

	/**
	 * 结束加载
	 * @param mContext
	 * @param loadNum
	 */
	public void SDKendLoading(Context mContext, int loadNum){
		SDKImplement.getInstance().trackLoadingEnd(mContext, loadNum);
	}

	/**
	 * FB分享
	 * @param mActivity
	 * @param shareInfo
	 * @param listener
	 */
	public void SDKFacebookShare(Activity mActivity, ShareInfo shareInfo,SDKInterfaceShareListener listener){
		SDKImplement.getInstance().shareLink(mActivity,shareInfo,listener);
	}

	/**
	 * FB分享视频
	 * @param mActivity
	 * @param shareInfo
	 * @param videoPath
	 */
	public void SDKFacebookShareVideo(Activity mActivity,ShareInfo shareInfo, File videoPath,SDKInterfaceShareListener listener){
		SDKImplement.getInstance().shareVideo(mActivity,shareInfo,videoPath,listener);
	}

	/**
	 * FB分享图片
	 * @param mActivity
	 * @param shareInfo
	 * @param image
	 */
	public void SDKFacebookSharePicture(Activity mActivity, ShareInfo shareInfo, Bitmap image,SDKInterfaceShareListener listener){
		SDKImplement.getInstance().shareBitmap(mActivity,shareInfo,image,listener);
	}

	@Override
	public void onNewIntent( Activity mActivity )
	{
		super.onNewIntent( mActivity );
	}

	@Override
	public void onStart( Activity mActivity, String strBundle )
	{
		super.onStart( mActivity, strBundle );
	}

	@Override
	public void onStop( Activity mActivity, String strBundle )
	{
		super.onStop( mActivity, strBundle );
	}

	@Override
	public void onDestroy( Activity mActivity )
	{
		super.onDestroy( mActivity );
		SDKImplement.getInstance( ).onDestroy( mActivity );
	}

	@Override
	public void onActivityResult( Activity mActivity, int requestCode, int resultCode, Intent data,
			BaseListener listener )
	{
		super.onActivityResult( mActivity, requestCode, resultCode, data, listener );
		SdkUtils.logDebug( TAG, StringDecoder.decode(""));
		SDKImplement.getInstance( ).handleActivityResult( mActivity, requestCode, resultCode, data, listener );
	}

	/**
	 * 销毁webView
	 * @param mWebView
	 */
	public void destroyWebView( WebView mWebView )
	{
		if( mWebView != null )
		{
			mWebView.clearHistory( );
			mWebView.clearCache( true );
			ViewParent mParent = mWebView.getParent( );
			if( mParent != null )
			{
				ViewGroup mViewGroup = (ViewGroup) mParent;
				mViewGroup.removeView( mWebView );
			}
			mWebView.loadUrl( StringDecoder.decode("") );
			mWebView.destroy( );
		}
	}
}
