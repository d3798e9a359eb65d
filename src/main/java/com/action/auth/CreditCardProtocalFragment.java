/*
 * Shows a credit card agreement screen. onCreateView inflates the layout and then calls init,
 * which wires the title bar, the agree button and the home icon, and then fills the text view from
 * the cardCredit.txt asset. The back arrow and the agree button both just close this fragment; the
 * home icon gets its own listener object.
 */
package com.action.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;

import java.io.IOException;
import java.io.InputStream;

public class CreditCardProtocalFragment extends BaseFragment implements View.OnClickListener{
	private View contentView;
	private TextView titleName;
	private ImageView back;
	private TextView cardXYText;
	private Button cardXY;

	/**
	 * Needs contentView to be inflated already, so it must run after the inflate in onCreateView.
	 * The text load comes last because it writes into cardXYText, which is looked up just above.
	 */
	private void init() {//点击事件注册
		//标题栏
		titleName = (TextView) contentView.findViewById(activity.getId("tv_head_title"));
		titleName.setText("信用卡协议");
		back = (ImageView) contentView.findViewById(activity.getId("iv_head_back"));
		View home = contentView.findViewById(activity.getId("iv_head_home"));
		home.setOnClickListener(new ProtocolCloseClickListener(this));
		
		//正文控件
		cardXYText = (TextView) contentView.findViewById(activity.getId("tv_card_xy"));
		cardXY = (Button) contentView.findViewById(activity.getId("btn_card_xy"));
		
		//点击事件监听器
		cardXY.setOnClickListener(this);
		back.setOnClickListener(this);
		
		//信用卡服务协议内容填写
		getXYContent();
	}
	
	//信用卡服务协议内容填写
		private void getXYContent() {
			InputStream fis;
			try {
				// The buffer is sized from available(), filled by one read and decoded as UTF-8.
				// If opening or reading throws IOException, the trace is printed and the text view
				// keeps whatever the layout gave it.
				fis = activity.getAssets().open("cardCredit.txt");
				int size = fis.available();
				byte[] buffer = new byte[size];
				fis.read(buffer);
				fis.close();
				String xy = new String(buffer, "utf-8");
				cardXYText.setText(xy);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}

	@Override
	public void noticeReceiver(BaseActivity activity, String notice,
			String data, ObserverCallback callback) {

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == activity.getId("iv_head_back")){//标题栏返回按钮
			finishFragment();
		}
		// Agreeing records nothing here; it closes the fragment exactly as the back arrow does.
		if(v.getId() == activity.getId("btn_card_xy")){//同意按钮
			finishFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the inflated view is not attached to container here.
		contentView = inflater.inflate(activity.getLayoutId("credit_card_protocal"), null);
		init();
		return contentView;
	}

}
