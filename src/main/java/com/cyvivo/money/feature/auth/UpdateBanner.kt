/*
 * Draws a single card with a notice and an Update button whose click handler comes from
 * OpenDownloadPage, given the context and the download URL from LoginState.
 */
package com.cyvivo.money.feature.auth

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvivo.money.navigation.OpenDownloadPage

/** Shown on the Login screen when the server offers a newer version; the button opens its download page. */
@Composable
fun UpdateBanner(context: Context, state: LoginState) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "A new version is available",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // rememberUpdatedState keeps one State object whose value is set to state.downloadUrl
            // on each recomposition, so the handler is given a State that follows the URL rather
            // than a value captured once.
            Button(onClick = OpenDownloadPage(context, rememberUpdatedState(state.downloadUrl))) {
                Text("Update")
            }
        }
    }
}
