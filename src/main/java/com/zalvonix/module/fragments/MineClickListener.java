/*
 * Sends each click on the Mine page, chosen by view id, to the matching screen, mostly passing the
 * owning fragment's paras Bundle along. It reads the fragment's paras and context directly, so
 * both must be set before a click arrives. Ids it does not know are ignored.
 */
package com.zalvonix.module.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvonix.R;
import com.zalvonix.common.activity.GesturesPasswordActivity;
import com.zalvonix.common.activity.LoginActivity;
import com.zalvonix.common.activity.QAndAActivity;
import com.zalvonix.module.discovery.AuthenticationTipPage;
import com.zalvonix.module.introduction.PushMessageFond;
import com.zalvonix.module.mine.AboutMoreActivity;
import com.zalvonix.module.mine.MineShareActivity;

class MineClickListener implements View.OnClickListener {
	final MineFragment owner;

	MineClickListener(final MineFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.txt_login:
			owner.goNext(LoginActivity.class, true);
			break;
		case R.id.ly_authentication:
			// An RELFLG of "01" marks a verified user, the same test MineFragment uses for its 已认证
			// label. Verified users get a toast instead of the verification page.
			if ("01".equals(owner.paras.getString("RELFLG"))) {
				owner.alertToast("您已通过实名认证");
			} else {
				owner.invokeActivity(AuthenticationTipPage.class, owner.paras);
			}
			break;
		case R.id.ly_gesture_password:
			// Unlike the other rows, this opens its screen with a plain Intent that carries
			// GesturesPasswordMode 2 and no paras.
			Intent intent = new Intent(owner.context, GesturesPasswordActivity.class);
			intent.putExtra("GesturesPasswordMode", 2);
			owner.startActivity(intent);
			break;
		case R.id.ly_message:
			owner.invokeActivity(PushMessageFond.class, owner.paras);
			break;
		case R.id.ly_help:
			owner.invokeActivity(QAndAActivity.class, owner.paras);
			break;
		case R.id.ly_share:
			owner.invokeActivity(MineShareActivity.class, owner.paras);
			break;
		case R.id.ly_about_more:
			owner.invokeActivity(AboutMoreActivity.class, owner.paras);
			break;
		case R.id.btn_logout:
			// 安全退出：下次启动不再进入手势密码
			owner.context.getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit()
					.putBoolean("CompleteExit", true).commit();
			// commit() writes synchronously, so CompleteExit is stored before LoginActivity opens.
			// Apart from that flag, logout takes the same route as the login entry.
			owner.goNext(LoginActivity.class, true);
			break;
		default:
			break;
		}
	}
}
