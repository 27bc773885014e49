package com.melbeVo.app.base;

/**
 * presenter 基接口
 */
public interface Presenter {

    /**
     * detachView
     */
    void detachView();

    /**
     * attachView
     */
    void attachView();
}
