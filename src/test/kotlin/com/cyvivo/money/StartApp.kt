/*
 * Starts the app the way the tests do, then walks the first screen's semantics tree into one line
 * per labelled node. It saves a PNG of the window and prints both, so the run shows what a user
 * would see.
 */
package com.cyvivo.money

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test: surefire runs it only when named (-Dtest=StartApp).
 * It starts the app under Robolectric as Android does, from the manifest (CyviVoApp, then
 * MainActivity), prints what the first screen shows and saves a screenshot of it.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val composeRule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        // Waits up to 20 s until any node has text, which means the first screen has composed.
        composeRule.waitUntil(20_000) {
            composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().isNotEmpty()
        }
        // Lets recomposition settle so the walk sees the final tree.
        composeRule.waitForIdle()
        val lines = mutableListOf<String>()
        // Walks the tree depth-first, with a parent before its children, so the lines follow the
        // tree's order.
        fun walk(node: SemanticsNode) {
            val config = node.config
            // Words are taken in this order: content description, editable text in brackets, then
            // text; empty pieces are dropped.
            val words = listOfNotNull(
                config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
                config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" },
                config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            ).filter { it.isNotEmpty() }
            if (words.isNotEmpty()) {
                // A text field is checked first, so a field with a role is still called a text
                // field. A role is lowercased, for example a button becomes "button". A
                // description without a role counts as an image.
                val kind = when {
                    config.contains(SemanticsProperties.EditableText) -> "text field"
                    config.getOrNull(SemanticsProperties.Role) != null -> config[SemanticsProperties.Role].toString().lowercase()
                    config.contains(SemanticsProperties.ContentDescription) -> "image"
                    else -> "text"
                }
                val disabled = if (config.contains(SemanticsProperties.Disabled)) " (disabled)" else ""
                // For example, this gives "  button (disabled): Send OTP".
                lines += "  $kind$disabled: ${words.joinToString(" ")}"
            }
            node.children.forEach(::walk)
        }
        walk(composeRule.onRoot().fetchSemanticsNode())
        val shot = File("target/start-screen.png").absoluteFile
        // A drawing or file failure is caught and reported in the printout instead of failing the
        // run.
        val saved = runCatching {
            val view = composeRule.activity.window.decorView
            // The bitmap takes the decor view's size; a zero size throws inside runCatching.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 does not change the output.
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println(
            "\n${composeRule.activity.getString(R.string.app_name)} started under Robolectric: " +
                "${composeRule.activity.application.javaClass.simpleName}, then ${composeRule.activity.javaClass.simpleName}.\n" +
                "The first screen shows:\n" + lines.joinToString("\n") + "\n" +
                (if (saved.isSuccess) "Screenshot: $shot" else "No screenshot: ${saved.exceptionOrNull()}") + "\n",
        )
    }
}
