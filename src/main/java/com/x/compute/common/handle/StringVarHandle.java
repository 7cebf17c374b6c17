/*
 * Handles STRING formulas without any rewriting. formatExpression and handle both pass the
 * expression through unchanged, and fieldMap is not touched, so the text reaches Aviator as
 * written.
 */
package com.x.compute.common.handle;

import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.entity.VarHandleResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringVarHandle implements VarTypeHandle {

    private static final Logger log = LoggerFactory.getLogger(StringVarHandle.class);

    @Override
    public VarTypeEnum type() {
        return VarTypeEnum.STRING;
    }

    @Override
    public String formatExpression(String expression) {
        return expression;
    }

    @Override
    public VarHandleResult handle(Map<String, Object> fieldMap, String expression) {

        return VarHandleResult.builder().expression(expression).build();
    }
}
