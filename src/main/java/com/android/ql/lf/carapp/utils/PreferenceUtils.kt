/*
 * Reads an int from the default shared preferences, giving defValue when the key is absent.
 */
package com.android.ql.lf.carapp.utils

import android.content.Context
import android.preference.PreferenceManager

object PreferenceUtils {

    fun getPrefInt(context: Context, key: String, defValue: Int) = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue)
}
