package com.cyvivo.money

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvivo.money.navigation.CyviVoNavHost

/**
 * appContent wraps the navigation host in a full-size Surface, so every screen draws over the theme's
 * background colour.
 */
public object ComposableSingletons {
  internal val navHostContent: @Composable () -> Unit = @Composable {
    CyviVoNavHost()
  }

  internal val appContent: @Composable () -> Unit = @Composable {
    Surface(
      modifier = Modifier.fillMaxSize(),
      color = MaterialTheme.colorScheme.background,
    ) {
      navHostContent()
    }
  }
}
