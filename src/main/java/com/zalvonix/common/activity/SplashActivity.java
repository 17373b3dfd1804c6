/*
 * Plays an intro animation on the splash root layout and then picks the next screen from flags
 * kept in the "userConfig" preferences. After a version change or on early launches it opens the
 * guide screen; otherwise it opens the main screen or the gesture password screen. onCreate must
 * load the preferences and the version state before initView starts the animation, because
 * jumpToNextPage reads them when the animation ends. queryUserData posts the stored login id to
 * the user info endpoint and then opens the main screen in every case, carrying whatever account
 * fields the reply gave.
 */
package com.zalvonix.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.DialogUtil;
import com.zalvonix.common.utils.KeyBroadCastReceiver;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.db.AccountStore;
import com.zalvonix.module.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <Br>
 * 功能描述： 欢迎界面
 * <Br>
 */
public class SplashActivity extends BaseActivity {
	private RelativeLayout rl_root;
	/**
	 * This field hides the base class's public progressDialog, so queryUserData shows and
	 * dismisses its own loading dialog, not the one BaseActivity created.
	 */
	Dialog progressDialog;
	SharedPreferences sp;
	/**
	 * Launch count read in onCreate; a version change resets it to 1, and jumpToNextPage needs it
	 * above 3 to skip the guide when neither preference flag is set.
	 */
	private int startCount = 0;
	private boolean registSucceed = false;
	/**
	 * Set only in onCreate when the installed version code differs from the stored one; while it
	 * is true, jumpToNextPage always opens the guide screen.
	 */
	private boolean newInstalled = false;

