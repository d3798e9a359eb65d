/*
 * Collects the fourth step of an online credit-card application: an immediate relative, another
 * contact, the card-pickup branch and optional staff numbers, then posts everything together with
 * the applicant data handed over from the previous page. onCreateView inflates the layout, and
 * initView binds the widgets, fills the spinners and starts location. The province, city and
 * branch lists are filled by server queries whose replies go to callback objects built with this
 * fragment. Those lists, adapters, setup and query methods are package-private, so classes in this
 * package that hold the fragment can reach them. Pressing next runs validateInput, and only when
 * it passes does submitApplication merge the entries into applicantInfo and send the apply
 * request.
 */
package com.action.auth;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.AlertUtil;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡在线申请4
 */
public class CreditCard4Fragment extends BaseFragment implements View.OnClickListener {

	/** 根视图 */
	View rootView;
	/** 标题头View */
	private TextView titleView;
	/** 返回按钮 */
	private ImageView backView;
	/** 直系亲属姓名 */
	private EditText zsNameEdit;
	/** 直系亲属手机号 */
	private EditText zsPhoneEdit;
	/** 其他联系人手机号 */
	private EditText themPhoneEdit;
	/** 其他联系人姓名 */
	private EditText themNameEdit;
	/** 详细地址 */
	EditText addressEdit;
	/** 介绍人员工号 */
	private EditText tgrIdEdit;
	/** 推介人员工号 */
	private EditText tjrIdEdit;
	/** 直系亲属关系选择 */
	private Spinner zsRelaSpinner;
	/** 其他联系人关系选择 */
	private Spinner relaSpinner;
	/** 网点查询方式选择 */
	private Spinner bankSiteSpinner;
	/** 网点/机构信息-》省份选择 */
	private Spinner provinceSpinner;
	/** 网点/机构信息-〉城市选择 */
	private Spinner citySpinner;
	/** 网点选择 */
	private Spinner branchSpinner;
	/** 下一步Button */
	private Button nextButton;
	
	/**
	 * Backing lists for the province, city and branch spinners, created afresh in initView; each
	 * setup method wraps its list in a new adapter, and after a setup call with true the first
	 * entry is the placeholder with an empty code.
	 */
	ArrayList<SpinnerItem> provinceList;
	ArrayList<SpinnerItem> cityList;
	ArrayList<SpinnerItem> branchList;
	/** 领卡方式选择-》网点查询方式 */
	LinearLayout bankWayLayout;
	/** 领卡方式选择-》网点查询方式->其他省份Layout */
	LinearLayout otherProvinceLayout;
	/** 领卡方式选择-》网点查询方式->其他城市Layout */
	LinearLayout otherCityLayout;
	
	/**
	 * Read only by validateInput. When true, the query-way spinner must be chosen, and province
	 * and city are required only for its 自定义 entry. When false, province and city are always
	 * required. As a field it starts false, and nothing in this class assigns it.
	 */
	boolean customLocation;
	
	// spinner reference
	private ArrayAdapter<SpinnerItem> provinceAdapter;
	
	/**
	 * Replaced on every setupCitySpinner call; it always wraps cityList.
	 */
	ArrayAdapter<SpinnerItem> cityAdapter;
	
	ArrayAdapter<SpinnerItem> branchAdapter;

	/** 上一个页面传递过来的申请人信息 */
	private JSONObject applicantInfo = null;
	/**
	 * Raw JSON text of the applicant info from the arguments' "BaseMap" entry; an absent entry
	 * yields an empty string.
	 */
	private String baseMap;

