/*
 * Shows the authentication tip screen. onCreate inflates the layout, makes this activity the click
 * listener for the back image and the authentication button, then sets the title. A back tap
 * closes the page, and the button opens AuthenticationPersonalInfoPage with the inherited paras
 * and request code 0.
 */
package com.zalvonix.module.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class AuthenticationTipPage extends BaseActivity implements View.OnClickListener {


    /* 返回图标 */
    private ImageView backImage;
    /* 标题 */
    private TextView titleText;
    private Button nextButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_tip);
        // bindViews must follow setContentView because findViewById searches the inflated layout,
        // and initTitle needs titleText bound first.
        bindViews();
        initTitle();
    }

    /*
     * 绑定控件
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.i_back_image);
        titleText = (TextView) findViewById(R.id.t_title);
        nextButton = (Button) findViewById(R.id.btn_authentication);
        nextButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /* 初始化标题 */
    private void initTitle() {
        titleText.setText(R.string.authentication_tip);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.i_back_image:
                this.finish();
                break;
            case R.id.btn_authentication:
                invokeActivity(AuthenticationPersonalInfoPage.class, paras, 0);
                break;
            default:
                break;
        }

    }
}
