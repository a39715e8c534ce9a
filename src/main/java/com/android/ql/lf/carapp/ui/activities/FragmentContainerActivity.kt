/*
 * Hosts one fragment in the content area, chosen by class name from the launching intent.
 * IntentBuilder is that intent: its setters store the title, class name and arguments as extras,
 * and onCreate reads them back.
 */
package com.android.ql.lf.carapp.ui.activities

import android.content.*
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import com.android.ql.lf.carapp.ui.fragments.community.ArticleOrderSearchFragment

class FragmentContainerActivity : AppCompatActivity() {

    companion object {
        fun from(context: Context) = IntentBuilder(context)
    }

    class IntentBuilder(private val context: Context) : Intent(context, FragmentContainerActivity::class.java) {
        fun setTitle(title: String) = apply { putExtra("title", title) }
        fun setNeedNetWorking(needNetWorking: Boolean) = apply { putExtra("needNetWorking", needNetWorking) }
        fun setExtraBundle(bundle: Bundle) = apply { putExtra("bundle", bundle) }
        fun setClazz(clazz: Class<out Fragment>) = apply { putExtra("clazz", clazz.name) }
        fun start() = context.startActivity(this)
    }

    val statusHeight
        get() = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { title = it }
        // A launch without clazz, such as a plain launcher intent, shows the search screen.
        // instantiate needs a public no-argument constructor and passes the bundle, if any, as
        // arguments.
        val clazz = intent.getStringExtra("clazz") ?: ArticleOrderSearchFragment::class.java.name
        // On recreation the fragment manager restores the old fragment, so a new one is added only
        // the first time.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment.instantiate(this, clazz, intent.getBundleExtra("bundle"))).commit()
    }
}
