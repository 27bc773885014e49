/*
 * Adds two ECG operations to the shared queries of BaseHealthPresenter, backed by an
 * EcgRepositoryImpl model. Both register their request with addDisposable and report to the
 * EcgView only while one is attached.
 */
package com.melbeVo.app.mvp.presenter;

import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.contract.EcgModel;
import com.melbeVo.app.contract.EcgView;
import com.melbeVo.app.repository.impl.EcgRepositoryImpl;
import com.melbeVo.app.util.SchedulerUtils;

/**
 * <p>ecg</p>
 *
 */
public class EcgPresenter extends BaseHealthPresenter<EcgModel, EcgView> implements com.melbeVo.app.contract.EcgPresenter {

    public EcgPresenter(EcgView view) {
        super(view);
    }

    @Override
    public void onEcgSelected(EcgData ecgData) {
        // After saveEcgRecord succeeds, the view shows the ecgData that was passed in, not the
        // save result. A failure shows the empty ECG state.
        addDisposable(model.saveEcgRecord(ecgData)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(result -> {
                    if (view != null) {
                        view.showEcgDetail(ecgData);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showEcgEmpty();
                    }
                }));
    }

    @Override
    public void onEcgRemoved(long ecgDataId) {
        // Fetches the record with this id and shows it, and a failure hides the refresh indicator.
        addDisposable(model.fetchEcgRecordById(ecgDataId)
                .compose(SchedulerUtils.ioToMainTransformer())
                .subscribe(data -> {
                    if (view != null) {
                        view.showEcgData(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.hideRefreshing();
                    }
                }));
    }

    @Override
    protected EcgModel createModel() {
        return new EcgRepositoryImpl(context);
    }
}
