/*
 * Part of the bank back-end stand-in (see BankServer): the web resource zip, in place of the bank's
 * resource packages. At start it packs the page files of stubs/server/web into one
 * password-encrypted zip (AES, zip4j) whose entries sit under "sample/", where the app's web pages
 * are asked for ("sample/index.html"), and serves it under its ZipId. VersionPaths lists it in the
 * version check's ZipList.
 */
package stubs.server;

import net.lingala.zip4j.io.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZipPaths implements BankServer.Path {

    /** Where the page files are, from the working directory (the project root). */
    static final File WEB_DIR = new File("stubs/server/web");

    final String zipId;
    final String versionId;
    final String password;
    final byte[] zip;
    /** Lowercase MD5 hex of the zip, as the app reports its cached zips (ZipSignature). */
    final String md5;

    ZipPaths(String zipId, String versionId, String password, byte[] zip) {
        this.zipId = zipId;
        this.versionId = versionId;
        this.password = password;
        this.zip = zip;
        this.md5 = md5(zip);
    }

    static void register(BankServer server) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        File[] pages = WEB_DIR.listFiles();
        if (pages == null) {
            throw new IllegalStateException("no page files in " + WEB_DIR.getAbsolutePath());
        }
        Arrays.sort(pages);
        try {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (File page : pages) {
                byte[] content = Files.readAllBytes(page.toPath());
                files.put("sample/" + page.getName(), content);
                all.write(content);
            }
            // the password follows from the pages, so every stand-in serving these pages agrees
            String password = md5(all.toByteArray()).substring(0, 16);
            ZipPaths zip = new ZipPaths("sample.zip", "1", password, zip(files, password));
            server.on(zip.zipId, zip);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The zip's URL on this server. */
    String url(BankServer server) {
        return server.url() + "zip/" + zipId;
    }

    @Override
    public Object answer(BankServer.Call call) {
        return new BankServer.Bytes("application/zip", zip);
    }

    /** An AES-encrypted zip of these entries (name in zip → content). */
    public static byte[] zip(Map<String, byte[]> entries, String password) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                ZipParameters parameters = new ZipParameters();
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                parameters.setPassword(password);
                parameters.setSourceExternalStream(true);
                parameters.setFileNameInZip(entry.getKey());
                out.putNextEntry(null, parameters);
                out.write(entry.getValue());
                out.closeEntry();
            }
            out.finish();
        } catch (net.lingala.zip4j.exception.ZipException e) {
            throw new IOException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
