/*
 * Builds two full-screen panels in code: a start panel with a cancel button, and a result panel
 * that shows a bank card number read over NFC. onCreate builds the views, wires the clicks and
 * fetches the default NFC adapter. onResume enables foreground dispatch for tag-discovered
 * intents. If the current intent came from a tag, onResume passes it to GetCardInfo, shows the
 * number and switches to the result panel. onNewIntent stores each tag intent for the onResume
 * that follows, and submit broadcasts the card entity inside this app's package before closing.
 */
package com.melvitix.sky.csiinfc.activity.copy;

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
import android.view.ViewGroup.LayoutParams;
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
	 * 参数常量，用来统一设置LinearLayout的LayoutParams
	 */
	
	private static final LinearLayout.LayoutParams PARAMS=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	
	/**
	 * view1,view2是app运行时候界面变换的两个画面，layout是主Layout
	 */
	private LinearLayout layout,layout1,layout2;
	
	/**
	 * 该成员变量用于初始化标题层
	 */
	private LinearLayout title2LL;
	/**
	 * 该成员变量用于初始化标题层的返回图标
	 */
	private ImageView back2IV;
	/**
	 * 该成员变量用于初始化标题层显示的TextView
	 */
	private TextView card2TextTV;
	/**
	 * 主体部分的Layout
	 */
	private LinearLayout content2LL;
	
	/**
	 * 主体最上面的LinearLayout
	 */	
	private LinearLayout content2Top;
	/**
	 * 主体右面上面显示银行卡标签的ImageView
	 */	
	private ImageView card2IV;
    /**
     * 主体右面显示银行卡文字的Textview
     */
	private TextView title2TV;
	
	/**
	 * 主体最下面显示银行卡信息的Linearlayout
	 */
	private LinearLayout Content2Bottom;
	/**
	 * 主层之最下面的银行卡部分
	 */
	private TextView CardNumber;
	/**
	 * 显示拿到银行卡信息的Textview
	 */
	private TextView CardNumberShow;
	/**
	 * view2最下面的按钮
	 */
	private ImageView submitIV;
	/**
	 * view1的取消按钮
	 */
	private ImageView cancle1IV;
	/**
	 * nfc的适配器
	 */
	private NfcAdapter mAdapter;
	/**
	 * 是否启用NFC读卡的标记
	 */
	private boolean isUseNFC = true;
	/**
	 * 用来存储得到的银行卡文件的变量
	 */
	BankCardEntity backCardInfo;
	/**
	 *初始化控件，从assets中加载图片
	 *@param 参数为需要设置图片的控件，图片文件的名字
	 *@return 将图片加载完成的控件返回
	 */ 
	private ImageView initImageView(ImageView iv,String name){
		// The incoming iv value is discarded and a new ImageView is created and returned, so
		// callers must assign the result back to their field.
		iv=new ImageView(this);
		InputStream is=null;
		try {
			// If the asset cannot be opened, the exception is printed and is stays null;
			// closeAsset below accepts that null.
			is=getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable bitmapDrawable=(BitmapDrawable)iv.getDrawable();
		if(null!=bitmapDrawable){
			if(!bitmapDrawable.getBitmap().isRecycled()){
				bitmapDrawable.getBitmap().recycle();
			}
		}
		// Decoding reads the stream before it is closed on the next line, so closing does not
		// affect the bitmap.
		iv.setImageBitmap(BitmapFactory.decodeStream(is));
		closeAsset(is);
		return iv;
	}
	/**
	 * 初始化Linearlayout布局方式
	 * @return 新创建的LinearLayout
	 */
	private LinearLayout initLayout(LinearLayout layout){
		// The argument is replaced by a new vertical, white LinearLayout; every such layout gets
		// the single shared PARAMS object until a caller sets its own params.
		layout=new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(PARAMS);
		layout.setBackgroundColor(Color.WHITE);
		return layout;
	}
	/**
	 * 给程序中的按钮添加监听器
	 */
	private void initListener(){
		// Must run after initView, because these three fields stay null until initView1 and
		// initView2 create the views.
		submitIV.setOnClickListener(this);
		cancle1IV.setOnClickListener(this);
		back2IV.setOnClickListener(this);
	}
	/**
	 * 初始化NFC的适配器信息
	 */
	private void initNFCAdapter(){
		// getDefaultAdapter returns null on a device without NFC, which is why onPause checks
		// mAdapter before using it.
		mAdapter = NfcAdapter.getDefaultAdapter(this);
	}
	
	/**
	 * 对textview的初始化
	 */
	private TextView initTextView(TextView tv){
		tv=new TextView(this);
		tv.setTextColor(Color.BLACK);
		return tv;
	}
	
	/**
	 * 界面的总体的初始化，调用initView1和initView2进行初始化,将初始化的layout进行显示	 
	 */
	private void initView() {
        // requestWindowFeature has to come before setContentView, or Android throws, so the
        // no-title request is made first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout=initLayout(layout);
        // The start panel is added above the result panel in the vertical root; layout1 takes the
        // parent's full height, so it fills the screen until the visibilities are toggled.
        initView1();
        initView2();
        setContentView(layout); 
	}
	/*
	 * 第一个界面layout1的初始化
	 */
	private void initView1() {
		layout1=initLayout(layout1);
        // setImageForView returns the same view it was given, so this cast back to LinearLayout
        // always holds.
        layout1=(LinearLayout)setImageForView(layout1, "back.png");
        cancle1IV=initImageView(cancle1IV,"view1cancle.png");
        layout1.addView(cancle1IV);
        // Bottom gravity plus 100 px of bottom padding places the cancel button 100 px above the
        // panel's lower edge.
        layout1.setGravity(Gravity.BOTTOM);
        layout1.setPadding(0, 0, 0, 100);
        layout.addView(layout1);	
	}
	/**
	 * 第二个界面layout2的初始化
	 */
	private void initView2() {
		layout2=initLayout(layout2);
        layout2=(LinearLayout)setImageForView(layout2, "view2back.png");
        title2LL=initLayout(title2LL);
        
        title2LL.setPadding(10, 10, 10, 10);
        // initLayout made this vertical; the title row is switched to horizontal so the back icon
        // and the caption sit side by side.
        title2LL.setOrientation(LinearLayout.HORIZONTAL);
        title2LL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0));
        
        back2IV=initImageView(back2IV,"view2titleback.png");
        // The icon is 60 px high with weight 0 and keeps its own width, while the caption's weight
        // 1 takes all remaining row width.
        back2IV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 60,0));
        
        card2TextTV = initTextView(card2TextTV);
        card2TextTV.setText("银行卡信息：");
        card2TextTV.setTextSize(30);
        card2TextTV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1));
        card2TextTV.setGravity(Gravity.CENTER);
        
        title2LL.addView(back2IV);
        title2LL.addView(card2TextTV);
        
        content2LL=initLayout(content2LL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0);
        // This leaves a 40 px gap below the title row and 150 px above the submit image.
        lp.setMargins(0, 40, 0, 150);
		content2LL.setLayoutParams(lp);
		
		Content2Bottom=initLayout(Content2Bottom);
		Content2Bottom.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0));
		Content2Bottom.setOrientation(LinearLayout.VERTICAL);
		CardNumber=initTextView(CardNumber);
		CardNumber.setText("卡号：");
		CardNumber.setTextSize(15);
		CardNumberShow=initTextView(CardNumberShow);
		// Stays empty until onResume fills it with the number read from a tag.
		CardNumberShow.setText("");
		CardNumberShow.setTextSize(15);
		Content2Bottom.addView(CardNumber);
		Content2Bottom.addView(CardNumberShow);
		
		content2LL.addView(Content2Bottom);
        
        submitIV =initImageView(submitIV, "view2complete.png");
        //通过addView，给layout2添加子view显示
        layout2.addView(title2LL);
        layout2.addView(content2LL);
        layout2.addView(submitIV);
        layout.addView(layout2);  		
	}
	
	/**
	 * 设置layout的背景图片img
	 */
	private View setImageForView(View view,String name){
		InputStream is=null;
		try {
			is=getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap=BitmapFactory.decodeStream(is);
		closeAsset(is);
		// Wraps the decoded bitmap so it is scaled to the view's size as its background.
		view.setBackground(new BitmapDrawable(getResources(), bitmap));
		return view;
	}

	/**
	 * Accepts null so a failed open can be passed straight in; an IOException on close is printed
	 * and swallowed.
	 */
	private static void closeAsset(InputStream is){
		try {
			if(is!=null){
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提交时广播读取到的银行卡信息，取消时关闭界面，返回时切回第一个界面
	 */
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields; clicks on any other view do nothing.
		if(v==submitIV){
			Intent intentBroadCast = new Intent();
			intentBroadCast.setAction("com.melvitix.sky.csiinfc.data");
			// setPackage limits delivery of the broadcast to receivers inside this app's package.
			intentBroadCast.setPackage(getPackageName());
			// Sends whatever entity onResume last read; if no tag has been read since creation,
			// backCardInfo is still null.
			intentBroadCast.putExtra("data", backCardInfo);
			sendBroadcast(intentBroadCast);
			finish();
		}else if(v==cancle1IV){
			finish();
		}else if(v==back2IV){
			// Back only swaps visibility; backCardInfo and the shown number remain until the next
			// tag is read.
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initListener needs the views built by initView, and onResume relies on
        // mAdapter being set by initNFCAdapter.
        initView();
        initListener();
        initNFCAdapter();
    }
	
	@Override
    public void onNewIntent(Intent intent) {
        // With SINGLE_TOP, a tag seen while this activity is on top is delivered here instead of
        // starting a new instance. Android pauses the activity first, so setIntent lets the next
        // onResume read the tag through getIntent.
        setIntent(intent);
    }
	
	/**
	   * 释放活动占用的资源，例如本应用的调度系统
	   */
	@Override
    public void onPause() {
        super.onPause();
        if(mAdapter != null) {
            // Foreground dispatch enabled in onResume is switched off here, while the activity
            // leaves the foreground.
            mAdapter.disableForegroundDispatch(this);
        }
    }
	/**
	 * 在resume状态时启用NFC前台调度，并显示读取到的卡片信息
	 */
    @Override
    protected void onResume() {
        super.onResume();   
        if(isUseNFC && JudgeState.isOpenNFCFunction(this)){   
        	//下述方法用来启动适配器并在适配器上面启动intent
			PendingIntent intent = PendingIntent.getActivity(
					this, 0, new Intent(this, getClass())
							.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			IntentFilter[] filters = new IntentFilter[] { new IntentFilter(
					NfcAdapter.ACTION_TECH_DISCOVERED) };
			// Each inner array is one set of technologies that must all be present, and the outer
			// array lists alternatives, so a tag matches if it supports any single entry, such as
			// a plain NfcA tag.
			String[][] techList = new String[][] {
					new String[] { IsoDep.class.getName() },
					new String[] { NfcA.class.getName() },
					new String[] { NfcB.class.getName() },
					new String[] { NfcF.class.getName() },
					new String[] { NfcV.class.getName() },
					new String[] { NdefFormatable.class.getName() },
					new String[] { MifareClassic.class.getName() },
					new String[] { MifareUltralight.class.getName() } };
			mAdapter.enableForegroundDispatch(this, intent, filters, techList);
			
			//下面来确定当前内容是否是从NFC适配器里传出的，
			//前提时存在NFC适配器处于可以识别状态
			Intent intentMini = getIntent();
			// The launching intent is checked too, so an activity started by a tag shows its
			// number on the first resume; a normal launch has another action and keeps the start
			// panel.
			if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(intentMini.getAction())){
				//在界面上显示此时所读取的卡片信息
				backCardInfo=GetCardInfo.getBackCardInfo(intentMini);
				CardNumberShow.setText(backCardInfo.getCardNumber());
				// Hiding the start panel with GONE frees its space, so the result panel moves up
				// and fills the screen.
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
			}
        }
    }
   
}
