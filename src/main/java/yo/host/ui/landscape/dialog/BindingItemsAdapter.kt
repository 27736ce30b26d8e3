/*
 * Adapts a list of checked items into radio rows for the binding dialog, each with a title, an
 * optional HTML summary and a radio button that mirrors the item's checked flag. selectPosition
 * leaves at most one item checked and asks the list to redraw.
 */
package yo.host.ui.landscape.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import rs.lib.ui.CheckedItem
import yo.app.R

class BindingItemsAdapter(context: Context, resource: Int, private val items: List<CheckedItem>) : ArrayAdapter<CheckedItem>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given; padding and content are reset on every call, so
        // a reused row keeps no old state.
        val result = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.checked_property_view_layout, parent, false)

        val leftMargin = context.resources.getDimensionPixelSize(R.dimen.dialog_item_radio_left_margin)
        val rightMargin = context.resources.getDimensionPixelSize(R.dimen.triple_content_margin)
        val verticalMargin = context.resources.getDimensionPixelSize(R.dimen.half_content_margin)

        result.setPadding(leftMargin, verticalMargin, rightMargin, verticalMargin)

        val item = checkNotNull(getItem(position))

        val title = result.findViewById<TextView>(R.id.title)
        title.text = item.title

        val summary = result.findViewById<TextView>(R.id.summary)
        // A null summary is parsed as empty text, and the summary view is hidden when the summary
        // is null or empty.
        val summaryText = item.summary ?: ""
        summary.text = Html.fromHtml(summaryText)
        summary.visibility = if (TextUtils.isEmpty(item.summary)) View.GONE else View.VISIBLE

        val radio = result.findViewById<RadioButton>(R.id.radio)
        radio.isChecked = item.checked
        // The radio is display-only: it neither takes clicks nor focus, and it changes only
        // through the item's checked flag.
        radio.isClickable = false
        radio.isFocusable = false

        result.tag = item

        return result
    }

    /**
     * Checks only the item at position and clears all others; a position outside the list clears
     * every item. For example, position 2 among four items gives false, false, true, false, and
     * notifyDataSetChanged makes getView redraw the radios.
     */
    fun selectPosition(position: Int) {
        for (i in items.indices) {
            items[i].checked = i == position
        }
        notifyDataSetChanged()
    }
}
