/*
 * Aviator function IF(condition, a, b) returns a or b. The condition is read from a Boolean or
 * parsed from a string, and each branch value is wrapped back as a Java object.
 */
package com.x.compute.common.function;

import cn.hutool.core.util.BooleanUtil;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorJavaType;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorRuntimeJavaType;
import com.googlecode.aviator.runtime.type.AviatorType;

import java.util.Map;

/**
 * IF函数扩展
 */
public class IfFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "IF";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2, AviatorObject arg3) {
        Object value = arg1.getValue(env);
        // Stays false for numbers, nil and any other non-Boolean, non-String value, so IF(1, a, b)
        // returns b.
        Boolean condition = false;
        if (value instanceof Boolean) {
            condition = (Boolean) value;
        } else if (value instanceof String) {
            // Hutool parses the text, so "true" gives true and text it does not recognise gives
            // false.
            condition = BooleanUtil.toBoolean(value.toString());
        }
        // Both branch values are read whatever the condition is. An unbound variable yields its
        // own name, so IF(true, abc, 0) with abc unset returns "abc".
        Object trueValue = handle(arg2, env);
        Object falseValue = handle(arg3, env);
        return condition ? AviatorRuntimeJavaType.valueOf(trueValue) : AviatorRuntimeJavaType.valueOf(falseValue);
    }

    private Object handle(AviatorObject arg1, Map<String, Object> env) {
        Object value = arg1.getValue(env);
        return value == null && arg1.getAviatorType() == AviatorType.JavaType ? ((AviatorJavaType) arg1).getName() : value;
    }
}
