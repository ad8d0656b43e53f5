/*
 * Base activity whose two onCreate overloads each queue EdgeToEdge.apply(window) on the main
 * looper after the superclass has run.
 */
package shared.viewsUi.edgetoedge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle

import androidx.appcompat.app.AppCompatActivity

abstract class ActivityEdgeToEdge : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posting defers the call until the current main-thread message, including the rest of
        // onCreate, has finished.
        Handler(Looper.getMainLooper()).post {
            EdgeToEdge.apply(window)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        Handler(Looper.getMainLooper()).post {
            EdgeToEdge.apply(window)
        }
    }
}
