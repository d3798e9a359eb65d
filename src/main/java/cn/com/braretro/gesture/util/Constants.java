/*
 * Integer codes for the three display states of a gesture point: normal, selected and wrong.
 */
package cn.com.braretro.gesture.util;

public class Constants {
    /**
     * 手势普通状态
     */
    public static final int POINT_STATE_NORMAL = 0;
    /**
     * 手势选中状态
     */
    public static final int POINT_STATE_SELECTED = 1;
    /**
     * 手势错误状态
     */
    public static final int POINT_STATE_WRONG = 2;
}
