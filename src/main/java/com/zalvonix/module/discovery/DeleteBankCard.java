/*
 * Asks for the payment password on a grid input and sends a card deletion request built from card
 * details in the shared paras bundle. DeleteBankCardCallback handles the reply. The protocol text
 * opens ForgetPasswordActivity with PWD_TYPE 3, and the close icon finishes the page.
 */
package com.zalvonix.module.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.activity.ForgetPasswordActivity;
import com.zalvonix.common.base.BaseActivity;
import com.zalvonix.common.http.InvokeHTTP;
import com.zalvonix.common.http.MD5CryptImpl;
import com.zalvonix.common.view.GridPasswordView;
import com.zalvonix.constant.ApiEndpoints;

import java.util.HashMap;

public class DeleteBankCard extends BaseActivity implements View.OnClickListener {
	private ImageView closeButton;
	private GridPasswordView passwordView;
	private Button sureButton;
	private TextView protocolText;
	private String password;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_bank_pay_pwd);
		loadData();
		bindViews();
		initData();
	}
	
	private void loadData() {
	}
	
	private void bindViews() {
		closeButton = (ImageView) findViewById(R.id.btn_close);
		passwordView = (GridPasswordView) findViewById(R.id.gpv_length);
		sureButton = (Button) findViewById(R.id.btn_del_bank_sure);
		protocolText = (TextView) findViewById(R.id.tv_xieyi_btn);
		sureButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		
	}
	
	private void initData() {
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {
			finish();
		} else if (v.getId() == R.id.tv_xieyi_btn) {
			Intent ifp = new Intent(this, ForgetPasswordActivity.class);
			ifp.putExtra("PWD_TYPE", 3);
			startActivity(ifp);
		} else if (v.getId() == R.id.btn_del_bank_sure) {
			submitDelete();
		}
	}
	
	private void submitDelete() {
		// Shown before the request and hidden by DeleteBankCardCallback when the reply arrives.
		progressDialog.show();
		// Read at submit time, so the grid's current content is used.
		password = passwordView.getPassWord();
		HashMap<String, String> params = new HashMap<String, String>();
		// BNKNO, AGRNO, CRDTYP and MBLNO must be in paras when the page starts. A missing key is
		// put in the map as a null value.
		params.put("BNKNO", paras.getString("BNKNO"));
		params.put("AGRNO", paras.getString("AGRNO"));
		params.put("CRDTYP", paras.getString("CRDTYP"));
		params.put("USRID", paras.getString("MBLNO"));
		// The password is not sent as typed. MBLNO, the password and the fixed suffix "612" are
		// joined in that order and hashed with MD5CryptImpl.cryptMd5.
		params.put("PAYPSW", MD5CryptImpl.cryptMd5(paras.getString("MBLNO") + password + "612"));
		InvokeHTTP.getInstance().invoke(ApiEndpoints.deleteBankCardPath, params, new DeleteBankCardCallback(this));
	}
	
}
