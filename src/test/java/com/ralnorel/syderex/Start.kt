/*
 * Moves to the requested screen by tapping the first row of the current list: once for home and
 * twice for detail. Favorites uses the activity's favorites button instead. Each step waits for
 * its target fragment, and the first waits for a filled list, before the next step runs. The
 * finally block stops the server even when a wait times out.
 */
package com.ralnorel.syderex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.Harness.launch
import com.ralnorel.syderex.Harness.shown
import com.ralnorel.syderex.Harness.waitFor
import com.ralnorel.syderex.ui.detail.DetailFragment
import com.ralnorel.syderex.ui.favorite.FavoriteFragment
import com.ralnorel.syderex.ui.home.HomeFragment
import java.io.File
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.SoundServer

/**
 * The app's start, not a test: serves the sounds with the stand-in server on the base_url port,
 * starts the app from its launcher intent, shows the screen named by -Dscreen (categories, home,
 * detail or favorites), prints the texts it shows and saves it as target/screen.png.
 * Run: mvn -q test -Dtest=Start -Dscreen=home
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /**
     * The !! fails when the shown screen has no recyclerView.
     */
    private fun list(view: View) = view.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun start() {
        val server = SoundServer.start(8080, Paths.get("stubs/server/files").toAbsolutePath())
        try {
            val activity = launch()
            waitFor { list(shown(activity).requireView()).childCount > 0 }
            // Defaults to categories when the property is unset; an unknown name matches no branch
            // and stays on categories.
            val screen = System.getProperty("screen", "categories")
            if (screen == "home" || screen == "detail") {
                list(shown(activity).requireView()).getChildAt(0).performClick()
                waitFor { shown(activity) is HomeFragment && list(shown(activity).requireView()).childCount > 0 }
            }
            if (screen == "detail") {
                list(shown(activity).requireView()).getChildAt(0).performClick()
                waitFor { shown(activity) is DetailFragment }
            }
            if (screen == "favorites") {
                activity.binding.btnFavorites.performClick()
                waitFor { shown(activity) is FavoriteFragment }
            }
            // Each waitFor { true } idles one 16 ms frame, so twenty of them let the screen settle
            // before capture.
            repeat(20) { waitFor { true } }
            val root = activity.window.decorView
            println("Screen: ${shown(activity).javaClass.simpleName}")
            printTexts(root)
            // A root with a width or height of zero would make createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // Saving fails unless the target directory exists; PNG is lossless, so the quality
            // value of 100 has no effect.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved target/screen.png")
        } finally {
            server.stop(0)
        }
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (index in 0 until view.childCount) printTexts(view.getChildAt(index))
    }
}
