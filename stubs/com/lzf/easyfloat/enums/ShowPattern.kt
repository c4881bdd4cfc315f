/*
 * Stand-in for EasyFloat's ShowPattern (not served by any registry here): the pattern this project
 * uses, FOREGROUND, shows the float only while its activity is started.
 */
package com.lzf.easyfloat.enums

enum class ShowPattern {
    CURRENT_ACTIVITY,
    FOREGROUND
}
