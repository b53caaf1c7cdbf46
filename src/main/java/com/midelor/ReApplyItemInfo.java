package com.midelor;

import android.content.Context;

/** A view that shows an item again once its icon finished loading. */
public interface ReApplyItemInfo {
    void reapplyItemInfo(Context context, ItemInfo item);
}