	@TargetApi(12)
	private void initView() {

		// The previous page's data arrives as JSON text; if it does not parse, the stack trace is
		// printed and applicantInfo stays null.
		baseMap = getArguments().getString("BaseMap", "");
		try {
			applicantInfo = new JSONObject(baseMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The home icon gets its own close listener, while the back icon and next button share
		// onClick, which tells them apart by view id.
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new CreditCard4CloseListener(this));
		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("信用卡在线申请");

		backView = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backView.setOnClickListener(this);

		zsNameEdit = (EditText) rootView.findViewById(activity.getId("et_zs_name"));
		zsPhoneEdit = (EditText) rootView.findViewById(activity.getId("et_zs_phone"));
		themPhoneEdit = (EditText) rootView.findViewById(activity.getId("et_phone"));
		themNameEdit = (EditText) rootView.findViewById(activity.getId("et_name"));
		addressEdit = (EditText) rootView.findViewById(activity.getId("et_lingka_address"));
		tgrIdEdit = (EditText) rootView.findViewById(activity.getId("et_tgrId"));
		tjrIdEdit = (EditText) rootView.findViewById(activity.getId("et_tjrId"));

		zsRelaSpinner = (Spinner) rootView.findViewById(activity.getId("spin_zs_relation"));
		relaSpinner = (Spinner) rootView.findViewById(activity.getId("spin_relation"));

		bankSiteSpinner = (Spinner) rootView.findViewById(activity.getId("spin_banksite"));
		provinceSpinner = (Spinner) rootView.findViewById(activity.getId("spin_pro"));
		citySpinner = (Spinner) rootView.findViewById(activity.getId("spin_city"));
		branchSpinner = (Spinner) rootView.findViewById(activity.getId("spin_lkjg"));
		nextButton = (Button) rootView.findViewById(activity.getId("btn_next"));

		bankWayLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_bank_way"));
		otherProvinceLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_other_pro"));
		otherCityLayout = (LinearLayout) rootView.findViewById(activity.getId("ll_other_city"));

		// Each listener and watcher is built with this fragment; the contact phone watcher goes on
		// et_phone and the relative phone watcher goes on et_zs_phone.
		bankSiteSpinner.setOnItemSelectedListener(new CreditCard4TypeSelectListener(this));
		themPhoneEdit.addTextChangedListener(new ContactPhoneWatcher(this));
		zsPhoneEdit.addTextChangedListener(new RelativePhoneWatcher(this));
		citySpinner.setOnItemSelectedListener(new CreditCard4CitySelectListener(this));
		provinceSpinner.setOnItemSelectedListener(new CreditCard4ProvinceSelectListener(this));
		branchSpinner.setOnItemSelectedListener(new SelectedItemTextListener(this));
		nextButton.setOnClickListener(this);

		// spinner
		provinceList = new ArrayList<SpinnerItem>();
		cityList = new ArrayList<SpinnerItem>();
		branchList = new ArrayList<SpinnerItem>();

		// Passing true seeds each list with the "请选择" placeholder, whose empty code validateInput
		// treats as nothing chosen; the lists must exist before these calls, and location starts
		// only after every spinner has an adapter.
		setupProvinceSpinner(true);
		setupCitySpinner(true);
		setupBranchSpinner(true);

		setupRelationSpinners();
		setupBankSiteSpinner();
		startLocate();
	}

	/**
	 * Asks the server for branches near a place. With a location, its district and city names are
	 * sent; with null, only the name of the city currently chosen in citySpinner is sent, so that
	 * spinner must hold a selected item. States is fixed at "1", and the reply goes to the branch
	 * callback built with this fragment.
	 */
	void queryNearbyBranches(BDLocation location) {
		Map<String, String> params = CommonUtil.defaultLoginParams();
		if (location != null) {
			params.put("District", location.getDistrict());
			params.put("CityName", location.getCity());
		} else {
			params.put("CityName", ((SpinnerItem) citySpinner.getSelectedItem()).getName());
		}
		params.put("States", "1");
		NetRequestHelper.sendPostRequest(activity, "QueryCreditNearByList.do", params, false, false, new CreditCard4BranchCallback(this));
	}

	/**
	 * Requests the city list of one province code with TypeFlag "1"; the reply is handled by the
	 * city callback, not returned here.
	 */
	void queryCities(String code) {
		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("ProvinceCode", code);
		params.put("TypeFlag", "1");
		NetRequestHelper.sendPostRequest(activity, "QueryCreditCityListQry.do", params, false, false, new CreditCard4CityCallback(this));
	}

	/**
	 * Builds a new adapter over provinceList and sets it on the spinner, appending the placeholder
	 * first only when firstData is true. Called with false, the list is shown as it stands, so a
	 * caller that refills it adds any placeholder itself.
	 */
	void setupProvinceSpinner(boolean firstData) {
		if (firstData) {
			provinceList.add(new SpinnerItem("请选择", "", ""));
		}
		provinceAdapter = new ArrayAdapter<SpinnerItem>(activity, android.R.layout.simple_spinner_item, provinceList);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
	}

	/**
	 * Fills the two relation spinners with fixed entries whose one-letter codes are what gets
	 * submitted. Only the immediate list offers 配偶 with code D, which validateInput checks against
	 * MaritalStatus.
	 */
	private void setupRelationSpinners() {
		// 直系
		ArrayList<SpinnerItem> zs = new ArrayList<SpinnerItem>();
		zs.add(new SpinnerItem("请选择", "", ""));
		zs.add(new SpinnerItem("配偶", "D", ""));
		zs.add(new SpinnerItem("父母", "E", ""));
		zs.add(new SpinnerItem("子女", "F", ""));
		zs.add(new SpinnerItem("家人", "H", ""));

		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity, android.R.layout.simple_spinner_item, zs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zsRelaSpinner.setAdapter(adapter);

		// 其它
		ArrayList<SpinnerItem> rp = new ArrayList<SpinnerItem>();
		rp.add(new SpinnerItem("请选择", "", ""));
		rp.add(new SpinnerItem("父母", "E", ""));
		rp.add(new SpinnerItem("子女", "F", ""));
		rp.add(new SpinnerItem("家人", "H", ""));
		rp.add(new SpinnerItem("同事", "A", ""));
		rp.add(new SpinnerItem("朋友", "B", ""));
		rp.add(new SpinnerItem("同学", "C", ""));
		rp.add(new SpinnerItem("其它", "Z", ""));

		ArrayAdapter<SpinnerItem> adapter2 = new ArrayAdapter<SpinnerItem>(activity, android.R.layout.simple_spinner_item, rp);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relaSpinner.setAdapter(adapter2);

	}

	/**
	 * Same pattern as setupProvinceSpinner, applied to cityList and citySpinner.
	 */
	final void setupCitySpinner(boolean firstData) {
		if (firstData) {
			cityList.add(new SpinnerItem("请选择", "", ""));
		}
		cityAdapter = new ArrayAdapter<SpinnerItem>(activity, android.R.layout.simple_spinner_item, cityList);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
	}

	/**
	 * Entry order matters: validateInput checks position 2, which is 自定义 here (0 is the
	 * placeholder and 1 is 网点定位).
	 */
	private void setupBankSiteSpinner() {
		ArrayList<SpinnerItem> queryWays = new ArrayList<SpinnerItem>();
		queryWays.add(new SpinnerItem("请选择", "", ""));
		queryWays.add(new SpinnerItem("网点定位", "1", ""));
		queryWays.add(new SpinnerItem("自定义", "2", ""));

		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity, android.R.layout.simple_spinner_item, queryWays);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bankSiteSpinner.setAdapter(adapter);
	}

