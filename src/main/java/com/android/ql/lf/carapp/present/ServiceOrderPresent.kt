/*
 * Maps the order status codes "1" to "5", as held in qorder_token, to the labels the order lists
 * show.
 */
package com.android.ql.lf.carapp.present

class ServiceOrderPresent {

    enum class OrderStatus(val index: String, val description: String) {
        WAITING_WORK("1", "待施工"),
        UNDER_REVIEW("2", "审核中"),
        HAVING_WORK("3", "已施工"),
        WAITING_CALCULATE("4", "待结算"),
        HAVING_CALCULATE("5", "已结算");

        companion object {
            /**
             * An unknown code gives null.
             */
            fun getDescriptionByIndex(index: String) = values().firstOrNull { it.index == index }?.description
        }
    }
}
