/*
 * Aviator function JOIN(separator, item, ...) joins text gathered from the second argument onward.
 * It takes the elements of lists and sets, the values of maps, and plain strings.
 */
package com.x.compute.common.function;

import com.googlecode.aviator.runtime.function.AbstractVariadicFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JOIN(connect_text,text1,text2,...)
 * <p>描述：是利用指定的文字把列表、集合、字典和字符串连接起来成1个字符串的特别函数。</p>
 * <pre>引数说明：
 * - connect_text：将text参数连接起来的文字
 * - text1：列表、集合、字典、字符串都可以</pre>
 */
public class JoinFunction extends AbstractVariadicFunction {
    @Override
    public String getName() {
        return "JOIN";
    }

    @Override
    public AviatorObject variadicCall(Map<String, Object> env, AviatorObject... args) {
        // The first argument is always the separator and is never joined itself.
        String value = FunctionUtils.getStringValue(args[0], env);
        List<String> stringList = this.getStringList(env, args);
        // With no usable items, String.join returns "".
        return new AviatorString(String.join(value, stringList));
    }

    /**
     * 获取String数据的列表
     *
     * @param env  环境变量
     * @param args 源参数
     * @return 返回一个String数据列表
     */
    private List<String> getStringList(Map<String, Object> env, AviatorObject... args) {
        List<String> result = new ArrayList<>();
        // Starts at 1 to skip the separator.
        for (int i = 1; i < args.length; i++) {
            Object value = args[i].getValue(env);
            if (value instanceof List) {
                // The casts are unchecked, so elements are added as they are without any
                // conversion to String.
                result.addAll((List<String>) value);
            } else if (value instanceof Set) {
                result.addAll((Set<String>) value);
            } else if (value instanceof Map) {
                // Map values are added in the map's own iteration order.
                result.addAll(((Map<?, String>) value).values());
            } else if (value instanceof String) {
                // Numbers, nil and other types are skipped, so JOIN("-", "a", 1, ["b","c"]) gives
                // "a-b-c".
                result.add(value.toString());
            }
        }
        return result;
    }
}
