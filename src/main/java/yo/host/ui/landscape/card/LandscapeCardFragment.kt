/*
 * Builds a card screen for one landscape from the fragment's argument bundle: it inflates the
 * layout, wires up the toolbar, thumbnail, download badge and an Open button, and sets the title
 * from cached landscape info. A manifest load task starts with the view and, when it finishes,
 * fills the author and night views from the info collection. Binding state lives in a
 * LandscapeViewModel: the fragment subscribes to its binding-change and dialog-state events, calls
 * start, and renders those events into the binding row and an AlertDialog. Open hands the original
 * arguments, plus a binding item if the model reports a change, back to the host activity as
 * RESULT_OK and finishes it.
 */
package yo.host.ui.landscape.card

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import rs.lib.l.c.a_2 as Event
import rs.lib.l.c.b_2 as EventListener
import rs.lib.event.signal.EventListeners
import yo.app.R
import yo.host.ui.landscape.BackNavigationListener
import yo.host.ui.landscape.dialog.BindingDialogBuilder
import yo.host.ui.landscape.dialog.BindingItemsAdapter
import yo.host.ui.landscape.events.binding.DialogStateEvent
import yo.host.ui.landscape.events.binding.property.BindingChangeEvent
import yo.host.ui.landscape.thumbnail.ThumbnailLoader
import yo.host.ui.landscape.view.LandscapeViewItem
import yo.host.ui.landscape.viewmodel.LandscapeViewModel
import yo.lib.android.BaseFragment
import yo.lib.android.view.PropertyView
import yo.lib.gl.stage.landscape.LandscapeInfo
import yo.lib.gl.stage.landscape.LandscapeInfoCollection
import yo.lib.gl.stage.landscape.LandscapeManifestLoadTask
import yo.lib.gl.stage.landscape.LandscapeViewInfo

/**
 * Shows landscape details like author & show at options
 */
class LandscapeCardFragment : BaseFragment() {

    /**
     * Set in doCreateView; updateBinding shows or hides this row and sets its summary from model
     * events.
     */
    private lateinit var bindingProperty: PropertyView

    private lateinit var authorView: TextView
    private lateinit var nightView: View
    private lateinit var imageView: ImageView

    /**
     * Filled only when the collection already holds info for the item's id at view creation.
     */
    private var landscapeInfo: LandscapeInfo? = null

    /**
     * The binding dialog that is currently shown, or null; updateDialog uses this to choose
     * between creating, updating or dismissing a dialog.
     */
    private var dialog: AlertDialog? = null

    /**
     * Non-null while a manifest load is pending; both the finish listener and onDestroyView reset
     * it.
     */
    private var manifestLoadTask: LandscapeManifestLoadTask? = null

    /**
     * Arguments are read lazily on first use, under the keys written by create; a missing "item"
     * makes checkNotNull throw IllegalStateException.
     */
    private val landscapeItem: LandscapeViewItem by lazy { checkNotNull(arguments?.getParcelable<LandscapeViewItem>("item")) }

    private val isGeoLocation: Boolean by lazy { checkNotNull(arguments?.getBoolean("isGeoLocation")) }

    private val locationName: String by lazy { checkNotNull(arguments?.getString("locationName")) }

