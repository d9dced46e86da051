package com.obriBex.sdk.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.obriBex.sdk.R;

public class PasswordToggleEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable toggleIcon;

    public PasswordToggleEditText(Context context) {
        this(context, null);
    }

    public PasswordToggleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordToggleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        toggleIcon = getCompoundDrawables()[2];
        if (toggleIcon == null) {
            toggleIcon = ContextCompat.getDrawable(getContext(), R.drawable.sdk_pwd_close_logo);
        }

        toggleIcon.setBounds(0, 0, toggleIcon.getIntrinsicWidth(), toggleIcon.getIntrinsicHeight());

        setToggleIconVisible(false);

        setOnFocusChangeListener(this);

        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - toggleIcon.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    postInvalidate();
                    CharSequence text = getText();
                    if (text != null) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                postInvalidate();
                setSelection(getText().length());
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            boolean hasText = getText().length() > 0;
            setToggleIconVisible(hasText);
        } else {
            setToggleIconVisible(false);
            shakeIcon();
        }
    }

    public void setToggleIconVisible(boolean visible) {
        Drawable toggleIcon = visible ? this.toggleIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], toggleIcon, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasText = s.length() > 0;
        setToggleIconVisible(hasText);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void shakeIcon() {
        Animation animation = createShakeAnimation(3);
        setAnimation(animation);
    }

    public Animation createShakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }
}
