/*
 * Six-digit numeric password field built from one centred EditText; each text change goes to an
 * optional listener, with an extra call once all six digits are entered.
 */
package com.zalvonix.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 六位数字支付密码输入框
 */
public class GridPasswordView extends LinearLayout implements TextWatcher {
	private static final int MAX_LENGTH = 6;

	private final EditText inputView;
	private OnPasswordChangedListener listener;

	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputView = new EditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter stops input at six characters, so onMaxLength is reached only by an
		// exactly full entry.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
		inputView.setGravity(Gravity.CENTER);
		inputView.setLetterSpacing(1f);
		inputView.addTextChangedListener(this);
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public String getPassWord() {
		return inputView.getText().toString();
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Without a listener, changes are ignored.
		if (listener == null) {
			return;
		}
		String psw = s.toString();
		listener.onChanged(psw);
		// Typing the sixth digit calls onChanged and then onMaxLength; deleting back to five calls
		// only onChanged.
		if (psw.length() == MAX_LENGTH) {
			listener.onMaxLength(psw);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
