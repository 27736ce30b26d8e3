/*
 * onCreate builds in a fixed order: the moment model with weather read from the weather.json
 * asset, then the stage, the landscape view, the parts and the inspector, and only then opens the
 * landscape. The touch view and the tick loop start last. Ticks and touches both arrive on the
 * main thread, and onDestroy stops the tick loop.
 */
package yo.host

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import org.json.JSONObject
import rs.lib.sound.SoundManager
import rs.lib.u_2
import yo.lib.gl.stage.YoStage
import yo.lib.gl.stage.landscape.Landscape
import yo.lib.gl.stage.landscape.LandscapeView
import yo.lib.gl.stage.model.YoStageModel
import yo.lib.gl.town.street.StreetLife
import yo.lib.gl.trainpreload.TrainPart
import yo.lib.gl.ui.inspector.phone.PhoneInspector
import yo.lib.gl.ui.inspector.phone.ProviderPart
import yo.lib.model.location.moment.MomentModel

/**
 * The launcher: a landscape with the street and the train, and the phone inspector, on a stage
 * of the screen's size. Nothing draws (GL drawing is not rebuilt); the stage ticks, takes the
 * touches and the typed keys.
 */
class MainActivity : Activity() {
    lateinit var stage: YoStage
    lateinit var landscape: Landscape
    lateinit var street: StreetLife
    lateinit var inspector: PhoneInspector
    private val handler = Handler(Looper.getMainLooper())
    private var lastTickTime = 0L
    /**
     * Each run passes the ms elapsed since the previous run and reposts itself 16 ms later, about
     * 60 ticks per second.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            stage.tick(now - lastTickTime)
            lastTickTime = now
            handler.postDelayed(this, 16)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val metrics = resources.displayMetrics
        val momentModel = MomentModel()
        momentModel.weather.readJson(JSONObject(u_2.b().readAsset("weather.json")))
        val stageModel = YoStageModel(momentModel)
        stageModel.soundManager = SoundManager()
        stage = YoStage(metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat(), stageModel)
        // The landscape's art is 1300 vector units high.
        val view = LandscapeView(stage, stage.height / 1300f)
        stage.addChild(view)
        landscape = Landscape(view)
        street = StreetLife(view)
        // Parts must be added before open(), which attaches them to the display tree.
        landscape.add(street)
        landscape.add(TrainPart())
        inspector = PhoneInspector(momentModel)
        inspector.attach(ProviderPart())
        // Added after the landscape view, so it comes later in the child list and gets touches
        // first.
        stage.addChild(inspector)
        landscape.open()
        val content = View(this)
        content.setOnTouchListener { _, e ->
            val type = when (e.actionMasked) {
                // Only down and up are told apart, and every other action, cancel included, is
                // sent as "move".
                MotionEvent.ACTION_DOWN -> "down"
                MotionEvent.ACTION_UP -> "up"
                else -> "move"
            }
            stage.touch(type, e.x, e.y)
            // Returning true keeps the rest of the gesture coming to this listener.
            true
        }
        setContentView(content)
        // The clock starts here so the first tick's delta is not the whole uptime.
        lastTickTime = SystemClock.uptimeMillis()
        handler.post(ticker)
    }

    override fun onDestroy() {
        handler.removeCallbacks(ticker)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val c = event.unicodeChar
        // Keys with no character give 0 and skip the landscape, and keys that no part takes get
        // the default handling.
        return c != 0 && landscape.specialEvent(c.toChar().toString()) || super.onKeyDown(keyCode, event)
    }
}
