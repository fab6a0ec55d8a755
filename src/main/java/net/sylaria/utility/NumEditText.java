/*
 * EditText subclass that can raise the system soft keyboard in numeric mode.
 */
package net.sylaria.utility;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class NumEditText extends EditText {

	public NumEditText(Context context) {
		super(context);
	}

	public NumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 弹出系统数字键盘
	 * 
	 * @param view
	 */
	public void setNumKeyboard(NumEditText view) {
		// Acts on the view passed in rather than on this instance; it shows the soft keyboard
		// first and then switches the input type to numbers only.
		InputMethodManager imm = ((InputMethodManager) (view.getContext())
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.showSoftInput(view, 0);
		view.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

}
