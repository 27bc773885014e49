/*
 * Base presenter for device screens. It provides tab selection by index and generic callbacks for
 * text, pair, selection, field change, removal, open, share and export. Many presenters in this
 * package extend it and inherit all of these.
 */
package com.melbeVo.app.contract;

import com.melbeVo.app.base.Presenter;

public interface DevicePresenter extends Presenter {
    void selectTab(int index);

    void onTextSubmitted(String text);

    void onPairSubmitted(String first, String second);

    void onItemSelected(String item);

    void onPairSelected(String first, String second);

    void onFieldChanged(String value);

    void onFieldsChanged(String first, String second);

    void onRemoveRequested(String item);

    void onRemoveItem(String first, String second);

    void onOpenRequested(String item);

    void onShareRequested(String item);

    void onExportRequested(String item);
}
