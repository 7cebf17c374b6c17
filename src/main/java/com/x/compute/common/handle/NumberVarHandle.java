package com.x.compute.common.handle;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONUtil;

import com.googlecode.aviator.lexer.token.OperatorType;
import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.entity.VarHandleResult;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数值类型处理，含百分比(%)处理
 */
public class NumberVarHandle implements VarTypeHandle {

    private static final Logger log = LoggerFactory.getLogger(NumberVarHandle.class);


    /**
     * This replaces a percent sign, so "3%" becomes "3*0.01".
     */
    private static final String PERCENT_FORMAT = OperatorType.MULT.token + "0.01";


    /**
     * A % whose next non-blank character is one of these counts as a percent, not as modulo.
     */
    private static final List<String> OPERATOR = Collections.unmodifiableList(
            Arrays.asList(OperatorType.ADD.token, OperatorType.SUB.token, OperatorType.DIV.token, OperatorType.MULT.token));

    @Override
    public VarTypeEnum type() {
        return VarTypeEnum.NUMBER;
    }

    /**
     * <p> 字符串中包含%的处理
     *
     * <p> %后紧跟运算符(+ - / *)或位于公式末尾时，视为百分比，替换为 *0.01；
     * 否则保留%，作为取模运算符。
     *
     * <p> 例子：
     * <pre>
     * 3%           ->  3*0.01
     * 3% + 1       ->  3*0.01 + 1
     * 9 + 9%       ->  9 + 9*0.01
     * 2000 % 3     ->  2000 % 3
     * </pre>
     *
     * @param expression 表达式
     */
    @Override
    public String formatExpression(String expression) {
        // 公式中不包含 % 直接返回
        if (!expression.contains(OperatorType.MOD.token)) {
            return expression;
        }
        // String.split drops trailing empty pieces, so a final % leaves no empty last element. For
        // example, "3%" splits to just "3".
        String[] arr = expression.split(OperatorType.MOD.token);
        if (arr.length == 1) {
            // 公式以%结尾且只有一段，直接转换为百分比
            return arr[0] + PERCENT_FORMAT;
        }
        // Every piece except the last gets its % back, decided by the first character of the piece
        // after it; a blank piece after it, as after a % at the end, makes it a percent. For
        // example, "2 % 3 + 5%" splits into "2 " and " 3 + 5", and the first piece becomes "2 %".
        for (int i = 0; i < arr.length - 1; i++) {
            if (arr[i + 1].trim().isEmpty() || OPERATOR.contains(String.valueOf(arr[i + 1].trim().charAt(0)))) {
                // %后紧跟运算符或位于公式末尾，视为百分比
                arr[i] = arr[i] + PERCENT_FORMAT;
            } else {
                // 否则保留%作为取模运算符
                arr[i] = arr[i] + OperatorType.MOD.token;
            }
        }
        // 公式以%结尾时，最后一段同样按百分比处理
        if (expression.endsWith(OperatorType.MOD.token)) {
            // The trailing % belongs to the last piece, so the example ends as "2 % 3 + 5*0.01".
            arr[arr.length - 1] = arr[arr.length - 1] + PERCENT_FORMAT;
        }
        return String.join("", arr);
    }

    /**
     * <p> 公式中数字类型添加百分比处理
     *
     * <p> 公式本身为数字时直接返回；公式为唯一变量且其值为百分比值时直接返回该值；
     * 否则将数值型变量值转换为BigDecimal（带%的值转换为乘以0.01），并格式化公式中的%。
     *
     * @param fieldMap   变量
     * @param expression 表达式
     * @return 处理结果
     */
    @Override
    public VarHandleResult handle(Map<String, Object> fieldMap, String expression) {
        VarHandleResult result = VarHandleResult.builder().expression(expression).build();
        // 如果是数字直接返回
        if (NumberUtil.isNumber(expression)) {
            return result.setReturn(true).setResult(expression);
        }
        // 公式为单变量值为百分比值，则直接返回该值
        String percentValue = judgePercentReference(fieldMap, expression);
        if (percentValue != null) {
            log.info("计算公式：{}，变量参数：{}", expression, JSONUtil.toJsonStr(fieldMap));
            return result.setReturn(true).setResult(percentValue);
        }
        // 遍历变量参数
        for (Map.Entry<String, Object> entry : fieldMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            // 如果包含百分比字符，去除为数字的百分比字符
            boolean isContainPercent = value.contains(OperatorType.MOD.token);
            value = isContainPercent ? value.replace(OperatorType.MOD.token, "") : value;
            // 如果变量值为数字，变量中存放BigDecimal类型数字
            if (NumberUtil.isNumber(value)) {
                BigDecimal decimalValue = isContainPercent ? NumberUtil.mul(value, "0.01") : new BigDecimal(value);
                // Values are replaced in the caller's map itself, so afterwards it holds
                // BigDecimal values. A put on an existing key does not disturb this iteration.
                fieldMap.put(key, decimalValue);
            }
        }
        // 公式添加百分比
        expression = this.formatExpression(expression);
        return result.setExpression(expression);
    }

    /**
     * 判断是否存在变量为百分比值，且公式为该变量
     *
     * @param fieldMap   变量值
     * @param expression 表达式
     * @return 存在变量为百分比值，且公式为该变量返回百分比值，否则返回null
     */
    private static String judgePercentReference(Map<String, Object> fieldMap, String expression) {
        // 排除不是百分比值公式
        if (!expression.contains(OperatorType.MOD.token)) {
            return null;
        }
        Set<String> keys = fieldMap.keySet();
        // This applies only when the map holds exactly one variable and its name equals the whole
        // expression. The value is returned as text with its % sign kept.
        if (keys.size() == 1) {
            String key = keys.iterator().next();
            String value = fieldMap.get(key).toString();
            return key.equals(expression) && value.contains(OperatorType.MOD.token) ? value : null;
        }
        return null;
    }

}
