/*
 * Collects a name and an ID number, checks them locally, and posts them as a real-name
 * authentication request. AuthenticationInfoCallback handles the reply and calls showSuccessDialog
 * on a match. The activity adds itself to ActivityStack.activities on creation.
 */
package com.zalvonix.module.discovery;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.constant.ApiEndpoints;
import com.zalvonix.stack.ActivityStack;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationPersonalInfoPage extends BaseActivity implements View.OnClickListener {

    /* 返回图标 */
    private ImageView backImage;
    /* 标题 */
    private TextView titleText;
    private EditText nameEdit;
    private EditText idEdit;
    private Button nextButton;

    /**
     * Set on every Next press before validation, so they hold the last entered values even when
     * the checks fail.
     */
    public static String authName, authIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.activities.add(this);
        setContentView(R.layout.activity_authentication_personal_info);
        bindViews();
        initTitle();
    }

    /*
     * 绑定控件
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.i_back_image);
        titleText = (TextView) findViewById(R.id.t_title);
        nameEdit = (EditText) findViewById(R.id.edt_authentication_name);
        idEdit = (EditText) findViewById(R.id.edt_authentication_id);
        nextButton = (Button) findViewById(R.id.btn_authentication_next);
        backImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /* 初始化标题 */
    private void initTitle() {
        titleText.setText("身份信息确认");
    }

    /** 点击事件处理 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_back_image:
                this.finish();
                break;
            case R.id.btn_authentication_next:
                authName = nameEdit.getText().toString().trim();
                authIdNumber = idEdit.getText().toString().trim();
                // Checks run in order, name first and then length. For example, a 17-character ID
                // is rejected, while any 15- or 18-character entry passes without its digits being
                // checked.
                if (TextUtils.isEmpty(authName)){
                    Toast.makeText(AuthenticationPersonalInfoPage.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (authIdNumber.length() != 15 && authIdNumber.length() != 18){
                    Toast.makeText(AuthenticationPersonalInfoPage.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    submitAuth();
                }
                break;
        }
    }
    
    private void submitAuth() {
        // AuthenticationInfoCallback dismisses this dialog on every reply path.
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The fields are read again rather than taken from authName and authIdNumber. Both trim
        // the same text, so the values match.
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        // USRID is the MBLNO entry of the shared paras bundle, so the page must be started with
        // it, or null is sent. IDTYP is always the fixed code "00".
        params.put("USRID", paras.getString("MBLNO"));
        params.put("USRNM", name);
        params.put("IDTYP", "00");
        params.put("IDNO", id);
        InvokeHTTP.getInstance().invoke(
                ApiEndpoints.realNameAuthPath, params,
                new AuthenticationInfoCallback(this));
    }
    
    final void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示:");
        builder.setMessage("认证成功!");
        // Back and outside taps cannot dismiss the dialog, so it closes through the positive
        // button handled by AuthenticationOkListener.
        builder.setCancelable(false);
        builder.setOnCancelListener(new AuthenticationCancelListener(this));
        builder.setPositiveButton("确定", new AuthenticationOkListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
