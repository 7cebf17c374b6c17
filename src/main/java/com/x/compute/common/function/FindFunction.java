/*
 * Aviator function FIND(text, within) reports whether the trimmed text occurs in a string, or in
 * the string form of any element of a list, set or map. Any other type of second argument gives
 * false.
 */
package com.x.compute.common.function;

import cn.hutool.core.util.StrUtil;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorBoolean;
import com.googlecode.aviator.runtime.type.AviatorJavaType;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorType;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * FIND(find_text,within_text)
 * <p>描述：是用来判断第1个参数的字符串是不是在第2个参数字符串中存在的函数。</p>
 * <pre>返回值：
 * - TRUE：存在
 * - FALSE：不存在</pre>
 * <pre>引数说明：
 * - find_text：判断字符串
 * - within_text：扩展参数；字符串、列表、集合、字典都可以</pre>
 */
public class FindFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "FIND";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        Object value = arg1.getValue(env);
        // An unbound variable contributes its own name as the text. Any other null becomes "".
        String valueString = value == null && arg1.getAviatorType() == AviatorType.JavaType ? ((AviatorJavaType) arg1).getName() : Optional.ofNullable(value).map(Object::toString).orElse("");
        Object data = arg2.getValue(env);
        // Trimming means FIND(" ab ", "xaby") is true. An empty search text is contained in every
        // string, so it matches any string and any non-empty collection.
        String finalValueString = StrUtil.trim(valueString);
        /*
         * 数据类型-字符串，通过.contains判断是否存在
         */
        if (data instanceof String) {
            // Like the list, set and map cases below, the string case searches with the trimmed text.
            return AviatorBoolean.valueOf(((String) data).contains(finalValueString));
        }

        /*
         * 数据类型-列表、集合、字典，判断每条数据的字符串是否包含目标数据
         * - 只要有一条存在就存在
         * - 数据都不存在才不存在
         */
        if (data instanceof List) {
            // Matching is on each element's toString, so FIND("1", [10, 2]) is true because "10"
            // contains "1".
            return AviatorBoolean.valueOf(((List<?>) data).stream().anyMatch(d -> d.toString().contains(finalValueString)));
        }
        if (data instanceof Set) {
            return AviatorBoolean.valueOf(((Set<?>) data).stream().anyMatch(d -> d.toString().contains(finalValueString)));
        }
        if (data instanceof Map) {
            // Only the map's values are searched; its keys are not.
            return AviatorBoolean.valueOf(((Map<?, ?>) data).values().stream().anyMatch(d -> d.toString().contains(finalValueString)));
        }
        // Numbers, booleans, nil and other types never match.
        return AviatorBoolean.FALSE;
    }
}
