/*
 * Converts between the 0/1 codes, booleans and Chinese labels of a yes/no value. The static
 * lookups scan values(), and each one has its own fallback for codes that match no constant.
 */
package com.x.compute.common.constant;

/**
 * 是或否的枚举类
 */
public enum YesOrNoEnum {
    /**
     * 否
     */
    NO(0, false, "否"),
    /**
     * 是
     */
    YES(1, true, "是");

    public final Integer code;

    public final boolean flag;

    public final String chineseValue;

    /**
     * code 转中文描述
     *
     * @param code code
     * @return String
     */
    public static String getChineseValue(final int code) {
        for (YesOrNoEnum yesOrNoEnum : YesOrNoEnum.values()) {
            // The Integer code is unboxed against the int argument, so this compares by value.
            if (yesOrNoEnum.code == code) {
                return yesOrNoEnum.chineseValue;
            }
        }
        // Any code other than 0 or 1 has no label and returns null.
        return null;
    }

    /**
     * boolean 转中文描述
     *
     * @param flag flag
     * @return String
     */
    public static String getChineseValue(final boolean flag) {
        if (flag) {
            return YesOrNoEnum.YES.chineseValue;
        }

        return YesOrNoEnum.NO.chineseValue;
    }

    public static int getCodeByFlag(final boolean flag) {
        if (flag) {
            // Auto-unboxes the Integer field, so the result is always 0 or 1.
            return YesOrNoEnum.YES.code;
        }

        return YesOrNoEnum.NO.code;
    }

    public static boolean getFlagByCode(final int code) {
        for (YesOrNoEnum yesOrNoEnum : YesOrNoEnum.values()) {
            if (yesOrNoEnum.code == code) {
                return yesOrNoEnum.flag;
            }
        }
        // An unknown code such as 2 maps to false, the same as NO, so this result cannot tell 0
        // apart from an invalid code.
        return false;
    }

    public Integer getCode() {
        return code;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getChineseValue() {
        return chineseValue;
    }

    YesOrNoEnum(Integer code, boolean flag, String chineseValue) {
        this.code = code;
        this.flag = flag;
        this.chineseValue = chineseValue;
    }
}
