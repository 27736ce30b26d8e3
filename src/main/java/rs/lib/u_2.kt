/*
 * onCreate stores the instance that b() returns, so b() must not be called before it runs.
 * readAsset reads a whole asset as UTF-8 and closes the stream. d.a posts the block to the main
 * looper, so it runs later even when called from the main thread.
 */
package rs.lib

import android.app.Application
import android.os.Handler
import android.os.Looper

/** The app host: its context, its assets and its main thread. */
class u_2 : Application() {
    @JvmField
    val d = MainThread()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun readAsset(path: String): String = assets.open(path).use { it.readBytes().toString(Charsets.UTF_8) }

    class MainThread {
        private val handler = Handler(Looper.getMainLooper())

        fun a(f: () -> Unit) {
            handler.post { f() }
        }
    }

    companion object {
        private lateinit var instance: u_2

        @JvmStatic
        fun b(): u_2 = instance
    }
}
