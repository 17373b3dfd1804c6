/*
 * Shows the risk-evaluation intro screen. onCreate hides the title bar, inflates the layout, binds
 * the views and then fills in their texts. The start button moves on to the result page, and the
 * back image closes this one.
 */
package com.zalvonix.module.home;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class RiskEvaluationPage extends BaseActivity implements View.OnClickListener{

	private ImageView backImage;
	private TextView titleView;
	private TextView layoutDesc;
	private Button startButton;
	private TextView evaluationDesc;
	private void initTexts() {
		titleView.setText("风险评估");

		startButton.setText(R.string.start_evaluation);
		evaluationDesc.setText(getResources().getString(R.string.start_evaluation_desc));
		
		
	}
	private void bindViews() {
		backImage=(ImageView)findViewById(R.id.i_back_image);
		titleView=(TextView)findViewById(R.id.t_title);
		layoutDesc=(TextView)findViewById(R.id.t_layout_desc);
		evaluationDesc=(TextView) findViewById(R.id.t_evaluation_desc);
		startButton=(Button) findViewById(R.id.start_evaluation);
		
		startButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
				
	
	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.start_evaluation:

			goNext(RiskEvaluationResultPage.class, true);
			break;
		case R.id.i_back_image:
			finish();
			break;
		default:
			break;
		}
	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_risk_evaluation);
		// bindViews must come first because initTexts writes through the fields it assigns.
		bindViews();
		initTexts();
	}
	
	
}
