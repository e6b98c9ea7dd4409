/*
 * Wraps a single string field, fun, exposed through a getter and setter.
 */
package com.privobex.core.app.bean;

/**
 * 是否支持本地单项写入
 **/
public class EolUserLocalWritePermission {
    private String fun;

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }
}
