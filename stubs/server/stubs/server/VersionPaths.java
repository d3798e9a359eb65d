/*
 * Part of the bank back-end stand-in (see BankServer): the version and tamper check. The reply is
 * DES-encrypted under "jsonStr" with the key of the keyboard library, as the app decrypts it.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class VersionPaths {

    static void register(BankServer server) {
        server.on("ClientVersionQry.do", call -> {
            String clientVersion = call.get("ClientVersionId");
            boolean older = compare(clientVersion, server.versionId) < 0;
            JSONObject reply = BankServer.ok()
                    .put("ClientVersionId", server.versionId)
                    .put("ClientVersionName", server.versionName)
                    .put("ClientUpdate", older ? "1" : "0")
                    .put("ForceUpdate", "0")
                    .put("HintMessage", older ? "发现新版本" + server.versionName : "")
                    .put("ClientVersionURL", "")
                    .put("InterpolatedFlag", server.signature.equals(call.get("ClientSignature")) ? "0" : "1")
                    .put("ZipList", new JSONArray());
            return new JSONObject().put("jsonStr", encrypt(reply.toString(), server.desKey));
        });
    }

    private static int compare(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
