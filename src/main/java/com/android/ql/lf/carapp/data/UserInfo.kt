/*
 * Keeps a login token in memory and tells whether a non-empty user_id is saved in the default
 * preferences.
 */
package com.android.ql.lf.carapp.data

import android.content.Context
import android.preference.PreferenceManager

object UserInfo {

    var loginToken: String? = null

    fun isCacheUserId(context: Context) = !PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "").isNullOrEmpty()
}
