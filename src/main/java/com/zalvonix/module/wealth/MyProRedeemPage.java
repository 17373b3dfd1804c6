/*
 * Shows a redeem screen with a title, back and confirm controls and a ViewFlipper. Back clicks,
 * confirm clicks and flipper touches go to separate listener objects, and messages go to a
 * handler; each of these receives this activity. The flipper, walletAnimView, index, showAnim and
 * handler fields are package-visible, so those helpers can reach them. createImageView builds a
 * plain ImageView from a drawable resource id.
 */
package com.zalvonix.module.wealth;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class MyProRedeemPage extends BaseActivity {
	private TextView titleView;
	private ImageView backButton;
	private Button confirmButton;
	ViewFlipper flipper;
	ImageView walletAnimView;
	int index = 0;

	Animation showAnim;
	/**
	 * The handler is created during field initialization, before onCreate has run, so it exists
	 * before any view is bound.
	 */
	Handler handler = new MyProRedeemHandler(MyProRedeemPage.this);

	private void initViews() {
		titleView = (TextView) findViewById(R.id.t_title);
		backButton = (ImageView) findViewById(R.id.i_back_image);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		walletAnimView = (ImageView) findViewById(R.id.anim_show_wallet);
	}

	private void setupViews() {
		// Every setup resets index to zero, matching its field initializer.
		index = 0;
		titleView.setText(R.string.my_product2);
		backButton.setOnClickListener(new MyProRedeemBackListener(MyProRedeemPage.this));
		confirmButton.setOnClickListener(new MyProRedeemClickListener(MyProRedeemPage.this));
		flipper.setOnTouchListener(new MyProRedeemTouchListener(MyProRedeemPage.this));
	}

	public View createImageView(int resId) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(resId);
		return iv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pro_redeem);
		initViews();
		setupViews();
	}
}
