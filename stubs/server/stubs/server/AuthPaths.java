/*
 * Part of the bank back-end stand-in (see BankServer): logging in. Timestamp.do hands the session a
 * nonce; the password arrives as the keyboard's ciphertext HEX(nonce):HEX(password), read back
 * here. login2.do logs in with name and password; after a failure the app asks GenTokenImg.do for
 * a captcha image, drawn from a code the session keeps, and sends the code typed to login.do.
 */
package stubs.server;

import static stubs.server.Checks.*;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

class AuthPaths {

    static final SecureRandom RANDOM = new SecureRandom();

    /** Segments of the digits 0-9 (bits a b c d e f g: top, top right, bottom right, bottom, bottom left, top left, middle). */
    private static final int[] SEGMENTS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    static void register(BankServer server) {
        server.on("Timestamp.do", call -> {
            Session session = call.session();
            session.nonce = System.currentTimeMillis() + String.format("%04d", RANDOM.nextInt(10000));
            return BankServer.ok().put("Content", session.nonce);
        });
        server.on("login2.do", call -> login(server, call));
        server.on("login.do", call -> {
            Session session = call.session();
            String code = session.captcha;
            // A code is good for one try: the app fetches a new image after each failure.
            session.captcha = null;
            if (code == null || !code.equals(call.need("_vTokenName"))) {
                throw new BankServer.Refused("validation.wrong.vtoken", "验证码错误");
            }
            return login(server, call);
        });
        server.on("GenTokenImg.do", call -> {
            Session session = call.session();
            session.captcha = String.format("%04d", RANDOM.nextInt(10000));
            return new BankServer.Bytes("image/png", draw(session.captcha));
        });
    }

    /** Checks name, nonce and password; on success the session holds the user. */
    private static JSONObject login(BankServer server, BankServer.Call call) throws Exception {
        Session session = call.session();
        String loginId = new String(Base64.getDecoder().decode(call.need("LoginId")), StandardCharsets.UTF_8);
        String[] cipher = call.need("Password").split(":", -1);
        String nonce = session.nonce;
        // A nonce is good for one login.
        session.nonce = null;
        if (cipher.length != 2 || nonce == null || !nonce.equals(unhex(cipher[0]))) {
            throw new BankServer.Refused("validation.timestamp.invalid", "请求已过期，请重新登录");
        }
        Bank.User user = server.bank.users.get(loginId);
        if (user == null || !user.password.equals(unhex(cipher[1]))) {
            throw new BankServer.Refused("validation.wrong.pwd", "用户名或密码错误");
        }
        JSONObject reply = BankServer.ok().put("User", new JSONObject()
                .put("name", user.name)
                .put("loginTimes", String.valueOf(++user.loginTimes))
                .put("lastLoginTime", user.lastLoginTime)
                .put("mobilePhone", user.mobilePhone)
                .put("identityNo", user.identityNo)
                .put("eAcct", new JSONObject().put("id", user.eAcctId)));
        user.lastLoginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        session.user = user;
        return reply;
    }

    /** The code as seven-segment digits (20x32 px, strokes 4 px, 8 px apart from (8, 8)) on a light background, as a PNG. */
    static byte[] draw(String code) throws Exception {
        int w = 20, h = 32, gap = 8, t = 4;
        BufferedImage image = new BufferedImage(gap + code.length() * (w + gap), h + 2 * gap, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1E3F7A));
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'];
            int x = gap + i * (w + gap), y = gap, m = y + h / 2 - t / 2;
            if ((s & 0x40) != 0) g.fillRect(x, y, w, t);
            if ((s & 0x20) != 0) g.fillRect(x + w - t, y, t, h / 2);
            if ((s & 0x10) != 0) g.fillRect(x + w - t, y + h / 2, t, h / 2);
            if ((s & 0x08) != 0) g.fillRect(x, y + h - t, w, t);
            if ((s & 0x04) != 0) g.fillRect(x, y + h / 2, t, h / 2);
            if ((s & 0x02) != 0) g.fillRect(x, y, t, h / 2);
            if ((s & 0x01) != 0) g.fillRect(x, m, w, t);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