    /**
     * Created with the fragment, not with the view, so one instance outlives a single view;
     * onDestroyView disposes it.
     */
    private val model = LandscapeViewModel()
    private var viewCache: HashMap<Any, Any?>? = null

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.landscape_card_fragment, container, false)

        // The host must be an AppCompatActivity, since the toolbar becomes its support action bar.
        val activity = checkNotNull(activity as AppCompatActivity?)

        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(BackNavigationListener(getActivity()))

        if (rs.lib.LibConfig.enableActionBarHome) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The landscape id is used both as the info-collection key and as the data URI of the
        // result Intent.
        val name = landscapeItem.landscapeId

        bindingProperty = root.findViewById(R.id.landscape_binding)
        val topBottomMargin = resources.getDimensionPixelSize(R.dimen.base_content_margin)
        bindingProperty.setTopBottomPadding(topBottomMargin)
        bindingProperty.setTitle(rs.lib.locale.RsLocale.get("Where to show the landscape?"))
        bindingProperty.setOnClickListener { model.openBindingDialog() }

        imageView = root.findViewById(R.id.image)
        val thumbnailLoader = ThumbnailLoader(activity)
        thumbnailLoader.load(activity, 0, landscapeItem, imageView)

        // The title falls back in steps: first "Landscape", then the item's name if it has one,
        // then the manifest name if cached info has a manifest; the last setTitle call wins.
        setTitle(rs.lib.locale.RsLocale.get("Landscape"))

        if (landscapeItem.hasName) {
            setTitle(landscapeItem.name)
        }

        authorView = root.findViewById(R.id.author)
        nightView = root.findViewById(R.id.night)

        val badge = root.findViewById<View>(R.id.downloads)
        // The badge is hidden, and its text left unset, unless the item reports downloads as
        // visible.
        rs.lib.android.view.util.ViewUtil.setVisible(badge, landscapeItem.isDownloadsVisible)
        if (landscapeItem.isDownloadsVisible) {
            val summary = badge.findViewById<TextView>(R.id.text)
            summary.text = rs.lib.util.NumberFormatter.formatCount(landscapeItem.downloadsCount)
        }

        val button = root.findViewById<Button>(R.id.button)
        button.text = rs.lib.locale.RsLocale.get("Open")
        button.setOnClickListener {
            with(Intent()) {
                // The result repeats every original argument (location name, geo flag, item), so
                // the caller gets back what it passed in.
                putExtras(checkNotNull(arguments))
                if (model.isBindingChanged) {
                    putExtra("bindingPropItem", model.createBindingPropItem())
                }
                data = Uri.parse(name)

                val hostActivity = checkNotNull(getActivity())
                // The result is set before finish, so the caller receives RESULT_OK together with
                // this Intent.
                hostActivity.setResult(Activity.RESULT_OK, this)
                hostActivity.finish()
            }
        }

        val landscapeInfo = LandscapeInfoCollection.geti().get(name)
        if (landscapeInfo != null) {
            this.landscapeInfo = landscapeInfo
            if (landscapeInfo.hasManifest()) {
                val manifest = landscapeInfo.manifest
                setTitle(manifest.name)
            }
        }
        // Author and night views are filled only when the load finishes; cached info found above
        // only sets the title.
        loadManifest()

        model.isGeoLocation = isGeoLocation
        model.locationName = locationName
        // Both listeners are added before start, so any event the model fires from start already
        // reaches updateBinding and updateDialog.
        model.onBindingChange.add(object : EventListener<BindingChangeEvent> {
            override fun onEvent(value: BindingChangeEvent?) {
                updateBinding(checkNotNull(value))
            }
        })
        model.onDialogStateChange.add(object : EventListener<DialogStateEvent> {
            override fun onEvent(value: DialogStateEvent?) {
                updateDialog(checkNotNull(value))
            }
        })

        model.start()

        return root
    }

    override fun onDestroyView() {
        // An open dialog is dismissed, the model disposed and the manifest task detached before the
        // views go away. Removing the finish listeners first keeps a late finish from touching
        // views that are gone.
        dialog?.dismiss()
        dialog = null
        model.dispose()

        if (manifestLoadTask != null) {
            manifestLoadTask!!.onFinishSignal.removeAll()
            manifestLoadTask!!.cancel()
            manifestLoadTask = null
        }


        super.onDestroyView()

        clearViewCache()
    }

    /**
     * Creates and starts a manifest task for the item's id; its one-shot finish listener re-reads
     * the collection instead of the task, updates the views only if info is present, then clears
     * the task reference.
     */
    private fun loadManifest() {
        val task = LandscapeManifestLoadTask(landscapeItem.landscapeId)
        task.onFinishSignal.addOnce(object : EventListener<Event> {
            override fun onEvent(value: Event?) {
                val info = LandscapeInfoCollection.geti().get(landscapeItem.landscapeId)
                if (info != null) {
                    updateViews(info)
                }
                manifestLoadTask = null
            }
        })

        task.start()
        manifestLoadTask = task
    }

    /**
     * Shows the default view's photo author, hiding the text when it is empty, and shows the night
     * badge only if some manifest view has id LandscapeViewInfo.ID_NIGHT; for example, with three
     * views where the second is the night view, the loop stops at the second and the badge is
     * visible.
     */
    private fun updateViews(info: LandscapeInfo) {
        val manifest = info.manifest
        val defaultView = manifest.defaultView
        val authorText = defaultView.photoAuthor
        val hasAuthor: Boolean = authorText.length > 0
        authorView.text = defaultView.photoAuthor
        authorView.visibility = if (hasAuthor) View.VISIBLE else View.GONE

        val manifestViews = info.manifest.views
        var hasNightView = false
        // A null view list counts as having no night view.
        if (manifestViews != null) {
            for (viewManifest in manifestViews) {
                val id = viewManifest.id
                if (id == LandscapeViewInfo.ID_NIGHT) {
                    hasNightView = true
                    break
                }
            }
        }

        nightView.visibility = if (hasNightView) View.VISIBLE else View.GONE
    }

    /**
     * There are four cases: an open dialog with a closed event is dismissed and cleared; an open
     * dialog with an open event only moves its radio selection to event.selectedIndex; no dialog
     * with a closed event does nothing; no dialog with an open event builds and shows a new
     * dialog.
     */
    private fun updateDialog(event: DialogStateEvent) {
        if (dialog != null && !event.isOpen) {
            dialog!!.dismiss()
            dialog = null
            return
        }

        if (dialog != null && event.isOpen) {
            val list = dialog!!.listView
            // Relies on the builder having set a BindingItemsAdapter on the dialog's list; any
            // other adapter makes this cast throw ClassCastException.
            val adapter = list.adapter as BindingItemsAdapter
            adapter.selectPosition(event.selectedIndex)
            return
        }

        if (!event.isOpen) {
            return
        }

        val dialogBuilder = BindingDialogBuilder()
        dialogBuilder.setTitle(rs.lib.locale.RsLocale.get("Where to show the landscape?"))
        dialogBuilder.setDialogState(event)
        dialogBuilder.onConfirm.addOnce(EventListeners.create { _: Any? -> model.confirmBinding() })
        // Clearing the field on dismiss makes the next open event build a fresh dialog instead of
        // updating the dismissed one.
        dialogBuilder.onDismiss.addOnce(EventListeners.create { _: Any? ->
            dialog = null
            model.onDialogDismissed()
        })
        // Uses add rather than addOnce, so every tap while the dialog is open reaches the model.
        dialogBuilder.onItemSelected.add(EventListeners.create { index: Int? -> model.selectBindingItem(checkNotNull(index)) })
        val newDialog = dialogBuilder.build(checkNotNull(getActivity()))
        newDialog.show()
        // Stored after show, so a later open event updates this dialog in place.
        dialog = newDialog
    }

    private fun updateBinding(event: BindingChangeEvent) {
        rs.lib.android.view.util.ViewUtil.setVisible(bindingProperty, event.isVisible)
        bindingProperty.setSummary(event.summary)
    }

    fun clearViewCache() {
        if (viewCache == null) return
        viewCache!!.clear()
    }

    companion object {

        /**
         * Builds the argument bundle under the same keys the lazy properties read; landscapeItem
         * must be a LandscapeViewItem for the landscapeItem getter to return it.
         */
        fun create(locationName: String, isGeoLocation: Boolean, landscapeItem: Parcelable): Bundle {
            val result = Bundle()
            result.putString("locationName", locationName)
            result.putBoolean("isGeoLocation", isGeoLocation)
            result.putParcelable("item", landscapeItem)
            return result
        }
    }
}
