/*
 * Shows a full-screen card-reading screen built in code and returns the card read over NFC to the
 * app by broadcast. Two stacked panels share one root layout. layout1 is the waiting view with a
 * cancel image, and layout2 is the result view with a back image, the card number and a submit
 * image, all drawn from asset images. While the screen is resumed, foreground dispatch routes tag
 * intents back to this same instance: onNewIntent stores each one, and onResume parses it with
 * GetCardInfo, fills in the number and switches to layout2. Submit broadcasts the parsed
 * BankCardEntity and finishes, cancel finishes, and back returns to layout1.
 */
package com.melvitix.sky.csiinfc.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.sky.csiinfc.entity.BankCardEntity;
import com.melvitix.sky.csiinfc.tools.GetCardInfo;
import com.melvitix.sky.csiinfc.tools.JudgeState;

import java.io.IOException;
import java.io.InputStream;

public class CSIINFCActivity extends Activity implements View.OnClickListener{
    /**
     * 统一的全屏布局参数
     */
    private static final LinearLayout.LayoutParams PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * view2中上变用于显示银行卡的卡号
     */
    private TextView CardNumberShow;

    /**
     * 用于显示出银行卡的图片
     */
    private ImageView card2IV;

    /**
     * 用于显示，取消功能的图片控件。
     */
    private ImageView cancle1IV;

    /**
     * 该控件是最底层的布局控件。
     */
    private LinearLayout layout;
    /**
     * view 1的布局控件
     */
    private LinearLayout layout1;

    /**
     * view2的布局控件
     */
    private LinearLayout layout2;

    /**
     * 本次启动的为了提交数据的确定按钮。
     */
    private ImageView submitIV;

    /**
     * view2中，标题激活的layout
     */
    private LinearLayout title2LL;

    private TextView title2TV;

    /**
     * 通过后退按钮返回到view1的按钮。
     */
    private ImageView back2IV;
    /**
     * 标题本身的文字信息。
     */
    private TextView card2TextTV;

    /**
     * 用于显示中间信息的layout。这个没有明显的布局
     */
    private LinearLayout content2LL;

    /**
     * 用于控制显示信息的上下结构
     */
    private LinearLayout content2Top;
    /**
     * 这个就是整个控件的最下方的layout，里面有信息的提示
     */
    private LinearLayout Content2Bottom;

    /**
     * 用于提示用户卡号的地方
     */
    private TextView CardNumber;

    /**
     * NFC适配器
     */
    private NfcAdapter mAdapter;

    /**
     * 是否启用nfc的功能
     */
    private boolean isUseNFC = true;

    /**
     * 创建一个bankcardentity
     */
    BankCardEntity backCardInfo;

    /**
     * 初始化一个ImageView的控件
     */
    private ImageView initImageView(ImageView iv, String assetsPathStr) {
        // The passed-in ImageView is replaced by a new one, so callers must use the return value,
        // as initView1 and initView2 do by assigning it to the field.
        iv = new ImageView(CSIINFCActivity.this);
        InputStream open = null;
        try {
            // An IOException is only printed and is not rethrown. open then stays null, and
            // closeAsset skips it.
            open = getAssets().open(assetsPathStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) iv.getDrawable();
        //判断是否去调图片
        if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
            bitmapDrawable.getBitmap().recycle();
        }
        // The whole asset is decoded here, before closeAsset closes the stream.
        iv.setImageBitmap(BitmapFactory.decodeStream(open));
        closeAsset(open);

        return iv;
    }

