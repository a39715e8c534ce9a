/* Stand-in for Anko's bundleOf, which no registry here serves: the String values this app passes. */
package org.jetbrains.anko

import android.os.Bundle

fun bundleOf(vararg params: Pair<String, String>) = Bundle().apply { params.forEach { putString(it.first, it.second) } }
