/*
 * Replaces the >= operator so that both operands are parsed as BigDecimal from their text and
 * compared numerically. An unbound variable is parsed from its name.
 */
package com.x.compute.common.function;

import com.googlecode.aviator.lexer.token.OperatorType;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorJavaType;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorType;

import java.math.BigDecimal;
import java.util.Map;

/**
 * >=函数扩展
 */
public class GeFunction extends AbstractFunction {
    @Override
    public String getName() {
        return OperatorType.GE.token;
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        BigDecimal left = handle(env, arg1);
        BigDecimal right = handle(env, arg2);
        // compareTo ignores scale, so 1.0 >= 1 is true.
        return AviatorBoolean.valueOf(left.compareTo(right) >= 0);
    }

    private BigDecimal handle(Map<String, Object> env, AviatorObject arg1) {
        Object value = arg1.getValue(env);
        // An unbound variable's name is parsed as a number. A name that is not numeric makes new
        // BigDecimal throw NumberFormatException.
        value = value == null && arg1.getAviatorType() == AviatorType.JavaType ? ((AviatorJavaType) arg1).getName() : value;
        if (value != null) {
            return new BigDecimal(value.toString());
        }
        return null;
    }
}
