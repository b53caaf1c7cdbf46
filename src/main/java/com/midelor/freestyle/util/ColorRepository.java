/*
 * Wraps a single MutableLiveData field, created in the private constructor.
 */
package com.midelor.freestyle.util;

import androidx.lifecycle.MutableLiveData;

@Deprecated
public class ColorRepository {

    private final MutableLiveData colorData;

    private ColorRepository(){
        colorData = new MutableLiveData();
    }

}
