/*
 * Stand-in for the ZXing client's CaptureActivity: the camera is a device, so the child's QR code
 * is typed instead of scanned. The code opens ActivityCheckAddResult with "baby_qr_code", and that
 * screen's result code is passed back to whoever started the scanner.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravitix.lovebabies.activitys.ActivityCheckAddResult;

public class CaptureActivity extends Activity {

	private EditText code_edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		code_edittext = new EditText(this);
		code_edittext.setHint("二维码");
		code_edittext.setSingleLine(true);
		Button scan = new Button(this);
		scan.setText("确定");
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = code_edittext.getText().toString().trim();
				if (code.length() > 0)
					startActivityForResult(new Intent(CaptureActivity.this, ActivityCheckAddResult.class).putExtra("baby_qr_code", code), 0);
			}
		});
		layout.addView(code_edittext);
		layout.addView(scan);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}
}
