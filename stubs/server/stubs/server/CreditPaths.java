/*
 * Part of the bank back-end stand-in (see BankServer): the credit card application. The SMS code
 * sent to a phone (GenPhoneTokenForPublicForNJ.do) and its check (OTPAuthCheck.do), the ID photos
 * (CreditImageData.do), the bank's own provinces, cities and branches (QueryCreditProvinceListQry.do,
 * QueryCreditCityListQry.do, QueryCreditNearByList.do), and the application itself
 * (CreditCardOnlineApply.do), which is checked and recorded.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class CreditPaths {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Provinces: code, name. */
    static final String[][] PROVINCES = {
            {"110000", "北京市"},
            {"320000", "江苏省"},
            {"370000", "山东省"},
    };

    /** Cities: province code, city code, name. */
    static final String[][] CITIES = {
            {"110000", "110100", "北京市"},
            {"320000", "320100", "南京市"},
            {"320000", "320500", "苏州市"},
            {"370000", "370100", "济南市"},
            {"370000", "370200", "青岛市"},
    };

    /** Branches that hand out cards: number, name, city, district, address. */
    static final String[][] BRANCHES = {
            {"0101", "北京西城支行", "北京市", "西城区", "北京市西城区金融大街8号"},
            {"0102", "北京朝阳支行", "北京市", "朝阳区", "北京市朝阳区建国路88号"},
            {"3201", "南京鼓楼支行", "南京市", "鼓楼区", "南京市鼓楼区中山北路30号"},
            {"3202", "南京玄武支行", "南京市", "玄武区", "南京市玄武区中山路18号"},
            {"3205", "苏州姑苏支行", "苏州市", "姑苏区", "苏州市姑苏区人民路100号"},
            {"3701", "济南历下支行", "济南市", "历下区", "济南市历下区泉城路1号"},
            {"3702", "青岛市南支行", "青岛市", "市南区", "青岛市市南区香港中路6号"},
    };

    /** The card types the bank issues. */
    static final Set<String> CARD_TYPES = Set.of("0013", "0014", "0019", "0021", "0023", "0024");

    private static final Map<BankServer, CreditPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Phones whose SMS code a session has checked, until an application uses them. */
    private final Map<Session, Set<String>> verified = Collections.synchronizedMap(new WeakHashMap<>());
    /** ID photos a session has uploaded, by ID number (upper case): front and back. */
    private final Map<Session, Map<String, byte[][]>> photos = Collections.synchronizedMap(new WeakHashMap<>());
    private final List<Map<String, String>> applications = Collections.synchronizedList(new ArrayList<>());

    static void register(BankServer server) {
        CreditPaths paths = new CreditPaths();
        BY_SERVER.put(server, paths);
        server.on("GenPhoneTokenForPublicForNJ.do", paths::sendCode);
        server.on("OTPAuthCheck.do", paths::checkCode);
        server.on("CreditImageData.do", paths::uploadPhotos);
        server.on("QueryCreditProvinceListQry.do", call -> provinces());
        server.on("QueryCreditCityListQry.do", call -> cities(call.get("ProvinceCode")));
        server.on("QueryCreditNearByList.do", call -> nearBy(call.get("CityName"), call.get("District")));
        server.on("CreditCardOnlineApply.do", paths::apply);
    }

    /** The credit paths of this server. */
    public static CreditPaths of(BankServer server) {
        return BY_SERVER.get(server);
    }

    /** The SMS code last sent to this phone, in whichever session asked for it; null when none is pending. */
    public static String smsCode(BankServer server, String phone) {
        for (Session session : server.sessions.values()) {
            String code = session.smsCodes.get(phone);
            if (code != null) {
                return code;
            }
        }
        return null;
    }

    /** The applications recorded, oldest first, as the fields the app sent plus ApplyNo and Photos. */
    public List<Map<String, String>> applications() {
        synchronized (applications) {
            return new ArrayList<>(applications);
        }
    }

    /** A new random 6-digit code for the phone, kept in the session; the reply tells where it went. */
    private JSONObject sendCode(BankServer.Call call) throws Exception {
        String phone = call.need("MobilePhone");
        if (!phone.matches("1\\d{10}")) {
            throw new BankServer.Refused("手机号码格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        call.session().smsCodes.put(phone, code);
        return BankServer.ok().put("Content", "短信验证码已发送至尾号" + phone.substring(7) + "的手机，请注意查收");
    }

    /** The code typed must be the one sent to the phone in this session; it is good for one check. */
    private JSONObject checkCode(BankServer.Call call) throws Exception {
        String phone = call.need("MobilePhone");
        String typed = call.need("_pTokenName");
        Session session = call.session();
        String sent = session.smsCodes.get(phone);
        if (sent == null) {
            throw new BankServer.Refused("请先获取短信验证码");
        }
        if (!sent.equals(typed)) {
            throw new BankServer.Refused("validation.input_mistake_phone_token", "短信验证码错误");
        }
        session.smsCodes.remove(phone);
        verified.computeIfAbsent(session, s -> Collections.synchronizedSet(new HashSet<>())).add(phone);
        return BankServer.ok();
    }

    /** Both photos must be JPEG or PNG images, the ID valid on the date given. */
    private JSONObject uploadPhotos(BankServer.Call call) throws Exception {
        byte[] front = image(call.need("Pictuer"));
        byte[] back = image(call.need("Pictuert"));
        cardType(call.need("CardType"));
        String identityNo = identityNo(call.need("IdentityNo"));
        String date = call.need("IdentityDate");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            if (format.parse(date).before(format.parse(format.format(new Date())))) {
                throw new BankServer.Refused("身份证已过期");
            }
        } catch (ParseException e) {
            throw new BankServer.Refused("身份证有效期格式不正确");
        }
        photos.computeIfAbsent(call.session(), s -> Collections.synchronizedMap(new HashMap<>()))
                .put(identityNo, new byte[][] {front, back});
        return BankServer.ok();
    }

    private static JSONObject provinces() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] p : PROVINCES) {
            list.put(new JSONObject().put("provinceCodeId", p[0]).put("provinceCodeName", p[1]));
        }
        return BankServer.ok().put("ProvinceList", list);
    }

    /** The province's cities; none for a code the bank doesn't have. */
    private static JSONObject cities(String provinceCode) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] c : CITIES) {
            if (c[0].equals(provinceCode)) {
                list.put(new JSONObject().put("cityCd", c[1]).put("cityName", c[2]));
            }
        }
        return BankServer.ok().put("CityList", list);
    }

    /**
     * The branches in the city and district given (either may be left out). ApplyWay "1" where
     * there is a branch to sign at or to send staff from, else "0": the application goes online
     * with the ID photos.
     */
    private static JSONObject nearBy(String city, String district) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] b : BRANCHES) {
            if ((city.isEmpty() || b[2].equals(city)) && (district.isEmpty() || b[3].equals(district))) {
                list.put(new JSONObject().put("Seq", b[0]).put("BranchName", b[1]).put("Addr", b[4]));
            }
        }
        return BankServer.ok().put("ApplyWay", list.length() > 0 ? "1" : "0").put("NearByList", list);
    }

    /**
     * Checks the application and records it. A visit (ApplyWay B) needs the employer's name and
     * address; any other needs the home, work, contacts and pick-up branch of steps two to four.
     * The phone must have passed its SMS check in this session.
     */
    private JSONObject apply(BankServer.Call call) throws Exception {
        cardType(call.need("CardType"));
        String phone = call.need("MobilePhone");
        String identityNo = identityNo(call.need("IdentityNo"));
        call.need("CustName");
        Session session = call.session();
        Set<String> phones = verified.get(session);
        if (phones == null || !phones.contains(phone)) {
            throw new BankServer.Refused("手机号码未通过短信验证");
        }
        if ("B".equals(call.get("ApplyWay"))) {
            call.need("UnitName");
            call.need("UnitAddress");
        } else {
            for (String name : new String[] {"MaritalStatus", "DegreeOfEducation", "DetailAddress", "PerEmail",
                    "UnitName", "UnitPhone", "UnitAddress", "ImmediateName", "ImmediateFamilyRelation",
                    "ImmediateFamilyPhone", "LinkManName", "LinkRelation", "LinkManPhone"}) {
                call.need(name);
            }
            city(call.need("ProvinceCode"), call.need("CityCode"), "住宅");
            city(call.need("WorkProvinceCode"), call.need("WorkCityCode"), "单位");
            String branch = call.need("Branch");
            boolean known = false;
            for (String[] b : BRANCHES) {
                known |= b[0].equals(branch);
            }
            if (!known) {
                throw new BankServer.Refused("领卡机构不存在");
            }
        }
        Map<String, String> application = new HashMap<>(call.fields);
        Map<String, byte[][]> uploaded = photos.get(session);
        application.put("Photos", uploaded != null && uploaded.containsKey(identityNo) ? "2" : "0");
        String applyNo;
        synchronized (applications) {
            applyNo = String.format("CC%08d", applications.size() + 1);
            application.put("ApplyNo", applyNo);
            applications.add(application);
        }
        phones.remove(phone);
        return BankServer.ok().put("ApplyNo", applyNo);
    }

    private static void cardType(String cardType) throws BankServer.Refused {
        if (!CARD_TYPES.contains(cardType)) {
            throw new BankServer.Refused("不支持的信用卡种类");
        }
    }

    private static String identityNo(String identityNo) throws BankServer.Refused {
        String upper = identityNo.toUpperCase();
        if (!upper.matches("\\d{17}[\\dX]")) {
            throw new BankServer.Refused("身份证号码格式不正确");
        }
        return upper;
    }

    private static void city(String provinceCode, String cityCode, String what) throws BankServer.Refused {
        for (String[] c : CITIES) {
            if (c[0].equals(provinceCode) && c[1].equals(cityCode)) {
                return;
            }
        }
        throw new BankServer.Refused(what + "城市不在所选省份");
    }

    /** Base64 of a JPEG or PNG file. */
    private static byte[] image(String base64) throws BankServer.Refused {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new BankServer.Refused("身份证照片无效");
        }
        boolean jpeg = data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8;
        boolean png = data.length > 4 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        if (!jpeg && !png) {
            throw new BankServer.Refused("身份证照片无效");
        }
        return data;
    }
}
