/*
 * After a successful mask save, reads whether themed icons are enabled and passes that value to
 * the picker controller.
 */
package com.android.customization.model.mask;

import app.wallpaper.ThemedIconPrefsImpl;

import injection.ServiceLocator;

import iconpack.IconPackController;

class MaskApplyCallback implements IconPackController.ApplyCallback {

    final IconMaskSectionPresenter presenter;

    MaskApplyCallback(IconMaskSectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        // Nothing happens when the presenter has no picker controller.
        if (presenter.mPickerController != null) {
            ThemedIconPrefsImpl prefs = (ThemedIconPrefsImpl) ServiceLocator.getInstance().getThemedIconPrefs(presenter.getSectionView().getContext());
            boolean newValue = prefs.isThemedIconEnabled();
            // setValue runs later from the section view's UI-thread queue, not inside onSuccess.
            presenter.getSectionView().post(() -> publishValue(newValue));
        }
    }

    private void publishValue(boolean newValue) {
        presenter.mPickerController.getThemedIconEnabled().setValue(newValue);
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
