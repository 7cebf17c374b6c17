/*
 * Exercises the custom formula functions end to end through ComputeUtils and checks the text each
 * typed execute call returns. Parameter maps come from ComputeUtilsTest.map. Some formulas come
 * from FunctionEnum format helpers, so these tests also pin the text those helpers produce.
 */
package com.x.compute.common.function;

import com.x.compute.common.constant.FunctionEnum;
import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.util.ComputeUtils;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import static com.x.compute.common.util.ComputeUtilsTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 自定义函数测试，经 ComputeUtils 调用
 */
public class FunctionTest {

    @Test
    public void sumifs() {
        // Each column is a map keyed by row id. Type A picks rows 1001 and 1003, so the sum is 10
        // + 30 = 40. Adding the condition no = 3 leaves only 1003, giving 30.
        Map<String, Object> params = map(
                "amt", map("1001", 10, "1002", 20, "1003", 30),
                "type", map("1001", "A", "1002", "B", "1003", "A"),
                "no", map("1001", 1, "1002", 2, "1003", 3));
        assertEquals("40", ComputeUtils.executeNumber(params, "SUMIFS(amt, type, 'A')"));
        assertEquals("30", ComputeUtils.executeNumber(params, "SUMIFS(amt, type, 'A', no, 3)"));
    }

    @Test
    public void find() {
        assertTrue(ComputeUtils.executeBoolean(map(), "FIND('b', 'abc')"));
        // With a list, the expected results treat FIND as searching inside elements: '3' occurs in
        // neither "10" nor "20", while '2' occurs in "20".
        assertFalse(ComputeUtils.executeBoolean(map("l", Arrays.asList("10", "20")), "FIND('3', l)"));
        assertTrue(ComputeUtils.executeBoolean(map("l", Arrays.asList("10", "20")), "FIND('2', l)"));
    }

    @Test
    public void join() {
        assertEquals("a-b", ComputeUtils.executeString(map(), "JOIN('-', 'a', 'b')"));
        // The list argument is spread into its elements after 'a', which yields a-x-y.
        assertEquals("a-x-y", ComputeUtils.executeString(map("l", Arrays.asList("x", "y")), "JOIN('-', 'a', l)"));
    }

    @Test
    public void left() {
        assertEquals("abc", ComputeUtils.executeString(map(), "LEFT('abcdef', 3)"));
        // A Double length of 2.0 still takes two characters.
        assertEquals("ab", ComputeUtils.executeString(map("n", 2.0), "LEFT('abcdef', n)"));
    }

    @Test
    public void ifChoosesByCondition() {
        String formula = FunctionEnum.ifFormat("s >= 60", "'pass'", "'fail'");
        assertEquals("pass", ComputeUtils.executeString(map("s", "80"), formula));
        assertEquals("fail", ComputeUtils.executeString(map("s", "50"), formula));
    }

    @Test
    public void date() {
        assertEquals("2024-03", ComputeUtils.execute(VarTypeEnum.DATE, map("d", "2024-03-05"), "DATE(d, 'yyyy-MM')"));
        // The MM pattern is expected to give "3" with no leading zero, while yyyy-MM above keeps
        // "03".
        assertEquals("3", ComputeUtils.execute(VarTypeEnum.DATE, map(), "DATE('2024-03-05', 'MM')"));
        assertEquals("2024.03", ComputeUtils.execute(VarTypeEnum.DATE, map(), "DATE('2024-03-05', 'yyyy.MM')"));
    }

    @Test
    public void dateMonth() {
        // Adding 1.25 months to 31 January 2024 is expected to land on 8 March.
        assertEquals("2024-03-08", ComputeUtils.execute(VarTypeEnum.DATE, map(), FunctionEnum.dateMonthFormat("'2024-01-31'", "1.25")));
    }

    @Test
    public void roundAndRoundup() {
        assertEquals("1.24", ComputeUtils.executeNumber(map("x", "1.235"), FunctionEnum.roundFormat("x", "2")));
        assertEquals("-1.24", ComputeUtils.executeNumber(map("x", "-1.231"), FunctionEnum.roundupFormat("x", "2")));
    }
}
