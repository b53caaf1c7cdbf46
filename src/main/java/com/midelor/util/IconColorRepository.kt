/*
 * Holds a process-wide LiveData list of ColorSet values and picks one of them at random. The
 * single instance comes from getInstance with double-checked locking. pickRandomColorSet returns
 * null while the held list is null or empty.
 */
package com.midelor.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

class IconColorRepository private constructor() {

    private val colorSetsLiveData = MutableLiveData<List<ColorSet>>()
    
    // 当前选中的索引
    private val selectedIndex = AtomicInteger(0)
    
    // 随机数生成器
    private val random = Random()

    init {
        // postValue applies on the main thread later, so value reads null until then;
        // isNullOrEmpty treats that the same as empty.
        colorSetsLiveData.postValue(emptyList())
    }

    fun getColorSets(): LiveData<List<ColorSet>> {
        return colorSetsLiveData
    }

    // 随机选择一个颜色集合
    fun pickRandomColorSet(): ColorSet? {
        val colorSets = colorSetsLiveData.value
        if (colorSets.isNullOrEmpty()) {
            return null
        }
        
        // 随机选择一个索引
        val randomIndex = random.nextInt(colorSets.size)
        selectedIndex.set(randomIndex)
        
        "Selected color set index: $randomIndex of ${colorSets.size}"
        
        return colorSets[randomIndex]
    }

    companion object {
        @Volatile
        private var instance: IconColorRepository? = null

        @JvmStatic
        fun getInstance(): IconColorRepository {
            // The volatile field plus the second null check inside the lock ensure that racing
            // threads still create just one instance.
            return instance ?: synchronized(this) {
                instance ?: IconColorRepository().apply {
                    instance = this
                }
            }
        }
    }
}
