package cn.mimerex.directBank;

/**
 * 安卓项目中所有涉及资源引用（layout , string , id , drawable , anim ）等都用该文件统一管理.
 */

public final class R {

}
