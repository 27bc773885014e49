/*
 * Countdown started by LoginPresenter after a verification code is sent. It reaches the
 * presenter's view field directly, sending the remaining whole seconds on each tick and
 * showHeartOff when time runs out. It skips both calls whenever that view is null.
 */
package com.melbeVo.app.mvp.presenter;

import android.os.CountDownTimer;

class VerificationCountDownTimer extends CountDownTimer {

    final LoginPresenter presenter;

    VerificationCountDownTimer(LoginPresenter loginPresenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = loginPresenter;
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            presenter.view.showHeartOff();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (presenter.view != null) {
            presenter.view.showBloodPressure((int) millisUntilFinished / 1000);
        }
    }
}
