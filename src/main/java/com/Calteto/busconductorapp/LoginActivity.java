package com.Calteto.busconductorapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * Screen that only plays two opposite slide animations and starts nothing else.
 */
public class LoginActivity extends Activity {
	private LinearLayout imagebus1;
	private Animation anim;
	private LinearLayout imagebus;
	private Animation animtranslate;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_screen);
		imagebus = (LinearLayout) findViewById(R.id.layout_left_right);
		imagebus1 = (LinearLayout) findViewById(R.id.layout_right_left);

		anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate_right_left);

		animtranslate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate_left_right);

		// Forced visible before its animation starts, whatever the layout declares.
		imagebus.setVisibility(View.VISIBLE);
		imagebus.startAnimation(anim);		
		imagebus1.startAnimation(animtranslate);

	}
}
