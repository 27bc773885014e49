/*
 * Data-layer contract; BasePresenter.detachView calls onDestroy to release the model.
 */
package com.melbeVo.app.base;

/**
 * 数据交互层接口定义
 */
public interface Model {
    void onDestroy();
}