	// select bank site
	final void setupBranchSpinner(boolean firstData) {
		// Same pattern for branchList. validateInput checks a branch entry's code, while
		// submitApplication sends its value as Branch.
		if (firstData) {
			branchList.add(new SpinnerItem("请选择", "", ""));
		}
		branchAdapter = new ArrayAdapter<SpinnerItem>(activity, android.R.layout.simple_spinner_item, branchList);
		branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner.setAdapter(branchAdapter);
	}

	/**
	 * Sends a StartLocate command to the CPLocate handler; the outcome arrives later through the
	 * location callback, not as a return value.
	 */
	final void startLocate() {
		Controller.sendCommand(activity, "CPLocate", "StartLocate", "native",
				new CreditCard4LocationCallback(this));
	}

	/**
	 * Requests the province list with QueryType "1"; the reply goes to the province callback.
	 */
	final void queryProvinces() {
		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("QueryType", "1");
		NetRequestHelper.sendPostRequest(activity, "QueryCreditProvinceListQry.do", params, false, false, new CreditCard4ProvinceCallback(this));
	}

	/**
	 * 校验
	 */
	private boolean validateInput() {
		// Checks run in a fixed order and stop at the first failure, which shows one hint dialog
		// and returns false. The order is: required names, relations and phones; then the pickup
		// location; then the branch; then phone length and format; then differences from the
		// applicant; then the marital rule. A spinner counts as unchosen when its item's code is
		// empty, as with each placeholder.
		boolean flag = true;
		if (zsNameEdit.getText() == null || zsNameEdit.getText().toString().equals("")) {

			AlertUtil.ShowHintDialog(activity, "直系联系人姓名不能为空", null);
			flag = false;
			return flag;
		}
		if (TextUtils.isEmpty(((SpinnerItem) zsRelaSpinner.getSelectedItem()).getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择直系联系人关系", null);
			flag = false;
			return flag;
		}

		if (zsPhoneEdit.getText() == null || zsPhoneEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "直系亲属手机号不能为空", null);
			flag = false;
			return flag;
		}

		if (themNameEdit.getText() == null || themNameEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "其他联系人姓名不能为空", null);
			flag = false;
			return flag;
		}

