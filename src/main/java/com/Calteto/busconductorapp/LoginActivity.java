/*
 * Shows the login_screen layout without a title bar and, when created, slides two layouts in
 * together with translate animations loaded from resources. layout_left_right runs
 * translate_right_left, and layout_right_left runs translate_left_right.
 */
package com.Calteto.busconductorapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
	private LinearLayout layoutRightLeft;
	private Animation animRightLeft;
	private LinearLayout layoutLeftRight;
	private Animation animLeftRight;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_screen);
		layoutLeftRight = (LinearLayout) findViewById(R.id.layout_left_right);
		layoutRightLeft = (LinearLayout) findViewById(R.id.layout_right_left);

		animRightLeft = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate_right_left);

		animLeftRight = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate_left_right);

		// layout_left_right is made visible before its animation starts so that its slide can be
		// seen.
		layoutLeftRight.setVisibility(View.VISIBLE);
		layoutLeftRight.startAnimation(animRightLeft);		
		layoutRightLeft.startAnimation(animLeftRight);

	}
}
