package com.obriBex.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obriBex.sdk.StringDecoder;

public class KeyboardDismissDialog extends Dialog {

    public KeyboardDismissDialog(@NonNull Context context) {
        super(context);
    }

    public KeyboardDismissDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected KeyboardDismissDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

// 如果不是落在EditText区域，则需要关闭输入法
            if (isTouchOutside(v, event)) {
                hideKeyboard(v.getWindowToken());
            }

        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断当前点击的位置是否落在输入框之外。
     *
     * @param v     当前视图
     * @param event 事件
     * @return 当前视图是输入框且点击落在其区域之外时返回 true
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
//获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
// 点击的是输入框区域，保留点击事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏输入法
     *
     * @param token 当前视图的windowToken，可用v.getWindowToken()方法获取
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(StringDecoder.b(""));
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
