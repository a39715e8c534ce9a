/*
 * A search screen for the user's service orders. On entry it sets up the toolbar and shows the
 * keyboard. A submitted phone number or long order number is posted as a search whose order status
 * and request id both follow the saved "PageViewPosition" preference (0 to 3). The same preference
 * also picks the list adapter, the detail screen opened on item clicks and the buttons shown in
 * the fallback adapter, so every branch must agree on what each index means. Request ids 1 to 4
 * are searches whose string answers become OrderBean lists. Id 5 is the deposit posted from an
 * item's cash button.
 */
package com.android.ql.lf.carapp.ui.fragments.community

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import com.android.ql.lf.carapp.R
import com.android.ql.lf.carapp.data.OrderBean
import com.android.ql.lf.carapp.data.UserInfo
import com.android.ql.lf.carapp.present.ServiceOrderPresent
import com.android.ql.lf.carapp.ui.activities.FragmentContainerActivity
import com.android.ql.lf.carapp.ui.adapter.OrderListForMineForHavingCalculateAdapter
import com.android.ql.lf.carapp.ui.adapter.OrderListForMineForHavingWorkAdapter
import com.android.ql.lf.carapp.ui.adapter.OrderListForMineForWaitingCalculateAdapter
import com.android.ql.lf.carapp.ui.adapter.OrderListForMineForWaitingWorkAdapter
import com.android.ql.lf.carapp.ui.fragments.BaseRecyclerViewFragment
import com.android.ql.lf.carapp.ui.fragments.order.OrderDetailForHavingWorkFragment
import com.android.ql.lf.carapp.ui.fragments.order.OrderDetailForWaitingWorkFragment
import com.android.ql.lf.carapp.ui.fragments.order.OrderImageUpLoadFragment
import com.android.ql.lf.carapp.utils.PreferenceUtils
import com.android.ql.lf.carapp.utils.RequestParamsHelper
import com.android.ql.lf.carapp.utils.textString
import com.android.ql.lf.carapp.utils.isEmpty
import com.android.ql.lf.carapp.utils.isPhone
import com.android.ql.lf.carapp.utils.showSnackBar
import com.android.ql.lf.carapp.utils.startPhone
import com.android.ql.lf.carapp.utils.toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_article_order_search_layout.*

import org.jetbrains.anko.bundleOf

class ArticleOrderSearchFragment : BaseRecyclerViewFragment<OrderBean>(){

    companion object {
        /**
         * Tag compared with UserInfo.loginToken in onLoginSuccess to tell whether a login was
         * started from this screen.
         */
        val ARTICLE_ORDER_FOR_SEARCH ="article_Order_search"
    }


