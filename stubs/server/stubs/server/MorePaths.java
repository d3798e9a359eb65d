/*
 * Part of the bank back-end stand-in (see BankServer): the more tab's account maintenance for the
 * logged-in customer. Changing the phone by the old phone (an SMS code to it proves the customer,
 * BindMobPhoneModifyConfirm.do, then BindMobPhoneModify.do takes the new number) or by identity
 * (BindMobPhoneModify1.do: the new number's SMS code, the ID number and three photos, kept for
 * review); changing the login password (PassModifyNew.do) or the trade password (EAcPswModify.do),
 * with an SMS code to the phone;
 * resetting the trade password with the ID number and three photos (EAcPswReset.do); closing the
 * e-account (AnnulRes.do), after which the customer has none and the session is logged out. SMS
 * codes are the ones GenPhoneTokenForPublicForNJ.do / ...ForTransfer.do keep in the session per
 * phone, used up by the request they pass; passwords arrive as the keyboard's ciphertext
 * HEX(nonce):HEX(text).
 */
package stubs.server;

import static stubs.server.Checks.*;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MorePaths {

    private static final Map<BankServer, MorePaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Sessions whose customer proved the old phone (BindMobPhoneModifyConfirm.do), for one change. */
    private final Map<Session, Bank.User> phoneConfirmed = Collections.synchronizedMap(new WeakHashMap<>());
    /** Requests kept for review: what, login id, the fields and the photo sizes. */
    private final List<String[]> reviews = Collections.synchronizedList(new ArrayList<>());

    static void register(BankServer server) {
        MorePaths paths = new MorePaths();
        BY_SERVER.put(server, paths);
        server.on("BindMobPhoneModifyConfirm.do", call -> {
            Bank.User user = call.user();
            if (!user.mobilePhone.equals(call.get("MobilePhone"))) {
                throw new BankServer.Refused("原手机号码不符");
            }
            call.session().smsCodes.remove(user.mobilePhone, code(call.session(), user.mobilePhone, call.get("_pTokenName")));
            paths.phoneConfirmed.put(call.session(), user);
            return BankServer.ok();
        });
        server.on("BindMobPhoneModify.do", call -> {
            Bank.User user = call.user();
            token(call.session(), call.get("_tokenName"));
            if (paths.phoneConfirmed.get(call.session()) != user || !"0".equals(call.get("MsgCheck"))) {
                throw new BankServer.Refused("请先验证原手机号码");
            }
            String phone = phone(call.need("NewMobilePhone"));
            if (!phone.equals(call.get("NewMobilePhoneConfirm"))) {
                throw new BankServer.Refused("两次输入的手机号码不一致");
            }
            paths.phoneConfirmed.remove(call.session());
            user.mobilePhone = phone;
            return BankServer.ok();
        });
        server.on("BindMobPhoneModify1.do", call -> {
            Bank.User user = call.user();
            token(call.session(), call.get("_tokenName"));
            String phone = phone(call.need("MobilePhone"));
            identity(user, call.need("IdentityNo"));
            int[] photos = photos(call);
            call.session().smsCodes.remove(phone, code(call.session(), phone, call.get("_pTokenName")));
            paths.reviews.add(new String[] {"ChangePhone", user.loginId, phone, photos[0] + "," + photos[1] + "," + photos[2]});
            return BankServer.ok();
        });
        server.on("PassModifyNew.do", call -> {
            Bank.User user = call.user();
            token(call.session(), call.get("_tokenName"));
            String nonce = nonce(call.session());
            if (!user.password.equals(typed(nonce, call.need("OldPassword")))) {
                throw new BankServer.Refused("validation.wrong.pwd", "原登录密码错误");
            }
            String password = typed(nonce, call.need("NewPassword"));
            if (!password.equals(typed(nonce, call.need("ConfirmPassword")))) {
                throw new BankServer.Refused("前后登录密码不一致");
            }
            if (!password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}")) {
                throw new BankServer.Refused("登录密码须由字母和数字组成，长度为8至20位");
            }
            call.session().smsCodes.remove(user.mobilePhone, code(call.session(), user.mobilePhone, call.get("_pTokenName")));
            user.password = password;
            return BankServer.ok();
        });
        server.on("EAcPswModify.do", call -> {
            Bank.User user = account(call);
            token(call.session(), call.get("_tokenName"));
            String nonce = nonce(call.session());
            if (!user.tradePassword.equals(typed(nonce, call.need("TrsPassword")))) {
                throw new BankServer.Refused("validation.wrong.trspwd", "原交易密码错误");
            }
            String password = trade(typed(nonce, call.need("NewTrsPassword")), typed(nonce, call.need("ConfirmTrsPassword")));
            call.session().smsCodes.remove(user.mobilePhone, code(call.session(), user.mobilePhone, call.get("_pTokenName")));
            user.tradePassword = password;
            return BankServer.ok();
        });
        server.on("EAcPswReset.do", call -> {
            Bank.User user = account(call);
            token(call.session(), call.get("_tokenName"));
            String nonce = nonce(call.session());
            if (!user.eAcctId.equals(call.get("AcNo"))) {
                throw new BankServer.Refused("电子账户不符");
            }
            identity(user, call.need("IdNo"));
            int[] photos = photos(call);
            user.tradePassword = trade(typed(nonce, call.need("NewTrsPassword")), typed(nonce, call.need("ConfirmTrsPassword")));
            paths.reviews.add(new String[] {"TransPasswordReset", user.loginId, user.eAcctId, photos[0] + "," + photos[1] + "," + photos[2]});
            return BankServer.ok();
        });
        server.on("AnnulRes.do", call -> {
            Bank.User user = account(call);
            Session session = call.session();
            token(session, call.get("_tokenName"));
            String nonce = nonce(session);
            if (!user.eAcctId.equals(call.get("AcNo"))) {
                throw new BankServer.Refused("电子账户不符");
            }
            if (!user.mobilePhone.equals(call.get("MobilePhone"))) {
                throw new BankServer.Refused("手机号码不符");
            }
            if (call.need("bindCardBankName").isEmpty()) {
                throw new BankServer.Refused("查询开户行失败");
            }
            String code = code(session, user.mobilePhone, call.get("_pTokenName"));
            if (!user.tradePassword.equals(typed(nonce, call.need("TrsPassword")))) {
                throw new BankServer.Refused("validation.wrong.trspwd", "电子账户交易密码错误");
            }
            session.smsCodes.remove(user.mobilePhone, code);
            user.eAcctId = "";
            user.tradePassword = "";
            user.boundCard = "";
            user.openBranch = "";
            session.user = null;
            return BankServer.ok();
        });
    }

    /** The requests kept for review, oldest first: what, login id, phone or account, photo sizes. */
    public static List<String[]> reviews(BankServer server) {
        synchronized (BY_SERVER.get(server).reviews) {
            return new ArrayList<>(BY_SERVER.get(server).reviews);
        }
    }

    /** The logged-in customer, who must have an e-account. */
    private static Bank.User account(BankServer.Call call) throws Exception {
        Bank.User user = call.user();
        if (user.eAcctId.isEmpty()) {
            throw new BankServer.Refused("您尚未开立电子账户");
        }
        return user;
    }

    /** The three photos (ID front, back, in hand) as Base64 files; their sizes. */
    private static int[] photos(BankServer.Call call) throws BankServer.Refused {
        String[] names = {"IdentityFront", "IdentityBack", "Photo"};
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            try {
                sizes[i] = Base64.getDecoder().decode(call.need(names[i])).length;
            } catch (IllegalArgumentException e) {
                sizes[i] = 0;
            }
            if (sizes[i] == 0) {
                throw new BankServer.Refused("照片无效，请重新拍摄");
            }
        }
        return sizes;
    }

    private static void identity(Bank.User user, String identityNo) throws BankServer.Refused {
        if (!user.identityNo.equalsIgnoreCase(identityNo)) {
            throw new BankServer.Refused("身份证号码与本人不符");
        }
    }

    /** The trade password typed twice: the same, six digits. */
    private static String trade(String password, String confirm) throws BankServer.Refused {
        if (!password.equals(confirm)) {
            throw new BankServer.Refused("前后交易密码不一致");
        }
        if (!password.matches("\\d{6}")) {
            throw new BankServer.Refused("交易密码须为6位数字");
        }
        return password;
    }
}
