/*
 * Replaces the != operator. Operands are normalised exactly as in EqFunction and compared with
 * ObjectUtil.notEqual, so the result is always the negation of the replaced equality.
 */
package com.x.compute.common.function;

import cn.hutool.core.util.ObjectUtil;

import com.googlecode.aviator.lexer.token.OperatorType;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorJavaType;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorType;

import java.math.BigDecimal;
import java.util.Map;

/**
 * !=函数扩展
 */
public class NeqFunction extends AbstractFunction {
    @Override
    public String getName() {
        return OperatorType.NEQ.token;
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        Object left = handle(env, arg1);
        Object right = handle(env, arg2);
        // A String and a number never match, so "1" != 1 is true, while 1 != 1.0 is false because
        // both become equal BigDecimals.
        return AviatorBoolean.valueOf(ObjectUtil.notEqual(left, right));
    }

    private Object handle(Map<String, Object> env, AviatorObject arg1) {
        Object value = arg1.getValue(env);
        // As in EqFunction, numeric types and a JavaType Long, Integer, Double or Float become
        // BigDecimal, and a null becomes "".
        value = value == null && arg1.getAviatorType() == AviatorType.JavaType ? ((AviatorJavaType) arg1).getName() : value;
        if (value != null) {
            switch (arg1.getAviatorType()) {
                case Long:
                case Double:
                case BigInt:
                    return new BigDecimal(value.toString());
                // Any other JavaType value, such as a String, falls through the switch and is
                // returned unchanged.
                case JavaType:
                    if (value instanceof Long || value instanceof Integer || value instanceof Double || value instanceof Float) {
                        return new BigDecimal(value.toString());
                    }
            }
            return value;
        } else {
            // nil therefore equals "", so nil != "" is false.
            return "";
        }
    }
}
