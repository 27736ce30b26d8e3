/*
 * A parcelable landscape entry with an id, a display name and a download count, plus flags for a
 * non-empty name and a positive count.
 */
package yo.host.ui.landscape.view

import android.os.Parcel
import android.os.Parcelable

class LandscapeViewItem(val landscapeId: String, val name: String = "", val downloadsCount: Int = 0) : Parcelable {
    val hasName get() = name.isNotEmpty()
    val isDownloadsVisible get() = downloadsCount > 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: id, name, then count.
        dest.writeString(landscapeId)
        dest.writeString(name)
        dest.writeInt(downloadsCount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LandscapeViewItem> {
            override fun createFromParcel(p: Parcel) = LandscapeViewItem(p.readString()!!, p.readString()!!, p.readInt())
            override fun newArray(size: Int) = arrayOfNulls<LandscapeViewItem>(size)
        }
    }
}
