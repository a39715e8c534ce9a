/*
 * Order screens that show, as plain text, the string argument stored under a key each subclass
 * picks; a missing argument shows empty text.
 */
package com.android.ql.lf.carapp.ui.fragments.order

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.*
import android.widget.TextView

/** Shows its order; the order screens' features lie outside this program. */
open class OrderFragment(private val key: String) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = TextView(context).apply { text = arguments?.getString(key) }
}

/**
 * FragmentContainerActivity instantiates these by reflection, so each subclass keeps a no-argument
 * constructor.
 */
class OrderDetailForWaitingWorkFragment : OrderFragment(ORDER_BEAN_FLAG) {
    companion object { val ORDER_BEAN_FLAG = "order_bean_flag" }
}

class OrderDetailForHavingWorkFragment : OrderFragment(ORDER_BEAN_FLAG) {
    companion object { val ORDER_BEAN_FLAG = "order_bean_flag" }
}

class OrderImageUpLoadFragment : OrderFragment("oid")
