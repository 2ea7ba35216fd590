/*
 * Shows a full-screen help image and, on the first touch event, opens the main screen and closes
 * itself.
 */
package com.ixdetix.Airplane.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class HelpActivity extends Activity {
	Context mContext;
	RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.index);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rl.setBackgroundResource(R.drawable.help);
		rl.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
				// Returning false does not consume the touch; the activity has already called
				// finish.
				return false;
			}
		});
	}
}
