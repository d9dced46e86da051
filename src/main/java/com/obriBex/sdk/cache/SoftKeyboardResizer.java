/*
 * Resizes an activity's content view while the soft keyboard is showing. On each global layout it
 * compares the visible window height with the root view height. When the keyboard appears it
 * shrinks the content view's layout height, and when the keyboard hides it restores the height
 * recorded on the first layout.
 */
package com.obriBex.sdk.cache;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {
    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * No reference is returned. The instance lives on through the layout listener it registers.
     */
    public static void attachTo(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private SoftKeyboardResizer(Activity activity) {
        // Expects android.R.id.content to be a FrameLayout with at least one child, and that child
        // to have FrameLayout.LayoutParams.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout pass records the height that is restored later, when the
                // keyboard hides.
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustForKeyboard();
            }
        });
        // The params are read after the listener is registered. The listener only runs on a later
        // layout pass, when this field is already set.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private boolean firstLayout = true;
    private int originalHeight;
    private int lastVisibleHeight;

    // 键盘弹出时追加到布局高度上的偏移量
    private int paddingOffset;

    private void adjustForKeyboard() {
        // 获取屏幕可见高度
        int visibleHeight = getVisibleHeight();

        // 若和上一次一样，则不处理
        if (visibleHeight == lastVisibleHeight) return;

        // 键盘高度
        int rootViewHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootViewHeight - visibleHeight;
        // The keyboard counts as visible only when it covers more than a quarter of the root
        // height. For example, with a root of 1920 and a visible height of 1100, the keyboard
        // height is 820, which is above 480, so the content becomes 1100 plus paddingOffset on
        // KitKat or later.
        boolean keyboardVisible = keyboardHeight > rootViewHeight / 4;

        // 根据键盘状态设置布局高度
        if (keyboardVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                contentLayoutParams.height = rootViewHeight - keyboardHeight + paddingOffset;
            } else
                contentLayoutParams.height = rootViewHeight - keyboardHeight;
        } else
            contentLayoutParams.height = originalHeight;
        contentView.requestLayout();
        // The height is recorded only after a resize has been requested.
        lastVisibleHeight = visibleHeight;
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // This is the height of the window frame that the keyboard does not cover.
        return rect.bottom - rect.top;
    }
}
