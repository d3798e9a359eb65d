package cn.mimerex.directBank;

import com.melvitix.framework.core.Md5Util;

import java.io.File;

/** The signature of this build's package (its resource apk, the app's code path here), which the bank stand-in is started to accept. */
final class AppSignature {

    static String value() {
        try {
            return Md5Util.digestFile(new File("target/resources.ap_"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
