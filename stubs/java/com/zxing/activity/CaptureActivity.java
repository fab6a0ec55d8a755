// Stand-in for the zxing scanner screen (com.zxing.activity.CaptureActivity): no camera; the user
// types the scanned text (field android.R.id.edit) and confirms (android.R.id.button1: RESULT_OK
// with the extra "result") or cancels (android.R.id.button2: RESULT_CANCELED).
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity implements View.OnClickListener {
	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫描结果");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		text = new EditText(this);
		text.setId(android.R.id.edit);
		text.setHint("请输入二维码内容");
		root.addView(text);
		root.addView(button(android.R.id.button1, "确定"));
		root.addView(button(android.R.id.button2, "取消"));
		setContentView(root);
	}

	private Button button(int id, String label) {
		Button b = new Button(this);
		b.setId(id);
		b.setText(label);
		b.setOnClickListener(this);
		return b;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == android.R.id.button1) {
			setResult(RESULT_OK, new Intent().putExtra("result", text.getText().toString()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
