/*
 * Maps the numeric type codes 1 to 4 to constants that carry a default value. Through @EnumValue,
 * MyBatis-Plus persists the int code rather than the name.
 */
package com.x.compute.common.constant;

import com.baomidou.mybatisplus.annotation.EnumValue;

/**
 * 自定义属性上数据类型，字符串 1、数字 2、 布尔 3、日期 4
 *
 * getEnumObject 返回对应枚举，getDefaultValue 返回默认值
 */
public enum VarTypeEnum {
    STRING(1, ""),
    NUMBER(2, 0),
    BOOLEAN(3, false),
    DATE(4, "");

    @EnumValue
    public final int type;
    public final Object defaultValue;

    VarTypeEnum(int type, Object defaultValue) {
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public static VarTypeEnum getEnumObject(Integer type) {
        for (VarTypeEnum varTypeEnum : VarTypeEnum.values()) {
            // getType() == type unboxes the Integer argument, so a null type throws
            // NullPointerException instead of reaching the IllegalArgumentException.
            if (varTypeEnum.getType() == type) {
                return varTypeEnum;
            }
        }
        throw new IllegalArgumentException("illegal type");
    }

    /**
     * Returns the default as text: "" for STRING and DATE, "0" for NUMBER and "false" for BOOLEAN.
     * Unlike getEnumObject, an unknown code gives null instead of throwing.
     */
    public static String getDefaultValue(int type) {
        for (VarTypeEnum typeEnum : VarTypeEnum.values()) {
            if (type == typeEnum.type) {
                return typeEnum.getDefaultValue().toString();
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "VarTypeEnum." + name() + "(type=" + this.getType() + ", defaultValue=" + this.getDefaultValue() + ")";
    }
}
