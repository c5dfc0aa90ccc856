/*
 * Stand-in for ElegantNumberButton, a small view library that is not served: a "-" button, the
 * number and a "+" button. The number starts at 1 and never goes below 1.
 */
package com.cepheuen.elegantnumberbutton.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class ElegantNumberButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val numberView = TextView(context)
    private var value = 1

    val number: String
        get() = numberView.text.toString()

    init {
        addView(Button(context).apply { text = "-"; setOnClickListener { show(value - 1) } })
        addView(numberView)
        addView(Button(context).apply { text = "+"; setOnClickListener { show(value + 1) } })
        show(value)
    }

    private fun show(newValue: Int) {
        value = maxOf(1, newValue)
        numberView.text = value.toString()
    }
}
