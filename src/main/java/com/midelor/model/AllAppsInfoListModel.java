package com.midelor.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.midelor.ShortcutInfo;

import java.util.ArrayList;

/** The launcher's apps as shortcuts, for views that follow the app list (set on ShortcutInfo.allAppsModel). */
public class AllAppsInfoListModel extends ViewModel {
    public final MutableLiveData<ArrayList<ShortcutInfo>> appsLiveData = new MutableLiveData<>();
}
