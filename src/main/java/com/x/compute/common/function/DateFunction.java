package com.x.compute.common.function;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;

import java.util.Date;
import java.util.Map;

/**
 * DATE(date, pattern) reformats a yyyy-MM-dd date with the given pattern, e.g. DATE("2024-03-05",
 * "MM") gives "3".
 */
public class DateFunction extends AbstractFunction {

    @Override
    public String getName() {
        return "DATE";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        String dateString = getDateString(arg1, env);
        DateTime dateTime = DateTime.of(dateString, DatePattern.NORM_DATE_PATTERN);
        String format = FunctionUtils.getStringValue(arg2, env);
        String value = dateTime.toString(format);
        // Purely numeric results lose leading zeros, so "dd" on the 5th gives "5", not "05", and
        // "yyyy.MM" gives "2024.03"; results such as "yyyy-MM" keep their text.
        if (NumberUtil.isNumber(value)) {
            value = NumberUtil.toBigDecimal(value).toPlainString();
        }
        return new AviatorString(value);
    }

    /**
     * 获取日期字符串，Date 类型按 yyyy-MM-dd HH:mm:ss 格式化
     *
     * @param arg1 参数1
     * @param env  环境变量
     * @return 日期字符串
     */
    private String getDateString(AviatorObject arg1, Map<String, Object> env) {
        Object object = arg1.getValue(env);
        // A Character becomes a one-character string; any other non-Date value is cast to String.
        if (object instanceof Character) {
            return object.toString();
        } else if (object instanceof Date) {
            return DateUtil.formatDateTime((Date) object);
        } else {
            return (String) object;
        }
    }
}