		if (TextUtils.isEmpty(((SpinnerItem) relaSpinner.getSelectedItem()).getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择其他联系人关系", null);
			flag = false;
			return flag;
		}

		if (themPhoneEdit.getText().toString() == null || themPhoneEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "其他联系人手机号不能为空", null);
			flag = false;
			return flag;
		}

		// Example: with customLocation true and 网点定位 chosen (position 1), the province and city
		// checks are skipped, and the branch is the next requirement.
		if(customLocation){
			if (TextUtils.isEmpty(((SpinnerItem) bankSiteSpinner.getSelectedItem()).getCode())) {
				AlertUtil.ShowHintDialog(activity, "请选择网点查询方式", null);
				return false;
			}
			if (bankSiteSpinner.getSelectedItemPosition() == 2) {
				if (TextUtils.isEmpty(((SpinnerItem) provinceSpinner.getSelectedItem()).getCode())) {
					AlertUtil.ShowHintDialog(activity, "请选择领卡省份", null);
					return false;
				}
				if (TextUtils.isEmpty(((SpinnerItem) citySpinner.getSelectedItem()).getCode())) {
					AlertUtil.ShowHintDialog(activity, "请选择领卡城市", null);
					return false;
				}
			}
		}
		if(!customLocation){
			if (TextUtils.isEmpty(((SpinnerItem)provinceSpinner.getSelectedItem()).getCode())){
				AlertUtil.ShowHintDialog(activity, "请选择领卡省份", null);
				return false;
			}
			
			if (TextUtils.isEmpty(((SpinnerItem)citySpinner.getSelectedItem()).getCode())){
				AlertUtil.ShowHintDialog(activity, "请选择领卡城市", null);
				return false;
			}
		}

		
		if (TextUtils.isEmpty(((SpinnerItem) branchSpinner.getSelectedItem()).getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择领卡机构", null);
			flag = false;
			return flag;
		}

		// Length is checked before format. "1381234" (7 chars) gets the 11-digit hint, while text
		// of 11 or more chars passes this test and is left to ValidateUtil.isMobilePhone.
		if (zsPhoneEdit.getText().toString().length() < 11) {
			AlertUtil.ShowHintDialog(activity, "请输入11位直系亲属手机号", null);
			return false;
		}
		if (!ValidateUtil.isMobilePhone(zsPhoneEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "直系亲属手机号码格式不正确", null);
			return false;
		}
		if (themPhoneEdit.getText().toString().length() < 11) {
			AlertUtil.ShowHintDialog(activity, "请输入11位其他联系人手机号", null);
			return false;
		}
		if (!ValidateUtil.isMobilePhone(themPhoneEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "其他联系人手机号码格式不正确", null);
			return false;
		}
		// optString gives an empty string for an absent key, and the name and phone fields are
		// already known to be non-empty here, so a missing CustName or MobilePhone never matches.
		if (applicantInfo.optString("CustName").equals(zsNameEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "直系亲属姓名不能和申请人姓名一致", null);
			return false;
		}
		if (applicantInfo.optString("MobilePhone").equals(zsPhoneEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "直系亲属手机号码不能和申请人手机号码一致", null);
			return false;
		}
		if (applicantInfo.optString("CustName").equals(themNameEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "其他联系人姓名不能和申请人姓名一致", null);
			return false;
		}
		if (applicantInfo.optString("MobilePhone").equals(themPhoneEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "其他联系人手机号码不能和申请人手机号码一致", null);
			return false;
		}

		// With MaritalStatus "S", choosing 配偶 (D) is refused; with "M", any relation other than D
		// is refused; any other or missing status allows every choice.
		if (((SpinnerItem) zsRelaSpinner.getSelectedItem()).getCode().equals("D") && "S".equals(applicantInfo.optString("MaritalStatus"))) {
			AlertUtil.ShowHintDialog(activity, "未婚人士直系联系人关系不能选择配偶", null);
			return false;
		}
		if ("M".equals(applicantInfo.optString("MaritalStatus")) && !((SpinnerItem) zsRelaSpinner.getSelectedItem()).getCode().equals("D")) {
			AlertUtil.ShowHintDialog(activity, "已婚人士直系联系人关系必须选择配偶", null);
			return false;
		}

		return flag;
	}

