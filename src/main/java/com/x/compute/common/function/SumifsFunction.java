/*
 * Aviator function SUMIFS(sumMap, range1, criterion1, ...) adds up the numeric values in the first
 * map whose keys pass every criterion. conditionJudge finds, for each (range map, criterion) pair,
 * the keys whose value text equals the criterion text, and intersects these key sets across pairs.
 * variadicCall then sums the values of the surviving keys from a copy of the first map.
 */
package com.x.compute.common.function;

import cn.hutool.core.util.NumberUtil;

import com.googlecode.aviator.runtime.function.AbstractVariadicFunction;
import com.googlecode.aviator.runtime.type.AviatorDecimal;
import com.googlecode.aviator.runtime.type.AviatorJavaType;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * SUMIFS(sum_range,criterial_range1,criterial1,criterial_range2,criterial2···)
 * <p>描述：求出符合指定条件的多个数的和的函数</p>
 * <pre>
 * 引数说明
 * - sum_range：求和对象范围
 * - criteria_range1：检查条件的范围1
 * - criteria1：检查条件1
 * - criteria_range2：检查条件的范围2
 * - criteria2：检查条件2
 * </pre>
 * <p>
 * SUMIFS 函数第一个参数 一定要是 map，例如：
 *      SUMIFS({"1001":10, "1002":20, "1003":30, "1004":40, "1005":50},
 *      {"1001":"A", "1002":"B","1003":"A","1004":"B","1005":"A"},"A",
 *      {"1001":1, "1002":2,"1003":3, "1004":4,"1005":5},3
 */
public class SumifsFunction extends AbstractVariadicFunction {
    @Override
    public String getName() {
        return "SUMIFS";
    }

    @Override
    public AviatorObject variadicCall(Map<String, Object> env, AviatorObject... args) {
        // The map is copied so that the removeIf below never modifies the caller's map.
        Map<String, Object> sumMap = new HashMap<>((Map<String, Object>) args[0].getValue(env));
        // 条件判断，获取符合条件的key集合
        Set<String> resultSet = this.conditionJudge(env, args);
        // 移除不在条件集合里的key
        sumMap.keySet().removeIf((key) -> !resultSet.contains(key));
        // 剩余的key就是符合条件的key，循环求和
        BigDecimal sum = BigDecimal.ZERO;
        // A key that passes the criteria but is absent from the sum map gets null here and is
        // skipped.
        for (String key : resultSet) {
            Object value = sumMap.get(key);
            // Values that are not numeric text are skipped instead of failing. In the documented
            // example, only key 1003 passes both "A" and 3, so the sum is 30.
            if (value != null && NumberUtil.isNumber(value.toString())) {
                sum = sum.add(new BigDecimal(value.toString()));
            }
        }
        // If no key passes, the sum stays zero.
        return new AviatorDecimal(sum);
    }

    /**
     * 条件判断
     *
     * @param env  环境变量
     * @param args 参数
     * @return 符合的key集合
     */
    private Set<String> conditionJudge(Map<String, Object> env, AviatorObject... args) {
        Set<String> resultSet = null;
        // Arguments after the sum range are read in (range, criterion) pairs at index and index +
        // 1.
        for (int index = 1; index < args.length; index += 2) {
            Map<String, Object> dataSet = new HashMap<>((Map<String, Object>) args[index].getValue(env));
            Object conditionValue = args[index + 1].getValue(env);
            // The criterion text is the unbound variable's name if it has no value. Any other null
            // becomes "".
            String condition = conditionValue == null && args[index + 1].getAviatorType() == AviatorType.JavaType ? ((AviatorJavaType) args[index + 1]).getName() : Optional.ofNullable(conditionValue).map(Object::toString).orElse("");
            Set<String> valueSet = new HashSet<>();
            // 遍历的同时，筛选本次条件下符合的key集合
            for (Map.Entry<String, Object> entry : dataSet.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // The comparison is on exact text, so a value 3.0 does not match criterion 3
                // because "3.0" is not "3". Null values never match.
                if (value != null && value.toString().equals(condition)) {
                    valueSet.add(key);
                }
            }
            dataSet.keySet().removeIf((key) -> !valueSet.contains(key));
            // 将筛选出的key与resultSet去交集
            if (resultSet != null) {
                // retainAll keeps only the keys that passed every pair so far. Once the set is
                // empty, it stays empty.
                resultSet.retainAll(valueSet);
            } else {
                resultSet = valueSet;
            }
        }
        return resultSet;
    }
}
