/*
 * Posts a form to the app's base URL on a worker thread and hands the reply text to a view on the
 * main thread. onRequestStart runs at once on the caller's thread, then onRequestSuccess or
 * onRequestFail, and onRequestEnd always runs last.
 */
package com.android.ql.lf.carapp.present

import android.content.Context
import android.os.Handler
import com.android.ql.lf.carapp.R
import java.net.*
import kotlin.concurrent.thread

class GetDataFromNetPresent(private val context: Context, private val view: IUiView) {

    interface IUiView {
        fun onRequestStart(requestID: Int)
        fun <T> onRequestSuccess(requestID: Int, result: T)
        fun onRequestFail(requestID: Int, e: Throwable)
        fun onRequestEnd(requestID: Int)
    }

    fun getDataByPost(requestID: Int, model: String, act: String, params: Map<String, String>) {
        view.onRequestStart(requestID)
        // Only values are URL-encoded. Example: qorder, search and page 0 give
        // model=qorder&act=search&page=0.
        val form = (mapOf("model" to model, "act" to act) + params).map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
        thread {
            val result = runCatching {
                val connection = URL(context.getString(R.string.base_url)).openConnection()
                connection.doOutput = true
                connection.getOutputStream().use { it.write(form.toByteArray()) }
                // An HTTP error status or a refused connection throws here and so reaches
                // onRequestFail.
                connection.getInputStream().reader().use { it.readText() }
            }
            Handler(context.mainLooper).post {
                result.fold({ view.onRequestSuccess(requestID, it) }, { view.onRequestFail(requestID, it) })
                view.onRequestEnd(requestID)
            }
        }
    }
}
