/*
 * Handles BOOLEAN formulas by leaving the text unchanged and returning a result that carries only
 * the expression. ComputeUtils.execute then compiles and runs that expression with Aviator, and
 * executeBoolean turns the output string into a boolean.
 */
package com.x.compute.common.handle;

import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.entity.VarHandleResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BooleanVarHandle implements VarTypeHandle {

    private static final Logger log = LoggerFactory.getLogger(BooleanVarHandle.class);

    @Override
    public VarTypeEnum type() {
        return VarTypeEnum.BOOLEAN;
    }

    @Override
    public String formatExpression(String expression) {
        return expression;
    }

    @Override
    public VarHandleResult handle(Map<String, Object> fieldMap, String expression) {

        // The builder sets only the expression and no result, so nothing is returned early here;
        // the caller evaluates the formula as given.
        return VarHandleResult.builder().expression(expression).build();
    }

}
