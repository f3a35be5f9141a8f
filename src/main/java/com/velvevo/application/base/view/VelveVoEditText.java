/*
 * Wraps an EditText with a clear button and a password-visibility toggle, inflated from one of
 * three layouts chosen by attributes. The constructor applies the attributes to the inner EditText
 * and wires its listeners. While the field is editable, the clear button shows only when there is
 * text. Each time either icon's visibility changes, setPadding recomputes the EditText's right
 * padding to keep text clear of the icons. Caller listeners are kept in fields and called after
 * the internal handling, so they can be set at any time after construction.
 */
package com.velvevo.application.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvevo.application.base.R;
import com.velvevo.pub.util.ConstantKt;
import com.velvevo.pub.util.EditTextUtilKt;
import com.velvevo.pub.util.ResourceUtilKt;

public class VelveVoEditText extends RelativeLayout {

    /**
     * These are mutable statics read only in the constructor. Changing them affects only instances
     * created afterwards.
     */
    public static int BASE_CLEAR = R.drawable.base_clear;
    public static int BASE_PWD_INVISIBLE = R.drawable.base_pwd_invisible;
    public static int BASE_PWD_VISIBLE = R.drawable.base_pwd_visible;

    private VelveVoImageState mImageState;
    private ImageView mImageView;
    private EditText mEditText;

    private CharSequence mHint;

    /**
     * While false, the clear button stays hidden and the field cannot take focus.
     */
    private boolean mIsEdit = true;
    /**
     * Controls whether tapping clear also focuses the field and opens the soft keyboard.
     */
    private boolean mIsShowKeyBoard = true;
    private boolean heightIsWrap;
    private boolean mLines;
    private int mInputType;
    private OnClickListener clearListener;
    private VelveVoImageState.OnCheckedChangeListener checkedListener;
    private OnFocusChangeListener focusChangeListener;
    private TextWatcher textWatcher;

    public VelveVoEditText(Context context) {
        this(context, null);
    }