	/**
	 * Runs only after validateInput passes. It writes the entries into applicantInfo itself, so a
	 * repeated submit overwrites the same keys. If a put throws, the trace is printed and the
	 * request is still sent with whatever was written.
	 */
	private void submitApplication() {
		if (validateInput()) {
			try {
				applicantInfo.put("ImmediateName", zsNameEdit.getText().toString());
				applicantInfo.put("ImmediateFamilyRelation", ((SpinnerItem) zsRelaSpinner.getSelectedItem()).getCode());
				applicantInfo.put("ImmediateFamilyPhone", zsPhoneEdit.getText().toString());
				applicantInfo.put("LinkManName", themNameEdit.getText().toString());
				applicantInfo.put("LinkRelation", ((SpinnerItem) relaSpinner.getSelectedItem()).getCode());
				applicantInfo.put("LinkManPhone", themPhoneEdit.getText().toString());
				// 机构号
				applicantInfo.put("Branch", ((SpinnerItem) branchSpinner.getSelectedItem()).getValue());
				// 人员工号
				applicantInfo.put("RecommendNo", tgrIdEdit.getText().toString());
				applicantInfo.put("ReferenceWorkNum", tjrIdEdit.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Order sets precedence: login defaults first, then every applicantInfo entry, then
			// the fixed values below. Any of those keys coming from the defaults or applicantInfo
			// is therefore overwritten by the constant.
			Map<String, String> params = CommonUtil.defaultLoginParams();
			params.putAll(CommonUtil.jsonObjectToMap(applicantInfo));
			params.put("BankId", "9999");
			params.put("LoginType", "P");
			params.put("_ChannelId", "android");
			params.put("FloorType", "3");
			params.put("DeptSeq", "0");
			params.put("DeptName", "0");
			params.put("NatureOfUnit", "6");
			params.put("ApplyWay", "A");
			params.put("ApplyWays", "1");
			params.put("CardDeliveryWay", "COLL");
			params.put("CardDeliveryAddress", "4");
			params.put("AreaCity", "0");
			params.put("AreaSeq", "3");
			// Unlike the lookup queries, both flags are passed as true; the result goes to
			// CreditCard4ResultCallback.
			NetRequestHelper.sendPostRequest(activity, "CreditCardOnlineApply.do", params, true, true, new CreditCard4ResultCallback(this));
		}
	}



	/**
	 * Events are ignored on this page.
	 */
	@Override
	public void noticeReceiver(BaseActivity activity, String eventName, String eventData, ObserverCallback callback) {
	
	}

	@Override
	public void onClick(View v) {
		// Both checks compare against ids resolved by name through the activity; a click from any
		// other view does nothing.
		if (v.getId() == activity.getId("iv_head_back")) {
			finishFragment();
		}
		if (v.getId() == activity.getId("btn_next")) {
			submitApplication();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be assigned before initView, which looks up every widget through it; the
		// layout is inflated without a parent.
		rootView = inflater.inflate(activity.getLayoutId("credit_card4"), null);
		initView();
		return rootView;
	}

}
