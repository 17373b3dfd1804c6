/*
 * Shows the bind-card form. Tapping the bank name opens AddBankCardList, which returns here with
 * the chosen name, and the protocol text opens ServiceProtocolPage. The page joins
 * ActivityStack.secondaryActivities on creation. Next shows a success toast and finishes every
 * activity in that list.
 */
package com.zalvonix.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.stack.ActivityStack;


public class BindBankCardInfoPage extends BaseActivity implements View.OnClickListener {


    /* 返回图标 */
    private ImageView backImage;
    /* 标题 */
    private TextView titleText;
    /* 银行名称 */
    private TextView bankNameText;
    /* 卡类型 */
    private TextView cardTypeText;
    private EditText phoneEdit;
    private Button nextButton;
    private TextView protocolText;


    private LinearLayout bankNameLayout;
    /**
     * Request code for the bank list. onActivityResult matches it with the literal 1, so both must
     * stay equal.
     */
    final int requestCode = 1;

    /**
     * Result code the bank list returns with. Being a compile-time constant, it can be used as a
     * case label below.
     */
    final int resultOk = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.secondaryActivities.add(this);
        setContentView(R.layout.activity_bind_bank_card_info);
        bindViews();
        initTitle();
    }

    /*
     * 绑定控件
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.i_back_image);
        titleText = (TextView) findViewById(R.id.t_title);
        bankNameText = (TextView) findViewById(R.id.t_bind_card_bankname);
        cardTypeText = (TextView) findViewById(R.id.t_bind_card_type);
        phoneEdit = (EditText) findViewById(R.id.edt_reserved_phone);
        nextButton = (Button) findViewById(R.id.btn_authentication_next);
        protocolText = (TextView) findViewById(R.id.t_agree_protocol);
        bankNameLayout = (LinearLayout) findViewById(R.id.lLy_t_bind_card_bankname);

        backImage.setOnClickListener(this);
        bankNameText.setOnClickListener(this);
        cardTypeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        bankNameLayout.setOnClickListener(this);
    }

    /* 初始化标题 */
    private void initTitle() {
        titleText.setText(R.string.add_bank_card_desc);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // Only this result code updates the bank name; any other result code leaves
                    // the text unchanged.
                    case resultOk:// 从银行列表选择银行后返回
                        // The result intent carries both BNKNM and BNKNO, but only the name is
                        // shown.
                        bankNameText.setText(data.getStringExtra("BNKNM"));
                        break;
                    default:
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_back_image:
                this.finish();
                break;
            case R.id.btn_authentication_next:
                alertToast("添加银行卡成功!");
                // This page is in the list because onCreate added it, so it closes too. The loop
                // finishes activities in insertion order.
                for (int i = 0; i < ActivityStack.secondaryActivities.size(); i++) {
                    ActivityStack.secondaryActivities.get(i).finish();
                }
                break;
            case R.id.t_bind_card_bankname:
                // 选择银行后以结果码1001返回本页
                invokeActivity(AddBankCardList.class, paras, requestCode);
                break;
            case R.id.t_agree_protocol:
                // Request code 0 has no case in onActivityResult, so the protocol page's result is
                // ignored.
                invokeActivity(ServiceProtocolPage.class, paras, 0);
                break;
            default:
                break;
        }

    }
}
