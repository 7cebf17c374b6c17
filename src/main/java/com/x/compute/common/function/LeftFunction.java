package com.x.compute.common.function;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;

import java.util.Map;

/**
 * LEFT(text,num_chars)
 * <p>描述: 从左边截取出相应位数的文本返回</p>
 * - text：字符串
 * - num_chars：截取位数
 */
public class LeftFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "LEFT";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        String value = FunctionUtils.getStringValue(arg1, env);
        // Blank text is returned as given and the length argument is then never read.
        if (StrUtil.isNotBlank(value)) {
            String length = StrUtil.toStringOrNull(arg2.getValue(env));
            // A nil, blank or non-numeric length takes 0 characters, so the result is "";
            // LEFT("abcdef", 3) gives "abc", and a decimal length is cut to its integer part.
            return new AviatorString(StrUtil.subPre(value, StrUtil.isBlank(length) || !NumberUtil.isNumber(length) ? 0 : NumberUtil.parseInt(length)));
        }
        return new AviatorString(value);
    }
}