    /**
     * Reads the preference again for each comparison and returns one adapter backed by the shared
     * mArrayList, so the list shown is whatever processList puts there. For example, a stored 2
     * gives the waiting-calculate adapter, and any value outside 0 to 3, such as 7, falls through
     * to ArticleOrderSearchAdapter.
     */
    override fun createAdapter(): BaseQuickAdapter<OrderBean, BaseViewHolder> {


        return if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition",0)==0){

            OrderListForMineForWaitingWorkAdapter(R.layout.adapter_order_list_for_mine_for_waiting_work_item_layout,mArrayList)

        } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition",0)==1){
            OrderListForMineForHavingWorkAdapter(R.layout.adapter_order_list_for_mine_for_having_work_item_layout,mArrayList)

        } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition",0)==2){
            OrderListForMineForWaitingCalculateAdapter(R.layout.adapter_order_list_for_mine_for_waiting_calculate_item_layout,mArrayList)

        } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition",0)==3){
            OrderListForMineForHavingCalculateAdapter(R.layout.adapter_order_list_for_mine_for_having_calculate_item_layout,mArrayList)

        }else{
            ArticleOrderSearchAdapter(R.layout.adapter_order_list_for_mine_order_search_layout, mArrayList)

        }

    }


    override fun initView(view: View?) {
        println("position   ===" + PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0))
        // Pads the toolbar down by the status bar height. The cast means the host must be a
        // FragmentContainerActivity, otherwise a ClassCastException is thrown here.
        mTOArticleSearch.setPadding(0, (mContext as FragmentContainerActivity).statusHeight, 0, 0)
        (mContext as FragmentContainerActivity).setSupportActionBar(mTOArticleSearch)
        (mContext as FragmentContainerActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The toolbar's back arrow closes this screen.
        mTOArticleSearch.setNavigationOnClickListener({finish()})
        mEtOSearchContent.hint = "请输入客户手机号或订单号"
        // Set before super.initView runs, so the base setup already sees it as false.
        isFirstRefresh = false
        super.initView(view)
        registerLoginSuccessBus()
        setRefreshEnable(false)
        mTvOSearchSubmit.setOnClickListener({
            // A phone number, or anything longer than 11 characters (an order number), reaches
            // the search.
            if (mEtOSearchContent.isEmpty())return@setOnClickListener
            // For example, "12345" is neither a phone number nor longer than 11 characters, so it
            // only shows the snackbar and nothing is posted. A 14-character order number passes
            // even though it fails isPhone.
            if (!mEtOSearchContent.isPhone() && mEtOSearchContent.length() <= 11){
                mEtOSearchContent.showSnackBar("请输入正确的手机号")

                return@setOnClickListener
            }
            updateData()
            // The request id is the preference index plus one: 0 gives 1, and 3 gives 4. A
            // preference outside 0 to 3 posts nothing, but the keyboard below is still hidden.
            if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==0){
                mPresent.getDataByPost(1, RequestParamsHelper.ORDER_MODEL, RequestParamsHelper.ACT_ORDER_SEARCH, RequestParamsHelper.getORDERSearchParam(currentPage, mEtOSearchContent.textString,ServiceOrderPresent.OrderStatus.WAITING_WORK.index))

            } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==1){
                mPresent.getDataByPost(2, RequestParamsHelper.ORDER_MODEL, RequestParamsHelper.ACT_ORDER_SEARCH, RequestParamsHelper.getORDERSearchParam(currentPage, mEtOSearchContent.textString,ServiceOrderPresent.OrderStatus.HAVING_WORK.index))

            } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==2){
                mPresent.getDataByPost(3, RequestParamsHelper.ORDER_MODEL, RequestParamsHelper.ACT_ORDER_SEARCH, RequestParamsHelper.getORDERSearchParam(currentPage, mEtOSearchContent.textString,ServiceOrderPresent.OrderStatus.WAITING_CALCULATE.index))

            } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==3){
                mPresent.getDataByPost(4, RequestParamsHelper.ORDER_MODEL, RequestParamsHelper.ACT_ORDER_SEARCH, RequestParamsHelper.getORDERSearchParam(currentPage, mEtOSearchContent.textString,ServiceOrderPresent.OrderStatus.HAVING_CALCULATE.index))

            }


            // Hides the keyboard once a search has been submitted, so the results are not covered.
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mEtOSearchContent.windowToken, 0)
        })
        // The keyboard is shown 100 ms after setup through the edit text's own post queue rather
        // than being shown immediately.
        mEtOSearchContent.postDelayed(object : Runnable {
            override fun run() {
                val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mEtOSearchContent, 0)
            }

        }, 100)
    }

    /**
     * A user with no cached id gets the login prompt instead of the "no related orders" text.
     */
    override fun getEmptyMessage(): String {
        if (!UserInfo.isCacheUserId(mContext)) return resources.getString(R.string.login_notify_title)
        return "没有相关订单"
    }

    /**
     * Only delegates; kept as an override point.
     */
    override fun onLoadMore() {
        super.onLoadMore()
    }

    /**
     * The spinner is switched on through a post to the refresh layout, so the change runs from
     * that view's queue rather than inside the request callback.
     */
    override fun onRequestStart(requestID: Int) {
        super.onRequestStart(requestID)
        mSwipeRefreshLayout.post(object : Runnable{
            override fun run() {
                mSwipeRefreshLayout.isRefreshing = true

            }

        })
    }

    /**
     * The result is cast to String before parsing, so ids 1 to 4 must deliver a string.
     */
    override fun <T : Any?> onRequestSuccess(requestID: Int, result: T) {
        super.onRequestSuccess(requestID, result)

        // Search responses are parsed as an OrderBean list; the deposit's (id 5) is not.
        if (requestID != 5) processList(result as String, OrderBean::class.java)
    }

    override fun onRequestFail(requestID: Int, e: Throwable) {
        super.onRequestFail(requestID, e)
        // Only request id 2 shows this toast. In this fragment, id 2 is the search sent when the
        // preference is 1.
        if (requestID == 2) {
            toast("确认失败，请稍后重试……")
        }
    }

    override fun onMyItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onMyItemClick(adapter, view, position)
        // The target screen follows the preference. A stored 0 opens the waiting-work detail, 2 or
        // 3 opens nothing, and 1 or any other value opens the having-work detail. The order is
        // identified by the qorder_id at this position in mArrayList.
        if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==0){

            FragmentContainerActivity.from(mContext).setTitle("订单详情").setNeedNetWorking(true).setExtraBundle(bundleOf(OrderDetailForWaitingWorkFragment.ORDER_BEAN_FLAG to mArrayList[position].qorder_id)).setClazz(OrderDetailForWaitingWorkFragment::class.java).start()

        } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==1){
            FragmentContainerActivity.from(mContext).setTitle("订单详情").setNeedNetWorking(true).setExtraBundle(bundleOf(OrderDetailForHavingWorkFragment.ORDER_BEAN_FLAG to mArrayList[position].qorder_id)).setClazz(OrderDetailForHavingWorkFragment::class.java).start()

        } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==2||PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==3){


        }else{
            FragmentContainerActivity.from(mContext).setTitle("订单详情").setNeedNetWorking(true).setExtraBundle(bundleOf(OrderDetailForHavingWorkFragment.ORDER_BEAN_FLAG to mArrayList[position].qorder_id)).setClazz(OrderDetailForHavingWorkFragment::class.java).start()

        }

    }

    override fun onMyItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onMyItemClick(adapter, view, position)

        // A null view throws here. Each branch reads the order at the given position in
        // mArrayList.
        when (view!!.id){
            R.id.mTvOrderListForItemCustomPhone ->{
                // Dials the phone number stored on the tapped order.
                startPhone(mArrayList[position].qorder_phone)
            }

            R.id.mBtmOrderListForItemCash ->{
                // An order whose token equals the under-review status only gets a toast, and no
                // deposit request is sent.
                if (mArrayList[position].qorder_token == ServiceOrderPresent.OrderStatus.UNDER_REVIEW.index){
                    toast("当前订单正在审核中……")
                    return
                }
                // The deposit has its own id, 5, so that its answer is not read as a list.
                mPresent.getDataByPost(5, RequestParamsHelper.ORDER_MODEL, RequestParamsHelper.ACT_QORDER_DEPOSIT, RequestParamsHelper.getQorderDepositParam(mArrayList[position].qorder_id))

            }

            R.id.mBtOrderListForWaitingWorkCamera ->{
                // Opens the photo upload screen and passes the order id under the "oid" key.
                FragmentContainerActivity.from(mContext).setTitle("拍照").setNeedNetWorking(true).setClazz(OrderImageUpLoadFragment::class.java).setExtraBundle(bundleOf("oid" to mArrayList[position].qorder_id)).start()
            }

            // Both submit buttons open the same having-work detail screen for the tapped order.
            R.id.mBtOrderListForHavingCalculateSubmit ->{
                FragmentContainerActivity.from(mContext).setTitle("订单详情").setNeedNetWorking(true).setExtraBundle(bundleOf(OrderDetailForHavingWorkFragment.ORDER_BEAN_FLAG to mArrayList[position].qorder_id)).setClazz(OrderDetailForHavingWorkFragment::class.java).start()
            }
            R.id.mBtOrderListForWaitingCalculateSubmit ->{
                FragmentContainerActivity.from(mContext).setTitle("订单详情").setNeedNetWorking(true).setExtraBundle(bundleOf(OrderDetailForHavingWorkFragment.ORDER_BEAN_FLAG to mArrayList[position].qorder_id)).setClazz(OrderDetailForHavingWorkFragment::class.java).start()

            }

        }
    }

    override fun onLoginSuccess(userInfo: UserInfo?) {
        super.onLoginSuccess(userInfo)
        if (UserInfo.loginToken == ARTICLE_ORDER_FOR_SEARCH){

        }
    }

    /**
     * Fallback row adapter, chosen by createAdapter only when the preference is outside 0 to 3. It
     * draws every field of an OrderBean and sets its two buttons from the preference.
     */
    class ArticleOrderSearchAdapter(resId:Int,list:ArrayList<OrderBean>):BaseQuickAdapter<OrderBean,BaseViewHolder>(resId,list){

        override fun convert(helper: BaseViewHolder?, item: OrderBean?) {
            // Each label is wrapped in a font tag carrying the colorPrimary value, and the field
            // is appended after it. The whole string goes through Html.fromHtml, so any markup in
            // the field is parsed too.
            helper!!.setText(R.id.mTvOrderListForItemProjectName, Html.fromHtml("<font color='${ContextCompat.getColor(mContext,R.color.colorPrimary)}'>项目：</font>" + item!!.qorder_project))
            helper.setText(R.id.mTvOrderListForItemProjectContent, Html.fromHtml("<font color='${ContextCompat.getColor(mContext,R.color.colorPrimary)}'>备注：</font>" + item.qorder_content))
            helper.setText(R.id.mTvOrderListForItemProjectSn, Html.fromHtml("<font color='${ContextCompat.getColor(mContext,R.color.colorPrimary)}'>订单号：</font>" + item.qorder_sn))
            // An empty appointment time shows a prompt to choose one instead of a blank.
            helper.setText(R.id.mTvOrderListForItemProjectOrderTime, Html.fromHtml("<font color='${ContextCompat.getColor(mContext,R.color.colorPrimary)}'>预约时间：</font>${if (TextUtils.isEmpty(item.qorder_appointment_time)) "请选择预约时间  " else item.qorder_appointment_time}"))
            helper.setText(R.id.mTvOrderListForItemCustomPhone, item.qorder_phone)
            helper.setText(R.id.mTvOrderListForItemName, item.qorder_name)
            // An empty work finish time shows a "none yet" placeholder.
            helper.setText(R.id.mTvOrderListForItemWorkFinishTime, Html.fromHtml("<font color='${ContextCompat.getColor(mContext,R.color.colorPrimary)}'>完工时间：</font>${if (TextUtils.isEmpty(item.qorder_work_finish_time)) "暂无" else item.qorder_work_finish_time}"))

            helper.setText(R.id.mTvOrderListForItemProjectTime, Html.fromHtml("<font color='${ContextCompat.getColor(mContext,R.color.colorPrimary)}'>创建时间：</font>" + item.qorder_time))
            helper.setText(R.id.mTvOrderListForItemProjectPrice, "￥" + item.qorder_price)
            // The status text is looked up from the order's qorder_token.
            helper.setText(R.id.mTvOrderListForItemStatus, ServiceOrderPresent.OrderStatus.getDescriptionByIndex(item.qorder_token))
            // Only the phone number is registered for child clicks here, so this adapter sends
            // onMyItemChildClick just the phone branch.
            helper.addOnClickListener(R.id.mTvOrderListForItemCustomPhone)
            var leftBtn = helper.getView<Button>(R.id.mBtOrderListForSearchLeftBtn)

            // The left button is visible only when the preference is 0. Every other value hides it
            // with GONE.
            if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==0){
                leftBtn.visibility =View.VISIBLE

            }else{
                leftBtn.visibility =View.GONE

            }

            var rightBtn = helper.getView<Button>(R.id.mBtOrderListForSearchRightBtn)

            // Only 0 forces the right button visible, and values outside 0 to 3 hide it. For 1 to
            // 3 only the text changes, so visibility stays at whatever the view already had.
            if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==0){
                rightBtn.visibility =View.VISIBLE

            } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==1){
                rightBtn.text ="提现"

            } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==2){
                rightBtn.text ="查看订单"

            } else if (PreferenceUtils.getPrefInt(mContext,"PageViewPosition" , 0)==3){
                rightBtn.text ="查看订单"

            }else{
                rightBtn.visibility =View.GONE

            }

        }
    }

    /**
     * Supplies the layout whose views the synthetic imports resolve, such as mTOArticleSearch and
     * mEtOSearchContent.
     */
    override fun getLayoutId(): Int = R.layout.fragment_article_order_search_layout
}
