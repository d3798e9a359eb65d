/*
 * A test screen whose button runs NFCControl.startNFCCardAction and writes the card data returned
 * through the listener into the test TextView.
 */
package com.melvitix.sky.csiinfc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.sky.csiinfc.tools.GetNfcData.GetDataListener;

public class TestActivity extends Activity {
    private Button btnOpen;

    public TextView test;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        test = findViewById(R.id.test);

        btnOpen = findViewById(R.id.btnOpen);

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NFCControl control = new NFCControl();
                // The activity itself is passed as the context, which the no-NFC path needs in
                // order to show its AlertDialog.
                control.startNFCCardAction(TestActivity.this, new GetDataListener() {
                    // The text shown is "22" followed by data.toString(), so data must not be null
                    // here.
                    @Override
                    public void getData(Object data) {
                        //获取数据显示在xml
                        test.setText("22" + data.toString());
                    }
                });
            }
        });
    }
}
