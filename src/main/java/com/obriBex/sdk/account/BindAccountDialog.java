/*
 * Shows a modal dialog where the logged-in user links an email and password to the current login,
 * then posts a signed bind request. getInstance keeps one dialog per owner Activity in a static
 * field. onCreate inflates the layout and wires click listeners by view tag, and onStart fills the
 * account labels from cached preferences. onClick validates the inputs before bindAccount builds
 * the signed body and posts it through xUtils. A zero result code closes this dialog together with
 * the account-management dialog, and dismiss clears the static instance on the UI thread.
 */
package com.obriBex.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obriBex.sdk.R;
import com.obriBex.sdk.StringDecoder;
import com.obriBex.sdk.cache.Constants;
import com.obriBex.sdk.cache.DeviceUtils;
import com.obriBex.sdk.cache.PrefsUtils;
import com.obriBex.sdk.cache.RegexValidator;
import com.obriBex.sdk.cache.SdkUtils;
import com.obriBex.sdk.cache.ToastUtils;
import com.obriBex.sdk.payment.SdkInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 绑定账号主界面 */
public class BindAccountDialog extends Dialog implements View.OnClickListener {
	private final String logTag = Constants.keyQuaternary;
	/**
	 * Shared singleton: replaced in getInstance when the owner Activity differs and set to null by
	 * dismiss.
	 */
	private static BindAccountDialog dialogInstance;
	/**	所有组件 */
	private View rootView;
	private TextView accountTypeText, accountNameText;
	private EditText userNameInput, passwordInput, confirmPasswordInput;
	private Button bindButton;

	/**
	 * appContext serves toasts and the preference reads in bindAccount; ownerActivity serves
	 * runOnUiThread, isFinishing checks and the device id.
	 */
	private Context appContext = null;
	private Activity ownerActivity = null;

	/**
	 * Overwritten on every bindAccount call before it goes into both the signed map and the
	 * request body.
	 */
	String deviceId = "";

	/**
	 * Both start false, meaning the field is masked; onClick flips them on each toggle tap.
	 */
	private boolean passwordVisible = false;
	private boolean confirmPasswordVisible = false;
	private ImageView pwdToggle, confirmPwdToggle;

	/**
	 * The LinkedHashMap keeps insertion order, which fixes the order of fields in the signature
	 * string; both collections are rebuilt on each request.
	 */
	Map<String, String> bodyParams;
	List<String> paramKeys;

	// 【构造方法】
	private BindAccountDialog (Activity activity) {
		// The theme is resolved by resource name at runtime rather than through R.
		super(activity, DeviceUtils.getDrawableId(activity, StringDecoder.b("")));
		this.appContext = activity.getApplicationContext();
		this.ownerActivity = activity;
	}

	/** -- 外部调用的单例方法 --*/
	public static BindAccountDialog getInstance(Activity activity) {
		// A new dialog is built whenever the caller's Activity differs from the cached owner, so
		// an instance tied to an earlier Activity is not reused.
		if (dialogInstance == null || dialogInstance.ownerActivity != activity) {
			dialogInstance = new BindAccountDialog(activity);
			dialogInstance.setCanceledOnTouchOutside(false); // 默认不可在外部点击取消
		}
		return dialogInstance;
	}

