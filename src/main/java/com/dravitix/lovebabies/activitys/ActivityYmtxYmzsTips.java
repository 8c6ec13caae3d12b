/*
 * Shows the vaccine helper's static tips page. It sets the title, hides the right header icon and
 * closes when the left header icon is tapped.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.loveBaby.R;

// 疫苗助手的小提示页面（出生时）
public class ActivityYmtxYmzsTips extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be dropped before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ymzs_tips);
		findViewById(R.id.head_right_imageview).setVisibility(View.GONE);
		((TextView) findViewById(R.id.head_title_textview)).setText(R.string.title_ymzs_tips);
		findViewById(R.id.head_left_imageview).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
