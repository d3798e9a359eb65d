/*
 * Third step of a multi-step credit card application form, collecting the applicant's employer
 * details. The previous step's data arrives as a JSON string under the "BaseMap" argument and is
 * parsed into cardJson, which this fragment reads, validates against and then extends. Four
 * spinners get fixed lists, and province data is requested over the network, with lists and a
 * selection listener that other classes in the package can reach. Pressing next runs validateForm,
 * then submitForm writes the fields into cardJson and passes its string form to
 * CreditCard4Fragment under the same "BaseMap" key.
 */
package com.action.auth;

import android.annotation.TargetApi;
import android.os.Build;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCard3Fragment  extends BaseFragment implements View.OnClickListener  {
	
	/**
	 * Header back arrow; onClick matches it by view id and closes this fragment.
	 */
	private ImageView backImage;

	private TextView titleView;
	
	/**
	 * Free-text employer fields; validateForm requires each one to be non-empty.
	 */
	private EditText unitNameEdit, unitSectionEdit, unitPhone1Edit, unitPhone2Edit, unitAgeEdit, unitYearIncomeEdit, unitAddressEdit;
	
	/**
	 * Each spinner holds SpinnerItem entries, and validation and submission read the selected
	 * item's value.
	 */
	private Spinner workTypeSpinner, adminGradeSpinner, jobSpinner, titleSpinner, provinceSpinner, citySpinner;

	private Button nextButton;
	
	private View rootView;
	
	/**
	 * Working copy of the application data, shared by validation (CardType, DegreeOfEducation) and
	 * submission, which adds this step's keys before forwarding it.
	 */
	private JSONObject cardJson;
	
	/**
	 * Raw JSON text from the arguments, or "" when the key is absent.
	 */
	private String baseMap;
	
	/**
	 * Backing list for the province adapter, package-private and not filled anywhere in this
	 * class.
	 */
	ArrayList<SpinnerItem> provinceList = new ArrayList<SpinnerItem>();
	
	/**
	 * Backing list for the city adapter, also package-private and not filled in this class.
	 */
	ArrayList<SpinnerItem> cityList = new ArrayList<SpinnerItem>();
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void initViews() {
		// Needs arguments that were set by the caller, since getArguments() is dereferenced
		// directly.
		baseMap = getArguments().getString("BaseMap", "");
		try {
			// A parse failure is only printed, so cardJson then keeps its previous value.
			cardJson = new JSONObject(baseMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 关闭按钮
		rootView.findViewById(activity.getId("iv_head_home")).setOnClickListener(new CreditCard3CloseListener(this));
		titleView = (TextView) rootView.findViewById(activity.getId("tv_head_title"));
		titleView.setText("信用卡在线申请");
		backImage = (ImageView) rootView.findViewById(activity.getId("iv_head_back"));
		backImage.setOnClickListener(this);
		unitNameEdit = (EditText) rootView.findViewById(activity.getId("et_unit_name"));
		unitSectionEdit = (EditText) rootView.findViewById(activity.getId("et_unit_section"));
		unitPhone1Edit = (EditText) rootView.findViewById(activity.getId("et_unit_phone1"));
		unitPhone2Edit = (EditText) rootView.findViewById(activity.getId("et_unit_phone2"));
		unitAgeEdit = (EditText) rootView.findViewById(activity.getId("et_unit_age"));
		unitYearIncomeEdit = (EditText) rootView.findViewById(activity.getId("et_unit_year_income"));
		unitAddressEdit = (EditText) rootView.findViewById(activity.getId("et_unit_address"));
		
		workTypeSpinner = (Spinner) rootView.findViewById(activity.getId("spin_work_type"));
		adminGradeSpinner = (Spinner) rootView.findViewById(activity.getId("spin_admin_grade"));
		jobSpinner = (Spinner) rootView.findViewById(activity.getId("spin_job"));
		titleSpinner = (Spinner) rootView.findViewById(activity.getId("spin_zhicheng"));
		provinceSpinner = (Spinner) rootView.findViewById(activity.getId("spin_unit_province"));
		citySpinner = (Spinner) rootView.findViewById(activity.getId("spin_unit_city"));
		
		nextButton = (Button) rootView.findViewById(activity.getId("bt_next"));
		nextButton.setOnClickListener(this);
		
		// The province listener is set before any province data is requested or bound.
		provinceSpinner.setOnItemSelectedListener(new CreditCard3ItemSelectListener(this));
		
		// The province request is sent here, and fillProvinceSpinner is not called in this method.
		queryProvinces();
		
		fillWorkTypeSpinner();
		fillAdminGradeSpinner();
		fillJobSpinner();
		fillTitleSpinner();
	}
	
	// 查询市列表
	final void queryCities(String provCode) {
		Map<String, String> map = CommonUtil.defaultLoginParams();
		map.put("ProvinceCode", provCode);
		// The two boolean flags are passed in the reverse order from the province request.
		NetRequestHelper.sendPostRequest(activity, "QueryCreditCityListQry.do", map, false,
				true, new CreditCard3CityCallback(this));
	}
	
	// 填充省
	final void fillProvinceSpinner() {
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, provinceList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner.setAdapter(adapter);
	}
	
	// 填充市
	final void fillCitySpinner() {
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, cityList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(adapter);
	}
	
	// 填充行业性质
	private void fillWorkTypeSpinner() {
		ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
		// The first entry in each fixed list has an empty value, which validateForm treats as no
		// selection made.
		list.add(new SpinnerItem("请选择", "", ""));
		list.add(new SpinnerItem("政府机关", "A001", ""));
		list.add(new SpinnerItem("事业单位", "A002", ""));
		list.add(new SpinnerItem("教育", "A003", ""));
		list.add(new SpinnerItem("医疗", "A004", ""));
		list.add(new SpinnerItem("金融机构", "A007", ""));
		list.add(new SpinnerItem("专业事务所", "A008", ""));
		list.add(new SpinnerItem("新闻媒体", "A010", ""));
		list.add(new SpinnerItem("国企央企", "A012", ""));
		list.add(new SpinnerItem("纳税百强企业", "A013", ""));
		// The "其他" entry (A011) is offered only when CardType is "0024", so other card types
		// cannot submit A011.
		if("0024".equals(cardJson.optString("CardType"))){
			list.add(new SpinnerItem("其他", "A011", ""));
		}
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workTypeSpinner.setAdapter(adapter);
	}
	
	// 填充行政级别
	private void fillAdminGradeSpinner() {
		ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("请选择", "", ""));
		// Administrative grade uses codes "00" to "16" with gaps, and fillJobSpinner repeats most
		// of the same codes.
		list.add(new SpinnerItem("无", "00", ""));
		list.add(new SpinnerItem("科员", "01", ""));
		list.add(new SpinnerItem("副主任科员", "02", ""));
		list.add(new SpinnerItem("主任科员", "03", ""));
		list.add(new SpinnerItem("副股级", "04", ""));
		list.add(new SpinnerItem("正股级", "05", ""));
		list.add(new SpinnerItem("乡科级副职", "06", ""));
		list.add(new SpinnerItem("乡科级正职", "07", ""));
		list.add(new SpinnerItem("县级副职", "10", ""));
		list.add(new SpinnerItem("县级副职以上", "12", ""));
		list.add(new SpinnerItem("其他", "16", ""));
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adminGradeSpinner.setAdapter(adapter);
	}
	
	// 填充职务
	private void fillJobSpinner() {
		ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("请选择", "", ""));
		// Job codes "13" to "15" appear only here, followed by the same grade entries as the
		// administrative list.
		list.add(new SpinnerItem("一般员工", "13", ""));
		list.add(new SpinnerItem("中层", "14", ""));
		list.add(new SpinnerItem("高管", "15", ""));
		list.add(new SpinnerItem("科员", "01", ""));
		list.add(new SpinnerItem("副主任科员", "02", ""));
		list.add(new SpinnerItem("主任科员", "03", ""));
		list.add(new SpinnerItem("副股级", "04", ""));
		list.add(new SpinnerItem("正股级", "05", ""));
		list.add(new SpinnerItem("乡科级副职", "06", ""));
		list.add(new SpinnerItem("乡科级正职", "07", ""));
		list.add(new SpinnerItem("县级副职", "10", ""));
		list.add(new SpinnerItem("县级副职以上", "12", ""));
		list.add(new SpinnerItem("其他", "16", ""));
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jobSpinner.setAdapter(adapter);
	}
	
	// 填充职称
	private void fillTitleSpinner() {
		ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
		list.add(new SpinnerItem("请选择", "", ""));
		// The value "03" (高级职称) is the one validateForm checks for the code "0023" card type.
		list.add(new SpinnerItem("初级职称", "01", ""));
		list.add(new SpinnerItem("中级职称", "02", ""));
		list.add(new SpinnerItem("高级职称", "03", ""));
		list.add(new SpinnerItem("其他", "04", ""));
		list.add(new SpinnerItem("无职称", "05", ""));
		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(activity,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(adapter);
	}
	
	// 查询省
	private void queryProvinces() {
		Map<String, String> map = CommonUtil.defaultLoginParams();
		// Province queries send Types "1" along with the default login parameters.
		map.put("Types","1");
		NetRequestHelper.sendPostRequest(activity, "QueryCreditProvinceListQry.do", map, true, false,
				new CreditCard3ProvinceCallback(this));
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows one hint dialog and returns false,
	 * so only one message appears per tap. Example: with the name and department filled but the
	 * work type left on "请选择", the value "" makes TextUtils.isEmpty true and the industry hint is
	 * shown.
	 */
	private boolean validateForm() {
		if(unitNameEdit.getText()==null || unitNameEdit.getText().toString().equals("")){
			AlertUtil.ShowHintDialog(activity, "单位名称不能为空", null);
			return false;
		}
		if(unitSectionEdit.getText()==null || unitSectionEdit.getText().toString().equals("")){
			AlertUtil.ShowHintDialog(activity, "单位部门不能为空", null);
			return false;
		}
		// Both phone parts are required, because submitForm joins them with a hyphen.
		if(unitPhone1Edit.getText()==null || unitPhone1Edit.getText().toString().equals("")
				|| unitPhone2Edit.getText()==null || unitPhone2Edit.getText().toString().equals("")){
			AlertUtil.ShowHintDialog(activity, "单位电话不能为空", null);
			return false;
		}
		if(TextUtils.isEmpty(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "请选择行业类型", null);
			return false;
		}
		if(TextUtils.isEmpty(((SpinnerItem) adminGradeSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "请选择行政级别", null);
			return false;
		}
		if(TextUtils.isEmpty(((SpinnerItem) jobSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "请选择职务", null);
			return false;
		}
		if(TextUtils.isEmpty(((SpinnerItem) titleSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "请选择职称", null);
			return false;
		}
		if(unitAgeEdit.getText().toString()==null || unitAgeEdit.getText().toString().equals("")){
			AlertUtil.ShowHintDialog(activity, "单位工龄不能为空", null);
			return false;
		}
		if(unitYearIncomeEdit.getText().toString()==null || unitYearIncomeEdit.getText().toString().equals("")){
			AlertUtil.ShowHintDialog(activity, "年收入不能为空", null);
			return false;
		}
		if(TextUtils.isEmpty(((SpinnerItem) provinceSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "请选择单位省份", null);
			return false;
		}
		if(TextUtils.isEmpty(((SpinnerItem) citySpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "请选择单位城市", null);
			return false;
		}
		if(unitAddressEdit.getText().toString()==null || unitAddressEdit.getText().toString().equals("")){
			AlertUtil.ShowHintDialog(activity, "单位地址不能为空", null);
			return false;
		}
		// 卡种行业校验
		if("0013".equals(cardJson.optString("CardType")) &&  // 精英卡
				"A013".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "精英卡不支持该行业办理", null);
			return false;
		}
		if("0014".equals(cardJson.optString("CardType")) &&  // 公务卡
				("A007".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())||
						"A008".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())||
						"A010".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())||
				"A013".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue()))){
			AlertUtil.ShowHintDialog(activity, "公务卡不支持该行业办理", null);
			return false;
		}
		if("0019".equals(cardJson.optString("CardType")) &&  // IC悦卡
				"A013".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "IC悦卡不支持该行业办理", null);
			return false;
		}
		if("0021".equals(cardJson.optString("CardType")) &&  // 心想卡
				"A013".equals(((SpinnerItem) workTypeSpinner.getSelectedItem()).getValue())){
			AlertUtil.ShowHintDialog(activity, "心想卡不支持该行业办理", null);
			return false;
		}
		// 博学卡
		if("0023".equals(cardJson.optString("CardType"))){
			if(!"03".equals(((SpinnerItem) titleSpinner.getSelectedItem()).getValue())){
				if(Integer.parseInt(cardJson.optString("DegreeOfEducation")) < 5){
					AlertUtil.ShowHintDialog(activity, "博学卡仅支持硕士以上学历或高级职称办理", null);
					return false;
				}
			}
		}
		// Reached only when every check above passed.
		return true;
	}
	
	/**
	 * Runs only after validation passes, then copies the form into cardJson and moves to the next
	 * step.
	 */
	private void submitForm() {
		if (!validateForm()) {
			return;
		}
		// 单位电话
		String unitPhone = unitPhone1Edit.getText().toString() + "-" + unitPhone2Edit.getText().toString();
		try {
			// Puts overwrite existing keys, so submitting again after returning to this step
			// replaces the earlier values.
			cardJson.put("UnitName", unitNameEdit.getText().toString());
			cardJson.put("NatureOfDepartment", unitSectionEdit.getText().toString());
			cardJson.put("UnitPhone", unitPhone);
			cardJson.put("NatureOfClasses", ((SpinnerItem)workTypeSpinner.getSelectedItem()).getValue());
			cardJson.put("NatureOfLevel", ((SpinnerItem)adminGradeSpinner.getSelectedItem()).getValue());
			cardJson.put("NatureOfJob", ((SpinnerItem)jobSpinner.getSelectedItem()).getValue());
			// The title spinner value is stored under UnitPlaceName.
			cardJson.put("UnitPlaceName", ((SpinnerItem)titleSpinner.getSelectedItem()).getValue());
			cardJson.put("UnitWorkYears", unitAgeEdit.getText().toString());
			cardJson.put("UnitIncome", unitYearIncomeEdit.getText().toString());
			cardJson.put("WorkProvinceCode", ((SpinnerItem)provinceSpinner.getSelectedItem()).getValue());
			cardJson.put("WorkCityCode", ((SpinnerItem)citySpinner.getSelectedItem()).getValue());
			cardJson.put("UnitAddress", unitAddressEdit.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		CreditCard4Fragment child = new CreditCard4Fragment();
		Bundle bundle = new Bundle();
		// The next step receives the accumulated JSON as text under the same key this step read.
		bundle.putString("BaseMap", cardJson.toString());
		child.setArguments(bundle);
		startFragment(child, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be assigned before initViews, which looks up every view through it.
		rootView = inflater.inflate(activity.getLayoutId("credit_card3"), null);
		initViews();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The two id checks are independent ifs, and each view id matches at most one of them.
		if (v.getId() == activity.getId("iv_head_back")) {
			finishFragment();
		}
		if (v.getId() == activity.getId("bt_next")) {
			submitForm();
		}
	}

	@Override
	public void noticeReceiver(BaseActivity activity, String id,
			String params, ObserverCallback callback) {
		
	}

}
