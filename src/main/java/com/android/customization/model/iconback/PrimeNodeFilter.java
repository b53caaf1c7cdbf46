package com.android.customization.model.iconback;

import com.lib.request.NodeBean;

import java.util.function.Predicate;

/** Keeps the icon art nodes that are back plates (tagged "back"). */
public final class PrimeNodeFilter implements Predicate<Object> {
    @Override
    public boolean test(Object node) {
        return IconBackSectionPresenter.isBackIcon((NodeBean) node);
    }
}
