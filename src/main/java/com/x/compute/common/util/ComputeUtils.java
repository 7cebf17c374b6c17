/*
 * Evaluates formula strings with the Aviator engine after a type-specific handler has prepared
 * them. The static block registers one handler per VarTypeEnum value and adds the custom functions
 * and comparison operators to the default Aviator instance, so these are in place before any
 * formula is compiled. execute picks the handler by type and lets it rewrite the expression and
 * possibly the variable map. It then either returns the handler's early result or compiles the
 * formula and runs it against the same map. The remaining helpers build variable names by joining
 * parts with underscores.
 */
package com.x.compute.common.util;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONUtil;

import com.googlecode.aviator.AviatorEvaluator;
import com.googlecode.aviator.AviatorEvaluatorInstance;
import com.googlecode.aviator.Expression;
import com.googlecode.aviator.lexer.token.OperatorType;
import com.x.compute.common.constant.StrConstant;
import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.entity.VarHandleResult;
import com.x.compute.common.function.DateFunction;
import com.x.compute.common.function.DateMonthFunction;
import com.x.compute.common.function.EqFunction;
import com.x.compute.common.function.FindFunction;
import com.x.compute.common.function.GeFunction;
import com.x.compute.common.function.GtFunction;
import com.x.compute.common.function.IfFunction;
import com.x.compute.common.function.JoinFunction;
import com.x.compute.common.function.LeFunction;
import com.x.compute.common.function.LeftFunction;
import com.x.compute.common.function.LtFunction;
import com.x.compute.common.function.NeqFunction;
import com.x.compute.common.function.RoundFunction;
import com.x.compute.common.function.RoundupFunction;
import com.x.compute.common.function.SumifsFunction;
import com.x.compute.common.handle.BooleanVarHandle;
import com.x.compute.common.handle.DateVarHandle;
import com.x.compute.common.handle.NumberVarHandle;
import com.x.compute.common.handle.StringVarHandle;
import com.x.compute.common.handle.VarTypeHandle;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComputeUtils {

    private static final Logger log = LoggerFactory.getLogger(ComputeUtils.class);

    /**
     * execute and getVarFullNames look up the handler here by the requested type, and the static
     * block fills one entry for each of the four types.
     */
    public static Map<VarTypeEnum, VarTypeHandle> varHandleMap = new ConcurrentHashMap<>();


    static {
        varHandleMap.put(VarTypeEnum.STRING, new StringVarHandle());
        varHandleMap.put(VarTypeEnum.NUMBER, new NumberVarHandle());
        varHandleMap.put(VarTypeEnum.BOOLEAN, new BooleanVarHandle());
        varHandleMap.put(VarTypeEnum.DATE, new DateVarHandle());

        //注入自定义函数
        AviatorEvaluatorInstance instance = AviatorEvaluator.getInstance();
        // These functions are added to the shared default instance, which AviatorEvaluator.compile
        // below also uses, so formulas can call them by name.
        instance.addFunction(new DateFunction());
        instance.addFunction(new DateMonthFunction());
        instance.addFunction(new FindFunction());
        instance.addFunction(new IfFunction());
        instance.addFunction(new JoinFunction());
        instance.addFunction(new LeftFunction());
        instance.addFunction(new RoundFunction());
        instance.addFunction(new RoundupFunction());
        instance.addFunction(new SumifsFunction());
        // 用自定义函数替换比较运算符
        instance.addOpFunction(OperatorType.EQ, new EqFunction());
        instance.addOpFunction(OperatorType.NEQ, new NeqFunction());
        instance.addOpFunction(OperatorType.GT, new GtFunction());
        instance.addOpFunction(OperatorType.GE, new GeFunction());
        instance.addOpFunction(OperatorType.LT, new LtFunction());
        instance.addOpFunction(OperatorType.LE, new LeFunction());
    }

    /**
     * 计算字符串类型
     *
     * @param params 变量值
     * @return 计算结果
     */
    public static String executeString(Map<String, Object> params, String expression) {
        return execute(VarTypeEnum.STRING, params, expression);
    }

    /**
     * 计算数字类型
     *
     * @param params 变量值
     * @return 计算结果
     */
    public static String executeNumber(Map<String, Object> params, String expression) {
        // Hutool's Assert.isTrue throws IllegalArgumentException with this message when the result
        // is not numeric, for example when the formula yields text or a boolean.
        String value = execute(VarTypeEnum.NUMBER, params, expression);
        // 计算结果必须为数值
        Assert.isTrue(NumberUtil.isNumber(value), "计算值不属于数值类型");
        return value;
    }


    /**
     * 计算布尔值类型
     *
     * @param params 变量值
     * @return 计算结果
     */
    public static boolean executeBoolean(Map<String, Object> params, String expression) {
        String value = execute(VarTypeEnum.BOOLEAN, params, expression);
        // Any string that Hutool does not recognise as a true value becomes false, so a
        // non-boolean result does not throw here.
        return BooleanUtil.toBoolean(value);
    }

    /**
     * 执行逻辑表达式
     *
     * @param valueType 值类型
     * @param fieldMap  变量值
     * @return 计算结果，出现算术异常时返回0
     * @throws IllegalArgumentException 公式无法计算
     */
    public static String execute(VarTypeEnum valueType, Map<String, Object> fieldMap, String expression) {
        Assert.notNull(expression, "计算公式不能为空");
        // The handler may change the caller's map in place; for NUMBER, numeric values such as
        // "50%" are replaced by BigDecimal 0.50. It must run first because compilation uses the
        // expression it returns.
        VarHandleResult handleResult = varHandleMap.get(valueType).handle(fieldMap, expression);
        // An early result skips Aviator entirely; for example, NUMBER with the expression "12.5"
        // returns "12.5" straight away.
        if (handleResult.isReturn()) {
            return handleResult.getResult();
        }
        expression = handleResult.getExpression();
        try {
            // Passing true caches the compiled form keyed by the expression text, so a repeated
            // formula is compiled only once.
            Expression compile = AviatorEvaluator.compile(expression, true);
            return compile.execute(fieldMap).toString();
        } catch (ArithmeticException e) {
            log.info("计算公式：{}，变量参数：{}，异常信息：{}", expression, JSONUtil.toJsonStr(fieldMap), e.getMessage());
            return BigDecimal.ZERO.toString();
        } catch (Exception e) {
            log.info("计算公式：{}，变量参数：{}，异常信息：{}", expression, JSONUtil.toJsonStr(fieldMap), e.getMessage());
            throw new IllegalArgumentException("计算公式不正确，请检查是否符合公式规则");
        }
    }

    /**
     * 获取变量全名
     *
     * @param var        变量
     * @param businessId 业务id
     * @return 变量全名
     */
    public static String getVarFullName(String var, String businessId) {
        // For example, var "a" with businessId "7" gives "a_7".
        return var + "_" + businessId;
    }


    /**
     * 获取列汇总变量全名
     *
     * @param tableId 表id
     * @param var     列汇总变量
     * @return 列汇总变量全名
     */
    public static String getColumnSumVarFullName(String tableId, String var) {
        // Delegates with the suffix turned on, so the name ends with "_" plus
        // StrConstant.SUM_NAME.
        return getColumnSumVarFullName(tableId, var, true);
    }


    /**
     * 获取列汇总变量全名
     *
     * @param tableId 表id
     * @param var     列汇总变量
     * @param suf     是否添加后缀
     * @return 列汇总变量全名
     */
    public static String getColumnSumVarFullName(String tableId, String var, boolean suf) {
        // With tableId "t1", var "price" and suf false, the result is "t1_price"; with suf true,
        // "_" and SUM_NAME are appended.
        String fullName = tableId + "_" + var;
        if (suf) {
            fullName += "_" + StrConstant.SUM_NAME;
        }
        return fullName;
    }

    /**
     * 获取列汇总变量 名
     *
     * @param var 列汇总变量
     * @return 列汇总变量
     */
    public static String getColumnSumVarName(String var) {
        return var + "_" + StrConstant.SUM_NAME;
    }


    /**
     * 获取列变量全名
     *
     * @param tableId 表id
     * @param var     列变量
     * @return 列变量全名
     */
    public static String getColumnVarFullName(String tableId, String var) {
        // The name is always made of these four parts, ending in StrConstant.COLUMN_NAME.
        return tableId + "_" + var + "_" + StrConstant.COLUMN_NAME;
    }

    /**
     * 获取变量列表
     *
     * @param valueType  值类型
     * @param expression 表达式
     * @return 变量列表
     * @throws IllegalArgumentException 编译表达式异常
     */
    public static List<String> getVarFullNames(VarTypeEnum valueType, String expression) {
        // Only formatExpression runs here, not handle, so no variable map is involved. For NUMBER,
        // "x%" becomes "x*0.01" before the variable names are read.
        expression = varHandleMap.get(valueType).formatExpression(expression);
        try {
            // This compile call does not ask for caching, unlike the one in execute.
            return AviatorEvaluator.compile(expression).getVariableFullNames();
        } catch (Exception e) {
            log.info("计算公式{}编译异常，{}", expression, e.getMessage());
            // An ArithmeticException raised while compiling gets a message about a zero divisor;
            // every other failure gets the generic rule message.
            if (e instanceof ArithmeticException) {
                throw new IllegalArgumentException("计算公式不符合公式规则，公式中涉及除法运算中的分母直接或间接地引用值为0");
            }
            throw new IllegalArgumentException("计算公式不符合公式规则");
        }
    }


}
