/*
 * Tests ComputeUtils formula evaluation and variable naming. map builds a parameter map from
 * alternating keys and values. assertRefused requires an IllegalArgumentException with an exact
 * message. FunctionTest imports map statically.
 */
package com.x.compute.common.util;

import com.x.compute.common.constant.VarTypeEnum;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * ComputeUtils 公式计算及变量名测试
 */
public class ComputeUtilsTest {

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Pairs are read two at a time. An odd argument count throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static void assertRefused(Runnable call, String message) {
        try {
            call.run();
            // fail throws AssertionError, which the catch does not take, so a call that returns
            // normally fails the test.
            fail("expected IllegalArgumentException: " + message);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void executeNumber() {
        // A percent sign after a number means percent, so 9 + 0.09 gives 9.09. Between two numbers
        // it is the remainder, so 2000 % 3 gives 2.
        assertEquals("9.09", ComputeUtils.executeNumber(map(), "9 + 9%"));
        assertEquals("2", ComputeUtils.executeNumber(map(), "2000 % 3"));
        // A literal keeps its two decimals. Division by zero through a variable is expected to
        // give 0, not an error.
        assertEquals("12.50", ComputeUtils.executeNumber(map(), "12.50"));
        assertEquals("0", ComputeUtils.executeNumber(map("b", "5"), "b/0"));
    }

    @Test
    public void executeNumberReadsPercentValues() {
        // Percent text in a parameter is read as a number: 3% × 200 gives 6.00, and 3% + 1 gives
        // 1.03.
        assertEquals("6.00", ComputeUtils.executeNumber(map("a", "3%", "b", "200"), "a*b"));
        assertEquals("1.03", ComputeUtils.executeNumber(map("a", "3%"), "a + 1"));
    }

    @Test
    public void executeNumberRefusesNonNumberAndNull() {
        assertRefused(() -> ComputeUtils.executeNumber(map(), "'x'"), "计算值不属于数值类型");
        assertRefused(() -> ComputeUtils.executeNumber(map(), null), "计算公式不能为空");
    }

    @Test
    public void executeBoolean() {
        assertTrue(ComputeUtils.executeBoolean(map("a", "10"), "a > 9"));
        assertFalse(ComputeUtils.executeBoolean(map("a", "10"), "a <= 9"));
        assertTrue(ComputeUtils.executeBoolean(map("a", "10"), "a >= 10 && a < 11 && a != 9"));
        assertTrue(ComputeUtils.executeBoolean(map(), "abc == 'abc'"));
    }

    @Test
    public void notEqualIsNegationOfEqual() {
        // Runs with both Integer and Long, so equality must not depend on the boxed type.
        for (Object one : new Object[]{1, 1L}) {
            assertTrue(ComputeUtils.executeBoolean(map("a", one), "a == 1"));
            assertFalse(ComputeUtils.executeBoolean(map("a", one), "a != 1"));
            assertTrue(ComputeUtils.executeBoolean(map("a", one), "a != 2"));
        }
        assertTrue(ComputeUtils.executeBoolean(map(), "nil == ''"));
        assertFalse(ComputeUtils.executeBoolean(map(), "nil != ''"));
    }

    @Test
    public void executeString() {
        assertEquals("abc", ComputeUtils.executeString(map("s", "ab"), "s + 'c'"));
    }

    @Test
    public void executeDate() {
        assertEquals("2024-03-05", ComputeUtils.execute(VarTypeEnum.DATE, map(), "2024-03-05"));
    }

    @Test
    public void getVarFullNames() {
        // Names are returned in order of appearance, skipping numbers and percents. The check
        // refuses a literal zero denominator, although executeNumber gives 0 for b/0.
        assertEquals(Arrays.asList("a_1", "b_2"), ComputeUtils.getVarFullNames(VarTypeEnum.NUMBER, "a_1 + b_2 * 3%"));
        assertRefused(() -> ComputeUtils.getVarFullNames(VarTypeEnum.NUMBER, "a / 0 + 1/0"),
                "计算公式不符合公式规则，公式中涉及除法运算中的分母直接或间接地引用值为0");
        assertRefused(() -> ComputeUtils.getVarFullNames(VarTypeEnum.NUMBER, "a +* b"), "计算公式不符合公式规则");
    }

    @Test
    public void varNames() {
        assertEquals("a_b1", ComputeUtils.getVarFullName("a", "b1"));
        assertEquals("t1_a_sum", ComputeUtils.getColumnSumVarFullName("t1", "a"));
        // Passing false drops the _sum suffix.
        assertEquals("t1_a", ComputeUtils.getColumnSumVarFullName("t1", "a", false));
        assertEquals("a_sum", ComputeUtils.getColumnSumVarName("a"));
        assertEquals("t1_a_column", ComputeUtils.getColumnVarFullName("t1", "a"));
    }
}
