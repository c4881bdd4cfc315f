/*
 * Collects items into a list; getMockData returns the internal list itself, not a copy.
 */
package com.pridavio.common.kt.extend

import java.util.ArrayList

class MockBuild<T>{

    private val mDatas = ArrayList<T>()

    fun add(data:T){
        mDatas.add(data)
    }

    fun getMockData() : ArrayList<T>{
       return mDatas
    }

}
