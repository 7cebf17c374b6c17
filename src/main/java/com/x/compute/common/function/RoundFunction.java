/*
 * Defines the ROUND formula function for Aviator. Both arguments are read as text. The number is
 * parsed as a BigDecimal and the digit count as an int, then rounded half up, so 1.235 at 2 gives
 * 1.24.
 */
package com.x.compute.common.function;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorDecimal;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * ROUND(number,num_digits)
 * <p>描述：将数字四舍五入到指定的小数位数，例如 ROUND(1.235, 2) 为 1.24</p>
 */
public class RoundFunction extends AbstractFunction {
    @Override
    public String getName() {
        return "ROUND";
    }

    @Override
    public AviatorObject call(Map<String, Object> env, AviatorObject arg1, AviatorObject arg2) {
        BigDecimal number = new BigDecimal(arg1.getValue(env).toString());
        // A count written as "2.0" makes Integer.parseInt throw NumberFormatException. A negative
        // count rounds left of the point, so 1250 at -2 gives 1.3E+3.
        int digits = Integer.parseInt(arg2.getValue(env).toString());
        return new AviatorDecimal(number.setScale(digits, RoundingMode.HALF_UP));
    }
}
