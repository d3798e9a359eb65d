/*
 * Part of the bank back-end stand-in (see BankServer): registering and retrieving the login
 * password. Register.do creates a customer who can log in (DutyQry.do lists the occupations it
 * accepts); RelaAcctRegister.do (logged out) and RegisterAfterLogin.do (logged in) open the
 * customer's electronic account, bound to a card of a bank the stand-in knows (queryBankInfo.do,
 * by the card's first six digits) at one of the bank's branches (CityListQueryForPublic.do,
 * queryPayeeBankList.do). ResetUserPwdConfirm.do proves who the customer is with the trade
 * password and an SMS code and hands back a one-time ticket, which ResetUserPwd.do takes with the
 * new login password. GenToken.do hands out the form token these submits carry. SMS codes are the
 * ones GenPhoneTokenForPublicForNJ.do (CreditPaths) keeps in the session per phone; passwords
 * arrive as the keyboard's ciphertext HEX(nonce):HEX(text) on the nonce of Timestamp.do (AuthPaths).
 */
package stubs.server;

import static stubs.server.Checks.*;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class RegisterPaths {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Occupations: code, name (the national occupation classes). */
    static final String[][] DUTIES = {
            {"1", "国家机关、党群组织、企业、事业单位负责人"},
            {"2", "专业技术人员"},
            {"3", "办事人员和有关人员"},
            {"4", "商业、服务业人员"},
            {"5", "农、林、牧、渔、水利业生产人员"},
            {"6", "生产、运输设备操作人员及有关人员"},
            {"7", "军人"},
            {"8", "不便分类的其他从业人员"},
    };

    /** Banks by card BIN: BIN, bank id, name, CQBankAcNoFlag ("1" the bank's own cards, which need their PIN). */
    static final String[][] BANKS = {
            {"621999", "9999", "星河银行", "1"},
            {"622202", "102", "中国工商银行", "0"},
            {"622848", "103", "中国农业银行", "0"},
            {"621700", "105", "中国建设银行", "0"},
    };

    /** Who passed ResetUserPwdConfirm.do in a session: login id and the ticket handed out. */
    private final Map<Session, String[]> resets = Collections.synchronizedMap(new WeakHashMap<>());
    private long lastCifSeq = 1000000000L;

    static void register(BankServer server) {
        RegisterPaths paths = new RegisterPaths();
        server.on("GenToken.do", call -> {
            call.session().token = hex(16);
            return BankServer.ok().put("_tokenName", call.session().token);
        });
        server.on("DutyQry.do", call -> list(DUTIES, 0, 1));
        server.on("Register.do", call -> paths.register(server, call));
        server.on("queryBankInfo.do", call -> {
            String[] bank = bank(call.need("AccountNo"));
            return BankServer.ok().put("BankName", bank[2]).put("BankId", bank[1]).put("CQBankAcNoFlag", bank[3]);
        });
        server.on("CityListQueryForPublic.do", call -> list(CreditPaths.CITIES, 1, 2));
        server.on("queryPayeeBankList.do", call -> sites(call.need("CityCode")));
        server.on("RelaAcctRegister.do", call -> {
            Session session = call.session();
            token(session, call.get("_tokenName"));
            Bank.User user = server.bank.users.get(call.need("LoginUserId"));
            if (user == null || !user.cifSeq.equals(call.get("Seq")) || !user.name.equals(call.get("UserId"))
                    || !user.identityNo.equalsIgnoreCase(call.get("IdNo"))) {
                throw new BankServer.Refused("客户信息不符，请重新注册");
            }
            return openAccount(server, call, user);
        });
        server.on("RegisterAfterLogin.do", call -> {
            Bank.User user = call.user();
            token(call.session(), call.get("_tokenName"));
            return openAccount(server, call, user);
        });
        server.on("ResetUserPwdConfirm.do", call -> paths.confirmReset(server, call));
        server.on("ResetUserPwd.do", call -> paths.reset(server, call));
    }

    /** Checks the new customer's details, login name, password and SMS code, then creates the customer. */
    private JSONObject register(BankServer server, BankServer.Call call) throws Exception {
        Session session = call.session();
        String nonce = nonce(session);
        String name = call.need("UserId");
        String identityNo = identityNo(call.need("IdNo"));
        String expiry = call.need("IdInvalidateDate");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            if (!expiry.matches("\\d{8}") || format.parse(expiry).before(format.parse(format.format(new Date())))) {
                throw new BankServer.Refused("身份证已过期");
            }
        } catch (ParseException e) {
            throw new BankServer.Refused("身份证有效期格式不正确");
        }
        String phone = phone(call.need("MobilePhone"));
        if (!call.need("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BankServer.Refused("电子邮箱格式不正确");
        }
        String loginId = call.need("LoginUserId");
        if (!loginId.matches("[A-Za-z][A-Za-z0-9_]{3,19}")) {
            throw new BankServer.Refused("用户名须以字母开头，由字母、数字或下划线组成，4至20位");
        }
        String password = password(typed(nonce, call.need("Password")), typed(nonce, call.need("ConfirmPassword")));
        call.need("Addr");
        String duty = call.need("UserDuty");
        boolean known = false;
        for (String[] d : DUTIES) {
            known |= d[0].equals(duty);
        }
        if (!known) {
            throw new BankServer.Refused("职业不存在");
        }
        String code = code(session, phone, call.get("_pTokenName"));
        synchronized (server.bank) {
            if (server.bank.users.containsKey(loginId)) {
                throw new BankServer.Refused("用户名已被使用");
            }
            for (Bank.User user : server.bank.users.values()) {
                if (user.identityNo.equalsIgnoreCase(identityNo)) {
                    throw new BankServer.Refused("该身份证号已注册，请直接登录");
                }
            }
            session.smsCodes.remove(phone, code);
            Bank.User user = server.bank.addUser(loginId, password, name, phone, identityNo);
            user.cifSeq = String.valueOf(++lastCifSeq);
            return BankServer.ok().put("CifSeq", user.cifSeq);
        }
    }

    /**
     * Opens the customer's electronic account, bound to the card sent (a known BIN, the check digit
     * right, the bank the app named), at the branch chosen, with the trade password typed twice.
     */
    private static JSONObject openAccount(BankServer server, BankServer.Call call, Bank.User user) throws Exception {
        String nonce = nonce(call.session());
        if (!user.eAcctId.isEmpty()) {
            throw new BankServer.Refused("您已开立电子账户");
        }
        String card = call.need("AcNo");
        String[] bank = bank(card);
        if (!card.matches("\\d{15,19}") || !luhn(card)) {
            throw new BankServer.Refused("银行卡号不正确");
        }
        if (!bank[1].equals(call.get("PayeeBankId")) || !bank[3].equals(call.get("BankInner"))) {
            throw new BankServer.Refused("开户银行与卡号不符");
        }
        if ("1".equals(bank[3]) && !typed(nonce, call.need("InnerCardPassword")).matches("\\d{6}")) {
            throw new BankServer.Refused("取款密码须为6位数字");
        }
        String trade = typed(nonce, call.need("EaccountTrsPwd"));
        if (!trade.equals(typed(nonce, call.need("EaccountTrsPwdConfirm")))) {
            throw new BankServer.Refused("前后电子账户交易密码不一致");
        }
        if (!trade.matches("\\d{6}")) {
            throw new BankServer.Refused("交易密码须为6位数字");
        }
        String branch = null;
        for (String[] b : CreditPaths.BRANCHES) {
            if (b[0].equals(call.get("OpenBranCode")) && b[1].equals(call.get("OpenBranName"))) {
                branch = b[1];
            }
        }
        if (branch == null) {
            throw new BankServer.Refused("开户网点不存在");
        }
        synchronized (server.bank) {
            if (!user.eAcctId.isEmpty()) {
                throw new BankServer.Refused("您已开立电子账户");
            }
            String account;
            boolean taken;
            do {
                account = "6230" + String.format("%011d", (long) (RANDOM.nextDouble() * 1e11));
                account += checkDigit(account);
                taken = false;
                for (Bank.User other : server.bank.users.values()) {
                    taken |= account.equals(other.eAcctId);
                }
            } while (taken);
            user.eAcctId = account;
            user.tradePassword = trade;
            user.boundCard = card;
            user.openBranch = branch;
            return BankServer.ok().put("Eaccount", new JSONObject().put("no", account).put("deptName", branch));
        }
    }

    /** The customer named, with an e-account, proves it with the trade password and an SMS code: a ticket to reset with. */
    private JSONObject confirmReset(BankServer server, BankServer.Call call) throws Exception {
        Session session = call.session();
        String nonce = nonce(session);
        Bank.User user = customer(server, call);
        if (user.eAcctId.isEmpty()) {
            throw new BankServer.Refused("您尚未开立电子账户，请联系本行");
        }
        String code = code(session, user.mobilePhone, call.get("_pTokenName"));
        if (!user.tradePassword.equals(typed(nonce, call.need("TrsPassword")))) {
            throw new BankServer.Refused("validation.wrong.trspwd", "电子账户交易密码错误");
        }
        session.smsCodes.remove(user.mobilePhone, code);
        String ticket = hex(16);
        resets.put(session, new String[] {user.loginId, ticket});
        return BankServer.ok().put("TrsPassword", ticket);
    }

    /** The same customer, with the ticket of this session, sets a new login password. */
    private JSONObject reset(BankServer server, BankServer.Call call) throws Exception {
        Session session = call.session();
        token(session, call.get("_tokenName"));
        String nonce = nonce(session);
        Bank.User user = customer(server, call);
        String[] confirmed = resets.get(session);
        if (confirmed == null || !confirmed[0].equals(user.loginId) || !confirmed[1].equals(call.get("TrsPassword"))) {
            throw new BankServer.Refused("身份验证已失效，请重新找回密码");
        }
        user.password = password(typed(nonce, call.need("NewPassword")), typed(nonce, call.need("ConfirmPassword")));
        resets.remove(session);
        return BankServer.ok();
    }

    /** The customer whose name, ID number and phone these are. */
    private static Bank.User customer(BankServer server, BankServer.Call call) throws Exception {
        String name = call.need("UserId");
        String identityNo = identityNo(call.need("IdNo"));
        String phone = call.need("MobilePhone");
        for (Bank.User user : server.bank.users.values()) {
            if (user.identityNo.equalsIgnoreCase(identityNo) && user.name.equals(name) && user.mobilePhone.equals(phone)) {
                return user;
            }
        }
        throw new BankServer.Refused("姓名、身份证号与手机号不符");
    }

    /** The branches of the city, as "city/branch" names and "code/branch" values. */
    private static JSONObject sites(String cityCode) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] c : CreditPaths.CITIES) {
            if (!c[1].equals(cityCode)) {
                continue;
            }
            for (String[] b : CreditPaths.BRANCHES) {
                if (b[2].equals(c[2])) {
                    list.put(new JSONObject().put("name", c[2] + "/" + b[1]).put("value", b[0] + "/" + b[1]));
                }
            }
        }
        return BankServer.ok().put("List", list);
    }

    /** Rows as a "List" of {name, value}. */
    private static JSONObject list(String[][] rows, int value, int name) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] row : rows) {
            list.put(new JSONObject().put("name", row[name]).put("value", row[value]));
        }
        return BankServer.ok().put("List", list);
    }

    /** The bank whose BIN the card number starts with. */
    private static String[] bank(String card) throws BankServer.Refused {
        if (card.matches("\\d{6,}")) {
            for (String[] bank : BANKS) {
                if (card.startsWith(bank[0])) {
                    return bank;
                }
            }
        }
        throw new BankServer.Refused("validation.CardBin.is.not.support", "暂不支持该银行卡");
    }

    /** An 18-digit resident ID: birth date real and past, check digit (ISO 7064 MOD 11-2) right; upper case. */
    static String identityNo(String identityNo) throws BankServer.Refused {
        String id = identityNo.toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) {
            throw new BankServer.Refused("身份证号码格式不正确");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                throw new BankServer.Refused("身份证号码格式不正确");
            }
        } catch (ParseException e) {
            throw new BankServer.Refused("身份证号码格式不正确");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            throw new BankServer.Refused("身份证号码校验错误");
        }
        return id;
    }

    /** The login password typed twice: the same, 8 to 20 letters and digits, both kinds. */
    private static String password(String password, String confirm) throws BankServer.Refused {
        if (!password.equals(confirm)) {
            throw new BankServer.Refused("前后登录密码不一致");
        }
        if (!password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}")) {
            throw new BankServer.Refused("登录密码须由字母和数字组成，长度为8至20位");
        }
        return password;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) {
            out.append(String.format("%02x", x));
        }
        return out.toString();
    }

    /** Luhn check of a card number. */
    static boolean luhn(String number) {
        return checkDigit(number.substring(0, number.length() - 1)) == number.charAt(number.length() - 1);
    }

    /** The Luhn digit to append to these digits. */
    static char checkDigit(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = digits.charAt(i) - '0';
            if (k % 2 == 0) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return (char) ('0' + (10 - sum % 10) % 10);
    }
}
