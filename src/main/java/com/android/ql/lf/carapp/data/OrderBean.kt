/*
 * Order record that Gson fills from server JSON; every field is a string, and fields absent from a
 * reply stay empty.
 */
package com.android.ql.lf.carapp.data

class OrderBean {
    var qorder_id = ""
    var qorder_sn = ""
    var qorder_project = ""
    var qorder_content = ""
    var qorder_phone = ""
    var qorder_name = ""
    var qorder_price = ""
    var qorder_time = ""
    var qorder_appointment_time = ""
    var qorder_work_finish_time = ""
    var qorder_token = ""
}