	// 【OnCreate 方法】
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with a null parent, so the width and height, each read from a dimension
		// resource by name, are given explicitly to setContentView.
		rootView = LayoutInflater.from(getContext()).inflate(DeviceUtils.getLayoutId(getContext(), StringDecoder.b("")), null);
		this.setContentView(rootView, new LinearLayout.LayoutParams(DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b("")), DeviceUtils.getDimenPixelSize(getContext(), StringDecoder.b(""))));

		// Views are looked up by tag, so the layout's tags must match these strings; a tag not
		// found gives null, and the setOnClickListener calls below would then throw.
		userNameInput = rootView.findViewWithTag(StringDecoder.b(""));
		passwordInput = rootView.findViewWithTag(StringDecoder.b(""));
		confirmPasswordInput = rootView.findViewWithTag(StringDecoder.b(""));

		accountTypeText = rootView.findViewWithTag(StringDecoder.b(""));
		accountNameText = rootView.findViewWithTag(StringDecoder.b(""));

		// 绑定按钮
		bindButton = rootView.findViewWithTag(StringDecoder.b(""));
		bindButton.setOnClickListener(this);

		// 绑定点 ×
		rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);

		pwdToggle = rootView.findViewWithTag(StringDecoder.b(""));
		pwdToggle.setOnClickListener(this);
		confirmPwdToggle = rootView.findViewWithTag(StringDecoder.b(""));
		confirmPwdToggle.setOnClickListener(this);

		// 取消绑定 返回 ->
		rootView.findViewWithTag(StringDecoder.b("")).setOnClickListener(this);
	}

	// 【onStart 方法】
	@Override
	protected void onStart() {
		super.onStart();
		// 从缓存读取登录信息 -> 登录方式，用户名
		String bindLoginName = (String) PrefsUtils.getInstance(ownerActivity).getValue(ownerActivity, StringDecoder.b(""), "");
		String loginType = (String) PrefsUtils.getInstance(ownerActivity).getValue(ownerActivity, StringDecoder.b(""), "");
		String bindLoginNickName = (String) PrefsUtils.getInstance(ownerActivity).getValue(ownerActivity, StringDecoder.b(""), "");
		// 登录方式
		if (loginType.equals(StringDecoder.b(""))) {
			accountTypeText.setText(R.string.sdk_account_guest_text);
		} else if (loginType.equals(StringDecoder.b(""))) {
			accountTypeText.setText(R.string.sdk_account_90_text);
		} else if (loginType.equals(StringDecoder.b(""))) {
			accountTypeText.setText(R.string.sdk_account_FB_text);
		}
		// 用户名
		accountNameText.setText(bindLoginName);
		// 绑定名为空或为指定值时，启用输入框与绑定按钮
		if (bindLoginNickName.equals(StringDecoder.b("")) || TextUtils.isEmpty(bindLoginNickName)) {
			userNameInput.setText("");
			userNameInput.setEnabled(true);
			userNameInput.setFocusable(true);
			bindButton.setBackgroundResource(R.drawable.sdk_button_selector);
			bindButton.setText(R.string.sdk_user_bind);
			bindButton.setClickable(true);
		}
	}

	// 【按钮反馈】
	@Override
	public void onClick(View view) {
		// 绑定账号 -> 验证
		if (view.getTag().equals(StringDecoder.b(""))) {
			final String bindUserName = userNameInput.getText().toString();
			String bindPassword = passwordInput.getText().toString();
			String bindConfirmPwd = confirmPasswordInput.getText().toString();
			// 当用户名和密码都符合要求 ->
			boolean userNameValidate = RegexValidator.isValidEmail(bindUserName);
			boolean passwordValidate = RegexValidator.isValidPassword(bindPassword);
			boolean confirmPwdValidate = bindPassword.equals(bindConfirmPwd);
			// Only the first failing check shows a toast, in the order email, password,
			// confirmation; for example, a valid email and password with a mismatched confirmation
			// shows only the confirm-password error.
			if (userNameValidate && passwordValidate && confirmPwdValidate) {
				bindAccount(bindUserName, bindPassword);
			} else {
				// 用户名校验不通过
				if (!userNameValidate) {
					ToastUtils.showToastResId(appContext, R.string.sdk_text_email_error);
				}
				// 密码校验不通过
				else if (!passwordValidate) {
					ToastUtils.showToastResId(appContext, R.string.register_user_pwd_error);
				}
				// 确认密码校验不通过
				else if (!confirmPwdValidate) {
					ToastUtils.showToastResId(appContext, R.string.text_confirm_password_error);
				}
			}
		}
		// 绑定账号界面的 × -> 销毁
		else if (view.getTag().equals(StringDecoder.b(""))) {
			// The dismiss is posted to the UI thread and skipped entirely while the Activity is
			// finishing.
			if (ownerActivity != null && !ownerActivity.isFinishing()) {
				ownerActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BindAccountDialog.this.dismiss();
					}
				});
			}
		}
		// 关闭账号管理界面和绑定界面
		else if (view.getTag().equals(StringDecoder.b(""))) {
			// 首先销毁账号管理
			AccountDialog.getInstance(ownerActivity).dismiss();
			// 然后关闭当前绑定界面
			if (ownerActivity != null && !ownerActivity.isFinishing()) {
				// The account-management dialog is dismissed directly first; this dialog's own
				// dismiss is then posted to the UI thread.
				ownerActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BindAccountDialog.this.dismiss();
					}
				});
			}
		}
		// 点击用户名输入框 -> 不做处理
		else if (view.getTag().equals(StringDecoder.b(""))) {
		}
		// 可见性 toggles
		else if (view.getTag().equals(StringDecoder.b(""))) {
			try {
				// HideReturnsTransformationMethod shows the text in the clear and
				// PasswordTransformationMethod masks it again; the selected flag lets the toggle
				// image show its alternate state.
				if (!passwordVisible) {
					pwdToggle.setSelected(true);
					passwordVisible = true;
					passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					pwdToggle.setSelected(false);
					passwordVisible = false;
					passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 确认密码可见性
		else if (view.getTag().equals(StringDecoder.b(""))) {
			try {
				// Same toggle logic as above, applied to the confirmation field with its own flag.
				if (!confirmPasswordVisible) {
					confirmPwdToggle.setSelected(true);
					confirmPasswordVisible = true;
					confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					confirmPwdToggle.setSelected(false);
					confirmPasswordVisible = false;
					confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 绑定账号 RequestParam
	private void bindAccount (String accountName, String password) {
		final String appId = SdkInitializer.appId;
		final String appKey = SdkInitializer.sdkKey;
		final String appSecret = SdkInitializer.appSecret;
		String bindUrl = SdkInitializer.avatarUrl;
		deviceId = SdkUtils.getDeviceId(ownerActivity);
		// User id and login token come from the cached login stored in preferences.
		final String userId = (String) PrefsUtils.getInstance(appContext).getValue(appContext, StringDecoder.b(""), "");
		final String loginToken = (String) PrefsUtils.getInstance(appContext).getValue(appContext, StringDecoder.b(""), "");
		// The plain password is not sent: it is HMAC-hashed to hex with a fixed key, and the MD5
		// of that hex is the value posted.
		final String pwdToken = SdkUtils.md5(SdkUtils.hmacHex(password, Constants.passwordHmacKey));
		// 加密参数
		bodyParams = new LinkedHashMap<>();
		bodyParams.put(StringDecoder.b(""), appId);
		bodyParams.put(StringDecoder.b(""), userId);
		bodyParams.put(StringDecoder.b(""), appKey);
		bodyParams.put(StringDecoder.b(""), deviceId);
		bodyParams.put(StringDecoder.b(""), loginToken);
		bodyParams.put(StringDecoder.b(""), accountName);
		bodyParams.put(StringDecoder.b(""), pwdToken);
		paramKeys = new ArrayList<>();
		// Copies the keys in insertion order so the signing loop walks the same sequence the map
		// was built in.
		for (String key : bodyParams.keySet()) {
			paramKeys.add(key);
		}

		StringBuffer sb = new StringBuffer();
		// Each entry appends key, separator, value and terminator; with two entries k1=v1 and
		// k2=v2 the result is k1 S v1 T k2 S v2 T, where S and T are the decoded strings.
		for (int i = 0; i < paramKeys.size(); i++) {
			final String paramKey = paramKeys.get(i);
			sb.append(paramKey + StringDecoder.b("") + bodyParams.get(paramKey) + StringDecoder.b(""));
		}
		// The app secret is appended only to the signing input and is never added to the request
		// itself.
		String catChars = sb.toString() + appSecret;
		final String sign = DeviceUtils.md5Hex(catChars);
		SdkUtils.logDebug(logTag, StringDecoder.b("") + bindUrl);

		/** ====>>>> 开始绑定请求 POST 参数 -->> ====*/
		RequestParams params = new RequestParams(bindUrl);
		//  头部 Header
		params.addHeader(StringDecoder.b(""), StringDecoder.b("")); // 请求 -> 设置 Header
		// Body 中的参数
		params.addBodyParameter(StringDecoder.b(""), appId);
		// These body values mirror the bodyParams entries one for one, so sign covers exactly the
		// fields sent; editing one list without the other makes them diverge.
		params.addBodyParameter(StringDecoder.b(""), userId);
		params.addBodyParameter(StringDecoder.b(""), appKey);
		params.addBodyParameter(StringDecoder.b(""), deviceId);
		params.addBodyParameter(StringDecoder.b(""), loginToken);
		params.addBodyParameter(StringDecoder.b(""), accountName);
		params.addBodyParameter(StringDecoder.b(""), pwdToken);
		// The signature is added last and is not part of its own input.
		params.addBodyParameter(StringDecoder.b(""), sign);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				SdkUtils.logDebug(logTag, StringDecoder.b("") + result);
				try {
					JSONObject json = new JSONObject(result);
					// Malformed JSON or a non-integer code field throws into the catch below,
					// which only prints the stack trace, so the user sees no message.
					int resultCode = (Integer) json.get(StringDecoder.b(""));
					SdkUtils.logDebug(logTag, StringDecoder.b("") + json.toString());

					// Only codes 0, 100103, 100212 and 100213 show a toast; any other code is
					// silently ignored.
					if (resultCode == 0) {
						// 账号管理如果仍在显示，关闭
						if (AccountDialog.getInstance(ownerActivity) != null && AccountDialog.getInstance(ownerActivity).isShowing()
								&& ownerActivity != null && !ownerActivity.isFinishing()) {
							// Both dialogs close only when the account-management dialog is still
							// showing; otherwise the success toast appears with this dialog left
							// open.
							ownerActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									BindAccountDialog.this.dismiss();
									AccountDialog.getInstance(ownerActivity).dismiss();
								}
							});
						}
						ToastUtils.showToastResId(appContext, R.string.user_name_bindSuccess);
					} 
					// 用户不存在
					else if (resultCode == 100103) {
						ToastUtils.showToastResId(appContext, R.string.code100103_sdk_user_dot_exist);
					}
					// 账号已经被绑定过，更换账号
					else if (resultCode == 100212) {
						ToastUtils.showToastResId(appContext, R.string.code100212_user_name_hasbind);
					}
					// 邮箱错误
					else if (resultCode == 100213) {
						ToastUtils.showToastResId(appContext, R.string.code100213_email_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any transport failure is logged and reported with the generic network-failure
				// toast.
				SdkUtils.logDebug(logTag, StringDecoder.b("") + ex.toString());
				ToastUtils.showToastResId(appContext, R.string.sdk_network_fail);
			}
			@Override
			public void onCancelled(CancelledException cex) { }
			@Override
			public void onFinished() { }
		});
	}

	@Override
	public void dismiss () {
		/* 销毁时清空单例 */
		try {
			// Clearing the static field is posted to the UI thread while super.dismiss runs at
			// once, so a getInstance call before the posted task runs can still return this
			// dismissed instance.
			if (ownerActivity != null) {
				ownerActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (dialogInstance != null) {
							dialogInstance = null;
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.dismiss();
	}
}