    /**
     * 通用Layout的代码生成方式
     */
    private LinearLayout initLayout(LinearLayout layout) {
        // Like initImageView, this discards its argument and returns a new vertical, white layout
        // that uses PARAMS.
        layout = new LinearLayout(CSIINFCActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(PARAMS);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    /**
     * 页面监听事件。
     */
    private void initListener() {
        // The three ImageViews exist only after initView has run, which is why onCreate calls
        // initView first.
        submitIV.setOnClickListener(this);
        cancle1IV.setOnClickListener(this);
        back2IV.setOnClickListener(this);
    }

    /**
     * 配置nfc适配器
     */
    private void initNFCAdapter() {
        // getDefaultAdapter returns null on devices without NFC, which onPause checks before using
        // the adapter.
        mAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    /**
     * textview的统一创建风格
     */
    private TextView initTextView(TextView textView) {
        // Returns a new TextView with black text; the argument is discarded.
        textView = new TextView(CSIINFCActivity.this);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    /**
     * 页面初始化
     */
    private void initView() {
        //去除窗体头
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //初始化布局
        layout = initLayout(layout);
        //初始化view1
        initView1();
        //初始化view2
        initView2();

        // requestWindowFeature must come before setContentView, so the title is removed first. The
        // whole view tree is built before being attached here.
        setContentView(layout);
    }

    /**
     * view1控件的初始化
     */
    private void initView1() {
        layout1 = initLayout(layout1);
        // The cast holds because setImageForView returns the same view it was given.
        layout1 = (LinearLayout) setImageForView(layout1, "back.png");

        //关闭取消页面的图标，用于给用户提供关闭页面的功能操作。
        cancle1IV = initImageView(cancle1IV, "view1cancle.png");
        layout1.addView(cancle1IV);

        //将布局方式调整一下
        layout1.setGravity(Gravity.BOTTOM);
        // Gravity.BOTTOM with 100 px of bottom padding places the cancel image near the bottom
        // edge.
        layout1.setPadding(0, 0, 0, 100);
        // layout1 is added before layout2. Neither is hidden here; later, onResume or the back
        // image set one of them to GONE.
        layout.addView(layout1);
    }

    /**
     * view2控件
     */
    private void initView2() {
        layout2 = initLayout(layout2);
        layout2 = (LinearLayout) setImageForView(layout2, "view2back.png");

        //初始化标题烂
        title2LL = initLayout(title2LL);
        title2LL.setPadding(10, 10, 10, 10);
        title2LL.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 0 with wrap_content height keeps the title bar at its content height inside
        // layout2.
        title2LL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));

        //初始化返回按钮
        back2IV = initImageView(back2IV, "view2titleback.png");
        // The back image is fixed at 60 px tall and its width wraps the bitmap.
        back2IV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                60, 0));

        //初始化TextView
        card2TextTV = initTextView(card2TextTV);
        card2TextTV.setText("银行卡信息：");
        card2TextTV.setTextSize(30);
        // Width MATCH_PARENT with weight 1 lets the title text take the width left beside the back
        // image, centred. setTextSize(30) is in sp.
        card2TextTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        card2TextTV.setGravity(Gravity.CENTER);

        title2LL.addView(back2IV);
        title2LL.addView(card2TextTV);

        //初始化内容区
        content2LL = initLayout(content2LL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // Margins on LayoutParams are raw pixels: 40 above the content block and 150 below it.
        layoutParams.setMargins(0, 40, 0, 150);
        content2LL.setLayoutParams(layoutParams);

        Content2Bottom = initLayout(Content2Bottom);
        Content2Bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        Content2Bottom.setOrientation(LinearLayout.VERTICAL);

        CardNumber = initTextView(CardNumber);
        CardNumber.setText("卡号：");
        CardNumber.setTextSize(15);

        CardNumberShow = initTextView(CardNumberShow);
        // Starts empty; onResume fills it with the number from each parsed scan.
        CardNumberShow.setText("");
        CardNumberShow.setTextSize(15);

        Content2Bottom.addView(CardNumber);
        Content2Bottom.addView(CardNumberShow);

        content2LL.addView(Content2Bottom);

        submitIV = initImageView(submitIV, "view2complete.png");

        layout2.addView(title2LL);
        layout2.addView(content2LL);
        // The order of addView sets the vertical order: title bar, card details, then the submit
        // image.
        layout2.addView(submitIV);
        layout.addView(layout2);
    }


    /**
     * 设置背景图片的这是方法
     */
    private View setImageForView(View view, String fileName) {
        // Decodes the named asset and sets it as the view's background, returning the same view. A
        // failed open is only printed, not rethrown.
        InputStream open = null;
        try {
            open = CSIINFCActivity.this.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap map = BitmapFactory.decodeStream(open);
        closeAsset(open);
        view.setBackground(new BitmapDrawable(getResources(), map));
        return view;
    }

    /**
     * Closes quietly: null is skipped and a close error is only printed, so asset loading never
     * throws from here.
     */
    private static void closeAsset(InputStream open) {
        try {
            if (open != null) {
                open.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮的监听事件：
     * 1、点击中间的提交按钮，将会把银行卡的信息通过广播的形式进行发送。
     * 2、点击取消按钮，将会结束该页面
     * 3、点击返回按钮，将会返回到view1
     */
    @Override
    public void onClick(View v) {
        // Compares references with the three ImageViews built in initView1 and initView2.
        if (v == submitIV) {
            //1、这里将会把银行卡的信息全部返回
            Intent intent = new Intent();
            intent.setAction("com.melvitix.sky.csiinfc.data");
            // setPackage limits delivery to receivers in this application's package.
            intent.setPackage(getPackageName());
            // Sends whatever the last parsed scan produced, which is null if no card was read.
            // BankCardEntity must be Parcelable or Serializable for this putExtra call to compile.
            intent.putExtra("data", backCardInfo);
            sendBroadcast(intent);
            finish();
        } else if (v == cancle1IV) {
            //2、点击取消按钮，将会结束该页面
            finish();
        } else if (v == back2IV) {
            // Only the visibility changes; backCardInfo and the shown number stay until the next
            // scan replaces them.
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
        }
    }

    /**
     * 页面的初始化过程
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView comes before initListener because the listeners are set on views that initView
        // creates.
        initView();
        initListener();
        initNFCAdapter();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Because the dispatch PendingIntent uses FLAG_ACTIVITY_SINGLE_TOP, a scan while this
        // screen is on top arrives here. setIntent stores it so the onResume that follows reads it
        // through getIntent.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        //关闭前台发布系统
        if (mAdapter != null) {
            // Foreground dispatch has to end before the activity leaves the foreground, so it is
            // released on every pause.
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUseNFC starts true, and nothing in this class changes it.
        if (isUseNFC) {
            if (JudgeState.isOpenNFCFunction(this)) {
                //开启前台调度功能，处理正常扫描到的Nfc标签
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
                // Only ACTION_TECH_DISCOVERED is filtered. Each inner tech array lists a single
                // technology, so a tag offering any one of the eight matches.
                IntentFilter[] filter = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
                String[][] tech = new String[][]{
                        new String[]{IsoDep.class.getName()},
                        new String[]{NfcA.class.getName()},
                        new String[]{NfcB.class.getName()},
                        new String[]{NfcF.class.getName()},
                        new String[]{NfcV.class.getName()},
                        new String[]{NdefFormatable.class.getName()},
                        new String[]{MifareClassic.class.getName()},
                        new String[]{MifareUltralight.class.getName()}
                };
                // Enabled on every resume and disabled in onPause, so dispatch is active only
                // while this screen is in the foreground.
                mAdapter.enableForegroundDispatch(this, pendingIntent, filter, tech);
                Intent intent = getIntent();
                String action = intent.getAction();
                // On the first start from NFCControl the intent has no action, so equals returns
                // false and layout1 stays. After a scan, the tag intent stored by onNewIntent
                // matches.
                if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                    // The intent is never cleared, so each later resume parses the same tag intent
                    // again and shows layout2.
                    backCardInfo = GetCardInfo.getBackCardInfo(intent);
                    CardNumberShow.setText(backCardInfo.getCardNumber());
                    //页面修改
                    layout1.setVisibility(View.GONE);
                    // Shows the result panel in place of the waiting panel, making the submit and
                    // back images reachable.
                    layout2.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
