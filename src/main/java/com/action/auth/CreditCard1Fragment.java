/*
 * Runs the first step of an online credit card application: it collects a phone number with an SMS
 * code, an ID number and its validity date, a name with its pinyin, two ID photos and, on one
 * path, company details. onCreateView inflates the layout and calls initViews, which binds the
 * views, sets the card type from the "position" argument, starts location and builds the date
 * picker. Clicks go through onClick to photo capture, photo upload, SMS request, date picking and
 * submit. submitApply uses validateForm, which reads the flags otpSent, phoneVerified,
 * imagesUploaded and the strings mode and applyWay; the shown methods only read or clear these.
 * After validation it either posts the application directly or hands a JSON of the base fields to
 * CreditCard2Fragment.
 */
package com.action.auth;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.SmsTimer;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.util.PhoneUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are package-private rather than private, so same-package helper classes built with
 * this fragment can read and write them.
 */
public class CreditCard1Fragment extends BaseFragment implements View.OnClickListener {
	View rootView;
	private ImageView headBackView;
	/** 顶部标题 */
	private TextView titleView;
	private CheckBox agreeCheckBox;
	private TextView creditTypeView;
	private TextView protocolView;

	EditText pinyinEdit;
	ImageView backImageView;
	EditText certificateDateEdit;
	String frontImagePath;
	String backImagePath;
	private DatePickerDialog datePickerDialog;
	private int position;
	/**
	 * Starts empty, so neither the "0" nor the "1" branch of validateForm applies until something
	 * assigns it.
	 */
	String mode = "";
	boolean imagesUploaded;
	boolean otpSent;
	private Button submitButton;
	private EditText companyAddrEdit;
	private EditText companyNameEdit;
	ImageView frontImageView;
	private Spinner applyWaySpinner;
	ImageView companyLineImage;
	LinearLayout applyWayLayout;
	LinearLayout identifyLayout;
	LinearLayout companyLayout;
	EditText phoneEdit;
	private EditText nameEdit;
	private EditText idCardEdit;
	boolean phoneVerified;
	Button getCodeButton;
	Button uploadButton;

	private EditText verifyCodeEdit;
	Bitmap backBitmap;
	Bitmap frontBitmap;
	TextView verifyPromptView;
	private String cardType;
	Button scanFrontButton;
	Button scanBackButton;
	String applyWay;
	File frontImageFile;
	File backImageFile;
	SmsTimer smsTimer;

