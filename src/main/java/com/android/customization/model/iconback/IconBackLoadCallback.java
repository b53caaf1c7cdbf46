/*
 * Adapts an IconBackSectionPresenter to the icon pack load callback: a successful load hands its
 * option list to the presenter, and an error is passed on to LifecycleHelper.
 */
package com.android.customization.model.iconback;

import iconpack.IconPackController;
import picker.LifecycleHelper;

import java.util.List;

public final class IconBackLoadCallback implements IconPackController.LoadCallback {
    public final IconBackSectionPresenter repository;

    public IconBackLoadCallback(IconBackSectionPresenter iconBackSectionPresenter) {
        this.repository = iconBackSectionPresenter;
    }

    @Override
    public final void onSuccess(List list) {
        // When driven by IconBackRepository, this runs on the main thread and the list is never
        // empty.
        IconBackSectionPresenter.pushSelectedOptions(this.repository, list);
    }

    @Override
    public void onError(Throwable th) {
        LifecycleHelper.onError(this, th);
    }
}
