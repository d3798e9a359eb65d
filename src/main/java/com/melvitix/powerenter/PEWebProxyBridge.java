/*
 * Lets script in a WebView page create and drive up to ten soft keyboards of type PEKeyBoard, each
 * known by a name string. Four parallel lists hold, at the same index, the keyboard, its name, its
 * PEEditTextAttrSet of settings and an init marker, and every add or remove touches all four so
 * the indexes stay aligned. The expected order is to create a keyboard, record settings, call
 * initPEKeyBoard to hand the settings over, then open it and read values. Each lookup is a linear
 * scan on the name. A call naming an unknown keyboard either does nothing or returns -11 or null.
 */
package com.melvitix.powerenter;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class PEWebProxyBridge extends Activity {

    private Context PEcontext;
    Object webView;
    /**
     * Index i in this list and in the three lists below always describes the same keyboard;
     * methods find i through PEKbdName and then read the other lists at that index.
     */
    private List<PEKeyBoard> PEKeyBoards;
    private List<String> PEKbdName;
    private List<PEEditTextAttrSet> PEKbdattr;
    /**
     * Holds "False" from creation and "Ture" once initPEKeyBoard has run for that index; no other
     * values are written.
     */
    private List<String> PEKbdinit;


    /**
     * The context is passed to every PEKeyBoard that createKeyBoard builds; the WebView is only
     * stored, typed as Object.
     */
    public PEWebProxyBridge(Context context, WebView webview) {
        PEcontext = context;
        webView = webview;
        PEKeyBoards = new ArrayList<>();
        PEKbdName = new ArrayList<>();
        PEKbdattr = new ArrayList<>();
        PEKbdinit = new ArrayList<>();
    }

    @JavascriptInterface
    public void clearKeyBoard(String text) {
        // Each lookup calls PEKbdName.get(i).equals(name), so a null name never matches and raises
        // nothing. The first match wins, and createKeyBoard keeps names unique.
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(text)) {
                PEKeyBoards.get(i).clear();
                break;
            }
        }
    }

    @JavascriptInterface
    public boolean createKeyBoard(String targetName) {
        // 创建
        boolean isCreated = false;
        // A null name returns false. An existing name returns true without building a second
        // keyboard.
        if (targetName != null) {
            // Caps the pool at ten by destroying and dropping index 0 from all four lists. This
            // runs before the duplicate scan, so with ten held, even a call naming an existing
            // keyboard evicts the oldest one first.
            if (PEKeyBoards.size() >= 10) {
                PEKeyBoards.get(0).destroy();
                PEKeyBoards.remove(0);
                PEKbdName.remove(0);
                PEKbdattr.remove(0);
                PEKbdinit.remove(0);
            }
            for (int i = 0; i < PEKeyBoards.size(); i++) {
                if (PEKbdName.get(i).equals(targetName)) {
                    return true;
                }
            }
            // New entries are appended, so index 0 is always the oldest surviving keyboard and
            // eviction is first in, first out.
            PEKeyBoard keyBoard = new PEKeyBoard(PEcontext, targetName);
            PEEditTextAttrSet attrSet = new PEEditTextAttrSet();
            attrSet.name = targetName;
            PEKeyBoards.add(keyBoard);
            PEKbdName.add(targetName);
            PEKbdattr.add(attrSet);
            // Starting at "False" makes the first initPEKeyBoard call see a value other than
            // "Ture" and run initialisation.
            PEKbdinit.add("False");
            isCreated = true;
        }
        return isCreated;
    }

    @JavascriptInterface
    public void destroyKeyBoard(String keyboardname) {
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // The keyboard is destroyed before its entries are removed. The break right after
                // matters, because removal shifts every later index down by one.
                PEKeyBoards.get(i).destroy();
                PEKeyBoards.remove(i);
                PEKbdName.remove(i);
                PEKbdattr.remove(i);
                PEKbdinit.remove(i);
                break;
            }
        }
    }

    /**
     *
     * @param keyboardname EditText名
     * @return 软键盘的内容类型，未找到时返回-11
     */
    @JavascriptInterface
    public int getContentType(String keyboardname){
        // -11 is the not-found result here, as in getLength and validity_check.
        int type = -11;
        for(int i = 0; i < PEKeyBoards.size();i++){
            if(PEKbdName.get(i).equals(keyboardname)){
                type = PEKeyBoards.get(i).getContentType();
                break;
            }
        }
        return type;
    }

    public String getKeyBoardHash(String name) {
        String strResult = null;
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(name)) {
                strResult = PEKeyBoards.get(i).getHash();
                break;
            }
        }
        return strResult;
    }

    @JavascriptInterface
    public int getLength(String name) {
        int result = -11;
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(name)) {
                result = PEKeyBoards.get(i).getLength();
                break;
            }
        }
        return result;
    }

    @JavascriptInterface
    public String getValue(String keyboardname , String algName) {
        // 从软键盘取值

        String tmpValue = null;
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // algName goes to the keyboard's getValue unchanged. The method returns null when
                // no name matches.
                tmpValue = PEKeyBoards.get(i).getValue(algName);
                break;
            }
        }

        return tmpValue;
    }

    @JavascriptInterface
    public void initPEKeyBoard(String keyboardname){
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // The marker makes initialisation run at most once per entry, and this is the only
                // place the class hands PEKbdattr to a keyboard. For example, setMaxLength("a", 6)
                // after initPEKeyBoard("a") only changes the stored set.
                if (!PEKbdinit.get(i).equals("Ture")){
                    PEKeyBoards.get(i).initPESoftKeyBoard(PEKbdattr.get(i));
                    PEKbdinit.set(i, "Ture");
                }
                break;
            }
        }
    }

    @JavascriptInterface
    public void onSetPublicKey(String name, String keyValue) {
        // 设置公钥
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(name)) {
                PEKeyBoards.get(i).setPublicKey(keyValue);
                break;
            }
        }
    }

    @JavascriptInterface
    public void openKeyBoard(String keyboardname) {
        // 从网页打开软键盘
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKeyBoards.get(i).openPEKbd();
                break;
            }
        }
    }

    @JavascriptInterface
    public void reSetEncryptType(String keyboardname , int encryptType) {
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // Unlike setEncryptType, which only records the value in the stored set, this
                // writes both the stored set and the live keyboard. That lets it change the type
                // after initPEKeyBoard has run.
                PEKbdattr.get(i).encryptType = encryptType;
                PEKeyBoards.get(i).reSetEncryptType(encryptType);
                break;
            }
        }
    }

    @JavascriptInterface
    public void setAccept(String keyboardname, String accept) {
        // 设置可输入字符
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // Like the other setters that write only PEKbdattr, this reaches the keyboard
                // through initPEKeyBoard, so script should call it before initialising.
                PEKbdattr.get(i).accept = accept;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setClearWhenOpenKbd(String keyboardname, boolean clear) {
        // 设置弹出软键盘是否清除控件原有数据

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).clearWhenOpenKbd = clear;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setEncryptFactor(String keyboardname, String encryptFactor) {
        // 设置加密因子

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // Goes straight to the keyboard rather than to PEKbdattr, so the init marker plays
                // no part here.
                PEKeyBoards.get(i).setWEEncryptFactor(encryptFactor);
                break;
            }
        }
    }

    @JavascriptInterface
    public void setEncryptType(String keyboardname, int encryptType) {
        // 设置加密方式

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).encryptType = encryptType;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardMode(String keyboardname, short mode) {
        // 软键盘样式

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).softkbdMode = mode;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardRandom(String keyboardname, boolean random) {
        // 设置软键盘随机数开关

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).kbdRandom = random;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardType(String keyboardname, short type) {
        // 软键盘类型
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).softkbdType = type;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setKeyBoardVibrator(String keyboardname, boolean vibrator) {
        // 设置软键盘振动开关

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).kbdVibrator = vibrator;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setMaxLength(String keyboardname, int length) {
        // 设置输入最大长度

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).maxLength = length;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setMinLength(String keyboardname, int length) {
        // 设置输入最小长度

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).minLength = length;
                break;
            }
        }
    }

    @JavascriptInterface
    public void setUpdateInterface(String keyboardname, String funcname) {
        // 设置网页更新函数

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // The page function name is passed to the keyboard exactly as script gave it.
                PEKeyBoards.get(i).setWebViewUpdateFuncName(funcname);
                PEKeyBoards.get(i).setUpdateInterface(new UpdateTextInterface() {
                    @Override
                    public void onUpdate(String result) {
                    }
                });
                break;
            }
        }
    }

    @JavascriptInterface
    public void setWhenMaxCloseKbd(String keyboardname, boolean close) {
        // 达到最大长度是否关闭键盘

        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                PEKbdattr.get(i).whenMaxCloseKbd = close;
                break;
            }
        }
    }

    @JavascriptInterface
    public int validity_check(String keyboardname) {
        // 判断数据是否合法

        int validity = -11;
        for (int i = 0; i < PEKeyBoards.size(); i++) {
            if (PEKbdName.get(i).equals(keyboardname)) {
                // Passes through the keyboard's own result, or -11 when no name matches.
                validity = PEKeyBoards.get(i).validity_check();
                break;
            }
        }
        return validity;
    }
}
