/*
 * Home presenter adding nothing to the base Presenter.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.Presenter;

public interface HomePresenter extends Presenter {
}
