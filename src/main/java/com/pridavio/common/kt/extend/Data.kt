/*
 * Builds a MockBuild, runs the builder on it and returns getMockData().
 */
package com.pridavio.common.kt.extend

/**
 * 模型创建
 */
inline fun <T> mockData(builder: MockBuild<T>.() -> Unit): List<T> {
    return MockBuild<T>().apply(builder).run {
        getMockData()
    }
}
