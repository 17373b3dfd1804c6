/*
 * Shows the user's phone, name and verification state on the Mine tab, and leaves only a login
 * entry for guests. onCreateView inflates the layout and sets context. bindViews then looks up the
 * views and gives all clicks to one MineClickListener, and showUser fills the views from paras.
 * refreshData runs showUser again when new data arrives. showUser needs bindViews to have run
 * first, because it writes to the fields that bindViews sets.
 */
package com.zalvonix.module.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseFragment;
import com.zalvonix.common.utils.StringUtils;

/**
 * 我的：用户信息及各功能入口
 */
public class MineFragment extends BaseFragment {

	private TextView phoneText;
	private TextView nameText;
	private TextView authText;
	private View loginView;
	private View authLayout;
	private View gestureLayout;
	private View logoutButton;

	private void bindViews() {
		TextView titleText = (TextView) thisView.findViewById(R.id.t_title);
		ImageView backImage = (ImageView) thisView.findViewById(R.id.i_back_image);
		backImage.setVisibility(View.GONE);
		titleText.setText("我的");

		phoneText = (TextView) thisView.findViewById(R.id.txt_user_phone);
		nameText = (TextView) thisView.findViewById(R.id.txt_user_name);
		authText = (TextView) thisView.findViewById(R.id.txt_auth_state);
		loginView = thisView.findViewById(R.id.txt_login);
		authLayout = thisView.findViewById(R.id.ly_authentication);
		gestureLayout = thisView.findViewById(R.id.ly_gesture_password);
		logoutButton = thisView.findViewById(R.id.btn_logout);

		// One shared listener serves all eight clickable views and tells them apart by id.
		MineClickListener listener = new MineClickListener(this);
		loginView.setOnClickListener(listener);
		authLayout.setOnClickListener(listener);
		gestureLayout.setOnClickListener(listener);
		logoutButton.setOnClickListener(listener);
		thisView.findViewById(R.id.ly_message).setOnClickListener(listener);
		thisView.findViewById(R.id.ly_help).setOnClickListener(listener);
		thisView.findViewById(R.id.ly_share).setOnClickListener(listener);
		thisView.findViewById(R.id.ly_about_more).setOnClickListener(listener);
	}

	/**
	 * 显示用户信息，游客只显示登录入口
	 */
	private void showUser() {
		// Returns early when the view is not yet inflated or paras is unset, so refreshData before
		// onCreateView leaves the views untouched.
		if (thisView == null || paras == null) {
			return;
		}
		String phone = StringUtils.string(paras.getString("MBLNO"));
		String name = StringUtils.string(paras.getString("CUSREALNM"));
		// The display name falls back from CUSREALNM to USRNM when the first is empty.
		if (name.length() == 0) {
			name = StringUtils.string(paras.getString("USRNM"));
		}
		// An empty MBLNO marks a guest. Phone, name, verification, gesture and logout views are
		// hidden, and only the login entry shows; a signed-in user gets the reverse.
		int userVisibility = phone.length() == 0 ? View.GONE : View.VISIBLE;
		phoneText.setText(StringUtils.blurMobileNo(phone));
		nameText.setText(StringUtils.blurName(name));
		authText.setText("01".equals(paras.getString("RELFLG")) ? "已认证" : "未认证");
		phoneText.setVisibility(userVisibility);
		nameText.setVisibility(userVisibility);
		authLayout.setVisibility(userVisibility);
		gestureLayout.setVisibility(userVisibility);
		logoutButton.setVisibility(userVisibility);
		loginView.setVisibility(phone.length() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refreshData(Bundle data) {
		super.refreshData(data);
		showUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		thisView = inflater.inflate(R.layout.fragment_mine, null);
		// context is read later by MineClickListener for the gesture-password and logout clicks.
		context = getActivity();

		bindViews();
		showUser();
		return thisView;
	}
}
