/*
 * Hosts the app's four main tabs in one fragment container and keeps them in step with the user
 * data held in the inherited paras bundle. Tab clicks, fragment requests through onFragmentHandle,
 * activity results and the stored registration flag all lead to selectTab, which marks the chosen
 * tab by disabling its button and swaps its fragment in through showFragment. queryUserInfo sends
 * the user's number to the user info endpoint, and UserInfoCallback writes the reply into paras
 * and refreshes all four fragments. onCreate must call initTabs before initFragments, because
 * initFragments disables the home button.
 */
package com.zalvonix.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseFragment;
import com.zalvonix.common.base.BaseFragmentActivity;
import com.zalvonix.common.exception.CatchExcep;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.utils.KeyBroadCastReceiver;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constants.TabState;
import com.zalvonix.module.fragments.DiscoveryFragment;
import com.zalvonix.module.fragments.HomeFragment;
import com.zalvonix.module.fragments.MineFragment;
import com.zalvonix.module.fragments.WealthFragment;
import com.zalvonix.stack.ActivityStack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 类描述: 首页的父fragment对象
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, BaseFragment.OnFragmentHandleListener, UpdateChecker.UpdateView {

    /** 首页Fragment */
    HomeFragment mHomeFragment;

    /** 发现Fragment */
    DiscoveryFragment mDiscoveryFragment;

    /** 理财Fragment */
    WealthFragment mWealthFragment;

    /** 我的Fragment */
    MineFragment mMineFragment;

    /** Fragment事务 */
    private FragmentTransaction mFragmentTransaction;

    /** 再按一次退出程序 */
    private long exitTime = 0;

    /** 首页标题按钮 */
    private Button btnHome;

    /** 发现标题按钮 */
    private Button btnDiscovery;

    /** 理财标题按钮 */
    private Button btnWealth;

    /** 我的标题按钮 */
    private Button btnMine;

    /** 首页标题按钮的容器 */
    private LinearLayout lyHome;

    /** 发现标题按钮的容器 */
    private LinearLayout lyDiscovery;

    /** 理财标题按钮的容器 */
    private LinearLayout lyWealth;

    /** 我的标题按钮的容器 */
    private LinearLayout lyMine;


    /** 异常捕获类 */
    private CatchExcep excep;



    /** 用户配置文件 */
    private SharedPreferences sp;

    /**
     * @Title: initFragments 初始化Fragment
     * @return void
     */
    public void initFragments() {
        // Fresh instances are made on every call. A newly made fragment is not yet added, so the
        // home fragment is put in with add rather than showFragment, and its button is disabled so
        // the bar shows home as current.
        mHomeFragment = new HomeFragment();
        mDiscoveryFragment = new DiscoveryFragment();
        mWealthFragment = new WealthFragment();
        mMineFragment = new MineFragment();
        if (!mHomeFragment.isAdded()) {
            // 设置默认显示首页
            mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.fragment_container, mHomeFragment);
            mFragmentTransaction.commit();
            btnHome.setEnabled(false);
            // commit only schedules the transaction, so refreshData runs before the fragment is
            // attached to the container.
            mHomeFragment.refreshData(paras);
        }
    }

    /**
     * @Title: showFragment 显示Fragment
     * @param containerViewId container_id
     * @param fragment new fragment
     * @param enter_anim 进入添加Fragment的动画
     * @param exit_anim 退出添加Fragment的动画
     * @param popEnterAnim 进入确认动画
     * @param hideAnim 退出确认动画
     * @param addToBackStack 是否设置切换动画
     * @param args 参数
     */
    public void showFragment(int containerViewId,
                             BaseFragment fragment,
                             int enter_anim,
                             int exit_anim,
                             int popEnterAnim,
                             int hideAnim,
                             boolean addToBackStack,
                             Bundle args) {
        // Does nothing when the fragment is already added, visible or being removed, so tapping
        // the current tab neither reloads it nor refreshes its data.
        if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The flag only decides whether the four animations are set; the transaction is never
            // put on the back stack, and selectTab always passes false.
            if (addToBackStack) {
                transaction.setCustomAnimations(enter_anim, exit_anim,
                        popEnterAnim, hideAnim);
            }
            // replace removes whatever fragment the container holds, so only one tab fragment is
            // attached at a time.
            transaction.replace(containerViewId, fragment);
            transaction.commit();
            if(args!=null){
                fragment.refreshData(args);
            }
        }
    }

    /**
     * [摘要：跳转到其他activity并获取返回结果]
     */
    public void startIntentForResult(Intent intent) {
        // Request code 0 is fixed; onActivityResult acts on the result code only.
        startActivityForResult(intent, 0);
    }

    /**
     * @Title: initTabs 初始化标题按钮
     * @return void
     */
    public void initTabs() {
        // The layout containers receive the clicks; the buttons are only enabled or disabled to
        // show which tab is current.
        lyHome = (LinearLayout) this.findViewById(R.id.ly_home);
        lyDiscovery = (LinearLayout) this.findViewById(R.id.ly_discovery);
        lyWealth = (LinearLayout) this.findViewById(R.id.ly_wealth);
        lyMine = (LinearLayout) this.findViewById(R.id.ly_mine);
        lyHome.setOnClickListener(this);
        lyDiscovery.setOnClickListener(this);
        lyWealth.setOnClickListener(this);
        lyMine.setOnClickListener(this);
        btnHome = (Button) this.findViewById(R.id.btn_home);
        btnDiscovery = (Button) this.findViewById(R.id.btn_discovery);
        btnWealth = (Button) this.findViewById(R.id.btn_wealth);
        btnMine = (Button) this.findViewById(R.id.btn_mine);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new MainActivityHandler(this);


    /**
     * @param tabSelected
     */
    private void selectTab(int tabSelected) {
        // Indices 1 to 4 map to home, discovery, wealth and mine; the chosen button is disabled
        // and the other three enabled, and any other value changes nothing. Each case passes the
        // current paras so the shown fragment gets the latest user data.
        switch (tabSelected) {
            case 1:
                btnHome.setEnabled(false);
                btnDiscovery.setEnabled(true);
                btnWealth.setEnabled(true);
                btnMine.setEnabled(true);
                showFragment(R.id.fragment_container, mHomeFragment,
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit,
                        false, paras);

                break;
            case 2:
                btnHome.setEnabled(true);
                btnDiscovery.setEnabled(false);
                btnWealth.setEnabled(true);
                btnMine.setEnabled(true);
                showFragment(R.id.fragment_container, mDiscoveryFragment,
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit,
                        false, paras);
                break;
            case 3:
                btnHome.setEnabled(true);
                btnDiscovery.setEnabled(true);
                btnWealth.setEnabled(false);
                btnMine.setEnabled(true);
                showFragment(R.id.fragment_container, mWealthFragment,
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit,
                        false, paras);
                break;
            case 4:
                btnHome.setEnabled(true);
                btnDiscovery.setEnabled(true);
                btnWealth.setEnabled(true);
                btnMine.setEnabled(false);
                showFragment(R.id.fragment_container, mMineFragment,
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit,
                        false, paras);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently in the container receives the result, and a null entry is
        // skipped when the container is empty.
        List<Fragment> fragments = Arrays.asList(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            // 切换到发现页并刷新用户信息
            if (resultCode == 50) {
                selectTab(2);
                // The reload is asynchronous, so the discovery tab is shown first and its data is
                // refreshed again when UserInfoCallback runs.
                queryUserInfo();
            }
            // 结果码为2时结束当前界面
            if (resultCode == 2) {
                // Passes result code 2 on to whichever activity started this one before closing.
                setResult(2);
                finish();
            }
        }
    }


    /**
     * 查询用户信息接口
     */
    public void queryUserInfo() {
        // The phone number in paras serves as the user id; when it is empty no request is sent and
        // no progress dialog opens. The local map below shadows the inherited paras bundle and
        // holds only the request body.
        String USRID = StringUtils.string(paras.getString("MBLNO"));
        if (USRID.length() != 0) {
            progressDialog.show();
            Map<String, String> paras = new HashMap<>();
            paras.put("USRID", USRID);
            InvokeHTTP.getInstance().invoke(ApiEndpoints.userInfoPath, paras, new UserInfoCallback(this));
        }
    }

    /**
     * 检测注册标示
     */
    private void checkRegistration() {
        // Acts only with a non-null paras and a true RegistSucceed preference, then opens the
        // wealth tab and reloads user info.
        if (paras != null) {
            // 成功注册标示
            if (sp.getBoolean("RegistSucceed", false)) {// 首次注册成功跳转所在页面
                selectTab(3);
                queryUserInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. Example: a press at
        // time T toasts and stores T; a press at T+1,500 ms is under 2,000 ms and exits, while one
        // at T+2,500 ms toasts again and moves exitTime to that moment.
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - exitTime) < 2000) {
            // Finishes every non-null activity registered in ActivityStack, then kills this
            // process outright.
            for (int i = 0; i < ActivityStack.activities.size(); i++) {
                if (ActivityStack.activities.get(i) != null) {
                    ActivityStack.activities.get(i).finish();
                }
            }
            Process.killProcess(Process.myPid());
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = currentTimeMillis;
        }
    }


    @Override
    public void onClick(View v) {
        // Wealth and mine reload user info on every click, even when already shown; home,
        // discovery and mine record their tag in TabState.mainTabTag, while wealth leaves it
        // unchanged.
        switch (v.getId()) {
            case R.id.ly_home:
                selectTab(1);
                TabState.mainTabTag = TabState.mainTabAction;
                break;
            case R.id.ly_discovery:
                selectTab(2);
                TabState.mainTabTag = TabState.discoveryTabTag;
                break;
            case R.id.ly_wealth:
                selectTab(3);
                queryUserInfo();
                break;
            case R.id.ly_mine:
                selectTab(4);
                queryUserInfo();
                TabState.mainTabTag = TabState.mineTabTag;
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.activities.add(this);
        setContentView(R.layout.activity_main);
        // The application object must be a CatchExcep, or this cast throws ClassCastException.
        excep = (CatchExcep) getApplication();
        excep.init();
        excep.addActivity(this);
        // sp must be set here, before checkRegistration reads the registration flag.
        sp = getSharedPreferences("userConfig", Context.MODE_PRIVATE);
        initTabs();
        initFragments();
        checkRegistration();
        // A silent check: with showProgress false no dialog opens, errors show nothing, and only
        // an UPD_FLAG of "0" opens the update page.
        UpdateChecker.checkUpdate(MainActivity.this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call from onCreate, then sets the flag on the shared
        // KeyBroadCastReceiver instance.
        excep.removeActivity(this);
        KeyBroadCastReceiver.getInstance().setFlag(true);
    }

    /**
     * Flag strings are matched against the TabState constants and mapped to the same tab indices
     * as onClick; any unmatched value is ignored.
     */
    @Override
    public void onFragmentHandle(String flag) {
        // 某些fragment运行指定fragment的操作
        if (StringUtils.string(flag).equals(TabState.mainTabAction)) {
            selectTab(1);
        } else if (StringUtils.string(flag).equals(TabState.discoveryTabTag)) {
            selectTab(2);
        } else if (StringUtils.string(flag).equals(TabState.wealthTabTag)) {
            selectTab(3);
        } else if (StringUtils.string(flag).equals(TabState.mineTabTag)) {
            selectTab(4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
