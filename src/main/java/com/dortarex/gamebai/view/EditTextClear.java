/*
 * Wraps an EditText and a clear icon in one frame, keeping the icon visible only while the field
 * has focus and holds text. Focus changes and key events both recompute its visibility, and
 * tapping it empties the field and hides it again. getText returns the content with surrounding
 * whitespace trimmed.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortarex.gamebai.khanh.R;

/**
 * @Description Custom edittext support have close button
 */
public class EditTextClear extends FrameLayout {
	private EditText txtInput;
	private ImageView btnClear;
	private Context context;

	public EditTextClear(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		context = paramContext;
		initView();
	}

	public EditTextClear(Context paramContext) {
		super(paramContext);
		context = paramContext;
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setHint(String hint) {
		txtInput.setHint(hint);
	}

	public void setText(String txt) {
		txtInput.setText(txt);
	}

	/**
	 * Lấy text edittext
	 * @return
	 */
	public String getText() {
		return txtInput.getText().toString().trim();
	}

	/**
	 * Combining TYPE_CLASS_TEXT with the password variation masks the typed characters.
	 */
	public void setIsPasword() {
		txtInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private void initView() {

		// With a non-null root the inflated layout is attached to this frame, so its views can be
		// found right after.
		LayoutInflater.from(getContext())
				.inflate(R.layout.custom_edit_text, this);

		txtInput = (EditText) findViewById(R.id.editText);

		setBtnClear((ImageView) findViewById(R.id.clear));

		txtInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus on an empty field leaves the icon as it was; losing focus always
				// hides it.
				if (hasFocus && txtInput.getText().length() > 0)
					getBtnClear().setVisibility(View.VISIBLE);
				else if (!hasFocus)
					getBtnClear().setVisibility(View.GONE);
			}
		});

		txtInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (txtInput.getText().length() > 0)
					getBtnClear().setVisibility(View.VISIBLE);
				else
					getBtnClear().setVisibility(View.GONE);
				// Returning false leaves the key for the EditText to process as usual.
				return false;
			}
		});

		getBtnClear().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the class's own setText, which empties the inner field.
				setText("");
				getBtnClear().setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Unbind drawable
	 */
	public void unbindDrawables() {
		if (this != null) {
			this.setOnClickListener(null);
			if (getBackground() != null)
				getBackground().setCallback(null);
		}
		
		context=null;

	}

	public ImageView getBtnClear() {
		return btnClear;
	}

	public void setBtnClear(ImageView btnClear) {
		this.btnClear = btnClear;
	}

}
