package com.x.compute.common.handle;

import com.x.compute.common.constant.VarTypeEnum;
import com.x.compute.common.entity.VarHandleResult;

import java.util.Map;

/**
 * There is one implementation per VarTypeEnum, registered in ComputeUtils.varHandleMap. Its handle
 * method may change the variable map before evaluation.
 */
public interface VarTypeHandle {

    /**
     * 变量类型
     *
     * @return 进行处理的变量类型
     */
    VarTypeEnum type();

    /**
     * 格式化表达式
     *
     * @param expression 表达式
     * @return 结果
     */
    String formatExpression(String expression);

    /**
     * 额外处理公式及变量
     *
     * @param fieldMap   变量值
     * @param expression 表达式
     * @return 结果
     */
    VarHandleResult handle(Map<String, Object> fieldMap, String expression);

}
