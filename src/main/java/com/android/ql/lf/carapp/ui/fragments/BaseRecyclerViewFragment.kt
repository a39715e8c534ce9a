/*
 * Base for list screens that load rows over the network into a pull-to-refresh RecyclerView.
 * onAttach creates the presenter, and initView wires the subclass's adapter and click handlers.
 * Subclasses send requests through mPresent and feed the replies to processList, and onRequestEnd
 * stops the spinner after success or failure.
 */
package com.android.ql.lf.carapp.ui.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.*
import android.view.*
import com.android.ql.lf.carapp.R
import com.android.ql.lf.carapp.data.UserInfo
import com.android.ql.lf.carapp.present.GetDataFromNetPresent
import com.android.ql.lf.carapp.utils.toast
import com.chad.library.adapter.base.*
import com.google.gson.*

abstract class BaseRecyclerViewFragment<T> : Fragment(), GetDataFromNetPresent.IUiView {

    companion object {
        /** Login screens hand a successful login to each screen in it. */
        val loginSuccessBus = HashSet<BaseRecyclerViewFragment<*>>()
    }

    lateinit var mContext: Context
    lateinit var mPresent: GetDataFromNetPresent
    // processList fills this list and notifies only mBaseAdapter, so createAdapter should build
    // its adapter on this list for parsed rows to appear.
    val mArrayList = ArrayList<T>()
    var currentPage = 0
    // Decides whether the spinner shows as soon as the view is built, before the first reply
    // arrives.
    var isFirstRefresh = true
    private lateinit var mBaseAdapter: BaseQuickAdapter<T, BaseViewHolder>
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mPresent = GetDataFromNetPresent(context, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initView(view)

    abstract fun getLayoutId(): Int
    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    abstract fun getEmptyMessage(): String

    // The layout must contain mSwipeRefreshLayout and mRecyclerView. Calls that touch the adapter
    // or the spinner throw until this has run, since both are lateinit.
    open fun initView(view: View?) {
        refreshLayout = view!!.findViewById(R.id.mSwipeRefreshLayout)!!
        refreshLayout.isRefreshing = isFirstRefresh
        mBaseAdapter = createAdapter()
        mBaseAdapter.onItemClickListener = ::onMyItemClick
        mBaseAdapter.onItemChildClickListener = ::onMyItemChildClick
        view.findViewById<RecyclerView>(R.id.mRecyclerView)!!.apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mBaseAdapter
        }
    }

    fun setRefreshEnable(enable: Boolean) = refreshLayout.setEnabled(enable)

    // Clears the list before a fresh load, because processList appends rather than replaces.
    fun updateData() {
        currentPage = 0
        mArrayList.clear()
        mBaseAdapter.notifyDataSetChanged()
    }

    fun processList(json: String, clazz: Class<T>) {
        val gson = Gson()
        // The reply must be a JSON object with a "result" array. Rows are appended, so two parsed
        // orders on top of two existing rows give four.
        JsonParser.parseString(json).asJsonObject.getAsJsonArray("result").mapTo(mArrayList) { gson.fromJson(it, clazz) }
        mBaseAdapter.notifyDataSetChanged()
        if (mArrayList.isEmpty()) toast(getEmptyMessage())
    }

    override fun onRequestStart(requestID: Int) {}
    override fun <T> onRequestSuccess(requestID: Int, result: T) {}
    override fun onRequestFail(requestID: Int, e: Throwable) {}

    // Ignores requestID, so any finished request stops the spinner.
    override fun onRequestEnd(requestID: Int) = refreshLayout.setRefreshing(false)

    open fun onMyItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
    open fun onMyItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
    open fun onLoadMore() {}

    fun registerLoginSuccessBus() = loginSuccessBus.add(this)

    open fun onLoginSuccess(userInfo: UserInfo?) {}

    fun finish() = activity?.finish()
}
