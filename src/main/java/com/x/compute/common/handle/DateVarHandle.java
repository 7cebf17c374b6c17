/*
 * Handles DATE formulas by checking whether the whole formula parses as a plain date in the
 * yyyy-MM-dd pattern. If it does, it wraps the text in single quotes so that Aviator reads it as a
 * string literal instead of arithmetic such as subtraction. If it does not, the formula passes
 * through unchanged and is compiled as an ordinary expression.
 */
package com.x.compute.common.handle;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.StrUtil;

import com.x.compute.common.constant.StrConstant;
import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.entity.VarHandleResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateVarHandle implements VarTypeHandle {

    private static final Logger log = LoggerFactory.getLogger(DateVarHandle.class);

    @Override
    public VarTypeEnum type() {
        return VarTypeEnum.DATE;
    }

    @Override
    public String formatExpression(String expression) {
        return expression;
    }

    @Override
    public VarHandleResult handle(Map<String, Object> fieldMap, String expression) {
        try {
            // 仅校验表达式是否为日期格式，成功则包裹单引号作为字符串字面量
            DateTime.of(expression, DatePattern.NORM_DATE_PATTERN);
            expression = StrUtil.wrap(expression, StrConstant.SINGLE_QUOTES);
        } catch (Exception e) {
            // The error is only logged. The original unquoted expression is still returned, so a
            // formula built from date functions or variables keeps working.
            log.error("计算公式{}无法转换日期格式", expression);
        }
        return VarHandleResult.builder().expression(expression).build();
    }
}
