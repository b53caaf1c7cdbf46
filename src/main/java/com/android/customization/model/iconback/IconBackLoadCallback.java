package com.android.customization.model.iconback;

import iconpack.IconPackController;
import i0.LauncherCallbacks2;

import java.util.List;

/**
 * Forwards load results to the presenter held in repository.
 */
public final class IconBackLoadCallback implements IconPackController.LoadCallback {
    public final IconBackSectionPresenter repository;

    public IconBackLoadCallback(IconBackSectionPresenter iconBackSectionPresenter) {
        this.repository = iconBackSectionPresenter;
    }

    @Override // i0.IconPackController.LoadCallback
    public final void onSuccess(List list) {
        // Called from the main thread with a non-empty list.
        IconBackSectionPresenter.pushSelectedOptions(this.repository, list);
    }

    @Override // i0.IconPackController.LoadCallback
    public void onError(Throwable th) {
        LauncherCallbacks2.onError(this, th);
    }
}
