/*
 * Runs the app under Robolectric as a start command. It builds a MainActivity intent from the
 * start.args system property and launches it. It then prints every text in the Compose semantics
 * tree and saves a PNG of the window. The empty compose rule attaches to whatever activity the
 * scenario launches and is used only to wait and to query nodes.
 */
package ru.daldefen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.ItemsBackend
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.AppRule

/**
 * The start command (run.sh): Robolectric hosts the app. Starts the items backend stand-in, lets the
 * real Application0600 start, launches MainActivity with the intent from `-Dstart.args` (`data=URI`,
 * `share=TEXT`, `extra=KEY=VALUE`, separated by `|`), prints the texts on screen and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule val app = AppRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // Blank parts are skipped, so a trailing separator or an unset property gives a plain
        // launch intent.
        for (arg in System.getProperty("start.args").orEmpty().split('|').filter { it.isNotBlank() }) {
            val (key, value) = arg.split('=', limit = 2)
            // Unknown keys are ignored. extra=k=v is split again on its first =, giving a String
            // extra k with value v.
            when (key) {
                "data" -> intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(value))
                "share" -> intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value)
                "extra" -> value.split('=', limit = 2).let { intent.putExtra(it[0], it[1]) }
            }
        }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            // The sleep gives work that the idle checks do not track a chance to post before the
            // second wait.
            Thread.sleep(500)
            compose.waitForIdle()
            // A match-all matcher over the unmerged tree reaches every node, so each text is taken
            // from its own node and not repeated from merged parents.
            val texts = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
            println("SCREEN: " + texts.joinToString(" | "))
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                // Sized from the decor view, which has a size only after layout; a zero width or
                // height makes createBitmap throw.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // The default path is relative to the working directory, and missing parent
                // directories are created first.
                val file = File(System.getProperty("start.screenshot", "target/screenshots/start.png")).apply { parentFile!!.mkdirs() }
                // PNG is lossless, so the quality argument has no effect.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("SCREENSHOT: ${file.absolutePath}")
            }
        }
    }
}
