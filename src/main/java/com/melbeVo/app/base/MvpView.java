package com.melbeVo.app.base;

import android.content.Context;

/**
 * view基接口
 *
 */
public interface MvpView<T> {

    /**
     * 显示消息
     */
    void showToast(String msg);

    /**
     * 隐藏进度
     */
    void hideLoading();

    /**
     * 显示进度
     */
    void showLoading();

    /**
     * 获取上下文
     */
    Context getContext2();

}
