package app.handlers

import android.util.Log

/**
 * Posted to the main thread once a background step is over. Kind 1: the bookmark database copy
 * (app/tasks/CallbackRunnable kind 22) has finished; it is logged under the copy's tag.
 */
class PostedRunnable(val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 1 does nothing.
        when (kind) {
            1 -> Log.i("installDB", "installed")
        }
    }
}
