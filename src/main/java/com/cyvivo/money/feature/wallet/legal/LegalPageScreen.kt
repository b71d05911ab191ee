/*
 * Shows a legal page: the screen asks the view model to load the slug, mirrors the view model's
 * state flow into Compose state, and shows a spinner, an error message or the page body. The body
 * is an HTML fragment, wrapped in a styled document whose colours follow whether the theme
 * background is dark, and drawn in a WebView with JavaScript and DOM storage turned off. The top
 * bar shows the loaded page title, or a fixed title for the slug until a page is present.
 */
package com.cyvivo.money.feature.wallet.legal

import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Read-only legal page viewer for slugs such as about, terms, privacy,
 * refund-policy, subscription-terms, cancellation-policy and
 * grievance-redressal.
 *
 * Loads the page for [slug] through [LegalPageViewModel] and renders its
 * HTML body in a `WebView`, themed to match the current colour scheme.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalPageScreen(
    slug: String,
    onBack: () -> Unit,
    model: LegalPageViewModel = hiltViewModel(),
) {
    // Uses the local helper below, so the first frame already holds the flow's current value
    // rather than waiting for an emission.
    val state = model.state.collectAsStateSimple()
    // Keyed on slug, so only a change of slug starts a new load; recompositions with the same slug
    // do not reload.
    LaunchedEffect(slug) { model.load(slug) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.value.page?.title ?: defaultTitleFor(slug)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, null) }
                },
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            val current = state.value
            // Branch order matters: loading wins over any error or page still in the state. If
            // none of the three holds, the box stays empty.
            when {
                current.loading -> CircularProgressIndicator()
                current.error != null -> Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        current.error,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                // Only the page content reaches the WebView; the page title is used solely by the
                // top bar.
                current.page != null -> LegalHtmlView(current.page.content)
            }
        }
    }
}

@Composable
private fun LegalHtmlView(html: String) {
    // A background luminance below 0.5 counts as dark. For example, #1b1b1f gives about 0.11,
    // which is dark, and white gives 1.0, which is light.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val context = LocalContext.current
    // Keyed on both inputs, so the wrapper is rebuilt only when the body or the theme brightness
    // changes.
    val wrapped = remember(html, isDark) { wrapHtml(html, isDark) }

    // The factory builds the WebView once, and update calls loadDataWithBaseURL with the current
    // wrapped string. A null base URL leaves relative links in the body with nothing to resolve
    // against.
    AndroidView(
        factory = { ctx ->
            WebView(ctx).apply {
                settings.javaScriptEnabled = false    // pure docs, no scripts
                settings.domStorageEnabled = false
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                // Fixes text at the CSS pixel sizes regardless of the system font scale, together
                // with -webkit-text-size-adjust in the stylesheet.
                settings.textZoom = 100
                // Match Compose surface so the WebView doesn't flash
                // white-on-white during load.
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { wv ->
            wv.loadDataWithBaseURL(null, wrapped, "text/html", "UTF-8", null)
        },
    )
}

/**
 * Wrap the body fragment with a small CSS preamble so the rendered HTML
 * matches Material3 typography + spacing.
 */
private fun wrapHtml(body: String, dark: Boolean): String {
    // These three colours are spliced into the stylesheet below, so the page contrast follows the
    // same dark flag used to pick them.
    val bg = if (dark) "#1b1b1f" else "#ffffff"
    val fg = if (dark) "#e6e1e5" else "#1c1b1f"
    val linkColour = if (dark) "#bb86fc" else "#6750a4"
    // The body is inserted as given between the body tags. trimIndent removes the common leading
    // indentation of the template lines.
    return """
        <!DOCTYPE html>
        <html>
        <head>
          <meta charset="utf-8" />
          <meta name="viewport" content="width=device-width, initial-scale=1, maximum-scale=1.0" />
          <style>
            html, body { margin: 0; padding: 0; }
            body {
              background: $bg;
              color: $fg;
              font-family: -apple-system, Roboto, "Segoe UI", sans-serif;
              font-size: 15px;
              line-height: 1.55;
              padding: 20px 18px 48px 18px;
              -webkit-text-size-adjust: 100%;
            }
            h1 { font-size: 22px; margin: 0 0 12px; }
            h2 { font-size: 17px; margin: 20px 0 8px; }
            h3 { font-size: 15px; margin: 16px 0 6px; }
            p  { margin: 8px 0; }
            ul { padding-left: 22px; }
            li { margin: 4px 0; }
            a  { color: $linkColour; text-decoration: none; }
            em { color: #9e9e9e; font-style: normal; font-size: 12px; }
          </style>
        </head>
        <body>$body</body>
        </html>
    """.trimIndent()
}

/**
 * Weighted sum of the 0..1 colour channels. The weights add up to 1, so the result also lies in
 * 0..1.
 */
private fun Color.luminance(): Float {
    val r = red
    val g = green
    val b = blue
    return 0.299f * r + 0.587f * g + 0.114f * b
}

/**
 * Any slug not listed, including an empty one, falls back to the generic title "Legal".
 */
internal fun defaultTitleFor(slug: String): String = when (slug) {
    "about" -> "About"
    "terms" -> "Terms & Conditions"
    "privacy" -> "Privacy Policy"
    "refund-policy" -> "Refund Policy"
    "subscription-terms" -> "Subscription Terms"
    "cancellation-policy" -> "Cancellation Policy"
    "grievance-redressal" -> "Grievance Redressal"
    else -> "Legal"
}

@Composable
private fun <T> StateFlow<T>.collectAsStateSimple(): State<T> {
    // Created once per call site with the flow's value at that moment, then overwritten by each
    // collected item.
    val holder = remember { mutableStateOf(value) }
    // Keyed on the flow instance, so a different flow restarts collection. A StateFlow delivers
    // its current value first, so the holder catches up straight away.
    LaunchedEffect(this) { collect { holder.value = it } }
    return holder
}
