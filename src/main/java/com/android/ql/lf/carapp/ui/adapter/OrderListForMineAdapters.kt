/*
 * Binds order rows for four order lists that differ only in one action button. convert fills the
 * status label, serial, project and phone. It also registers the phone text and that button for
 * child clicks, which reach the screen's onItemChildClickListener with the tapped view and the row
 * position.
 */
package com.android.ql.lf.carapp.ui.adapter

import com.android.ql.lf.carapp.R
import com.android.ql.lf.carapp.data.OrderBean
import com.android.ql.lf.carapp.present.ServiceOrderPresent
import com.chad.library.adapter.base.*

open class OrderListAdapter(resId: Int, list: ArrayList<OrderBean>, private val buttonId: Int) : BaseQuickAdapter<OrderBean, BaseViewHolder>(resId, list) {

    override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
        // qorder_token is looked up as a status code; an unknown code leaves the status text
        // empty.
        helper!!.setText(R.id.mTvOrderListForItemStatus, ServiceOrderPresent.OrderStatus.getDescriptionByIndex(item!!.qorder_token))
        helper.setText(R.id.mTvOrderListForItemProjectSn, item.qorder_sn)
        helper.setText(R.id.mTvOrderListForItemProjectName, item.qorder_project)
        helper.setText(R.id.mTvOrderListForItemCustomPhone, item.qorder_phone)
        helper.addOnClickListener(R.id.mTvOrderListForItemCustomPhone, buttonId)
    }
}

/**
 * Each layout passed as resId must contain its subclass's button id.
 */
class OrderListForMineForWaitingWorkAdapter(resId: Int, list: ArrayList<OrderBean>) : OrderListAdapter(resId, list, R.id.mBtOrderListForWaitingWorkCamera)

class OrderListForMineForHavingWorkAdapter(resId: Int, list: ArrayList<OrderBean>) : OrderListAdapter(resId, list, R.id.mBtmOrderListForItemCash)

class OrderListForMineForWaitingCalculateAdapter(resId: Int, list: ArrayList<OrderBean>) : OrderListAdapter(resId, list, R.id.mBtOrderListForWaitingCalculateSubmit)

class OrderListForMineForHavingCalculateAdapter(resId: Int, list: ArrayList<OrderBean>) : OrderListAdapter(resId, list, R.id.mBtOrderListForHavingCalculateSubmit)
