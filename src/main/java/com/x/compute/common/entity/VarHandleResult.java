/*
 * Carries the outcome of handling a formula's variables. It holds either a ready result to return
 * without evaluating, flagged by isReturn, or a rewritten expression to evaluate. Setters return
 * this, so calls can be chained.
 */
package com.x.compute.common.entity;

/**
 * 变量处理结果
 */
public class VarHandleResult {

    /**
     * 是否直接返回结果，不再计算公式
     */
    private boolean isReturn;

    /**
     * 直接返回的结果
     */
    private String result;

    /**
     * 处理后的表达式
     */
    private String expression;

    public static Builder builder() {
        return new Builder();
    }

    public boolean isReturn() {
        return isReturn;
    }

    public VarHandleResult setReturn(boolean isReturn) {
        this.isReturn = isReturn;
        return this;
    }

    public String getResult() {
        return result;
    }

    public VarHandleResult setResult(String result) {
        this.result = result;
        return this;
    }

    public String getExpression() {
        return expression;
    }

    public VarHandleResult setExpression(String expression) {
        this.expression = expression;
        return this;
    }

    /**
     * 变量处理结果构建器
     */
    public static class Builder {

        private String expression;

        public Builder expression(String expression) {
            this.expression = expression;
            return this;
        }

        /**
         * The builder sets only the expression, so a built object keeps isReturn false and result
         * null until the setters change them.
         */
        public VarHandleResult build() {
            return new VarHandleResult().setExpression(expression);
        }
    }
}
