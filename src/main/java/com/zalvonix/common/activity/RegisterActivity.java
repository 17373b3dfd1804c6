/*
 * Runs a two-page phone registration flow: page one collects the phone number, an optional node
 * field and a login password, and page two collects a six-character pay password before an SMS
 * code is requested. Buttons on both pages and in a modal code dialog all go to one click switch,
 * which checks input, moves between pages, requests the SMS code and finally submits the
 * registration. A one-minute timeout message on the handler is armed at creation and re-armed
 * after page one passes or after a timeout is acknowledged; typing into the watched fields clears
 * it. The shared timer field holds the resend countdown so the cancel button and onDestroy can
 * stop it.
 */
package com.zalvonix.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.common.view.NoSlidingViewPager;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.ResponseCodes;
import com.zalvonix.module.main.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @文件名称: RegisterActivity.java
 * @内容摘要: 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message `what` code for the registration timeout, used both to post the delayed message and
     * to remove it.
     */
    private final int REGIST_TIMEOUT = 1;
    private Button cancel;
    private Button sure;
    private EditText et_code;
    NoSlidingViewPager pager;
    private View pager1;
    private View pager2;
    private Button btn_next, btn_regster;
    private ImageView btnBack1, btnBack2;
    Button btn_send;
    // 手机号,密码
    EditText et_phone;
    private EditText et_node, et_login_password, et_sure_password, et_play_password, et_sure_playpwd;
    Dialog dialog;
    // 返回登陆
    private TextView tv_login1, tv_login2, tv_touristlogin1, tv_touristlogin2;
    private TextView tv_phonelast;
    private TextView txtRegisterTip;
    private TextView txtRegisterTip1;
    SharedPreferences sharedPreferences;
    private TextView product_message;
    private CheckBox imageView2;

    /**
     * One watcher instance is shared by all watched fields, so every field's edits run the same
     * timeout check.
     */
    private TextChengeListener textChengeListener;

    class TextChengeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All five fields are read on each edit, not only the one that changed, so the check
            // depends on the whole form.
            String phone = et_phone.getText().toString();
            String pwd = et_login_password.getText().toString();
            String pwdsure = et_sure_password.getText().toString();
            String playpwd = et_play_password.getText().toString();
            String playpwdsure = et_sure_playpwd.getText().toString();
            // Removes any pending timeout when at least one field is non-empty; if all five are
            // empty, a pending timeout stays armed.
            if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(pwd) || !TextUtils.isEmpty(pwdsure) || !TextUtils.isEmpty(playpwd)
                    || !TextUtils.isEmpty(playpwdsure)) {
                handler.removeMessages(REGIST_TIMEOUT);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void initData() {
        // The extra picks which links show: from the guide screen, both login links show and both
        // back arrows hide; otherwise the back arrows show and both kinds of login link hide.
        if (getIntent().getBooleanExtra("FromGuideActivity", false)) {
            tv_login1.setVisibility(View.VISIBLE);
            tv_login2.setVisibility(View.VISIBLE);
            btnBack1.setVisibility(View.GONE);
            btnBack2.setVisibility(View.GONE);

        } else {
            tv_touristlogin1.setVisibility(View.GONE);
            tv_touristlogin2.setVisibility(View.GONE);
            btnBack1.setVisibility(View.VISIBLE);
            btnBack2.setVisibility(View.VISIBLE);
            tv_login1.setVisibility(View.GONE);
            tv_login2.setVisibility(View.GONE);
        }

        // The adapter serves pager1 and pager2 from initView, so initView must run before this
        // line.
        pager.setAdapter(new MyPagerAdapter());

        // The spans are built on the text of txtRegisterTip on page two, and the same builder is
        // then set on both tip views, so txtRegisterTip1 also shows that text.
        SpannableStringBuilder str = new SpannableStringBuilder(txtRegisterTip.getText().toString());
        ForegroundColorSpan gray = new ForegroundColorSpan(getResources().getColor(R.color.font_gray3));
        ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.red));
        int begin = 0;
        int end = 3;
        // Gray covers characters 0 to 2 (the end index 3 is exclusive); the red span starts at 4,
        // so character 3 keeps the default color.
        str.setSpan(gray, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inclusive flags on the red span make text inserted at either end take the red color too.
        str.setSpan(red, end + 1, txtRegisterTip.getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        txtRegisterTip1.setText(str);
        txtRegisterTip.setText(str);
    }

    private void initView() {
        // Both pages are inflated once here and kept in fields, so their inputs keep their content
        // when the pager switches pages.
        pager = (NoSlidingViewPager) findViewById(R.id.root);
        pager1 = View.inflate(this, R.layout.viewpager_register_1, null);
        pager2 = View.inflate(this, R.layout.viewpager_register_2, null);

        et_phone = (EditText) pager1.findViewById(R.id.et_phone);
        et_node = (EditText) pager1.findViewById(R.id.et_node);
        et_login_password = (EditText) pager1.findViewById(R.id.et_login_password);
        et_sure_password = (EditText) pager1.findViewById(R.id.et_sure_password);
        btn_next = (Button) pager1.findViewById(R.id.btn_next);
        btnBack1 = (ImageView) pager1.findViewById(R.id.i_back_image1);
        tv_touristlogin1 = (TextView) pager1.findViewById(R.id.tv_touristlogin);
        tv_login1 = (TextView) pager1.findViewById(R.id.tv_login);
        imageView2 = (CheckBox) pager1.findViewById(R.id.imageView2);
        product_message = (TextView) pager1.findViewById(R.id.product_message);

        btnBack2 = (ImageView) pager2.findViewById(R.id.i_back_image2);
        et_play_password = (EditText) pager2.findViewById(R.id.et_playpwd);
        et_sure_playpwd = (EditText) pager2.findViewById(R.id.et_sure_playpwd);
        btn_regster = (Button) pager2.findViewById(R.id.btn_register);
        txtRegisterTip1 = (TextView) pager1.findViewById(R.id.txt_register_tip1);
        txtRegisterTip = (TextView) pager2.findViewById(R.id.txt_register_tip);
        tv_touristlogin2 = (TextView) pager2.findViewById(R.id.tv_touristlogin);
        tv_login2 = (TextView) pager2.findViewById(R.id.tv_login);
        // The code dialog is built once and reused; it cannot be cancelled by touching outside it
        // or pressing back, only closed by its own buttons or the timeout flow.
        dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_register);
        dialog.setCancelable(false);
        // The resend button, phone-suffix label, cancel and confirm buttons and code input all
        // live in the dialog, not in either page.
        btn_send = (Button) dialog.findViewById(R.id.btn_send);
        tv_phonelast = (TextView) dialog.findViewById(R.id.tv_phonelast);
        cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        sure = (Button) dialog.findViewById(R.id.btn_sure);
        et_code = (EditText) dialog.findViewById(R.id.et_code);
    }

    /**
     * 验证码发送成功后，发送按钮倒计时60秒
     */
    static Timer countDown(final Activity activity, final Button btn_send) {
        // Disables the button right away and shows 60; the first tick runs one second later and
        // shows 59.
        btn_send.setBackgroundResource(R.drawable.button_bg_gray);
        btn_send.setText("60秒后重新发送");
        btn_send.setEnabled(false);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            // Counter for the text on each tick; it is changed only inside the runnable posted to
            // the UI thread.
            int count = 59;

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text is set before the zero check, so on the tick where count is 0
                        // the "0秒" text is at once replaced by the send label. After 60 ticks,
                        // about 60 seconds, the button is enabled again and the timer is
                        // cancelled.
                        btn_send.setText(count + "秒后重新发送");
                        if (count <= 0) {
                            btn_send.setText("发送验证码");
                            btn_send.setEnabled(true);
                            btn_send.setBackgroundResource(R.drawable.btn_selector_green);
                            timer.cancel();
                        }
                        // Still runs after the cancel, which is harmless because no further ticks
                        // are scheduled.
                        count--;
                    }
                });
            }
        }, 1000, 1000);
        // Returned so the caller can keep it in the shared field and cancel it early.
        return timer;
    }

    /**
     * @description: 注册发送验证码
     */
    private void sendCode() {
        progressDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        // The trimmed phone number is sent; USETYP is a fixed "1".
        param.put("MBLNO", et_phone.getText().toString().trim());
        param.put("USETYP", "1");
        InvokeHTTP.getInstance().invoke(ApiEndpoints.sendSmsCodePath, param,
                new InvokeHTTP.InvokeCallback() {

                    @Override
                    public void execute(Object obj) {
                        // A null result is treated as a network failure; any other result is read
                        // as a map holding the RSPCD and RSPMSG keys.
                        if (obj != null) {
                            Map<String, Object>map= (Map) obj;
                            if (ResponseCodes.successCode.equals(map.get("RSPCD").toString())) {
                                // The guard lets the dialog's own resend button reuse this method
                                // without showing the dialog twice.
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                                // Stored in the field so the cancel button and onDestroy can stop
                                // this countdown.
                                timer = countDown(RegisterActivity.this, btn_send);

                            } else {
                                Toast.makeText(getApplicationContext(), map.get("RSPMSG").toString(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "网络连接失败,请检查当前网络", Toast.LENGTH_SHORT).show();
                        }
                        // Runs on every branch, so the progress dialog opened at the top is always
                        // closed once the callback returns.
                        progressDialog.dismiss();

                    }

                });
    }

    private void sendSMS(String text) {
        Uri smsToUri = Uri.parse("smsto:10600000");
        // ACTION_SENDTO with an smsto URI opens an SMS app with the recipient and the sms_body
        // extra filled in.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", text);
        startActivity(sendIntent);
    }

    private void setOnClickListenr() {
        textChengeListener = new TextChengeListener();
        tv_touristlogin1.setOnClickListener(this);
        tv_touristlogin2.setOnClickListener(this);
        tv_login1.setOnClickListener(this);
        tv_login2.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btnBack1.setOnClickListener(this);
        btnBack2.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        btn_regster.setOnClickListener(this);
        product_message.setOnClickListener(this);

        // et_sure_password gets no watcher, so edits to it alone do not clear the timeout, though
        // the watcher still reads it.
        et_phone.addTextChangedListener(textChengeListener);
        et_login_password.addTextChangedListener(textChengeListener);
        et_play_password.addTextChangedListener(textChengeListener);
        et_sure_playpwd.addTextChangedListener(textChengeListener);

    }

    /**
     * Success dialog; it can only be closed with its button, which hands over to gesture-password
     * setup and records the login in the userConfig preferences.
     */
    final void showSucceedDialog() {
        new AlertDialog.Builder(this).setTitle("温馨提示:").setMessage("注册成功!").setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(RegisterActivity.this, GesturesPasswordActivity.class);
                intent.putExtra("GesturesPasswordMode", 0);
                intent.putExtra("isFristSet", true);
                // The phone number is read from the field here; the activity is not finished yet,
                // so the field still holds it.
                intent.putExtra("phone", et_phone.getText().toString().trim());
                startActivity(intent);
                dialog.dismiss();
                // finish() only schedules destruction, so the preference writes below still run in
                // this callback.
                finish();
                // Each write uses its own editor and synchronous commit, so three separate commits
                // happen.
                sharedPreferences.edit().putInt("startCount", 4).commit();
                sharedPreferences.edit().putBoolean("RegistSucceed", true).commit();
                // 注册成功后将账户名称写入
                String LoginId = et_phone.getText().toString().trim();
                sharedPreferences.edit().putString("LoginId", LoginId).commit();
            }
        }).create().show();
    }

    /**
     * Timeout dialog shown by the handler; confirming resets the form to page one and starts a new
     * one-minute window.
     */
    final void showTimeOutDialog() {
        new AlertDialog.Builder(this).setTitle("温馨提示:").setMessage("注册超时!").setCancelable(false)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pager.setCurrentItem(0);
                // The outer class name is needed because the click callback's parameter is also
                // called dialog and hides the field.
                if (RegisterActivity.this.dialog.isShowing()) {
                    RegisterActivity.this.dialog.dismiss();
                }
                // 先清空输入(清空时的文字监听会移除超时消息)，再重新计时
                clearData();
                handler.sendEmptyMessageDelayed(REGIST_TIMEOUT, 1000 * 60);
            }
        }).create().show();
    }

    /**
     * Empties every input, including the SMS code in the dialog; the node field is cleared first,
     * and each setText("") runs the text watcher.
     */
    final void clearData() {
        et_node.setText("");
        et_phone.setText("");
        et_login_password.setText("");
        et_sure_password.setText("");
        et_play_password.setText("");
        et_sure_playpwd.setText("");
        et_code.setText("");

    }

    /**
     * 注册
     */
    private void userRegister() {
        progressDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        String phone = et_phone.getText().toString().trim();
        String loginPwd = et_login_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        String payPwd = et_play_password.getText().toString().trim();

        // The node field goes through StringUtils.string before trim.
        param.put("NODEID", StringUtils.string(et_node.getText()).trim());
        param.put("USRID", phone);
        // Both passwords are hashed as phone + password + 612, where Java string concatenation
        // adds 612 as the text "612". For phone 12345678901 and password abc12345 the input is
        // "12345678901abc12345612".
        param.put("LOGPWD", MD5CryptImpl.cryptMd5(phone + loginPwd + 612));
        param.put("PAYPWD", MD5CryptImpl.cryptMd5(phone + payPwd + 612));
        param.put("MSGPSW", code);
        InvokeHTTP.getInstance().invoke(ApiEndpoints.registerPath, param,
                new InvokeHTTP.InvokeCallback() {

                    @Override
                    public void execute(Object obj) {
                        if (obj != null) {
                            Map<String, Object>map= (Map) obj;
                            // On success only the dialog is shown; the progress dialog is still
                            // dismissed below in every branch.
                            if (ResponseCodes.successCode.equals(map.get("RSPCD").toString())) {
                                showSucceedDialog();
                            } else {
                                Toast.makeText(getApplicationContext(), map.get("RSPMSG").toString(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "网络连接失败,请检查当前网络", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                });
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at two pages: 0 is the phone and login-password page, 1 is the pay-password
            // page.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                // Adds the stored view instead of inflating a new one; destroyItem removes it, so
                // one view is never in the container twice.
                container.addView(pager1);
                view = pager1;
            } else if (position == 1) {
                container.addView(pager2);
                view = pager2;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onBackPressed() {
        // On page two, back returns to page one instead of leaving the screen.
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
            return;
        }
        invokeActivity(LoginActivity.class, 0);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendCode();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                // Stops the resend countdown before the button is reset below, so a late tick
                // cannot overwrite the restored label.
                timer.cancel();
                btn_send.setText("发送验证码");
                btn_send.setEnabled(true);
                btn_send.setBackgroundResource(R.drawable.btn_selector_green);
                break;
            case R.id.btn_sure:
                // Only emptiness of the code is checked here; the server judges whether the code
                // is right.
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                userRegister();
                break;
            case R.id.i_back_image2:
                pager.setCurrentItem(0);
                break;
            case R.id.i_back_image1:
                invokeActivity(LoginActivity.class, 0);
                finish();
                break;
            // Both login links share this id, as do both guest links below, so one case handles
            // each pair.
            case R.id.tv_login:
                goNext(LoginActivity.class, true);
                break;
            case R.id.tv_touristlogin:
                goNext(MainActivity.class, true);
                break;
            case R.id.product_message:
                // 跳转到理财协议的界面
                goNext(HbcAgreementActivity.class);
                break;
            case R.id.btn_next:
                String phone = et_phone.getText().toString().trim();
                String pwd = et_login_password.getText().toString().trim();
                String pwdsure = et_sure_password.getText().toString().trim();
                // Checks run in order and only the first failure is shown: length 11, mobile
                // format, password length 8 to 16, letters and digits only, match with the
                // confirmation, agreement checked. For example "abc_1234" passes the length check
                // but fails the pattern.
                if (phone.length() != 11) {
                    Toast.makeText(this, "请输入11位的手机号码", Toast.LENGTH_SHORT).show();
                } else if (!StringUtils.isMobileNO(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                // 密码大于等于8,小于等于16
                else if (pwd.length() < 8 || pwd.length() > 16) {
                    Toast.makeText(this, "请输入密码长度为8-16的密码", Toast.LENGTH_SHORT).show();
                } else if (!pwd.matches("[a-zA-Z0-9]{8,16}")) {
                    Toast.makeText(this, "请输入密码为" + getResources().getString(R.string.psw_tip) + "的密码",
                            Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(pwdsure)) {
                    Toast.makeText(this, "两次密码不一致,请重新输入", Toast.LENGTH_SHORT).show();

                } else if (!imageView2.isChecked()) {
                    Toast.makeText(this, "请同意协议", Toast.LENGTH_SHORT).show();
                } else {
                    // 登录密码设置成功后重新计时
                    handler.removeMessages(REGIST_TIMEOUT);
                    handler.sendEmptyMessageDelayed(REGIST_TIMEOUT, 1000 * 60);
                    pager.setCurrentItem(1);
                }
                break;
            case R.id.btn_register:
                String password = et_play_password.getText().toString().trim();
                String sure = et_sure_playpwd.getText().toString().trim();
                // Both pay-password inputs must be exactly six characters after trimming; then
                // they must match.
                if (6 == StringUtils.string(password).length()
                        && 6 == StringUtils.string(sure).length()) {
                    if (password.equals(sure)) {
                        // Shows the last four digits of the 11-digit phone number checked on page
                        // one, for example 12345678901 gives 8901.
                        tv_phonelast.setText(et_phone.getText().toString().trim().substring(7, 11));
                        // After the pay password passes, registration first requests the SMS code;
                        // the code dialog opens only when that request succeeds.
                        sendCode();
                    } else {
                        Toast.makeText(this, "两次支付密码不一致,请重新输入", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    alertToast("请输入6位数字支付密码");
                }
            // The register case has no break, but reaching default only breaks, so nothing extra
            // runs.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Holds the userConfig preferences written after a successful registration.
        sharedPreferences = getSharedPreferences("userConfig", MODE_PRIVATE);
        setContentView(R.layout.activity_register);
        // Starts the first one-minute timeout window before the views exist; the handler will only
        // show the dialog after this method has returned.
        handler.sendEmptyMessageDelayed(REGIST_TIMEOUT, 1000 * 60);
        // Order matters: initView fills the view fields that initData and setOnClickListenr use.
        initView();
        initData();
        setOnClickListenr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so no timeout dialog is shown for a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            // Stops the countdown thread so it posts no more button updates after destroy.
            timer.cancel();
        }
    }

    /**
     * Countdown from the last successful code request; it stays null until the first one.
     */
    Timer timer;

    /**
     * Created while the activity is built on the main thread, so timeout messages are handled on
     * the UI thread where the dialog can be shown.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REGIST_TIMEOUT:
                    showTimeOutDialog();
                    break;

                default:
                    break;
            }
        }
    };

}
