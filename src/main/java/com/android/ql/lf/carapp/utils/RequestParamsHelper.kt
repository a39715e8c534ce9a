/*
 * Names the server model and actions and builds their form fields; search sends page as decimal
 * text, such as "0".
 */
package com.android.ql.lf.carapp.utils

object RequestParamsHelper {

    const val ORDER_MODEL = "qorder"
    const val ACT_ORDER_SEARCH = "search"
    const val ACT_QORDER_DEPOSIT = "deposit"

    fun getORDERSearchParam(page: Int, keyword: String, status: String) = mapOf("page" to "$page", "keyword" to keyword, "status" to status)

    fun getQorderDepositParam(qorderId: String) = mapOf("qorder_id" to qorderId)
}
