/*
 * Main view extending MvpView with no callbacks of its own.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.MvpView;

public interface MainView extends MvpView {
}
