/*
 * Shows the registration protocol screen from a layout, without a title bar, and closes it when
 * its back button is pressed.
 */
package com.zalvonix.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zalvonix.R;
import com.zalvonix.common.base.BaseActivity;

public class RegisterProtocolActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_protocol);
        Button back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns the user to whatever screen lies beneath it on
                // the back stack.
                finish();
            }
        });
    }
}
