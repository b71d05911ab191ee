/*
 * Draws a card holding two grey bars, 60% and 40% of the width, in the place of a game's title and
 * subtitle while the history loads.
 */
package com.cyvivo.money.feature.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A grey stand-in for a game card while the history loads. */
@Composable
fun PlaceholderCard() {
    // One shared modifier gives both bars the same surfaceVariant fill and 4 dp rounded corners.
    val shade = Modifier.background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp))
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Spacer(Modifier.fillMaxWidth(0.6f).height(16.dp).then(shade))
            // An empty spacer with no fill, which only separates the bars.
            Spacer(Modifier.height(8.dp))
            Spacer(Modifier.fillMaxWidth(0.4f).height(12.dp).then(shade))
        }
    }
}