	/**
	 * Posts the location's district with QueryType "1"; the response goes to ApplyWayCallback,
	 * which receives this fragment.
	 */
	final void queryNearbyCards(BDLocation aLocation) {
		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("QueryType", "1");
		params.put("District", aLocation.getDistrict());
		NetRequestHelper.sendPostRequest(
				activity,
				"QueryCreditNearByList.do",
				params,
				true,
				true,
				new ApplyWayCallback(this));
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {

	}

	/**
	 * Must run after rootView is inflated, and the fragment must have arguments, since args is
	 * dereferenced without a null check.
	 */
	private void initViews() {

		Bundle args = getArguments();
		position = args.getInt("position");
		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("信用卡在线申请");
		headBackView = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		headBackView.setOnClickListener(this);
		verifyPromptView = (TextView) rootView.findViewById(activity.getId("tv_verify_prompt"));
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(
				new CreditCardCloseListener(this));
		companyLineImage = (ImageView) rootView.findViewById(activity.getId("iv_line_company"));
		creditTypeView = (TextView) rootView.findViewById(activity.getId("tv_credit_type"));
		protocolView = (TextView) rootView.findViewById(activity.getId("tv_protocal"));
		phoneEdit = (EditText) rootView.findViewById(activity.getId("et_phone"));
		verifyCodeEdit = (EditText) rootView.findViewById(activity.getId("et_verify_code"));
		idCardEdit = (EditText) rootView.findViewById(activity.getId("et_ID_card"));
		nameEdit = (EditText) rootView.findViewById(activity.getId("et_credit_username"));
		pinyinEdit = (EditText) rootView.findViewById(activity.getId("et_pinyin"));
		companyNameEdit = (EditText) rootView.findViewById(activity.getId("et_company_name"));
		companyAddrEdit = (EditText) rootView.findViewById(activity.getId("et_company_addr"));
		applyWaySpinner = (Spinner) rootView.findViewById(activity.getId("spin_sqWay"));

		nameEdit = (EditText) rootView.findViewById(activity.getId("et_credit_username"));
		// pinyinWatcher is a field initializer, so it already exists when onCreateView reaches
		// this line.
		nameEdit.addTextChangedListener(pinyinWatcher);
		identifyLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_identify"));
		companyLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_company"));
		applyWayLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_sqway"));

		agreeCheckBox = (CheckBox) rootView.findViewById(activity.getId("checkbox"));
		frontImageView = (ImageView) rootView.findViewById(activity.getId("iv_front"));
		backImageView = (ImageView) rootView.findViewById(activity.getId("iv_back"));
		scanFrontButton = (Button) rootView.findViewById(activity.getId("btn_scan_front"));
		scanBackButton = (Button) rootView.findViewById(activity.getId("btn_scan_back"));
		getCodeButton = (Button) rootView.findViewById(activity.getId("bt_click_mess"));
		submitButton = (Button) rootView.findViewById(activity.getId("btn_submit"));
		uploadButton = (Button) rootView.findViewById(activity.getId("btn_upload"));
		uploadButton.setOnClickListener(this);
		scanFrontButton.setOnClickListener(this);
		scanBackButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);

		certificateDateEdit = (EditText) rootView.findViewById(activity.getId("et_certificate_date"));
		certificateDateEdit.setOnClickListener(this);

		// Counts down 60000 ms in 1000 ms ticks on the get-code button, so sixty ticks in all.
		smsTimer = new CreditCardSmsTimer(this, 60000L, 1000L, getCodeButton);
		applyWaySpinner.setOnItemSelectedListener(new ChannelSelectListener(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		verifyCodeEdit.addTextChangedListener(new VerifyCodeTextWatcher(this));
		// Needs position, read above, and creditTypeView, bound above, before it runs.
		applyCardType();
		
		// The location result goes to LocationResultCallback, which receives this fragment.
		startLocate();
		
		initDatePicker();
		// The bitmaps are fragment fields, so they outlive a destroyed view and are put back into
		// the new image views here.
		showPictures();
	}

	private void showPictures() {
		if (frontBitmap != null) {
			frontImageView.setImageBitmap(frontBitmap);
		}

		if (backBitmap != null) {
			backImageView.setImageBitmap(backBitmap);
		}
	}

	/**
	 * The dialog opens on today's date; Calendar.MONTH is zero-based, which is the month form
	 * DatePickerDialog takes. The yyyyMMdd format goes to the listener, so a picked date becomes
	 * eight digits: year, month, day.
	 */
	private void initDatePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		final SimpleDateFormat fmtCalendar = new SimpleDateFormat("yyyyMMdd");
		datePickerDialog = new DatePickerDialog(activity,
				new CertificateDateSetListener(this, calendar, fmtCalendar), year, month, day);
	}

	private TextWatcher pinyinWatcher = new PinyinInitialWatcher(this);

	/**
	 * Does nothing, with no message, until otpSent is true. The typed code is sent under the key
	 * "_pTokenName" with TransCode "CreditApply", the same TransCode requestSmsCode uses.
	 */
	final void verifyOtp() {
		if (!otpSent) {
			return;
		}

		if (verifyCodeEdit.getText() == null || "".equals(verifyCodeEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "验证码不能为空", null);
			return;
		}


		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("MobilePhone", phoneEdit.getText().toString());
		params.put("TransCode", "CreditApply");
		params.put("_pTokenName", verifyCodeEdit.getText().toString());
		NetRequestHelper.sendPostRequest(activity, "OTPAuthCheck.do",
				params, true, true, new VerifyStateCallback(this));
	}

	private void startLocate() {
		Controller.sendCommand(this.activity, "CPLocate", "StartLocate", "native",
				new LocationResultCallback(this));
	}

	/**
	 * Maps the list position to a label and a code, for example position 4 gives "精英卡" and "0013".
	 * Any position outside 0 to 5 leaves cardType null, which uploadImages rejects with "类型不能为空",
	 * while submitApply would send the null.
	 */
	private void applyCardType() {
		if (position == 4) {
			creditTypeView.setText("精英卡");
			cardType = "0013";
		} else if (position == 3) {
			creditTypeView.setText("公务卡");
			cardType = "0014";
		} else if (position == 5) {
			creditTypeView.setText("IC悦卡");
			cardType = "0019";
		} else if (position == 2) {
			creditTypeView.setText("心想卡");
			cardType = "0021";
		} else if (position == 0) {
			creditTypeView.setText("博学卡");
			cardType = "0023";
		} else if (position == 1) {
			creditTypeView.setText("新+兴卡");
			cardType = "0024";
		}
	}

	/**
	 * The first item, "请选择", is a placeholder; validateForm rejects it while mode is "1".
	 */
	final void initApplyWaySpinner() {
		String[] mItems = {"请选择", "网点面签", "上门办理"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		applyWaySpinner.setAdapter(adapter);
	}

	/**
	 * Checks run in a fixed order and the first failure shows one hint and returns false, so the
	 * user sees one problem at a time. The date counts as unset while its text still equals "请选择".
	 */
	private boolean validateForm() {
		if (phoneEdit.getText() == null || phoneEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "手机号不能为空", null);
		} else if (verifyCodeEdit.getText() == null || verifyCodeEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "短信验证码不能为空", null);
		} else if (idCardEdit.getText() == null || idCardEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "身份证号不能为空", null);
		} else if (certificateDateEdit.getText().toString().equals("请选择")) {
			AlertUtil.ShowHintDialog(activity, "请选择身份证有效期", null);
		} else if ("1".equals(mode) && "请选择".equals(applyWaySpinner.getSelectedItem().toString())) {
			AlertUtil.ShowHintDialog(activity, "请选择办理方式", null);
		} else {
			// Photos are required when mode is "0" or applyWay is "A". For example, mode "0" with
			// a front path but no back path shows "请选择身份证反面照片" and stops, before the name is
			// checked.
			if (("0".equals(mode)) || "A".equals(applyWay)) {
				if (frontImagePath == null || "".equals(frontImagePath)){
					AlertUtil.ShowHintDialog(activity, "请选择身份证正面照片", null);
					return false;
				}
				
				if (backImagePath == null || "".equals(backImagePath)) {
					AlertUtil.ShowHintDialog(activity, "请选择身份证反面照片", null);
					return false;
				}
				
				if (!imagesUploaded) {
					AlertUtil.ShowHintDialog(activity, "请上传身份证照片", null);
					return false;
				}
			}

			if (nameEdit.getText().toString() == null || nameEdit.getText().toString().equals("")) {
				AlertUtil.ShowHintDialog(activity, "姓名不能为空", null);
				return false;
			}

			// Company name and address are checked only when applyWay is "B".
			if ("B".equals(applyWay)) {
				if (companyNameEdit.getText() == null || companyNameEdit.getText().toString().equals("")) {
					AlertUtil.ShowHintDialog(activity, "单位名称不能为空", null);
					return false;
				} else if (companyAddrEdit.getText() == null || companyAddrEdit.getText().toString().equals("")) {
					AlertUtil.ShowHintDialog(activity, "单位地址不能为空", null);
					return false;
				} 
			}
			
			if (!agreeCheckBox.isChecked()) {
				AlertUtil.ShowHintDialog(activity, "请阅读并勾选《金鹿信用卡章程》", null);
			} else if (phoneEdit.getText().toString().length() < 11) {
				AlertUtil.ShowHintDialog(activity, "请输入11位手机号", null);
			} else if (!PhoneUtil.isMobilePhone(phoneEdit.getText().toString())) {
				AlertUtil.ShowHintDialog(activity, "手机号码格式不正确", null);
			} else if (!phoneVerified) {
				AlertUtil.ShowHintDialog(activity, "校验短信验证码失败", null);
			} else if (idCardEdit.getText().toString().length() < 18) {
				AlertUtil.ShowHintDialog(activity, "请输入18位身份证号", null);
			} else {
				return true;
			}
		}

