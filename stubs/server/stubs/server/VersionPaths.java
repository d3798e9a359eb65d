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
                    .put("ForceUpdate", server.forceUpdate ? "1" : "0")
                    .put("HintMessage", older ? "发现新版本" + server.versionName : "")
                    .put("ClientVersionURL", server.url() + "update.html")
                    .put("InterpolatedFlag", server.signature.equals(call.get("ClientSignature")) ? "0" : "1")
                    .put("ZipList", zipList(server, call.json == null ? null : call.json.optJSONArray("LocalZipList")));
            return new JSONObject().put("jsonStr", encrypt(reply.toString(), server.desKey));
        });
        // where this version can be had: its download page
        server.on("update.html", call -> new BankServer.Bytes("text/html; charset=utf-8",
                ("<html><body>版本 " + server.versionName + "</body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The stand-in's resource zips, each to download (ZipUpdate "0") unless the app's LocalZipList
     * holds it in the same version with the same MD5 (ZipSignature); "1" leaves it as it is.
     */
    private static JSONArray zipList(BankServer server, JSONArray local) throws Exception {
        JSONArray list = new JSONArray();
        for (BankServer.Path path : server.paths.values()) {
            if (!(path instanceof ZipPaths)) {
                continue;
            }
            ZipPaths zip = (ZipPaths) path;
            boolean current = false;
            for (int i = 0; local != null && i < local.length(); i++) {
                JSONObject held = local.getJSONObject(i);
                if (zip.zipId.equals(held.optString("ZipId"))) {
                    current = compare(held.optString("ZipVersionId"), zip.versionId) == 0
                            && zip.md5.equals(held.optString("ZipSignature"));
                }
            }
            list.put(new JSONObject()
                    .put("ZipId", zip.zipId)
                    .put("ZipVersionId", zip.versionId)
                    .put("ZipUpdate", current ? "1" : "0")
                    .put("ZipVersionURL", zip.url(server))
                    .put("ZipPassword", zip.password));
        }
        return list;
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
