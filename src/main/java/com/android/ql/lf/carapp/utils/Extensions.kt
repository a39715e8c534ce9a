/*
 * Small helpers for reading trimmed input, checking a phone number, and showing messages or the
 * dialer.
 */
package com.android.ql.lf.carapp.utils

import android.content.Intent
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.View
import android.widget.*

val EditText.textString: String
    get() = text.toString().trim()

fun EditText.isEmpty() = textString.isEmpty()

/**
 * Requires 1 followed by exactly ten digits: 13800000001 passes and 201612160006 fails.
 */
fun EditText.isPhone() = textString.matches(Regex("1\\d{10}"))

fun View.showSnackBar(message: String) = Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()

/**
 * The dial action only fills in the dialer and places no call.
 */
fun Fragment.startPhone(phone: String) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))

fun Fragment.toast(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
