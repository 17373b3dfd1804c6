/*
 * Shows five guide images in a ViewPager, with a row of grey dots and a red marker that follows
 * the swipe, then sends the user onward. initView finds the views and initData builds one page per
 * drawable, adds the dots, measures their spacing once after layout and wires the start button.
 * Tapping the last image or the start button calls jumpToNextPage. That method reads the
 * "userConfig" flags written by LoginActivity and picks the main screen, the gesture-password
 * screen or a server lookup in queryUserData.
 */
package com.zalvonix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.InvokeHTTP.InvokeCallback;
import com.zalvonix.common.utils.DensityUtils;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.NewImageView;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.db.AccountStore;
import com.zalvonix.module.main.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends BaseActivity implements OnClickListener {

	private ViewPager vp_guide;
	private TextView tv_start; // 引导页上的开始按钮
	private List<NewImageView> mImageViews;
	/**
	 * One page is built per drawable, so the page count, the dot count and the last-page index
	 * used in onPageSelected all follow this array's length.
	 */
	private int[] mImageIds = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4,
			R.drawable.guide_5 };
	LinearLayout ll_point_guide;
	private View view_poin_red; // 小红点
	/**
	 * Pixel distance between the left edges of the first two dots, measured once after layout. The
	 * red marker moves one such step per page, and this stays 0 until the layout listener runs.
	 */
	int mPointLeft;
	SharedPreferences sharedPreferences;
	/**
	 * Launch counter in "userConfig". It is read with a default of 1 and written back,
	 * incremented, only when the start button is tapped.
	 */
	int startCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		sharedPreferences = getSharedPreferences("userConfig", Context.MODE_PRIVATE);
		startCount = sharedPreferences.getInt("startCount", 1);
		setContentView(R.layout.activity_guide);
		// 初始化UI
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mImageViews = new ArrayList<NewImageView>();
		for (int i = 0; i < mImageIds.length; i++) {
			NewImageView view = new NewImageView(this);
			view.setBackgroundResource(mImageIds[i]);
			mImageViews.add(view); // 添加ImageView到集合
		}
		// 监听最后一个条目
		mImageViews.get(mImageViews.size() - 1).setOnClickListener(this);
		vp_guide.setAdapter(new MyPagerAdapter());

		// 根据图片数量,动态添加灰色的点
		for (int i = 0; i < mImageViews.size(); i++) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.shape_point_normal);
			LayoutParams params = new LayoutParams(DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 10));// 通过代码写法更改布局参数
			if (i != 0) {
				params.leftMargin = DensityUtils.dip2px(this, 10);
			}
			view.setLayoutParams(params);
			ll_point_guide.addView(view); // 向线性布局中添加View
		}

		// 当ViewPager的页面滑动过程中,回调的函数
		vp_guide.setOnPageChangeListener(new MyPageChangeListener());
		// 视图树
		ll_point_guide.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 当执行到这里时,布局已经执行完成了,小灰点已经确定好位置.
				// 移除,一次性的,观察者
				mPointLeft = ll_point_guide.getChildAt(1).getLeft() - ll_point_guide.getChildAt(0).getLeft();
				ll_point_guide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		tv_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pre-increment stores one more than was read: a first run reads the default 1 and
				// stores 2.
				sharedPreferences.edit().putInt("startCount", ++startCount).commit();
				jumpToNextPage();
			}
		});
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		tv_start = (TextView) findViewById(R.id.tv_start);
		ll_point_guide = (LinearLayout) findViewById(R.id.ll_point_guide);
		view_poin_red = findViewById(R.id.view_poin_red);
		ll_point_guide.setVisibility(View.GONE);
		view_poin_red.setVisibility(View.GONE);
	}

	/**
	 * Positions map to the prebuilt mImageViews list, so each position always reuses the same view
	 * object, which lets isViewFromObject compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page view so that a later instantiateItem for the same position can add
			// that same object again.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			NewImageView view = mImageViews.get(position);
			vp_guide.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * 当页面滑动过程中,回调的函数
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 更新小红点的位置
			// 当前左边距 = 边距 * 移动百分比
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					view_poin_red.getLayoutParams());
			// The copied params keep the marker's other layout settings and change only the left
			// margin. For example, with mPointLeft 60 px, swiping halfway from position 2 (offset
			// 0.5) gives 30 + 120 = 150 px, midway between the third and fourth dots.
			params.leftMargin = (int) (mPointLeft * positionOffset) + mPointLeft * position;
			view_poin_red.setLayoutParams(params);
		}

		/**
		 * 当页面被选中时,回调的函数
		 */
		@Override
		public void onPageSelected(int position) {
			// The start button shows only on the last page, index size minus 1, which is 4 with
			// five images.
			if (position == mImageViews.size() - 1) {
				// 显示开始按钮;
				tv_start.setVisibility(View.VISIBLE);
			} else {
				// 隐藏
				tv_start.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 点击最后一个条目后,进入下一个页面
	 */
	@Override
	public void onClick(View v) {
		jumpToNextPage();
	}

	/**
	 * The default target is MainActivity. The other branches apply only when "CompleteExit" is
	 * false and "RegistSucceed" is true. If an account is stored for the saved LoginId, the user
	 * goes to the gesture-password screen in mode 1. Otherwise a non-empty LoginId leads to
	 * queryUserData.
	 */
	final void jumpToNextPage() {
		boolean registSucc = sharedPreferences.getBoolean("RegistSucceed", false);
		Intent intent = new Intent(this, MainActivity.class);
		// 是否正常退出APP
		boolean completeExit = sharedPreferences.getBoolean("CompleteExit", false);
		// 如果从未注册过用户，则直接进入首页，不进入手势密码页面
		if (!completeExit && registSucc) {
			String userid = string(sharedPreferences.getString("LoginId", ""));
			if (!completeExit) {
				if (AccountStore.hasAccount(context, userid)) {
					intent.setClass(this, GesturesPasswordActivity.class);
					intent.putExtra("GesturesPasswordMode", 1);
					intent.putExtra("neetLoginGetData", true);
				} else if (!TextUtils.isEmpty(sharedPreferences.getString("LoginId", ""))) {
					// Returns without starting or finishing anything; the network callback in
					// queryUserData does both once the request returns.
					queryUserData();
					return;
				}
			}
		}
		startActivity(intent);
		finish();
	}

	private void queryUserData() {
		progressDialog.show();
		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("USRID", sharedPreferences.getString("LoginId", ""));
		InvokeHTTP.getInstance().invoke(ApiEndpoints.userInfoPath, reqMap, new InvokeCallback() {
			@Override
			public void execute(Object obj) {
				// On a failed or missing response the bundle stays empty, so MainActivity receives
				// only MBLNO.
				Bundle bundle = new Bundle();
				if (obj != null) {
					Map<String, Object> reponseMap = (Map<String, Object>) obj;
					String rspcd = reponseMap.get("RSPCD").toString();
					if (ResponseCodes.successCode.equals(rspcd)) {
						bundle.putString("IDNO", StringUtils.string(reponseMap.get("IDNO")));
						bundle.putString("MBLNO", sharedPreferences.getString("LoginId", ""));
						bundle.putString("USRNM", StringUtils.string(reponseMap.get("CUSREALNM")));
						bundle.putString("RELFLG", StringUtils.string(reponseMap.get("RELFLG")));
						bundle.putString("CUSREALNM", StringUtils.string(reponseMap.get("CUSREALNM")));
						bundle.putString("YESDAYEARN", StringUtils.string(reponseMap.get("YESDAYEARN")));
						bundle.putString("HOLDEARN", StringUtils.string(reponseMap.get("HOLDEARN")));
						bundle.putString("ADDEARN", StringUtils.string(reponseMap.get("ADDEARN")));
						bundle.putString("HOLDSUMAMT", StringUtils.string(reponseMap.get("HOLDSUMAMT")));
						bundle.putString("HOLDAMT", StringUtils.string(reponseMap.get("HOLDAMT")));
						bundle.putString("IMGNM", StringUtils.string(reponseMap.get("IMGNM")));
					} else {
						Toast.makeText(getApplicationContext(), reponseMap.get("RSPMSG").toString(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "网络连接失败,请检查当前网络", Toast.LENGTH_SHORT).show();
				}
				// Runs in all three outcomes (success, server error, network failure), so a
				// returned request always ends on MainActivity.
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				bundle.putString("MBLNO", sharedPreferences.getString("LoginId", ""));
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				progressDialog.dismiss();
			}
		});
	}

}
