/*
 * Shared string constants for operators, brackets, separators and keywords used when building or
 * displaying expression text. The class holds only static fields and cannot be instantiated.
 */
package com.x.compute.common.constant;

/**
 * 字符串常量
 */
public class StrConstant {

    /**
     * 负号操作符 -
     */
    public static final String OPERATOR_SUB = "-";

    /**
     * 单引号 '
     */
    public static final String SINGLE_QUOTES = "'";

    /**
     * 前括号 (
     */
    public static final String PRE_BRACKET = "(";

    /**
     * 后括号 )
     */
    public static final String SUF_BRACKET = ")";

    /**
     * html中换行符
     */
    public static final String HTML_BR = "<br>";

    /**
     * 顿号 、
     */
    public static final String PAUSE = "、";

    /**
     * 中文分号 ；
     */
    public static final String SEMICOLON = "；";

    /**
     * 百分号 %
     */
    public static final String PERCENT = "%";

    /**
     * sum 函数关键词
     */
    public static final String SUM_NAME = "sum";

    /**
     * 列关键词
     */
    public static final String COLUMN_NAME = "column";

    /**
     * Throws even when called through reflection, so no instance of the constant holder can ever
     * be created.
     */
    private StrConstant() {
        throw new IllegalStateException("Utility class");
    }
}