    public VelveVoEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VelveVoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VelveVoEditText, defStyleAttr, -1);
        float textSize;
        ColorStateList textColor;
        ColorStateList hintTextColor;
        int imeOptions;
        Drawable drawableLeft;
        Drawable drawableRight;
        Drawable drawableTop;
        Drawable drawableBottom;
        int drawablePadding;

        // heightIsWrap takes precedence over lines. The layout must be inflated before the
        // findViewById calls, because the three children come from it.
        heightIsWrap = typedArray.getBoolean(R.styleable.VelveVoEditText_heightIsWrap, false);
        mLines = typedArray.getBoolean(R.styleable.VelveVoEditText_lines, false);

        if (heightIsWrap)
            LayoutInflater.from(context).inflate(R.layout.base_include_height_wrap_edittext, this);
        else if (mLines)
            LayoutInflater.from(context).inflate(R.layout.base_include_lines_edittext, this);
        else
            LayoutInflater.from(context).inflate(R.layout.base_include_edittext, this);

        // All three ids must exist in whichever layout was inflated, because later lines use these
        // fields without null checks.
        mEditText = findViewById(R.id.base_edittext);
        mImageView = findViewById(R.id.base_clear);
        mImageState = findViewById(R.id.base_pwd_visible);

        // The default of 15 is in pixels, because the size is applied below with COMPLEX_UNIT_PX.
        textSize = typedArray.getDimensionPixelSize(R.styleable.VelveVoEditText_textSize, 15);
        textColor = typedArray.getColorStateList(R.styleable.VelveVoEditText_textColor);
        hintTextColor = typedArray.getColorStateList(R.styleable.VelveVoEditText_android_textColorHint);
        mHint = typedArray.getText(R.styleable.VelveVoEditText_hint);
        mInputType = typedArray.getInt(R.styleable.VelveVoEditText_inputType, InputType.TYPE_CLASS_TEXT);
        imeOptions = typedArray.getInt(R.styleable.VelveVoEditText_imeOptions, EditorInfo.IME_ACTION_DONE);
        drawableLeft = typedArray.getDrawable(R.styleable.VelveVoEditText_drawableLeft);
        drawableRight = typedArray.getDrawable(R.styleable.VelveVoEditText_drawableRight);
        drawableTop = typedArray.getDrawable(R.styleable.VelveVoEditText_drawableTop);
        drawableBottom = typedArray.getDrawable(R.styleable.VelveVoEditText_drawableBottom);
        drawablePadding = typedArray.getDimensionPixelSize(R.styleable.VelveVoEditText_drawablePadding, 5);

        typedArray.recycle();

        // Checked means masked, so the checked icon is the "invisible" one. setCheck only sets the
        // icon and does not call the toggle's listener.
        mImageView.setImageResource(BASE_CLEAR);
        mImageState.setCheckedDrawable(BASE_PWD_INVISIBLE);
        mImageState.setNoCheckedDrawable(BASE_PWD_VISIBLE);
        mImageState.setCheck(true);

        mEditText.setHint(mHint == null ? "" : mHint);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColor != null)
            mEditText.setTextColor(textColor);
        if (hintTextColor != null)
            mEditText.setHintTextColor(hintTextColor);
        // The multi-line layout keeps its own input type, but the password check below still uses
        // mInputType.
        if (!mLines) {
            mEditText.setInputType(mInputType);
        }
        mEditText.setImeOptions(imeOptions);
        mEditText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        mEditText.setCompoundDrawablePadding(drawablePadding);


        // The toggle is shown only for password input types. Otherwise its visibility is what the
        // layout declares.
        if (isPasswordInputType(mInputType)) {
            mImageState.setVisibility(VISIBLE);
            mImageState.setListener(new VelveVoImageState.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(boolean isCheck) {
                    // Checked applies the password mask, and unchecked shows plain text.
                    if (isCheck)
                        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    else
                        mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // The cursor goes to the trimmed text length, so for "ab " it lands at 2,
                    // before the trailing space.
                    int index = mEditText.getText().toString().trim().length();
                    mEditText.setSelection(index);
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(isCheck);
                    }
                }
            });
            // The toggle is now visible, so the right padding must grow.
            setPadding();

        }

        // Clearing the text fires afterTextChanged, which hides this button. Focus and the
        // keyboard are handled only when the field's context is an Activity.
        mImageView.setOnClickListener(v -> {
            mEditText.setText("");
            if (mIsShowKeyBoard && mEditText.getContext() instanceof Activity) {
                mEditText.requestFocus();
                if (!EditTextUtilKt.isShowingSoftKeyboard(((Activity) mEditText.getContext()))) {
                    ConstantKt.LogUtil_d("VelveVoEditText", "打开软键盘");
                    EditTextUtilKt.openKeyboard();
                }
            }
            if (clearListener != null)
                clearListener.onClick(v);
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus while editable updates the clear button. Losing focus leaves
                // it as it was.
                if (hasFocus && mIsEdit) {
                    if (TextUtils.isEmpty(mEditText.getText()))
                        mImageView.setVisibility(GONE);
                    else
                        mImageView.setVisibility(VISIBLE);
                    setPadding();
                }
                if (focusChangeListener != null)
                    focusChangeListener.onFocusChange(v, hasFocus);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null)
                    textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null)
                    textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including setText calls from code.
                if (mIsEdit) {
                    if (TextUtils.isEmpty(mEditText.getText().toString()))
                        mImageView.setVisibility(GONE);
                    else
                        mImageView.setVisibility(VISIBLE);
                    setPadding();
                }
                if (textWatcher != null)
                    textWatcher.afterTextChanged(s);
            }
        });

    }

    /**
     * Read-only mode removes focusability, the cursor, the hint and the clear button. In edit
     * mode, the button check uses trimmed text, so text of only spaces keeps it hidden here,
     * unlike in afterTextChanged.
     */
    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
        mEditText.setFocusable(isEdit);
        mEditText.setFocusableInTouchMode(isEdit);
        mEditText.setCursorVisible(isEdit);
        if (isEdit) {
            mEditText.setHint(mHint == null ? "" : mHint);
            if (mEditText.getText().toString().trim().equals("")) {
                mImageView.setVisibility(GONE);
            } else {
                mImageView.setVisibility(VISIBLE);
            }
        } else {
            mEditText.setHint("");
            mImageView.setVisibility(GONE);
        }
        setPadding();
    }

    public void setIsShowKeyBoard(boolean mIsShowKeyBoard) {
        this.mIsShowKeyBoard = mIsShowKeyBoard;
    }

    public void setClearListener(OnClickListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setCheckedListener(VelveVoImageState.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * isSelect为true时全选输入框的文字，否则光标移到末尾
     */
    public void selectInputBox(boolean isSelect) {
        if (isSelect) {
            mEditText.selectAll();
        } else {
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    /**
     * 输入框获取焦点；isSelect为true时全选文字，isShowKeyBoard为true时弹出软键盘
     */
    public void requestFocusAutoInputBox(boolean isSelect, boolean isShowKeyBoard) {
        // Focus comes first so that the selection and the keyboard apply to this field.
        mEditText.requestFocus();
        selectInputBox(isSelect);
        if (isShowKeyBoard) {
            EditTextUtilKt.openKeyboard();
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public VelveVoImageState getImageState() {
        return mImageState;
    }

    /**
     * The right padding depends on the icons. Neither visible gives 0, only the toggle gives 28dp,
     * only clear gives 20dp, and both give 48dp. INVISIBLE icons still take space, so those cases
     * also get 48dp. Left, top and bottom are always reset to 0.
     */
    private void setPadding() {
        if (mImageView.getVisibility() == GONE) {
            if (mImageState.getVisibility() == GONE) {
                mEditText.setPadding(0, 0, 0, 0);
            } else if (mImageState.getVisibility() == VISIBLE) {
                mEditText.setPadding(0, 0, ResourceUtilKt.dip2px((float) 28), 0);
            } else {
                mEditText.setPadding(0, 0, ResourceUtilKt.dip2px((float) 48), 0);
            }
        } else if (mImageView.getVisibility() == VISIBLE) {
            if (mImageState.getVisibility() == GONE) {
                mEditText.setPadding(0, 0, ResourceUtilKt.dip2px((float) 20), 0);
            } else {
                mEditText.setPadding(0, 0, ResourceUtilKt.dip2px((float) 48), 0);
            }
        } else
            mEditText.setPadding(0, 0, ResourceUtilKt.dip2px((float) 48), 0);

    }

    private boolean isPasswordInputType(int inputType) {
        // Flag bits are masked off, leaving class and variation. For example, TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD matches, while VISIBLE_PASSWORD does not.
        final int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

}
