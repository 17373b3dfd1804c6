/*
 * Recovers a forgotten password by SMS: the user asks for a code for a phone number, then sends
 * the code with a new password typed twice. pwdType comes from the launching intent and selects
 * login-password rules (2, the default) or payment-password rules (3); it is also sent to the
 * server as PWD_TYPE. onClick checks the fields before either request is made. sendCode and
 * resetPassword post through InvokeHTTP and act on the RSPCD result in their callbacks, with the
 * shared progressDialog shown until the callback runs. A countdown timer started after a
 * successful send is cancelled in onDestroy.
 */
package com.zalvonix.common.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.utils.StringUtils;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.constant.ResponseCodes;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * @文件名称: ForgetPasswordActivity.java
 * @内容摘要: 找回密码（PWD_TYPE 2:登录密码 3:支付密码）
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_code, et_new_password, et_sure_password;
    Button btn_send;
    private Button btn_reset;
    /** 2:登录密码 3:支付密码 */
    private int pwdType;
    /**
     * Countdown on the send button, set only after a successful code request; onDestroy cancels it
     * so it stops with the screen.
     */
    Timer timer;

    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.t_title);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_sure_password = (EditText) findViewById(R.id.et_sure_password);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        // Prefills the phone number with the LoginId saved in the userConfig preferences, or an
        // empty string when none is stored.
        et_phone.setText(getSharedPreferences("userConfig", MODE_PRIVATE).getString("LoginId", ""));
        // Relies on pwdType already being set, which is why onCreate reads the intent extra before
        // calling initView; payment passwords get a numeric password keyboard and a six-digit
        // hint.
        if (pwdType == 3) {
            titleText.setText("找回支付密码");
            et_new_password.setHint("请输入6位数字支付密码");
            et_new_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            et_sure_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            titleText.setText("找回登录密码");
        }

        findViewById(R.id.i_back_image).setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The dialog is closed at the end of the callback whatever the result, including a null
        // response.
        progressDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("MBLNO", et_phone.getText().toString().trim());
        param.put("USETYP", "1");
        InvokeHTTP.getInstance().invoke(ApiEndpoints.sendSmsCodePath, param,
                new InvokeHTTP.InvokeCallback() {

                    @Override
                    public void execute(Object obj) {
                        if (obj != null) {
                            Map<String, Object> map = (Map) obj;
                            // RSPCD is compared as a string with the success code; any other code
                            // shows the server's RSPMSG text instead.
                            if (ResponseCodes.successCode.equals(StringUtils.string(map.get("RSPCD")))) {
                                timer = RegisterActivity.countDown(ForgetPasswordActivity.this, btn_send);
                            } else {
                                alertToast(StringUtils.string(map.get("RSPMSG")));
                            }
                        } else {
                            alertToast(R.string.network_not_work);
                        }
                        progressDialog.dismiss();
                    }

                });
    }

    /**
     * 重置密码
     */
    private void resetPassword(String phone, String code, String pwd) {
        progressDialog.show();
        Map<String, String> param = new HashMap<String, String>();
        param.put("MBLNO", phone);
        param.put("MSGPSW", code);
        param.put("PWD_TYPE", String.valueOf(pwdType));
        // The typed password is sent only as a hash, taken over the phone, the password and the
        // number 612 joined as one string: phone 12345678901 with password abc12345 hashes the
        // text 12345678901abc12345612.
        param.put("NEWPWD", MD5CryptImpl.cryptMd5(phone + pwd + 612));
        InvokeHTTP.getInstance().invoke(ApiEndpoints.resetPasswordPath, param,
                new InvokeHTTP.InvokeCallback() {

                    @Override
                    public void execute(Object obj) {
                        // Dismissed before the result is handled, so the dialog is already closed
                        // when a successful reset calls finish().
                        progressDialog.dismiss();
                        if (obj != null) {
                            Map<String, Object> map = (Map) obj;
                            if (ResponseCodes.successCode.equals(StringUtils.string(map.get("RSPCD")))) {
                                alertToast(pwdType == 3 ? "支付密码重置成功" : "登录密码重置成功");
                                finish();
                            } else {
                                alertToast(StringUtils.string(map.get("RSPMSG")));
                            }
                        } else {
                            alertToast(R.string.network_not_work);
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.i_back_image:
                finish();
                break;
            case R.id.btn_send:
                // The length check comes first, so only an 11-character entry reaches
                // StringUtils.isMobileNO.
                if (phone.length() != 11) {
                    alertToast("请输入11位的手机号码");
                } else if (!StringUtils.isMobileNO(phone)) {
                    alertToast("请输入正确的手机号码");
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_reset:
                String code = et_code.getText().toString().trim();
                String pwd = et_new_password.getText().toString().trim();
                String pwdsure = et_sure_password.getText().toString().trim();
                if (phone.length() != 11) {
                    alertToast("请输入11位的手机号码");
                } else if (!StringUtils.isMobileNO(phone)) {
                    alertToast("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    alertToast("请输入验证码");
                } else if (pwdType == 3 && !pwd.matches("[0-9]{6}")) {
                    alertToast("请输入6位数字支付密码");
                } else if (pwdType != 3 && (pwd.length() < 8 || pwd.length() > 16)) {
                    alertToast("请输入密码长度为8-16的密码");
                } else if (pwdType != 3 && !pwd.matches("[a-zA-Z0-9]{8,16}")) {
                    alertToast("请输入密码为" + getResources().getString(R.string.psw_tip) + "的密码");
                } else if (!pwd.equals(pwdsure)) {
                    alertToast(pwdType == 3 ? "两次支付密码不一致,请重新输入" : "两次密码不一致,请重新输入");
                } else {
                    resetPassword(phone, code, pwd);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Falls back to 2, the login password, when the extra is missing; it must be set before
        // initView runs.
        pwdType = getIntent().getIntExtra("PWD_TYPE", 2);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null when no code was sent successfully.
        if (timer != null) {
            timer.cancel();
        }
    }

}
