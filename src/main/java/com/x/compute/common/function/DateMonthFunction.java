/*
 * Aviator function DATEMONTH(date, offset) moves a yyyy-MM-dd date by a possibly fractional number
 * of months. The whole months are applied first, then the fraction is converted to days at 30 days
 * per month, and the result is returned as yyyy-MM-dd text.
 */
package com.x.compute.common.function;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class DateMonthFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "DATEMONTH";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        String date = FunctionUtils.getStringValue(arg1, env);
        DateTime dateTime = DateTime.of(date, DatePattern.NORM_DATE_PATTERN);
        // The offset may be a number or numeric text. Text that is not a number makes new
        // BigDecimal throw NumberFormatException.
        String offset = arg2.getValue(env).toString();
        // Rounds to two decimals half up first, so 1.555 becomes 1.56 before it is split into
        // months and days.
        BigDecimal offsetNumber = new BigDecimal(offset).setScale(2, BigDecimal.ROUND_HALF_UP);
        // Truncates toward zero: 1.56 gives 1 month and -1.5 gives -1 month.
        int offsetMonth = offsetNumber.setScale(0, RoundingMode.DOWN).intValue();
        dateTime = DateUtil.offsetMonth(dateTime, offsetMonth);
        // 小数部分按每月30天换算为天数，向远离零方向取整
        int offsetDays = offsetNumber.remainder(BigDecimal.ONE).multiply(new BigDecimal(30)).setScale(0, RoundingMode.UP).intValue();
        // For 1.56, the fraction 0.56 × 30 = 16.80 rounds up to 17 days. For -1.5, the fraction
        // -0.50 × 30 gives -15 days.
        dateTime = DateUtil.offsetDay(dateTime, offsetDays);
        return new AviatorString(dateTime.toString(DatePattern.NORM_DATE_PATTERN));
    }
}
