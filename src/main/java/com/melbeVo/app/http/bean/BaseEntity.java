/*
 * Generic reply wrapper whose type parameter fixes what data holds; only data has a getter, while
 * code and msg appear only in toString.
 */
package com.melbeVo.app.http.bean;

/**
 * Server reply envelope: {"code":..., "msg":..., "data":...}.
 */
public class BaseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseEntity{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
