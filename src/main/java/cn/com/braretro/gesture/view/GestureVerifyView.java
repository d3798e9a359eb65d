/*
 * Builds a gesture-lock verification screen in code. It has a top column with an avatar, an
 * account line and a hidden error line, a GestureView centred in the middle, and a bottom row of
 * two text links. When a gesture is finished, GestureView passes the input code to an anonymous
 * GestureCallBack, which forwards it to the stored GestureVerifyCallback. The bottom links forward
 * their clicks the same way. The receiver judges the code and then calls verifyFailed or
 * verifySuccess, which clear the drawn line and show or hide the error text.
 */
package cn.com.braretro.gesture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.braretro.gesture.util.GestureDrawline;
import cn.com.braretro.gesture.util.GestureUtil;

/**
 * 手势验证view
 */
public class GestureVerifyView extends RelativeLayout {

    /**
     * Every child view in init is built with this, so each constructor assigns it before calling
     * init.
     */
    private Context context;
    /**
     * Receives the screen's events. onGestureResult gets the raw input code, and checking it is
     * left to the implementer.
     */
    public interface GestureVerifyCallback{
        void onGestureResult(String inputCode);
        void onBottomLeftClick();
        void onBottomRightClick();
    }
    private ImageView userIcon;
    private TextView userAcNo;
    private GestureView gestureView;
    private TextView leftTv;
    private TextView rightTv;
    private TextView errorTv;

    /**
     * Stays null unless the two-argument constructor or setGestureListener sets it. Every listener
     * checks for null, so events are dropped until it is set, and it is read at event time, so
     * setting it later still works.
     */
    GestureVerifyCallback callback;

    public GestureVerifyView(Context context) {
        super(context);
        this.context=context;
        init();
    }
    public GestureVerifyView(Context context,GestureVerifyCallback callback) {
        super(context);
        this.context=context;
        this.callback=callback;
        init();
    }

    /**
     * Used for layout inflation. No callback is passed, so setGestureListener must be called to
     * receive any event.
     */
    public GestureVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    /**
     * Builds the hierarchy once per instance. It must run after context is set, because every view
     * and every size conversion here uses it.
     */
    private void init(){
        setBackgroundColor(Color.parseColor("#48443c"));
        LinearLayout verifyLayout=new LinearLayout(context);
        LayoutParams verifyParams=new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Like every size in this view, the 20 goes through GestureUtil.dip2px rather than being
        // used as raw pixels.
        verifyParams.setMargins(0, GestureUtil.getInstance().dip2px(context, 20), 0, 0);
        verifyLayout.setOrientation(LinearLayout.VERTICAL);
        verifyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        verifyLayout.setLayoutParams(verifyParams);
        //用户头像
        userIcon=new ImageView(context);
        userIcon.setLayoutParams(new LinearLayout.LayoutParams(
                GestureUtil.getInstance().dip2px(context, 50),
                GestureUtil.getInstance().dip2px(context, 50)));
        // Default avatar loaded from the assets folder. setUserIcon replaces it later.
        userIcon.setImageBitmap(GestureUtil.getInstance().getAssetsBitmap(context,"user_logo.png"));
        //用户账号
        userAcNo=new TextView(context);
        LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, GestureUtil.getInstance().dip2px(context, 5), 0, 0);
        userAcNo.setTextColor(Color.parseColor("#8C806F"));
        userAcNo.setLayoutParams(textParams);
        //错误提示语
        errorTv=new TextView(context);
        // This shares textParams with userAcNo, so changing their margins moves both views.
        errorTv.setLayoutParams(textParams);
        // GONE takes no layout space, so the account line sits directly above the grid until
        // verifyFailed shows this line.
        errorTv.setVisibility(GONE);
        verifyLayout.addView(userIcon);
        verifyLayout.addView(userAcNo);
        verifyLayout.addView(errorTv);

