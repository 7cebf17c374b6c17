/*
 * Keeps the name, call template and description of four expression functions. Its static helpers
 * build call text by filling one constant's template through MessageFormat, so roundFormat("a", 2)
 * gives "ROUND(a,2)".
 */
package com.x.compute.common.constant;

import java.text.MessageFormat;

/**
 * 此枚举类中存放需使用AviatorScript动态比较的函数
 */
public enum FunctionEnum {
    /**
     * 小数四舍五入功能函数 ROUND(小数参数，整数参数)
     */
    ROUND("ROUND", "ROUND({0},{1})", "四舍五入函数"),

    /**
     * 小数向上舍入功能函数 ROUNDUP(小数参数，整数参数)
     */
    ROUNDUP("ROUNDUP", "ROUNDUP({0},{1})", "向上舍入函数"),

    /**
     * 日期月份偏移函数 DATEMONTH(参数一, 参数二)
     */
    DATE_MONTH("DATEMONTH", "DATEMONTH({0},{1})", "日期月份偏移函数"),

    /**
     * 如果函数 IF(参数表达式, trueValue, falseValue)
     */
    IF("IF", "IF({0},{1},{2})", "判断函数");

    public final String functionName;

    public final String format;

    public final String desc;

    FunctionEnum(String functionName, String format, String desc) {
        this.functionName = functionName;
        this.format = format;
        this.desc = desc;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getFormat() {
        return format;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * MessageFormat renders Number arguments with the default locale's number format, so 1234.5
     * can come out as "1,234.5". A String argument is inserted exactly as given.
     */
    public static String roundFormat(Object arg1, Object arg2) {
        return MessageFormat.format(ROUND.format, arg1, arg2);
    }

    public static String roundupFormat(Object arg1, Object arg2) {
        return MessageFormat.format(ROUNDUP.format, arg1, arg2);
    }

    public static String dateMonthFormat(Object arg1, Object arg2) {
        return MessageFormat.format(DATE_MONTH.format, arg1, arg2);
    }

    public static String ifFormat(Object arg1, Object arg2, Object arg3) {
        return MessageFormat.format(IF.format, arg1, arg2, arg3);
    }
}
