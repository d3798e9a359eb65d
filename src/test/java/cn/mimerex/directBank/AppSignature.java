/*
 * Computes the MD5 digest of the resource apk that Robolectric's test_config.properties names
 * under android_resource_apk. Any failure, such as a missing file or key, is rethrown as an
 * IllegalStateException.
 */
package cn.mimerex.directBank;

import com.melvitix.framework.core.Md5Util;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * The signature of this build's package: the MD5 of its resource apk, which is the app's code path
 * under Robolectric. The bank stand-in is started to accept it.
 */
final class AppSignature {

    static String value() {
        try (InputStream in = AppSignature.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            return Md5Util.digestFile(new File(config.getProperty("android_resource_apk")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
