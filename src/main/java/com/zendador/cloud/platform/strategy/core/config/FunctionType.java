package com.zendador.cloud.platform.strategy.core.config;

/**
 * NONE covers a missing, non-numeric or unmatched value, and a failed lookup.
 */
public enum FunctionType {
    NONE,// 无类型
    Diagnose,// 诊断类
    Rewrite, // 改写类
}
