package com.action.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;

import com.baidu.location.LocationClient;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.PhoneUtil;
import com.lansabex.ui.util.ValidateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.mimerex.directBank.AppHarness;
import stubs.server.CreditPaths;

/**
 * The credit card application from the home grid's action, with the bank stand-in answering and a
 * location set through Robolectric; then the checks it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardApplyTest {

    private AppHarness app;
    /**
     * Robolectric's location service; its shadow delivers the fixes and holds the listeners that
     * locate walks.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // Spinners select as on a device, telling their listener once, when laid out.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is set before launch, so spinners created by the app already select as on a
        // device.
        app = new AppHarness().launch();
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Granting both location permissions and enabling GPS lets the app's location clients
        // register for updates, which is what locate later finds on the shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        app.close();
        // Cleared after every test so the setting does not carry over into test classes that
        // expect Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void applyThroughTheFourSteps() throws Exception {
        // Position 2 is the card whose type the first step shows as 心想卡, and its promo text must
        // match the same index of HomeUiConfig.cardPromoTexts.
        openCard(2);
        assertEquals(HomeUiConfig.cardPromoTexts[2], app.text("tv_product_feature"));
        app.click("btn_apply");

        // Step one: located in a district with a branch, so the apply way is asked for.
        locate("江苏省", "南京市", "鼓楼区");
        assertEquals("心想卡", app.text("tv_credit_type"));
        assertNotNull(app.shown("ll_sqway"));
        // Submitting before any input checks the phone first, which gives the empty-phone hint.
        app.click("btn_submit");
        assertEquals("手机号不能为空", app.hint());
        String phone = "13951870001";
        app.type("et_phone", phone);
        app.click("bt_click_mess");
        // The prompt quotes the phone's last four digits, here 0001 from 13951870001.
        assertTrue(app.text("tv_verify_prompt").contains("0001"));
        app.type("et_verify_code", wrong(CreditPaths.smsCode(AppHarness.SERVER, phone)));
        assertEquals("短信验证码错误", app.hint());
        app.type("et_verify_code", CreditPaths.smsCode(AppHarness.SERVER, phone));
        assertFalse(app.shown("et_phone").isEnabled());
        // Apply way 1 needs identity photos, so the ll_identify section appears; way 2 in the
        // visit test hides it.
        pick("spin_sqWay", 1);
        assertNotNull(app.shown("ll_identify"));
        app.type("et_ID_card", "32010219900101123x");
        app.click("et_certificate_date");
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        // DatePicker months count from zero, so month 5 is June and the field reads 20360630.
        picker.updateDate(2036, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals("20360630", app.text("et_certificate_date"));
        app.photo("btn_scan_front");
        app.photo("btn_scan_back");
        app.click("btn_upload");
        assertEquals("上传成功", app.hint());
        // The pinyin field fills itself from the typed name, so 张三 becomes ZhangSan.
        app.type("et_credit_username", "张三");
        assertEquals("ZhangSan", app.text("et_pinyin"));
        // The terms must be opened and confirmed through btn_card_xy and the checkbox must be
        // ticked; submitting without the tick gives the 章程 hint.
        app.click("tv_protocal");
        assertTrue(app.text("tv_card_xy").startsWith("信用卡申请须知"));
        app.click("btn_card_xy");
        app.click("btn_submit");
        assertEquals("请阅读并勾选《金鹿信用卡章程》", app.hint());
        app.click("checkbox");
        app.click("btn_submit");

        // Step two: home.
        pick("spin_marriage", 1);
        pick("spin_education", 4);
        pick("spin_province", 2);
        pick("spin_city", 1);
        assertEquals("南京市", app.text("spin_city"));
        app.type("et_address", "南京市鼓楼区北京西路1号");
        // An address with no dot after the domain fails the email rule, as phoneAndEmailRules
        // shows, so bt_next stays on this step until the address is corrected.
        app.type("et_email", "zhangsan@example");
        app.click("bt_next");
        assertEquals("邮箱格式不正确", app.hint());
        app.type("et_email", "zhangsan@example.com");
        app.click("bt_next");

        // Step three: work.
        app.type("et_unit_name", "南京某研究所");
        app.type("et_unit_section", "技术部");
        app.type("et_unit_phone1", "025");
        app.type("et_unit_phone2", "84001234");
        // Work type 9 is refused for this card, and switching to 2 lets bt_next pass to step four.
        pick("spin_work_type", 9);
        pick("spin_admin_grade", 1);
        pick("spin_job", 1);
        pick("spin_zhicheng", 2);
        app.type("et_unit_age", "5");
        app.type("et_unit_year_income", "20");
        pick("spin_unit_province", 2);
        pick("spin_unit_city", 2);
        app.type("et_unit_address", "苏州市姑苏区干将路2号");
        app.click("bt_next");
        assertEquals("心想卡不支持该行业办理", app.hint());
        pick("spin_work_type", 2);
        app.click("bt_next");

        // Step four: contacts, and a branch in another city than the one located.
        locate("江苏省", "南京市", "鼓楼区");
        assertNotNull(app.shown("ll_bank_way"));
        app.type("et_zs_name", "张父");
        pick("spin_zs_relation", 1);
        app.type("et_zs_phone", phone);
        app.type("et_name", "李四");
        pick("spin_relation", 5);
        app.type("et_phone", "13800000002");
        // Branch site, province and city choose a branch in the second city of province 2; the
        // pickup field shows that branch's address and its code is recorded as 3205.
        pick("spin_banksite", 2);
        pick("spin_pro", 2);
        pick("spin_city", 2);
        pick("spin_lkjg", 1);
        assertEquals("苏州市姑苏区人民路100号", app.text("et_lingka_address"));
        // The applicant's own phone for the direct relative is refused first. Relation 1 is then
        // refused because the marriage status says unmarried, and relation 2 passes and is
        // recorded as E.
        app.click("btn_next");
        assertEquals("直系亲属手机号码不能和申请人手机号码一致", app.hint());
        app.type("et_zs_phone", "13800000001");
        app.click("btn_next");
        assertEquals("未婚人士直系联系人关系不能选择配偶", app.hint());
        pick("spin_zs_relation", 2);
        app.click("btn_next");

        assertEquals("您的申请已提交，待银行审核！", app.text("tv_state"));
        List<Map<String, String>> all = CreditPaths.of(AppHarness.SERVER).applications();
        Map<String, String> recorded = all.get(all.size() - 1);
        assertEquals("0021", recorded.get("CardType"));
        // The trailing lowercase x of the typed ID number is stored in upper case.
        assertEquals("32010219900101123X", recorded.get("IdentityNo"));
        assertEquals("张三", recorded.get("CustName"));
        assertEquals("S", recorded.get("MaritalStatus"));
        // CityCode follows the home province and city picks, and WorkCityCode follows the work
        // ones.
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
        app.click("btn_apply");
        locate("北京市", "北京市", "西城区");
        String phone = "13701110002";
        app.type("et_phone", phone);
        app.click("bt_click_mess");
        app.type("et_verify_code", CreditPaths.smsCode(AppHarness.SERVER, phone));
        pick("spin_sqWay", 2);
        assertNull(app.shown("ll_identify"));
        app.type("et_ID_card", "110102198507070011");
        app.click("et_certificate_date");
        ((DatePickerDialog) app.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.type("et_credit_username", "王五");
        app.click("checkbox");
        app.click("btn_submit");
        // For this way, submitting checks the employer fields, starting with the unit name.
        assertEquals("单位名称不能为空", app.hint());
        app.type("et_company_name", "北京某公司");
        app.type("et_company_addr", "北京市西城区金融大街1号");
        app.click("btn_submit");

        assertEquals("您的申请已提交，待银行审核！", app.text("tv_state"));
        List<Map<String, String>> all = CreditPaths.of(AppHarness.SERVER).applications();
        Map<String, String> recorded = all.get(all.size() - 1);
        assertEquals("B", recorded.get("ApplyWay"));
        assertEquals("北京某公司", recorded.get("UnitName"));
        assertEquals("0", recorded.get("Photos"));
    }

    @Test
    public void phoneAndEmailRules() {
        // Only eleven digits starting with 1 pass; ten or twelve digits, a leading 2, a letter and
        // null all fail.
        assertTrue(PhoneUtil.isMobilePhone("13912345678"));
        assertFalse(PhoneUtil.isMobilePhone("1391234567"));
        assertFalse(PhoneUtil.isMobilePhone("139123456789"));
        assertFalse(PhoneUtil.isMobilePhone("23912345678"));
        assertFalse(PhoneUtil.isMobilePhone("1391234567a"));
        assertFalse(PhoneUtil.isMobilePhone(null));
        // ValidateUtil's two mobile checks agree: both accept the eleven-digit mobile number and
        // both reject a ten-digit number starting with 0.
        assertTrue(ValidateUtil.isMobilePhone("13912345678") && ValidateUtil.isMobile("13912345678"));
        assertFalse(ValidateUtil.isMobilePhone("0251234567") || ValidateUtil.isMobile("0251234567"));
        // An email needs both an @ and a dotted domain; missing either one, or passing null,
        // fails.
        assertTrue(ValidateUtil.isEmail("zhang.san@mail.example.com"));
        assertFalse(ValidateUtil.isEmail("zhangsan@example"));
        assertFalse(ValidateUtil.isEmail("zhangsan.example.com"));
        assertFalse(ValidateUtil.isEmail(null));
    }

    /** Opens the application as the home grid does and taps the card at this position. */
    private void openCard(int position) throws Exception {
        app.open("Auth_CreditCardApplyMain");
        ListView list = app.shown("lv_credit_card");
        // The list holds six cards. The click builds the row view from the adapter and passes the
        // position as both position and id, as a real tap would.
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle();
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
        // LocationClient keeps its geocoder in a private field, and each registered listener is an
        // inner class whose this$0 is its client, so both are read by reflection.
        Field geocoder = LocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        for (LocationListener listener : shadowOf(locationManager).getLocationUpdateListeners()) {
            Field owner = listener.getClass().getDeclaredField("this$0");
            owner.setAccessible(true);
            // Shadow.extract gets the Robolectric shadow of that client's Geocoder, and
            // setFromLocation makes it answer with this one address.
            ShadowGeocoder shadow = Shadow.extract(geocoder.get(owner.get(listener)));
            shadow.setFromLocation(Collections.singletonList(address));
        }
        // The district comes from the geocoder answer set above, so the fix only needs to be a
        // valid GPS location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to every registered listener, and settle lets the
        // clients' callbacks and the screen's reaction run before the test goes on.
        shadowOf(locationManager).simulateLocation(fix);
        app.settle();
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    /**
     * The assertion message gives the spinner's item count, so an out-of-range position reports
     * how many items there really were. settle runs the selection listener, which can refill
     * dependent spinners.
     */
    private void pick(String id, int position) throws Exception {
        Spinner spinner = app.shown(id);
        assertTrue(id + " has " + spinner.getCount(), spinner.getCount() > position);
        spinner.setSelection(position);
        app.settle();
    }

    /**
     * Keeps the first five characters and turns the sixth digit into the next one, wrapping 9 to
     * 0, so 123459 becomes 123450. The code needs at least six characters, and any after the sixth
     * are dropped.
     */
    private static String wrong(String code) {
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }
}
