/*
 * Checks the variable-type and yes/no enums. It tests the lookup from code to constant and default
 * value, and how unknown codes are handled: null, false or an IllegalArgumentException.
 */
package com.x.compute.common.constant;

import com.baomidou.mybatisplus.annotation.EnumValue;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 值类型及是否枚举测试
 */
public class ConstantTest {

    @Test
    public void varTypeEnum() throws NoSuchFieldException {
        // getField finds only public fields, so this also requires type to be public and to carry
        // the MyBatis-Plus EnumValue annotation.
        assertTrue(VarTypeEnum.class.getField("type").isAnnotationPresent(EnumValue.class));
        assertEquals(VarTypeEnum.DATE, VarTypeEnum.getEnumObject(4));
        assertEquals("0", VarTypeEnum.getDefaultValue(2));
        assertEquals("false", VarTypeEnum.getDefaultValue(3));
        assertNull(VarTypeEnum.getDefaultValue(9));
    }

    @Test(expected = IllegalArgumentException.class)
    public void varTypeEnumRefusesUnknownCode() {
        VarTypeEnum.getEnumObject(9);
    }

    @Test
    public void yesOrNoEnum() {
        // getChineseValue accepts both int codes and booleans. The unknown code 7 yields null, and
        // getFlagByCode reads 7 as false instead of failing.
        assertEquals("是", YesOrNoEnum.getChineseValue(1));
        assertEquals("否", YesOrNoEnum.getChineseValue(false));
        assertNull(YesOrNoEnum.getChineseValue(7));
        assertEquals(1, YesOrNoEnum.getCodeByFlag(true));
        assertTrue(YesOrNoEnum.getFlagByCode(1));
        assertFalse(YesOrNoEnum.getFlagByCode(7));
    }
}
