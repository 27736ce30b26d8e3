/*
 * A vertical layout with an 18 sp title over a summary line, built with the constructor that
 * layout inflation uses. setTopBottomPadding sets both vertical paddings and keeps the horizontal
 * ones.
 */
package yo.lib.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

class PropertyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val title = TextView(context).apply { textSize = 18f }
    private val summary = TextView(context)

    init {
        orientation = VERTICAL
        addView(title)
        addView(summary)
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setSummary(text: String) {
        summary.text = text
    }

    fun setTopBottomPadding(px: Int) {
        setPadding(paddingLeft, px, paddingRight, px)
    }
}