		return false;
	}

	private void submitApply() {
		if (!validateForm()) {
			return;
		}
		// Clearing these means a second submit fails validateForm until the photos are uploaded
		// and the code verified again.
		imagesUploaded = false;
		phoneVerified = false;
		rootView.findViewById(activity.getId("ll_verify_prompt")).setVisibility(View.GONE);
		// Uppercased here for both branches, while uploadImages sends the ID number as typed.
		final String identityNo = idCardEdit.getText().toString().toUpperCase();
		// Only mode "1" with applyWay "B" posts the application from this screen; every other
		// combination continues in CreditCard2Fragment.
		if ("1".equals(mode) && "B".equals(applyWay)) {
			// 请求网络
			Map<String, String> params = CommonUtil.defaultLoginParams();
			params.put("CardType", cardType);
			params.put("MobilePhone", phoneEdit.getText().toString());
			params.put("IdentityNo", identityNo);
			params.put("CustName", nameEdit.getText().toString());
			params.put("SpellName", pinyinEdit.getText().toString());
			params.put("ApplyType", "1");
			params.put("ApplyWay", "B");
			params.put("UnitName", companyNameEdit.getText().toString());
			params.put("UnitAddress", companyAddrEdit.getText().toString());
			NetRequestHelper.sendPostRequest(activity, "CreditCardOnlineApply.do",
					params, true, true, new CreditCardResultCallback(this));

		} else {
			CreditCard2Fragment fragment = new CreditCard2Fragment();
			Bundle args = new Bundle();
			// A JSONException leaves the map with the fields added before it, and that partial map
			// is still passed on as a string under "BaseMap".
			JSONObject baseMap = new JSONObject();
			try {
				baseMap.put("CardType", cardType);
				baseMap.put("MobilePhone", phoneEdit.getText().toString());
				baseMap.put("IdentityNo", identityNo);
				baseMap.put("CustName", nameEdit.getText().toString());
				baseMap.put("SpellName", pinyinEdit.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			args.putString("BaseMap", baseMap.toString());
			fragment.setArguments(args);
			startFragment(fragment, true);
		}
	}

	/**
	 * Runs its own checks rather than validateForm, in the order type, ID number, date, front
	 * path, back path, and posts only when all pass.
	 */
	private void uploadImages() {
		if (this.cardType == null || this.cardType.equals("")) {
			AlertUtil.ShowHintDialog(activity, "类型不能为空", null);
		} else if (idCardEdit.getText() == null || idCardEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "身份证号不能为空", null);
		} else if (certificateDateEdit.getText().toString().equals("请选择")) {
			AlertUtil.ShowHintDialog(activity, "身份证有效期不能为空", null);
		} else if (frontImagePath == null || "".equals(frontImagePath)) {
			AlertUtil.ShowHintDialog(activity, "请上传身份证正面照片", null);
		} else if (backImagePath == null || "".equals(backImagePath)) {
			AlertUtil.ShowHintDialog(activity, "请上传身份证反面照片", null);
		} else {
			// 请求网络
			Map<String, String> params = CommonUtil.defaultLoginParams();
			// The keys "Pictuer" and "Pictuert" carry the front and back paths as the server names
			// them.
			params.put("Pictuer", frontImagePath);
			params.put("Pictuert", backImagePath);
			params.put("CardType", this.cardType);
			params.put("IdentityNo", idCardEdit.getText().toString());
			params.put("IdentityDate", certificateDateEdit.getText().toString());
			NetRequestHelper.sendPostRequest(activity, "CreditImageData.do",
					params, true, true, new UploadSuccessCallback(this));
		}
	}

	/**
	 * Checks only that the phone is non-empty; length and format are checked later in
	 * validateForm.
	 */
	public void requestSmsCode() {
		if (phoneEdit.getText() == null || "".equals(phoneEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "手机号不能为空", null);
			return;
		}

		// The countdown starts before the request is sent and this method does not tie it to the
		// request's result.
		smsTimer.start();
		verifyCodeEdit.requestFocus();
		
		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("MobilePhone", phoneEdit.getText().toString());
		params.put("TransCode", "CreditApply");

		// Unlike the other posts here, this one passes false for both flags.
		NetRequestHelper.sendPostRequest(activity,"GenPhoneTokenForPublicForNJ.do",
				params, false, false, new VerifyPromptCallback(this));
	}
	
	public LocationClient locationClient = null;

	/**
	 * Uses separate ifs instead of else-if; each branch compares against a different view id, so
	 * one click matches at most one branch.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == activity.getId("btn_upload")) {
			uploadImages();
		}
		if (v.getId() == activity.getId("et_certificate_date")) {
			datePickerDialog.show();
		}
		if (v.getId() == activity.getId("iv_head_back")) {
			finishFragment();
		}
		if (v.getId() == activity.getId("bt_click_mess")) {
			requestSmsCode();
		}
		if (v.getId() == activity.getId("tv_protocal")) {
			startFragment(new CreditCardProtocalFragment(), true);
		}

		// Both scan buttons send the same "CapturePhotoCrop" command; only the callback passed
		// tells front from back.
		if (v.getId() == activity.getId("btn_scan_front")) {
			Controller.sendCommand(
					this.activity,
					"CPImage",
					"CapturePhotoCrop",
					"",
					new CardFrontImageCallback(this));
		}
		if (v.getId() == activity.getId("btn_scan_back")) {
			Controller.sendCommand(
					this.activity,
					"CPImage",
					"CapturePhotoCrop",
					"",
					new CardBackImageCallback(this));
		}
		if (v.getId() == activity.getId("btn_submit")) {
			submitApply();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's own root layout parameters are not applied
		// against the container.
		rootView = inflater.inflate(activity.getLayoutId("credit_card1"), null);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// smsTimer is set to null after stopping; initViews creates a new one the next time the
		// view is created.
		smsTimer.stop();
		smsTimer = null;
	}
}
