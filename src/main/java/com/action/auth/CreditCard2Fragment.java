/*
 * Runs the second step of an online credit card application, where the applicant gives marital
 * status, education, home province and city, address, home phone and email. The JSON text passed
 * in under the "BaseMap" argument is parsed, the checked answers are merged into it, and the
 * result goes to CreditCard3Fragment under the same key. When the view is created, the province
 * list is requested by a POST call. Cities are requested through loadCities with a province code.
 * The province and city lists and adapters are package-visible fields, so the listener and
 * callback classes built here can reach them.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.base.BaseFragment;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.AlertUtil;
import com.lansabex.model.SpinnerItem;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.NetRequestHelper;
import com.lansabex.ui.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡在线申请
 */
public class CreditCard2Fragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView backButton;
	private Spinner maritalSpinner, educationSpinner, provinceSpinner,
			citySpinner;
	private EditText addressEdit, phone1Edit, phone2Edit, emailEdit;
	private Button nextButton;
	private View rootView;
	/**
	 * Holds the answers from earlier steps, parsed from the "BaseMap" argument; submit adds this
	 * screen's fields to it and forwards it.
	 */
	private JSONObject jsonParams;
	private String baseMapJson;
	private TextView titleView;

	private void  initTitle(){
		// The home icon gets a separate close listener, while the back arrow is handled by
		// onClick.
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new CreditCard2CloseListener(this));
		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("信用卡在线申请");
	}

	
	@TargetApi(12)
	private void initViews() {
		// Defaults to an empty string when the argument is absent, in which case parsing throws
		// and is only logged.
		baseMapJson = this.getArguments().getString("BaseMap", "");
		try {
			jsonParams = new JSONObject(baseMapJson);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initTitle();
		backButton = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backButton.setOnClickListener(this);
		maritalSpinner = (Spinner) rootView.findViewById(activity.getId("spin_marriage"));
		educationSpinner = (Spinner) rootView.findViewById(activity.getId("spin_education"));
		provinceSpinner = (Spinner) rootView.findViewById(activity.getId("spin_province"));
		citySpinner = (Spinner) rootView.findViewById(activity.getId("spin_city"));
		addressEdit = (EditText) rootView.findViewById(activity.getId("et_address"));
		phone1Edit = (EditText) rootView.findViewById(activity.getId("et_phone1"));
		phone2Edit = (EditText) rootView.findViewById(activity.getId("et_phone2"));
		emailEdit = (EditText) rootView.findViewById(activity.getId("et_email"));
		nextButton = (Button) rootView.findViewById(activity.getId("bt_next"));
		nextButton.setOnClickListener(this);
		// The selection listener is attached before any province data arrives, so selecting a
		// province is the trigger that follows from it.
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(
				CreditCard2Fragment.this));
		// The lists must exist before the adapter builders below run, because each adapter wraps
		// its list object directly rather than a copy.
		provinceList = new ArrayList<SpinnerItem>();
		cityList = new ArrayList<SpinnerItem>();
		// Passing true puts a "please choose" item with an empty code first, so validation rejects
		// the screen until the user picks a real entry.
		initProvinceAdapter(true);
		initCityAdapter(true);
		loadProvinces();
		initMaritalSpinner();
		initEducationSpinner();
	}

	/**
	 * The first entry has an empty code and acts as the unselected state. The codes S, M and O are
	 * what submit sends as MaritalStatus.
	 */
	private void initMaritalSpinner() {
		List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("请选择", "", ""));
		list.add(new SpinnerItem("未婚", "S", ""));
		list.add(new SpinnerItem("已婚", "M", ""));
		list.add(new SpinnerItem("其他", "O", ""));
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
				activity, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		maritalSpinner.setAdapter(adapter);
	}

	/**
	 * Codes "1" to "6" rise with the education level and are sent as DegreeOfEducation. The
	 * empty-code first entry means nothing is chosen.
	 */
	private void initEducationSpinner() {
		List<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("请选择", "", ""));
		list.add(new SpinnerItem("初中及以下学历", "1", ""));
		list.add(new SpinnerItem("高中及中专", "2", ""));
		list.add(new SpinnerItem("大专", "3", ""));
		list.add(new SpinnerItem("本科", "4", ""));
		list.add(new SpinnerItem("硕士", "5", ""));
		list.add(new SpinnerItem("博士及研究生", "6", ""));
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
				activity, android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		educationSpinner.setAdapter(adapter);
	}

	ArrayAdapter<SpinnerItem>cityAdapter;
	private ArrayAdapter<SpinnerItem>provinceAdapter;
	ArrayList<SpinnerItem> provinceList = new ArrayList<SpinnerItem>();
	ArrayList<SpinnerItem> cityList = new ArrayList<SpinnerItem>();

	/**
	 * Types is set to "1" on top of the default login parameters. ProvinceListCallback receives
	 * the reply and holds a reference to this fragment.
	 */
	private void loadProvinces() {
		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("Types", "1");
		NetRequestHelper.sendPostRequest(activity, "QueryCreditProvinceListQry.do", params, false, false,new ProvinceListCallback(this));
	}
	
	/**
	 * Package-private so that classes outside this file, such as the province listener, can
	 * request the cities for a chosen province code.
	 */
	void loadCities(String provinceCode){
		Map<String, String> params = CommonUtil.defaultLoginParams();
		params.put("ProvinceCode", provinceCode);
		NetRequestHelper.sendPostRequest(activity, "QueryCreditCityListQry.do", params, false, false, new CityListCallback(this));
	}
	
	/**
	 * Each call builds a new adapter over the shared provinceList and attaches it, so the list's
	 * current contents are what the spinner shows.
	 */
	final void initProvinceAdapter(boolean showHint){
		if(showHint){provinceList.add(new SpinnerItem("请选择", "", ""));}
		provinceAdapter = new ArrayAdapter<SpinnerItem>(activity,android.R.layout.simple_spinner_item, provinceList);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(provinceAdapter);
	}
	
	/**
	 * Works the same way as initProvinceAdapter, but for cityList and citySpinner.
	 */
	void initCityAdapter(boolean showHint) {
		if(showHint){cityList.add(new SpinnerItem("请选择", "", ""));}
		cityAdapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, cityList);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
	}



	/**
	 * Checks run in on-screen order and stop at the first failure, showing one hint dialog. Email
	 * emptiness is checked before its format.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(((SpinnerItem) maritalSpinner.getSelectedItem())
				.getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择婚姻状态",
					null);
			return false;
		}
		if (TextUtils.isEmpty(((SpinnerItem) educationSpinner.getSelectedItem())
				.getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择教育程度",
					null);
			return false;
		}
		if (TextUtils.isEmpty(((SpinnerItem) provinceSpinner
				.getSelectedItem()).getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择住宅省份",
					null);
			return false;
		}
		if (TextUtils.isEmpty(((SpinnerItem) citySpinner.getSelectedItem())
				.getCode())) {
			AlertUtil.ShowHintDialog(activity, "请选择住宅城市",
					null);
			return false;
		}
		if (addressEdit.getText() == null
				|| addressEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "住宅地址不能为空",
					null);
			return false;
		}
		if (emailEdit.getText() == null
				|| emailEdit.getText().toString().equals("")) {
			AlertUtil.ShowHintDialog(activity, "邮箱不能为空",
					null);
			return false;
		}
		// The two home phone parts must both be filled or both be empty. For example, "010" with
		// an empty second part is rejected, and two empty parts pass.
		if ((TextUtils.isEmpty(phone1Edit.getText().toString()) && !TextUtils
				.isEmpty(phone2Edit.getText().toString()))
				|| (!TextUtils.isEmpty(phone1Edit.getText().toString()) && TextUtils
						.isEmpty(phone2Edit.getText().toString()))) {
			AlertUtil.ShowHintDialog(activity, "请输入完整的住宅电话",
					null);
			return false;
		}
		
		if (!ValidateUtil.isEmail(emailEdit.getText().toString())) {
			AlertUtil.ShowHintDialog(activity, "邮箱格式不正确",
					null);
			return false;
		}
				return true;
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent ifs, so a view id matching neither does nothing.
		if (v.getId() == activity.getId("iv_head_back")) {
			this.finishFragment();
		}
		if (v.getId() == activity.getId("bt_next")) {
			submit();
		}
	}

	/**
	 * Runs only after validation passes, so every spinner code used below is non-empty.
	 */
	private void submit() {
		if (!validateInput()) {
			return;
		}

		String phone = "";
		// The phone parts are joined with a hyphen, so "010" and "12345678" become "010-12345678".
		// When both are empty, FamilyPhone stays "".
		if(!"".equals(phone1Edit.getText().toString())&&!"".equals(phone2Edit.getText().toString())){
			phone=phone1Edit.getText().toString()+"-"+phone2Edit.getText().toString();
		}
		
		Bundle data = new Bundle();
		try {
			jsonParams.put("MaritalStatus", ((SpinnerItem) maritalSpinner
					.getSelectedItem()).getCode());
			jsonParams.put("DegreeOfEducation",
					((SpinnerItem) educationSpinner.getSelectedItem()).getCode());
			jsonParams.put("ProvinceCode",
					((SpinnerItem) provinceSpinner.getSelectedItem()).getCode());
			jsonParams.put("CityCode",
					((SpinnerItem) citySpinner.getSelectedItem()).getCode());
			jsonParams.put("DetailAddress", addressEdit.getText().toString());
			jsonParams.put("FamilyPhone", phone);
			jsonParams.put("PerEmail", emailEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The merged JSON goes on under the same "BaseMap" key it arrived with, so the next step
		// reads it the same way.
		data.putString("BaseMap", jsonParams.toString());
		CreditCard3Fragment fragment = new CreditCard3Fragment();
		fragment.setArguments(data);
		this.startFragment(fragment, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must be inflated before initViews, because every lookup there searches
		// rootView.
		rootView = inflater.inflate(activity.getLayoutId("credit_card2"), null);
		initViews();
		return rootView;
	}

	@Override
	public void noticeReceiver(BaseActivity baseActivity, String type, String message,
			ObserverCallback callback) {
	}

}
