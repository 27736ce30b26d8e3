/*
 * Sets the image view to the thumbnail.png asset in the landscape's folder under landscapes. A
 * missing or undecodable file gives a null bitmap, which clears the view.
 */
package yo.host.ui.landscape.thumbnail

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import yo.host.ui.landscape.view.LandscapeViewItem

class ThumbnailLoader(context: Context) {
    private val assets = context.assets

    fun load(context: Context, index: Int, item: LandscapeViewItem, imageView: ImageView) {
        val path = "landscapes/${item.landscapeId}/thumbnail.png"
        imageView.setImageBitmap(runCatching { assets.open(path).use(BitmapFactory::decodeStream) }.getOrNull())
    }
}
