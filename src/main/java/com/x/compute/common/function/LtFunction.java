/*
 * Replaces the < operator with a numeric comparison of BigDecimal values. handle parses each
 * operand's text, or an unbound variable's name.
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
 * &lt;函数扩展
 */
public class LtFunction extends AbstractFunction {
    @Override
    public String getName() {
        return OperatorType.LT.token;
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        BigDecimal left = handle(env, arg1);
        BigDecimal right = handle(env, arg2);
        // Scale does not matter: 0.10 < 0.1 is false because compareTo finds them equal.
        return AviatorBoolean.valueOf(left.compareTo(right) < 0);
    }

    private BigDecimal handle(Map<String, Object> env, AviatorObject arg1) {
        Object value = arg1.getValue(env);
        // Parsing uses toString, so an operand such as true or "abc" throws NumberFormatException
        // rather than returning false.
        value = value == null && arg1.getAviatorType() == AviatorType.JavaType ? ((AviatorJavaType) arg1).getName() : value;
        if (value != null) {
            return new BigDecimal(value.toString());
        }
        return null;
    }
}