        // Bridges GestureView's callback to the outer one. Each code is forwarded unchanged and is
        // not checked here.
        gestureView=new GestureView(context, new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                if(callback!=null){
                    callback.onGestureResult(inputCode);
                }
            }
        });
        LayoutParams gestureParams=new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Only this view is centred. The top column is placed by its top margin and the bottom row
        // by its bottom rule, each independent of the grid.
        gestureParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gestureView.setLayoutParams(gestureParams);
        //底部提示语
        LinearLayout bottomLayout=new LinearLayout(context);
        LayoutParams bottomLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Pins the row to the bottom edge. The bottomMargin below lifts it by 20 converted units.
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.bottomMargin= GestureUtil.getInstance().dip2px(context,20);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);

        leftTv=new TextView(context);
        rightTv=new TextView(context);
        // Both texts share bottomTextParams with weight 1, so they split the row into equal halves.
        LinearLayout.LayoutParams bottomTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,1);

        leftTv.setLayoutParams(bottomTextParams);
        leftTv.setGravity(Gravity.CENTER_HORIZONTAL);
        leftTv.setTextSize(18);
        leftTv.setTextColor(Color.parseColor("#E7E7E6"));
        leftTv.setText("忘记手势密码?");
        rightTv.setLayoutParams(bottomTextParams);
        rightTv.setGravity(Gravity.CENTER_HORIZONTAL);
        rightTv.setTextSize(18);
        rightTv.setTextColor(Color.parseColor("#E7E7E6"));
        rightTv.setText("用其他账号登录");
        bottomLayout.addView(leftTv);
        bottomLayout.addView(rightTv);

        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onBottomLeftClick();
                }
            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null){
                    callback.onBottomRightClick();
                }
            }
        });

        // Children are drawn in the order they are added, so where views overlap, the later ones
        // draw on top of the earlier ones.
        addView(verifyLayout);
        addView(gestureView);
        addView(bottomLayout);
    }

    /**
     * Gives callers access to the link's text and style. Its click listener is already attached in
     * init.
     */
    public TextView getBottomLeftTv(){
        return leftTv;
    }

    public TextView getBottomRightTv(){
        return rightTv;
    }
    /**
     * 提供一个监听方法
     * @param callback
     */
    public void setGestureListener(GestureVerifyCallback callback) {
        this.callback=callback;
    }

    /**
     * Passes the arguments to GestureView unchanged. What id and sign mean is decided there.
     */
    public void setGesturePointBitmap(int pointState, int id,int sign){
        gestureView.setGesturePointBitmap(pointState, id, sign);
    }
    /**
     * 设置手势颜色
     * @param color
     */
    public void setLineColor(int color) {
        gestureView.setLineColor(color);
    }

    public void setLineWidth(int width){
        gestureView.setLineWidth(width);
    }
    /**
     * 设置用户账号
     */
    public void setUserAcNo(String acNoString){
        userAcNo.setText(acNoString);
    }
    /**
     * 设置用户头像
     */
    public void setUserIcon(Bitmap bitmap){
        userIcon.setImageBitmap(bitmap);
    }
    /**
     * 输入错误
     */
    public void verifyFailed(){

        // Uses the overload that takes 800, while verifySuccess calls the no-argument
        // clearDrawline.
        gestureView.clearDrawline(800);
        errorTv.setVisibility(VISIBLE);
        // The red comes from the HTML font tag rather than from setTextColor, which is never
        // called on errorTv.
        errorTv.setText(Html.fromHtml("<font color='#c70c1e'>"+"密码错误"+"</font>"));
        // startAnimation runs on every failure, so repeated wrong inputs replay the animation each
        // time.
        errorTv.startAnimation(GestureUtil.getInstance().getTranslateAnimation());
    }
    /**
     * 输入正确
     */
    public void verifySuccess(){
        gestureView.clearDrawline();
        // Hides the error line again, so a later failure shows it afresh with its animation.
        errorTv.setVisibility(GONE);
    }

}
