/*
 * Part of the bank back-end stand-in (see BankServer): the home tab. The bank's notices
 * (NoticeQry.do), newest first, paged when the app asks for a page; and the menu and banner images
 * menu.json names, small solid PNGs the stand-in draws itself, one colour per image.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class HomePaths {

    /** The images menu.json names (the last part of each ImageUrl), with their colour. */
    static final Object[][] IMAGES = {
            {"ad_zhinengcunkuan.png", 0xD88243, 320, 150},
            {"ad_xinyongka.png", 0x1E6FD9, 320, 150},
            {"zhinengcunkuan.png", 0xE0A030, 48, 48},
            {"xinyongka.png", 0x3F7FD0, 48, 48},
            {"daikuan.png", 0x3CB043, 48, 48},
            {"shoujihao.png", 0x8E5AC8, 48, 48},
            {"denglumima.png", 0xC84B4B, 48, 48},
            {"jiaoyimima.png", 0xB0306A, 48, 48},
            {"jiaoyimimachongzhi.png", 0x2E9C9C, 48, 48},
            {"zhuxiao.png", 0x707070, 48, 48},
            {"guanyuwomen.png", 0x4B6BC8, 48, 48},
            {"fengxianpinggu.png", 0x9C6A2E, 48, 48},
            {"chanpinfuwu.png", 0x2E6A9C, 48, 48},
    };

    private static final Map<BankServer, HomePaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The notices: title, content, date (yyyy-MM-dd). */
    private final List<String[]> notices = Collections.synchronizedList(new ArrayList<>());

    static void register(BankServer server) {
        HomePaths paths = new HomePaths();
        paths.notices.add(new String[] {"系统升级公告", "本行将于本周六凌晨进行系统升级，期间手机银行暂停服务。", "2024-03-02"});
        paths.notices.add(new String[] {"智能存款上线", "智能存款产品正式上线，随存随取，收益更高。", "2024-02-18"});
        paths.notices.add(new String[] {"防范电信诈骗提示", "本行工作人员不会索要您的密码和短信验证码。", "2024-01-05"});
        BY_SERVER.put(server, paths);
        server.on("NoticeQry.do", paths::notices);
        for (Object[] image : IMAGES) {
            byte[] png = png((Integer) image[1], (Integer) image[2], (Integer) image[3]);
            server.on((String) image[0], call -> new BankServer.Bytes("image/png", png));
        }
    }

    /** The notices this server keeps, newest first: title, content, date. */
    public static List<String[]> notices(BankServer server) {
        List<String[]> list = new ArrayList<>(BY_SERVER.get(server).notices);
        list.sort(Comparator.comparing((String[] n) -> n[2]).reversed());
        return list;
    }

    /** Newest first; a page of pageSize from currentIndex when the app sends them, else all. */
    private JSONObject notices(BankServer.Call call) throws Exception {
        List<String[]> list = new ArrayList<>(notices);
        list.sort(Comparator.comparing((String[] n) -> n[2]).reversed());
        int from = call.get("currentIndex").isEmpty() ? 0 : Integer.parseInt(call.get("currentIndex"));
        int size = call.get("pageSize").isEmpty() ? list.size() : Integer.parseInt(call.get("pageSize"));
        JSONArray page = new JSONArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            String[] n = list.get(i);
            page.put(new JSONObject().put("Title", n[0]).put("Content", n[1]).put("CreateDate", n[2]));
        }
        return BankServer.ok().put("List", page).put("recordNumber", String.valueOf(list.size()));
    }

    /** A PNG of one colour (RGB, 8 bits, no filter). */
    static byte[] png(int rgb, int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            raw.writeTo(z);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0}, 0, 5);
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name, 0, name.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
