/*
 * Acts as the single entry point a game calls for SDK work. It sets up crash handling, xUtils
 * networking, Adjust, OneSignal and Facebook, and runs login, logout and sharing. It also handles
 * Google Play and web payments, plus event tracking. pay() saves the order context in the UserInfo
 * singleton, and handleActivityResult reads that context back to verify a Google purchase with the
 * server, or to cancel the order when the purchase fails. Each server request is signed the same
 * way: ordered "key=value&" pairs with the app secret appended, hashed with MD5. initSdk must run
 * before the tracking methods, because it creates the shared Facebook logger they log to.
 */
package com.obriBex.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.obriBex.sdk.ChangePwdActivity;
import com.obriBex.sdk.Javabean.SdkPayInfo;
import com.obriBex.sdk.Javabean.ShareInfo;
import com.obriBex.sdk.Javabean.UpdateInfo;
import com.obriBex.sdk.Javabean.UserInfo;
import com.obriBex.sdk.R;
import com.obriBex.sdk.account.AccountDialog;
import com.obriBex.sdk.account.AgreementDialog;
import com.obriBex.sdk.account.LoadingDialog;
import com.obriBex.sdk.account.LoginDialog;
import com.obriBex.sdk.cache.AdjustTracker;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.CrashHandler;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.JsonUtils;
import com.obriBex.sdk.cache.NetworkUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.listener.BaseListener;
import com.obriBex.sdk.listener.SDKInterfaceLogoutListener;
import com.obriBex.sdk.listener.SDKInterfaceShareListener;
import com.obriBex.sdk.listener.SDKLoginListener;
import com.obriBex.sdk.payment.FacebookManager;
import com.obriBex.sdk.payment.GooglePayManager;
import com.obriBex.sdk.payment.GoogleSignInHelper;
import com.obriBex.sdk.payment.SdkInitializer;
import com.onesignal.OneSignal;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SDKImplement {

	public static boolean enabled = true;

	/**
	 * Created on the first getInstance call and never cleared in this class, so every caller
	 * shares the same fields.
	 */
	private static SDKImplement instance;

	/**
	 * Static and assigned only in initSdk. Before that it is null, and the track methods that log
	 * to it first throw, fall into their own catch, and skip their Adjust call as well.
	 */
	private static AppEventsLogger facebookLogger;

	/**
	 * Order details written by pay(). purchaseData and dataSignature hold the last Google result
	 * so the failure message in handleActivityResult can include them.
	 */
	private String shopId,amount,productId,purchaseData,dataSignature,loadingText;
	/**
	 * Scratch state that cancelOrder, verifyGooglePay, startWebPay and requestOrderNumber each
	 * overwrite. It is a LinkedHashMap so iteration follows insertion order, which fixes the order
	 * of pairs in the signed string.
	 */
	Map<String, String> signParams;
	List<String> signKeys;
	/**
	 * Endpoints copied from SdkInitializer at request time; payUrl is also passed to
	 * reportPayError as the api that failed.
	 */
	private String payUrl,orderUrl,webPayUrl;

	private final String logTag     = Constants.keyQuaternary;
	private GooglePayManager payManager = GooglePayManager.getInstance();
	private GoogleSignInHelper googleSignInHelper = GoogleSignInHelper.getInstance();
	private FacebookManager facebookManager = FacebookManager.getInstance();
	/**
	 * Captured from SdkInitializer statics when the singleton is built; verifyGooglePay reassigns
	 * these three before using them, while the other request methods read SdkInitializer into
	 * locals instead.
	 */
	private String channel = SdkInitializer.sdkKey;
	private String signKey = SdkInitializer.appSecret;
	private String gameId = SdkInitializer.appId;
	/**
	 * Sent as "paysource" by reportPayError; the paySource parameter of pay() shadows it and does
	 * not change it.
	 */
	private String paySource = Constants.keyPrimary;
	/**
	 * Set by the share callbacks to "0" on success, "1" on error and "2" on cancel.
	 */
	String shareResult = "";
	/**
	 * These fields mirror UserInfo values. handleActivityResult refreshes them before
	 * verification, and reportPayError reads userId, payId and orderMoney from here rather than
	 * from its arguments.
	 */
	private String serverId = "";
	private String userId = "";
	private String roleId = "";
	private String orderId = "";
	private String orderMoney = "";
	private String payId = "";
	/**
	 * Holds the most recent MD5 signature from cancelOrder or verifyGooglePay; startWebPay and
	 * requestOrderNumber use a local instead.
	 */
	private String sign = "";
	private int retryCount = 0;
	private Map<String, Integer> countMap = new HashMap<>();
	Timer timer = new Timer();

	/**
	 * Lazy singleton accessor with no locking; the first call builds the instance and with it the
	 * captured manager singletons and SdkInitializer values.
	 */
	public static SDKImplement getInstance() {
		if (instance == null) {
			instance = new SDKImplement();
		}
		return instance;
	}

/**
 * Runs the setup steps in a fixed order inside one try. An exception stops all later steps and is
 * only printed. For example, a missing or non-numeric Adjust_secret metadata value makes parseLong
 * throw in initAdjust, so OneSignal and Facebook are never set up and facebookLogger stays null.
 */
public void initSdk(Activity activity ) {
	try {

		/** 统一初始化奔溃信息机制 */
		CrashHandler.getInstance().init(activity.getApplicationContext());

		/** Xutils 框架初始化 */
		x.Ext.init((Application) activity.getApplicationContext());

		initAdjust(activity);

		initOneSignal(activity);

		//facebook初始化
		facebookManager.init(activity);
		// Created only after facebookManager.init so the logger is built on an initialized
		// Facebook setup; the track methods below read this static.
		facebookLogger = AppEventsLogger.newLogger(activity);

		//广告初始化
		AdjustTracker.getInstance(activity).trackSdkInit();



	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

	/**
	 * Shows pushes as system notifications even while the app is in front, and unsubscribes the
	 * device when the user turns notifications off.
	 */
	private void initOneSignal (Activity  activity) {
		OneSignal.startInit(activity)
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();

	}

	/**
	 * Fetches the Firebase instance ID asynchronously; the token reaches Adjust later, in the
	 * completion callback, not before this method returns.
	 */
	private void registerPushToken(final Activity activity) {

		try {

			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
						@Override
						public void onComplete(@NonNull Task<InstanceIdResult> task) {
							// A failed task is dropped silently, so Adjust gets no push token and
							// nothing is retried.
							if (!task.isSuccessful()) {
								return;
							}

							// Get new Instance ID token
							task.getResult().getId();
							Adjust.setPushToken(task.getResult().getToken(), activity);
						}
					});
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the Adjust app token, the five signature secrets and the environment from manifest
	 * meta-data. Long.parseLong throws on a missing or non-numeric secret, and that exception
	 * propagates to initSdk's catch.
	 */
	private void initAdjust(Activity activity) {

		String appToken = SdkUtils.getMetaData(activity, "Adjust_AppToken");
		Long secret1 = Long.parseLong(SdkUtils.getMetaData(activity, "Adjust_secret1"));
		Long secret2 = Long.parseLong(SdkUtils.getMetaData(activity, "Adjust_secret2"));
		Long secret3 = Long.parseLong(SdkUtils.getMetaData(activity, "Adjust_secret3"));
		Long secret4 = Long.parseLong(SdkUtils.getMetaData(activity, "Adjust_secret4"));
		Long secret5 = Long.parseLong(SdkUtils.getMetaData(activity, "Adjust_secret5"));

		// Any value other than exactly "production" selects the sandbox environment.
		String enviroment = SdkUtils.getMetaData(activity, "Adjust_Enviroment").equals("production")
				? AdjustConfig.ENVIRONMENT_PRODUCTION
				: AdjustConfig.ENVIRONMENT_SANDBOX;
		AdjustConfig config = new AdjustConfig(activity, appToken, enviroment);

		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				String trackerToken    =    attribution.trackerToken;          // The tracker token.
				String trackerName     =    attribution.trackerName;           // The tracker name.
				String network         =    attribution.network;               // The network grouping level.
				String campaign        =    attribution.campaign;              // The campaign grouping level.
				String adgroup         =    attribution.adgroup;               // The ad group grouping level.
				String creative        =    attribution.creative;              // The creative grouping level.
				String clickLabel      =    attribution.clickLabel;            // The click label of the given install.
				String adid            =    attribution.adid;                  // The Adjust device identifier.
			}
		});

		// Set your app secret for event signature.
		if (secret1 != 0 && secret2 != 0 && secret3 != 0 && secret4 != 0 && secret5 != 0) {
			config.setAppSecret(secret1, secret2, secret3, secret4, secret5);
		}
		config.setLogLevel(LogLevel.VERBOSE);
		// Adjust.setEnabled and the lifecycle callbacks are applied only after Adjust.onCreate has
		// received the finished config.
		Adjust.onCreate(config);
		Adjust.setEnabled(true);

		// Registered on the Application rather than on the one activity, so every activity's
		// resume and pause reach Adjust.
		activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
	}

	/**
	 * Forwards resume and pause of every activity to Adjust so it can track sessions; the stop
	 * callback only logs, and the rest do nothing.
	 */
	private static final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) { Adjust.onResume(); }

		@Override
		public void onActivityPaused(Activity activity) { Adjust.onPause(); }

		@Override
		public void onActivityStopped(Activity activity) { SdkUtils.logDebug(Constants.keyQuaternary, "currentactivity===" + activity); }

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

		@Override
		public void onActivityStarted(Activity activity) { }

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

		@Override
		public void onActivityDestroyed(Activity activity) { }
	}


	/**
	 * 注册推送通道
	 */
	public void setupPush(Activity activity) {
		// registerPushToken only starts the request; the token arrives later in its callback,
		// which is outside this try.
		try {

			registerPushToken(activity);

		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}



	/**
	 * A stored loginUid decides the path. When it is empty, the login dialog is shown. Otherwise
	 * accountLogin runs with the saved uid and token, which is the automatic login. Both paths
	 * post to the UI thread because they touch dialogs, and both return early when the activity is
	 * null or finishing.
	 */
	public void login(final Activity activity,final SDKLoginListener listener) {

		PrefsUtils.getInstance(activity);
		// Values come from preferences written elsewhere; the default "" is what makes a first
		// launch take the dialog path.
		final String loginUid = (String) PrefsUtils.getValue(activity, "loginUid", "");
		PrefsUtils.getInstance(activity);
		final String loginToken = (String) PrefsUtils.getValue(activity, "loginToken", "");
		SdkUtils.logDebug(logTag, "loginUid=SDKImplement=" + loginUid);

			if (TextUtils.isEmpty(loginUid)) {
				// 显示登录页面
				if(activity == null || activity.isFinishing())
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoginDialog.getInstance(activity,listener).show();
					}
				});
			} else {
				// 用户登录（自动登录）
				SdkUtils.logDebug(logTag, "自动登录");
				if(activity == null || activity.isFinishing())
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoginDialog.getInstance(activity, listener).accountLogin(loginUid, loginToken, listener);
					}
				});
			}


	}



	/**
	 * Logs out of Facebook and then always reports success to the listener, with
	 * {"result":1,"message":"success"}, on the UI thread. A JSON or listener exception is only
	 * printed.
	 */
	public void logout(final Activity activity, final SDKInterfaceLogoutListener listener) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				facebookManager.logout();

				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("result", 1);
					jsonObj.put("message", "success");
					listener.logoutSuccess(jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}




	/**
	 * Request code 10001 is the Google purchase result; any other code goes to facebookManager. On
	 * RESULT_OK the purchase JSON is parsed and verified with the server using the order context
	 * that pay() saved in UserInfo. A parse failure sends a cancel request, with the exception and
	 * raw data as its message, and does not call the listener. A cancel reports onFail(2,
	 * "cancel") and any other result reports onFail(-1, "fail"), each before sending the cancel
	 * request.
	 */
	public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, BaseListener listener) {

		if (requestCode == 10001) {
			// 回调回来
			if (resultCode == Activity.RESULT_OK) {
				try {
					// data is dereferenced directly; a null Intent throws here and is handled by
					// the catch below like any other parse failure.
					purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
					dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


					JSONObject purchasedJson = new JSONObject(purchaseData);

					// The value is discarded, but getString throws JSONException when "productId"
					// is missing, which routes such a purchase to the cancel path.
					purchasedJson.getString("productId");
					String googleOrderId = purchasedJson.getString("orderId");
					String purchaseTime = purchasedJson.getString("purchaseTime");
					// These values come from what pay() stored in UserInfo, plus the orderId that
					// requestOrderNumber stored after the server created the order.
					serverId = UserInfo.getUserinfoInstance().getServerId();
					userId = UserInfo.getUserinfoInstance().getUserId();
					roleId = UserInfo.getUserinfoInstance().getRoleId();
					orderId = UserInfo.getUserinfoInstance().getOrderId();
					orderMoney = UserInfo.getUserinfoInstance().getOrderMoney();
					payId = UserInfo.getUserinfoInstance().getPayId();

					//发送后台进行验证
					verifyGooglePay(activity,orderMoney,orderId, googleOrderId, purchaseTime,
							purchaseData, dataSignature, userId,serverId,roleId,listener );

				} catch (Exception ex) {
					ex.printStackTrace();
					SdkUtils.logDebug(logTag, "Failed to parse purchase data");

					orderId = UserInfo.getUserinfoInstance().getOrderId();
					// The message carries the exception text and both raw strings, so the server
					// sees exactly what failed to parse.
					String msg = "GOOGLE pay error:" + ex.toString() + "\n" + "purchaseData==" + purchaseData
							+ "\n" + "dataSignature==" + dataSignature;
					cancelOrder(activity, orderId, msg);

				}

				// Google支付取消
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// The listener is told first, so a failure in the cancel request that follows does
				// not affect what the caller hears.
				listener.onFail(2, "cancel");
				try {
					SdkUtils.logDebug(logTag, "GOOGLE支付取消");
					orderId = UserInfo.getUserinfoInstance().getOrderId();
					cancelOrder(activity, orderId, "GOOGLE pay cancel");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Google充值失败
			} else {
				listener.onFail(-1, "fail");
				try {
					SdkUtils.logDebug(logTag, "GOOGLE支付失败");
					orderId = UserInfo.getUserinfoInstance().getOrderId();
					cancelOrder(activity, orderId, "GOOGLE pay fail");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (this.facebookManager != null) {
				this.facebookManager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

    /**
	 * 订单取消：充值过程非正常完成时取消订单
	 */
	public void cancelOrder(final Activity activity, final String orderId, final String msg) {
	// Sends a signed cancel request for orderId. The signed string joins uid, gameId, channel,
	// orderId, cancelTime and msg in that order, keeping the trailing "&", and then appends the
	// secret. For uid "42", gameId "7", channel "c", orderId "o1", time 1000 and msg "m", the
	// string is "uid=42&gameId=7&channel=c&orderId=o1&cancelTime=1000&msg=m&" directly followed by
	// the secret. version is posted but not signed.
	final String channel = SdkInitializer.sdkKey;

	final String signKey = SdkInitializer.appSecret;
	final String gameId = SdkInitializer.appId;
	final String paySource = Constants.keyPrimary; //支付来源
	final String cancelorderUrl = SdkInitializer.feedbackUrl;
	// Seconds, not milliseconds: the millisecond clock is divided by 1000 before the int cast.
	final int cancelTime = (int)(System.currentTimeMillis() / 1000);

	PrefsUtils.getInstance(activity);
	final String loginUid = (String) PrefsUtils.getValue(activity, "loginUid", "");

	final int version  = SdkUtils.getVersionCode(activity);


	serverId = UserInfo.getUserinfoInstance().getServerId();
	userId = UserInfo.getUserinfoInstance().getUserId();
	roleId = UserInfo.getUserinfoInstance().getRoleId();
	signParams = new LinkedHashMap<String, String>();
	signParams.put("uid", loginUid);
	signParams.put("gameId", "" + gameId);
	signParams.put("channel", channel);
	signParams.put("orderId", orderId);
	signParams.put("cancelTime", "" +cancelTime);
	signParams.put("msg", msg);
	signKeys = new ArrayList<String>();
	for (String key : signParams.keySet()) {
	signKeys.add(key);
	}
	StringBuffer params = new StringBuffer();
	for (int i = 0; i < signKeys.size(); i++) {
	String key = signKeys.get(i);
	params.append(key + "=" + signParams.get(key) + "&");
	}
	// The result is also stored in the sign field, replacing any earlier signature.
	sign = DeviceUtils.md5Hex(params.toString() + signKey);
	SdkUtils.logDebug(logTag, "params:====" + params.toString());
	SdkUtils.logDebug(logTag, "MD5_sign:====" + sign);
	SdkUtils.logDebug(logTag, "cancelorderUrl===" + cancelorderUrl);
	RequestParams reqParams = new RequestParams(cancelorderUrl);
	reqParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
	reqParams.addBodyParameter("uid", loginUid);
	reqParams.addBodyParameter("gameId", gameId + "");
	reqParams.addBodyParameter("channel", channel);
	reqParams.addBodyParameter("orderId", orderId);
	reqParams.addBodyParameter("cancelTime", cancelTime + "");
	reqParams.addBodyParameter("msg", msg);
	reqParams.addBodyParameter("sign", sign);
	reqParams.addBodyParameter("version",""+version);
	// The response is only logged; the order state on the device is not changed either way.
	x.http().post(reqParams, new Callback.CommonCallback<String>() {

	@Override
	public void onSuccess(String result) {
	SdkUtils.logDebug(logTag, "result===" + result);
	try {
	JSONObject root = new JSONObject(result);
	// Casting the Object from get to int works only when "code" is a JSON integer; a string or
	// oversized number throws and ends in the catch.
	int code = (int) root.get("code");
	 String message = root.optString("message");
	SdkUtils.logDebug(logTag, "code===" + code+"message==="+message);
	} catch (Exception e) {
	e.printStackTrace();
	}

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
	SdkUtils.logDebug(logTag, ex.getMessage());
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}
	});

}


	/**
	 * 验证支付结果
	 */
	public void verifyGooglePay(final Activity activity, final String orderMoney, final String orderId, final String sourceOrderId,
									   final String purchaseTime, final String purchaseData, final String dataSignature, final String uid,
									   final String serverId, final String roleId,final BaseListener listener) {
		// Posts the Google purchase to payUrl for server-side checking. Eight fields are signed in
		// this order: uid, gameId, channel, serverId, roleId, orderId, sourceOrderId, payTime.
		// Package name, raw purchase data and signature, version and network type are sent
		// unsigned.
		channel = SdkInitializer.sdkKey;
		signKey = SdkInitializer.appSecret;
		gameId = SdkInitializer.appId;

		final String networkName = NetworkUtils.getNetworkTypeName(activity);
		final int version  = SdkUtils.getVersionCode(activity);
		payUrl = SdkInitializer.analyticsUrl;
		PrefsUtils.getInstance(activity);
		// The uid that is signed and sent is the stored loginUid, not the uid argument.
		final String loginUid = (String) PrefsUtils.getValue(activity, "loginUid", "");

		// BigDecimal normalizes the millisecond purchase time to plain digits, for example
		// "1.5E12" becomes "1500000000000", while a plain integer string passes through unchanged;
		// a non-numeric value throws NumberFormatException to the caller.
		final String payTime = new BigDecimal(purchaseTime).toPlainString();

		signParams = new LinkedHashMap<String, String>();
		signParams.put("uid", loginUid);
		signParams.put("gameId", gameId + "");
		signParams.put("channel", channel);
		signParams.put("serverId", serverId);
		signParams.put("roleId", roleId);
		signParams.put("orderId", orderId);
		signParams.put("sourceOrderId", sourceOrderId);
		signParams.put("payTime", payTime);
		signKeys = new ArrayList<String>();
		for (String key : signParams.keySet()) {
			signKeys.add(key);
		}
		StringBuffer params = new StringBuffer();
		for (int i = 0; i < signKeys.size(); i++) {
			String key = signKeys.get(i);
			params.append(key + "=" + signParams.get(key) + "&");
		}
		sign = DeviceUtils.md5Hex(params.toString() + signKey);
		RequestParams reqParams = new RequestParams(payUrl);
		reqParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
		reqParams.addBodyParameter("uid", loginUid);
		reqParams.addBodyParameter("gameId", gameId + "");
		reqParams.addBodyParameter("channel", channel);
		reqParams.addBodyParameter("serverId", serverId);
		reqParams.addBodyParameter("roleId", roleId);
		reqParams.addBodyParameter("orderId", orderId);
		reqParams.addBodyParameter("sourceOrderId", sourceOrderId);
		reqParams.addBodyParameter("payTime", payTime);
		reqParams.addBodyParameter("sign", sign);
		reqParams.addBodyParameter("packageName",activity.getPackageName());
		reqParams.addBodyParameter("inAppPurchaseData",purchaseData);
		reqParams.addBodyParameter("inAppDataSignature",dataSignature);
		reqParams.addBodyParameter("version", version+"");
		reqParams.addBodyParameter("networkType",networkName);

		x.http().post(reqParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject root = new JSONObject(result);
					int code = (int) root.get("code");
					// Code 0 with a non-empty message tracks the revenue in Adjust, consumes the
					// purchase and reports success. Code 0 with an empty message does nothing
					// further: no consume and no listener call.
					if (code == 0) {
						String message = root.optString("message");
						SdkUtils.logDebug(logTag, "code===" + code+"message==="+message);
                        if (!TextUtils.isEmpty(message)) {
							String roleLevel = UserInfo.getUserinfoInstance().getRoleLevel();
                            AdjustTracker.getInstance(activity).trackFourParamEventB(loginUid, serverId, roleLevel, roleId);
                            AdjustTracker.getInstance(activity).trackRevenueEvent (loginUid, serverId, sourceOrderId, roleLevel, orderMoney, roleId, orderId);

							// reset() runs before consumePurchase on both branches.
							payManager.reset();
                            payManager.consumePurchase(purchaseData, dataSignature);
							listener.onSuccess(code, message);
                        }

					} else {

						// A non-zero code still consumes the purchase before reporting onFail with
						// the server's code.
						payManager.reset();
                        payManager.consumePurchase(purchaseData, dataSignature);
						listener.onFail(code, "pay fail");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				SdkUtils.logDebug(logTag, ex.getMessage());
				// On a network error the loading dialog is closed, a toast is shown, and the full
				// request plus the exception text is sent to the separate report endpoint.
				LoadingDialog.dismissLoading();
				ToastUtils.showToastResId(activity, R.string.sdk_network_fail2);
				reportPayError(activity, payUrl, loginUid, gameId + "", channel, serverId,
                        roleId, orderId, sourceOrderId, payTime, sign, activity.getPackageName(),
                        purchaseData, dataSignature, version+"", ex.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}


	
	/**
	 * Shows a loading dialog, then copies the order into fields and into the UserInfo singleton,
	 * which handleActivityResult and requestOrderNumber read later. The paySource argument chooses
	 * the route: "GP" starts a Google Play purchase and "RHAPK" requests a web pay page. Any other
	 * value starts nothing, and the loading dialog stays shown.
	 */
	public void pay(final Activity activity, final SdkPayInfo payInfo, final String paySource) {
		try {


			loadingText = activity.getString(R.string.sdk_loading);
			LoadingDialog.showLoading(activity,loadingText);

			productId = payInfo.productId;
			serverId = payInfo.serverId;
			String uid = payInfo.uid;
			shopId = payInfo.shopId;
			roleId = payInfo.roleId;
			String level = payInfo.level;
      amount = payInfo.amount;
      String extra = payInfo.extra;

      UserInfo.getUserinfoInstance().setProductId(productId);
      UserInfo.getUserinfoInstance().setServerId(serverId);
      UserInfo.getUserinfoInstance().setOrderMoney(amount);
      UserInfo.getUserinfoInstance().setUserId(uid);
      UserInfo.getUserinfoInstance().setRoleId(roleId);
      // The shop id is stored as UserInfo's payId, which handleActivityResult later copies into
      // the payId field used by reportPayError.
      UserInfo.getUserinfoInstance().setPayId(shopId);
      UserInfo.getUserinfoInstance().setRoleLevel(level);
      UserInfo.getUserinfoInstance().setExtra(extra);

      if ("GP".equals(paySource) ) {
				payManager.reset();
				payManager.startPurchase();
            } else if ("RHAPK".equals(paySource)) {
      	SdkUtils.logDebug(logTag, "paySource==" + paySource);
      	// Arguments are positional: shopId lands in startWebPay's productId parameter and
      	// productId in its skuId parameter.
      	startWebPay(activity,serverId,roleId,shopId,amount,productId);

			}





		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取WEB支付地址
	 */
	public void startWebPay(final Activity activity,final String serverId,final String roleId, final String productId, final String amount, final String skuId) {
		// Asks the server for a web payment page and, on code 0, opens ChangePwdActivity with the
		// returned url in the "mHomeUrl" extra. The signature covers uid, gameId, channel,
		// serverId, roleId, productId, price and createTime in that order. For example,
		// "uid=42&gameId=7&channel=c&serverId=s1&roleId=r1&productId=p1&price=0.99&createTime=1000&"
		// is followed by the secret before hashing.
		final String channel = SdkInitializer.sdkKey;

		final String sign;

		final String signKey = SdkInitializer.appSecret;

			final String gameId = SdkInitializer.appId;
		webPayUrl = SdkInitializer.imageBaseUrl;

		PrefsUtils.getInstance(activity);
		final String loginUid = (String) PrefsUtils.getValue(activity, "loginUid", "");
		// Unix time in seconds, signed and sent unchanged so the server can recompute the same
		// string.
		final int createTime  = (int)(System.currentTimeMillis() / 1000);

		signParams = new LinkedHashMap<String, String>();
		signParams.put("uid", loginUid);
		signParams.put("gameId", gameId);
		signParams.put("channel", channel);
		signParams.put("serverId", serverId);
		signParams.put("roleId", roleId);
		signParams.put("productId", productId);
		signParams.put("price", amount);
		signParams.put("createTime" , "" +createTime);
		signKeys = new ArrayList<String>();
		for (String key : signParams.keySet()) {
			signKeys.add(key);
		}
		StringBuffer params = new StringBuffer();
		for (int i = 0; i < signKeys.size(); i++) {
			String key = signKeys.get(i);
			params.append(key + "=" + signParams.get(key) + "&");
		}
		sign = DeviceUtils.md5Hex(params.toString() + signKey);
		RequestParams requestParams = new RequestParams(webPayUrl);
		requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
		requestParams.addBodyParameter("uid", loginUid);
		requestParams.addBodyParameter("gameId", gameId + "");
		requestParams.addBodyParameter("channel", channel);
		requestParams.addBodyParameter("serverId", serverId);
		requestParams.addBodyParameter("roleId", roleId);
		requestParams.addBodyParameter("productId", productId);
		requestParams.addBodyParameter("price", amount );
		requestParams.addBodyParameter("createTime", "" +createTime);
		requestParams.addBodyParameter("sign", sign);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject root = new JSONObject(result);
					int code = (int)root.get("code");

						if (code == 0 ) {
							// get throws when "url" is missing or not a string, so the activity is
							// then not started and the loading dialog stays up.
							String url = (String) root.get("url");
							Intent intent = new Intent(activity, ChangePwdActivity.class);
                            intent.putExtra("mHomeUrl",url);
                            activity.startActivity(intent);
                            LoadingDialog.dismissLoading();
						} else {
							// get throws if "msg" is absent; either way nothing is shown for a
							// non-zero code.
							String msg = (String)root.get("msg");

						}


				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				SdkUtils.logDebug(logTag, "startWebPay_ex:===" + ex.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * 订单请求
	 */
	private void requestOrderNumber(final Activity activity,final String serverId,final String roleId,final String productId, final String amount, final String skuId) {
		// Creates a server order before a Google purchase. It signs the same eight fields as
		// startWebPay. On code 0 it stores the returned orderId in UserInfo, serializes the whole
		// UserInfo to JSON and hands it to launchPay with skuId. Code 100302 shows a toast.
		final String channel = SdkInitializer.sdkKey;

		final String sign;

		final String signKey = SdkInitializer.appSecret;

		final String gameId = SdkInitializer.appId;
		orderUrl = SdkInitializer.rankUrl;

		PrefsUtils.getInstance(activity);
		final String loginUid = (String) PrefsUtils.getValue(activity, "loginUid", "");
		final int createTime  = (int)(System.currentTimeMillis() / 1000);

		signParams = new LinkedHashMap<String, String>();
		signParams.put("uid", loginUid);
		signParams.put("gameId", gameId);
		signParams.put("channel", channel);
		signParams.put("serverId", serverId);
		signParams.put("roleId", roleId);
		signParams.put("productId", productId);
		signParams.put("price", amount);
		signParams.put("createTime" , "" +createTime);
		signKeys = new ArrayList<String>();
		for (String key : signParams.keySet()) {
			signKeys.add(key);
		}
		StringBuffer params = new StringBuffer();
		for (int i = 0; i < signKeys.size(); i++) {
			String key = signKeys.get(i);
			params.append(key + "=" + signParams.get(key) + "&");
		}
		sign = DeviceUtils.md5Hex(params.toString() + signKey);
		RequestParams requestParams = new RequestParams(orderUrl);
		requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
		requestParams.addBodyParameter("uid", loginUid);
		requestParams.addBodyParameter("gameId", gameId + "");
		requestParams.addBodyParameter("channel", channel);
		requestParams.addBodyParameter("serverId", serverId);
		requestParams.addBodyParameter("roleId", roleId);
		requestParams.addBodyParameter("productId", productId);
		requestParams.addBodyParameter("price", amount + "");
		requestParams.addBodyParameter("createTime", "" +createTime);
		requestParams.addBodyParameter("sign", sign);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject root = new JSONObject(result);
					int code = (int)root.get("code");
					// Read before the code check, so a response without "msg" throws even when
					// code is 0 and no purchase is launched.
					String msg = (String)root.get("msg");

					if (code == 0 ) {
						JSONObject data = (JSONObject)root.get("data");

						String orderId = data.getString("orderId");
                        UserInfo.getUserinfoInstance().setOrderId(orderId);
						LoadingDialog.dismissLoading();
                        // The JSON taken from UserInfo already includes the orderId set just
                        // above, so this line must stay after setOrderId.
                        String payInfo = JsonUtils.toJson(UserInfo.getUserinfoInstance());
                        SdkUtils.logDebug(logTag, "payInfo====" + payInfo);
                        payManager.launchPay(skuId,payInfo);
					} else if (code == 100302) {
						ToastUtils.showToastResId(activity, R.string.code100300_creat_order_error);
					} 

				} catch (Exception e) {
					e.printStackTrace();
				} finally {

				// Runs on every outcome of onSuccess, including parse failures, so the loading
				// dialog does not stay up after a server reply; onError does not close it.
				LoadingDialog.dismissLoading();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				SdkUtils.logDebug(logTag, "getOrderNumber_ex:===" + ex.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}




	/**
	 * Logs "new_entry" to Facebook, then sends the ids to Adjust. The ids are read from static
	 * fields of UpdateInfo, so whatever was last assigned to those statics is sent regardless of
	 * the updateInfo argument. This pattern repeats in the other UpdateInfo-based track methods.
	 */
	public void trackNewEntry(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("new_entry");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色ID
			String level = UpdateInfo.level;// 等级

			AdjustTracker.getInstance(context).trackNewEntry(uid, serverId, level, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void trackSignUp(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("sign_up");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色ID
			AdjustTracker.getInstance(context).trackSignUp(uid, serverId, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike the other track methods, the ids arrive as arguments. A null facebookLogger still
	 * skips the Adjust call, because the Facebook call comes first.
	 */
	public void trackLogin(Context context, String uid, String serverId) {
		try {

			SDKImplement.facebookLogger.logEvent("login");

			AdjustTracker.getInstance(context).trackLogin(uid, serverId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void trackLevelFirst(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("level_first");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色ID
			AdjustTracker.getInstance(context).trackLevelFirst(uid, serverId, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the agreement dialog on the UI thread; a null or finishing activity is skipped without
	 * calling the listener.
	 */
	public void showPrivacyDialog(final Activity activity, final BaseListener listener) {
		try {

			if(activity == null || activity.isFinishing())
				return;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AgreementDialog.getInstance(activity,listener).show();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Also forwards the changed amount and action type, read from the same UpdateInfo statics, to
	 * Adjust.
	 */
	public void trackAssetChange(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("asset_change");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String level = UpdateInfo.level;// 等级
			String roleId = UpdateInfo.roleId;// 角色ID
			String changeNum = UpdateInfo.changeNum;
			String actionType = UpdateInfo.actionType;
			AdjustTracker.getInstance(context).trackAssetChange(uid, serverId, level, roleId, changeNum, actionType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void trackVip5(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("vip_5");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色ID
			AdjustTracker.getInstance(context).trackVip5(uid, serverId, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void trackAchieveSr(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("achieve_sr");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色ID
			String level = UpdateInfo.level;// 等级
			AdjustTracker.getInstance(context).trackAchieveSr(uid, serverId, level, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void trackAchieveMr(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("achieve_mr");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色ID
			String level = UpdateInfo.level;// 等级
			AdjustTracker.getInstance(context).trackAchieveMr(uid, serverId, level, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void trackAchieveLr(Context context, UpdateInfo updateInfo) {
		try {

			SDKImplement.facebookLogger.logEvent("achieve_lr");

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色
			String level = UpdateInfo.level;// 等级
			AdjustTracker.getInstance(context).trackAchieveLr(uid, serverId, level, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Unlike login and showPrivacyDialog, this shows the dialog on the calling thread with no null
	 * or finishing check, so it must be called from the UI thread.
	 */
	public void showAccountDialog(Activity activity, SDKLoginListener listener) {

		AccountDialog.getInstance(activity,listener).show();
	}

	/**
	 * type 1 selects the first loading phase and 2 the second; any other value is ignored. Only
	 * Adjust is used, so this works even before initSdk creates the Facebook logger.
	 */
	public void trackLoadingStart(Context context, int type) {
		if (type == 1) {
		AdjustTracker.getInstance(context).trackFirstLoadingStart();
		} else if (type  == 2 ) {

		AdjustTracker.getInstance(context).trackSecondLoadingStart();
		}
	}

	public void trackLoadingEnd (Context context, int type) {
		if (type == 1) {
		AdjustTracker.getInstance(context).trackFirstLoadingEnd();
		} else if ( type == 2) {
		AdjustTracker.getInstance(context).trackSecondLoadingEnd();
		}

	}

	/**
	 * Sends every level change to Adjust first, so a null facebookLogger loses only the Facebook
	 * event. A Facebook event follows only when the level string exactly matches 8, 10, 20, 40,
	 * 70, 80, 135 or 180; "010" or " 10" match nothing.
	 */
	public void trackLevelUp(Context context, UpdateInfo updateInfo) {
		try {

			String uid = UpdateInfo.uid;// 用户ID
			String serverId = UpdateInfo.serverId;// 区服
			String roleId = UpdateInfo.roleId;// 角色
			String level = UpdateInfo.level;// 等级
			AdjustTracker.getInstance(context).trackLevelUp(uid, serverId, level, roleId);
			if ("10".equals(level)) {

			SDKImplement.facebookLogger.logEvent("level_10");
			} else if ("40".equals(level)) {

			SDKImplement.facebookLogger.logEvent("level_40");
			} else if ("80".equals(level)) {
			SDKImplement.facebookLogger.logEvent("level_80");
			} else if ("8".equals(level)) {

			SDKImplement.facebookLogger.logEvent("level_8");
			} else if ("20".equals(level)) {

			SDKImplement.facebookLogger.logEvent("level_20");
			} else if ("70".equals(level)) {
			SDKImplement.facebookLogger.logEvent("level_70");
			} else if ("135".equals(level)) {

			SDKImplement.facebookLogger.logEvent("level_135");
			}else if ("180".equals(level)) {

			SDKImplement.facebookLogger.logEvent("level_180");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Records a share start in Adjust, then shares the link and quote through Facebook. Success
	 * toasts, reports "0" and records a share success; cancel reports "2" and error reports "1"
	 * through shareFail. All three values come from ShareInfo statics, not from the shareInfo
	 * argument.
	 */
	public void shareLink(Activity activity, ShareInfo shareInfo, final SDKInterfaceShareListener listener) {

     try {
		 String link = ShareInfo.andLink;
		 String quote = ShareInfo.dsp;

		 String uid = ShareInfo.uid;// 用户ID
		 String serverId = ShareInfo.serverId;// 区服
		 String roleId = ShareInfo.roleId;// 角色ID
		 String cId = ShareInfo.shareId;// 分享的活动ID

		 AdjustTracker.getInstance(activity).trackShareStart(uid, serverId, roleId, cId);
		 FacebookManager.getInstance().shareLink(activity, link, quote, new FacebookManager.ShareCallback() {

            @Override
            public void onShareSuccess(final String result) {
				ToastUtils.showToastResId(activity, R.string.sdk_share_success);
                shareResult = "0";
                // This method passes the code "0", while shareVideo and shareBitmap pass the
                // Facebook result string on success and the error text on failure.
                listener.shareSuccess(shareResult);
				AdjustTracker.getInstance(activity).trackShareSuccess(uid, serverId, roleId, cId);
            }

            @Override
            public void onShareCancel() {
				ToastUtils.showToastResId(activity, R.string.sdk_share_cancel);
                shareResult = "2";
                listener.shareFail(shareResult);
            }

            @Override
            public void onShareError(String error) {
				ToastUtils.showToastResId(activity, R.string.sdk_share_fail);
                shareResult = "1";
                listener.shareFail(shareResult);
            }
        });
     }catch (Exception ex) {
		 ex.printStackTrace();
	 }
	}


	/**
	 * Same flow as shareLink, but it shares a local video file through a file Uri. On success the
	 * listener gets Facebook's result string, and on error it gets the error text instead of a
	 * numeric code.
	 */
	public void shareVideo(final Activity activity, ShareInfo shareInfo, final File file,final SDKInterfaceShareListener listener) {

			try {
			
			String uid = ShareInfo.uid;// 用户ID
			String serverId = ShareInfo.serverId;// 区服
			String roleId = ShareInfo.roleId;// 角色ID
			String cId = ShareInfo.shareId;// 分享的活动ID
			AdjustTracker.getInstance(activity).trackShareStart(uid, serverId, roleId, cId);

			 // Uri.fromFile needs a non-null file; a null file throws here, and the catch below
			 // means neither the share nor any listener call happens.
			 Uri uri = Uri.fromFile(file);

			 FacebookManager.getInstance().shareVideo(activity, uri, new FacebookManager.ShareCallback() {

				@Override
				public void onShareSuccess(final String result) {
					
					 AdjustTracker.getInstance(activity).trackShareSuccess(uid, serverId, roleId, cId);

					 ToastUtils.showToastResId(activity, R.string.sdk_share_success);
						shareResult = "0";
						listener.shareSuccess(result);
					
				}

				@Override
				public void onShareCancel() {
					ToastUtils.showToastResId(activity, R.string.sdk_share_cancel);
					shareResult = "2";
					listener.shareFail(shareResult);
				}

				@Override
				public void onShareError(String error) {
					ToastUtils.showToastResId(activity, R.string.sdk_share_fail);
					shareResult = "1";
					listener.shareFail(error);
				}
			});
		} catch ( Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Same flow as shareVideo, but it shares a Bitmap as a photo; the listener gets Facebook's
	 * result or error text, and cancel gives "2".
	 */
	public void shareBitmap(final Activity activity, final ShareInfo shareInfo, final Bitmap bitmap, final SDKInterfaceShareListener listener) {
		try {
		
			String uid = ShareInfo.uid;// 用户ID
			String serverId = ShareInfo.serverId;// 区服
			String roleId = ShareInfo.roleId;// 角色ID
			String cId = ShareInfo.shareId;// 分享的活动ID
			AdjustTracker.getInstance(activity).trackShareStart(uid, serverId, roleId, cId);

			FacebookManager.getInstance().sharePhoto(activity, bitmap, new FacebookManager.ShareCallback() {

				@Override
				public void onShareSuccess(final String result) {
					
					 AdjustTracker.getInstance(activity).trackShareSuccess(uid, serverId, roleId, cId);

					 ToastUtils.showToastResId(activity, R.string.sdk_share_success);
						shareResult = "0";
						listener.shareSuccess(result);
				}

				@Override
				public void onShareCancel() {
					ToastUtils.showToastResId(activity, R.string.sdk_share_cancel);
					shareResult = "2";
					listener.shareFail(shareResult);
				}

				@Override
				public void onShareError(String error) {
					ToastUtils.showToastResId(activity, R.string.sdk_share_fail);
					shareResult = "1";
					listener.shareFail(error);
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd using the device's default locale and time zone, so
	 * the same instant can give different days on devices in different zones.
	 */
	public static String formatDate(long times) {
		Date date=new Date(times);
		String pattern="yyyy-MM-dd";
		java.text.DateFormat df = new java.text.SimpleDateFormat(pattern, Locale.getDefault());
		return df.format(date);
	}

	// 上报支付失败
	public void reportPayError(final Context context, String api, String uid, String gameId, String channel, String serverId,
							   String roleId, String orderId, String sourceOrderId, String payTime, String sign, String packageName
		, String purchaseData, String dataSignature, String version, String ex) {

		final String reportUrl = SdkInitializer.configUrl;
		String operator = NetworkUtils.getTelephonyInfo(context);
		String networkName = NetworkUtils.getNetworkTypeName(context);
		if (TextUtils.isEmpty(reportUrl)) {

			return;
		}
		SdkUtils.logDebug(logTag, "运营商:" + operator + "网络状态：" + networkName);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "connection failed");
			jsonObject.put("msg", "");
			jsonObject.put("api", api);
			jsonObject.put("ts", System.currentTimeMillis());

			JSONObject params = new JSONObject();
			params.put("gameID", gameId);
			params.put("packageName", packageName);
			params.put("serverId", serverId);
			params.put("userid", userId);
			params.put("roleId", roleId);
			params.put("ordernum", orderId);
			params.put("status", "1");
			params.put("paysource", paySource); // 支付来源
			params.put("sourceOrderId", sourceOrderId);
			params.put("productid", payId);
			params.put("price", orderMoney);
			params.put("payTime", payTime);
			params.put("versionCode", version);
			params.put("sign", sign); // 验签
			params.put("inAppPurchaseData", purchaseData);
			params.put("inAppDataSignature", dataSignature);
			params.put("exception", ex);

			JSONObject network = new JSONObject();
			network.put("type", networkName);
			network.put("operator", operator);

			jsonObject.put("params", params);
			jsonObject.put("network", network);

			RequestParams requestParams = new RequestParams(reportUrl);
			requestParams.addHeader("Content-Type", "application/x-www-form-urlencoded");
			// The sign field is a fixed prefix followed by today's date from formatDate, so its
			// value changes once per local day.
			requestParams.addBodyParameter("sign", "Android_acme" + formatDate(System.currentTimeMillis()));
			requestParams.addBodyParameter("content", jsonObject.toString());

			x.http().post(requestParams, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}




	/**
	 * Delegates to the GoogleSignInHelper singleton captured when this instance was created.
	 */
	public void connectGoogleSignIn() {

		googleSignInHelper.connect();
	}

	public void disconnectGoogleSignIn() {

		googleSignInHelper.disconnect();
	}




	/**
	 * Closes the loading dialog and releases the pay manager for every call. It then closes the
	 * login dialog on the UI thread, but only when the activity is non-null and not finishing. A
	 * finishing activity skips that step even though release already ran.
	 */
	public void onDestroy(final Activity activity) {

		LoadingDialog.dismissLoading();
		payManager.release(activity);
		if(activity == null || activity.isFinishing())
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginDialog.getInstance(activity,null).dismiss();
			}
		});
	}

}