	private void initView() {
		progressDialog = DialogUtil.createLoadingDialog(this, R.layout.activity_loading_common);

		// 集合添加动画
		AnimationSet animationSet = new AnimationSet(false);

		// 旋转动画
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Rotation and scale both pivot on the centre of the view and keep their end state through
		// setFillAfter.
		rotateAnimation.setDuration(1000);
		rotateAnimation.setFillAfter(true);// 保持动画执行后的状态

		// 伸缩动画
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setFillAfter(true);

		// 渐变动画
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		// The fade runs 2000 ms against 1000 ms for rotation and scale, so the whole set, and with
		// it the listener below, ends after about two seconds.
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(true);

		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(rotateAnimation);
		animationSet.addAnimation(scaleAnimation);

		// 监听动画
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// All navigation starts from here, so the splash stays on screen until the full
				// set has finished.
				jumpToNextPage();
			}
		});
		// 再rl_root根布局文件中配置上动画
		rl_root.startAnimation(animationSet);

	}

	/**
	 * 跳转页面
	 */
	final void jumpToNextPage() {
		registSucceed = sp.getBoolean("RegistSucceed", false);
		boolean completeExit = sp.getBoolean("CompleteExit", false);

		// Example: startCount 5, no flags and newInstalled false leads to the main path. Any
		// launch right after a version change goes to GuideActivity whatever the flags say.
		if ((startCount > 3 || registSucceed || completeExit) && !newInstalled) {
			// 进入闪屏首页判断密码获取功能
			// 跳转到主页并读取最新的数据
			Intent intent = new Intent(this, MainActivity.class);
			registSucceed = sp.getBoolean("RegistSucceed", false);
			// Only a registered user who did not fully exit gets a different target. That is the
			// gesture password screen in mode 1 when a gesture account exists for the login id,
			// otherwise the main screen with the id as MBLNO. An empty login id falls through to
			// the plain MainActivity intent.
			if (!completeExit && registSucceed) {
				if (AccountStore.hasAccount(context, sp.getString("LoginId", ""))) {
					intent.setClass(this, GesturesPasswordActivity.class);
					intent.putExtra("GesturesPasswordMode", 1);
					intent.putExtra("neetLoginGetData", true);
				}else{
					if (!TextUtils.isEmpty(sp.getString("LoginId", ""))) {
						Intent mainIntent = new Intent(this, MainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("MBLNO", StringUtils.string(sp.getString("LoginId", "")));
						mainIntent.putExtras(bundle);
						startActivity(mainIntent);
						SplashActivity.this.finish();
						// Returning here keeps the plain intent below from also being started.
						return;
					}
				}
			}
			startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			this.finish();
		}
	}

	// 查询用户数据
	private void queryUserData() {
		progressDialog.show();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("USRID", sp.getString("LoginId", ""));
		InvokeHTTP.getInstance().invoke(
				ApiEndpoints.userInfoPath, parameters,
				new InvokeHTTP.InvokeCallback() {
                       @Override
					public void execute(Object object) {
                    	Bundle bundle = new Bundle();
						if (object != null) {
							Map responseMap = (Map) object;
							// RSPCD is compared as a string. On success the account fields are
							// copied under their reply keys, and CUSREALNM is stored under both
							// USRNM and CUSREALNM.
							if (ResponseCodes.successCode.equals(responseMap.get("RSPCD").toString())) {// 查询成功
								bundle.putString("IDNO", StringUtils.string(responseMap.get("IDNO")));
								bundle.putString("MBLNO", StringUtils.string(sp.getString("LoginId", "")));
								bundle.putString("USRNM", StringUtils.string(responseMap.get("CUSREALNM")));
								bundle.putString("RELFLG", StringUtils.string(responseMap.get("RELFLG")));
								bundle.putString("CUSREALNM", StringUtils.string(responseMap.get("CUSREALNM")));
								bundle.putString("YESDAYEARN", StringUtils.string(responseMap.get("YESDAYEARN")));
								bundle.putString("HOLDEARN", StringUtils.string(responseMap.get("HOLDEARN")));
								bundle.putString("ADDEARN", StringUtils.string(responseMap.get("ADDEARN")));
								bundle.putString("HOLDSUMAMT", StringUtils.string(responseMap.get("HOLDSUMAMT")));
								bundle.putString("HOLDAMT", StringUtils.string(responseMap.get("HOLDAMT")));
								bundle.putString("IMGNM", StringUtils.string(responseMap.get("IMGNM")));
							} else {
								Toast.makeText(getApplicationContext(), responseMap.get("RSPMSG").toString(), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "网络连接失败,请检查当前网络", Toast.LENGTH_SHORT).show();
						}
						// The main screen opens on success, on an error reply and on no reply
						// alike. MBLNO is rewritten from the stored login id so it is present even
						// when the bundle is otherwise empty.
						Intent intent = new Intent(SplashActivity.this, MainActivity.class);
						bundle.putString("MBLNO", sp.getString("LoginId", ""));
						intent.putExtras(bundle);
						startActivity(intent);
						SplashActivity.this.finish();
						progressDialog.dismiss();
						return;
					}

				});
	}

	/**
	 * 获取版本号
	 */
	public int getVersionCode(Context context) {
		// Returns 0 when the package lookup fails; since the stored default is 1, onCreate then
		// treats the launch as a version change.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("userConfig", Context.MODE_PRIVATE);
		// With the default of 1, a first install whose version code is also 1 does not count as a
		// change, and startCount then defaults to 1.
		int currentVersionCode = sp.getInt("VersionCode", 1);
		int newVersionCode = getVersionCode(this);
		if (newVersionCode != currentVersionCode) {
			newInstalled = true;
			// Each value is committed on its own. The start count goes back to 1 and the stored
			// version is updated, so the next launch no longer counts as new.
			sp.edit().putInt("startCount", 1).commit();
			sp.edit().putInt("VersionCode", newVersionCode).commit();
			// Clearing the shared receiver's flag keeps BaseActivity.onResume from opening the
			// gesture password screen until the flag is set again.
			KeyBroadCastReceiver.getInstance().setFlag(false);
		}
		startCount = sp.getInt("startCount", 1);

		// requestWindowFeature has to come before setContentView; the base onCreate has already
		// asked for no title as well.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// rl_root has to be found before initView, which starts the animation on it.
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		initView();
	}
}
