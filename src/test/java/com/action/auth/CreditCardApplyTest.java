package com.action.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.PhoneUtil;
import com.lansabex.ui.util.ValidateUtil;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import cn.mimerex.directBank.AppHarness;
import stubs.server.CreditPaths;

/**
 * The credit card application from the home grid's action, with the bank stand-in answering and a
 * location set through Robolectric; then the checks it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardApplyTest {

    private AppHarness app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // Spinners select as on a device, telling their listener once, when laid out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        app = new AppHarness().launch();
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        app.close();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void applyThroughTheFourSteps() throws Exception {
        openCard(2);
        assertEquals(HomeUiConfig.cardPromoTexts[2], text("tv_product_feature"));
        click("btn_apply");

        // Step one: located in a district with a branch, so the apply way is asked for.
        locate("江苏省", "南京市", "鼓楼区");
        assertEquals("心想卡", text("tv_credit_type"));
        assertNotNull(shown("ll_sqway"));
        click("btn_submit");
        assertEquals("手机号不能为空", hint());
        String phone = "13951870001";
        type("et_phone", phone);
        click("bt_click_mess");
        assertTrue(text("tv_verify_prompt").contains("0001"));
        type("et_verify_code", wrong(CreditPaths.smsCode(AppHarness.SERVER, phone)));
        assertEquals("短信验证码错误", hint());
        type("et_verify_code", CreditPaths.smsCode(AppHarness.SERVER, phone));
        assertFalse(shown("et_phone").isEnabled());
        pick("spin_sqWay", 1);
        assertNotNull(shown("ll_identify"));
        type("et_ID_card", "32010219900101123x");
        click("et_certificate_date");
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        picker.updateDate(2036, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("20360630", text("et_certificate_date"));
        photo("btn_scan_front");
        photo("btn_scan_back");
        click("btn_upload");
        assertEquals("上传成功", hint());
        type("et_credit_username", "张三");
        assertEquals("ZhangSan", text("et_pinyin"));
        click("tv_protocal");
        assertTrue(text("tv_card_xy").startsWith("信用卡申请须知"));
        click("btn_card_xy");
        click("btn_submit");
        assertEquals("请阅读并勾选《金鹿信用卡章程》", hint());
        click("checkbox");
        click("btn_submit");

        // Step two: home.
        pick("spin_marriage", 1);
        pick("spin_education", 4);
        pick("spin_province", 2);
        pick("spin_city", 1);
        assertEquals("南京市", text("spin_city"));
        type("et_address", "南京市鼓楼区北京西路1号");
        type("et_email", "zhangsan@example");
        click("bt_next");
        assertEquals("邮箱格式不正确", hint());
        type("et_email", "zhangsan@example.com");
        click("bt_next");

        // Step three: work.
        type("et_unit_name", "南京某研究所");
        type("et_unit_section", "技术部");
        type("et_unit_phone1", "025");
        type("et_unit_phone2", "84001234");
        pick("spin_work_type", 9);
        pick("spin_admin_grade", 1);
        pick("spin_job", 1);
        pick("spin_zhicheng", 2);
        type("et_unit_age", "5");
        type("et_unit_year_income", "20");
        pick("spin_unit_province", 2);
        pick("spin_unit_city", 2);
        type("et_unit_address", "苏州市姑苏区干将路2号");
        click("bt_next");
        assertEquals("心想卡不支持该行业办理", hint());
        pick("spin_work_type", 2);
        click("bt_next");

        // Step four: contacts, and a branch in another city than the one located.
        locate("江苏省", "南京市", "鼓楼区");
        assertNotNull(shown("ll_bank_way"));
        type("et_zs_name", "张父");
        pick("spin_zs_relation", 1);
        type("et_zs_phone", phone);
        type("et_name", "李四");
        pick("spin_relation", 5);
        type("et_phone", "13800000002");
        pick("spin_banksite", 2);
        pick("spin_pro", 2);
        pick("spin_city", 2);
        pick("spin_lkjg", 1);
        assertEquals("苏州市姑苏区人民路100号", text("et_lingka_address"));
        click("btn_next");
        assertEquals("直系亲属手机号码不能和申请人手机号码一致", hint());
        type("et_zs_phone", "13800000001");
        click("btn_next");
        assertEquals("未婚人士直系联系人关系不能选择配偶", hint());
        pick("spin_zs_relation", 2);
        click("btn_next");

        assertEquals("您的申请已提交，待银行审核！", text("tv_state"));
        List<Map<String, String>> all = CreditPaths.of(AppHarness.SERVER).applications();
        Map<String, String> recorded = all.get(all.size() - 1);
        assertEquals("0021", recorded.get("CardType"));
        assertEquals("32010219900101123X", recorded.get("IdentityNo"));
        assertEquals("张三", recorded.get("CustName"));
        assertEquals("S", recorded.get("MaritalStatus"));
        assertEquals("320100", recorded.get("CityCode"));
        assertEquals("320500", recorded.get("WorkCityCode"));
        assertEquals("E", recorded.get("ImmediateFamilyRelation"));
        assertEquals("3205", recorded.get("Branch"));
        assertEquals("2", recorded.get("Photos"));
    }

    /** A visit (上门办理) needs no photos and no further steps: step one applies with the employer. */
    @Test
    public void aVisitAppliesFromStepOne() throws Exception {
        openCard(0);
        click("btn_apply");
        locate("北京市", "北京市", "西城区");
        String phone = "13701110002";
        type("et_phone", phone);
        click("bt_click_mess");
        type("et_verify_code", CreditPaths.smsCode(AppHarness.SERVER, phone));
        pick("spin_sqWay", 2);
        assertNull(shown("ll_identify"));
        type("et_ID_card", "110102198507070011");
        click("et_certificate_date");
        ((DatePickerDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type("et_credit_username", "王五");
        click("checkbox");
        click("btn_submit");
        assertEquals("单位名称不能为空", hint());
        type("et_company_name", "北京某公司");
        type("et_company_addr", "北京市西城区金融大街1号");
        click("btn_submit");

        assertEquals("您的申请已提交，待银行审核！", text("tv_state"));
        List<Map<String, String>> all = CreditPaths.of(AppHarness.SERVER).applications();
        Map<String, String> recorded = all.get(all.size() - 1);
        assertEquals("B", recorded.get("ApplyWay"));
        assertEquals("北京某公司", recorded.get("UnitName"));
        assertEquals("0", recorded.get("Photos"));
    }

    @Test
    public void phoneAndEmailRules() {
        assertTrue(PhoneUtil.isMobilePhone("13912345678"));
        assertFalse(PhoneUtil.isMobilePhone("1391234567"));
        assertFalse(PhoneUtil.isMobilePhone("139123456789"));
        assertFalse(PhoneUtil.isMobilePhone("23912345678"));
        assertFalse(PhoneUtil.isMobilePhone("1391234567a"));
        assertFalse(PhoneUtil.isMobilePhone(null));
        assertTrue(ValidateUtil.isMobilePhone("13912345678") && ValidateUtil.isMobile("13912345678"));
        assertFalse(ValidateUtil.isMobilePhone("0251234567") || ValidateUtil.isMobile("0251234567"));
        assertTrue(ValidateUtil.isEmail("zhang.san@mail.example.com"));
        assertFalse(ValidateUtil.isEmail("zhangsan@example"));
        assertFalse(ValidateUtil.isEmail("zhangsan.example.com"));
        assertFalse(ValidateUtil.isEmail(null));
    }

    /**
     * Settles the app, and again while one of its requests is still on the way: the harness waits
     * for requests the stand-in has received, and on a loaded machine one can take longer to get
     * there than the harness waits.
     */
    private void settle() throws Exception {
        Field client = OkHttpClientManager.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpClientManager.getInstance())).getDispatcher();
        do {
            app.settle();
        } while (calls.getRunningCallCount() > 0);
    }

    /** Opens the application as the home grid does and taps the card at this position. */
    private void openCard(int position) throws Exception {
        Controller.startAction((BaseActivity) app.top(), "F", "Auth_CreditCardApplyMain", "", null);
        settle();
        ListView list = shown("lv_credit_card");
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /**
     * A fix at a place with these address parts, for the location clients the app has started and
     * that wait for one. Each client asks its own geocoder, so the address is set on each; the
     * fix is then forgotten, so that a client started later waits for one of its own.
     */
    private void locate(String province, String city, String district) throws Exception {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        for (LocationListener listener : shadowOf(locationManager).getLocationUpdateListeners()) {
            Field owner = listener.getClass().getDeclaredField("this$0");
            owner.setAccessible(true);
            ShadowGeocoder shadow = Shadow.extract(geocoder.get(owner.get(listener)));
            shadow.setFromLocation(Collections.singletonList(address));
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        settle();
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    /** Takes an ID photo as the user would: camera, then crop, each handing back a JPEG. */
    private void photo(String button) throws Exception {
        click(button);
        // Not through the harness: it would look for an activity of the app to start.
        find(app.dialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "拍照".equals(((TextView) v).getText().toString())).performClick();
        for (int i = 0; i < 2; i++) {
            Activity top = app.top();
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            try (FileOutputStream file = new FileOutputStream(out.getPath())) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            shadowOf(top).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        settle();
    }

    /**
     * The view with this id name on the fragment in front: the app adds each step over the one
     * before and hides that one, so the same id can be in the window more than once.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T shown(String id) {
        Activity top = app.top();
        int number = top.getResources().getIdentifier(id, "id", top.getPackageName());
        return (T) find(top.getWindow().getDecorView(), v -> v.getId() == number);
    }

    /** The first shown view that matches, in layout order. */
    private static View find(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String id) throws Exception {
        View v = shown(id);
        assertNotNull(id, v);
        v.performClick();
        settle();
    }

    private void type(String id, String value) throws Exception {
        TextView field = shown(id);
        field.setText(value);
        settle();
    }

    private void pick(String id, int position) throws Exception {
        Spinner spinner = shown(id);
        assertTrue(id + " has " + spinner.getCount(), spinner.getCount() > position);
        spinner.setSelection(position);
        settle();
    }

    private String text(String id) {
        View v = shown(id);
        assertNotNull(id, v);
        if (v instanceof Spinner) {
            return ((Spinner) v).getSelectedItem().toString();
        }
        return ((TextView) v).getText().toString();
    }

    /** The message of the hint dialog on top, which is then dismissed. */
    private String hint() throws Exception {
        List<String> texts = app.dialogTexts();
        app.clickDialog("确定");
        settle();
        return texts.get(1);
    }

    private static String wrong(String code) {
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }
}
