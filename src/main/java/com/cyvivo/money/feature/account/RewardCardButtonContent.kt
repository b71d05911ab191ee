/*
 * Supplies the redeem button's row content, showing a spinner or the redeem label. The choice
 * comes from an isClaiming flag fixed at construction, so a changed flag needs a new instance.
 */
package com.cyvivo.money.feature.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvivo.money.core.common.R

/** Content of the redeem button: a spinner while the claim runs, the label otherwise. */
internal class RewardCardButtonContent(private val isClaiming: Boolean) {
    @Composable
    operator fun invoke(button: RowScope) {
        if (isClaiming) {
            // The 16dp spinner and the 12sp label are both drawn in black, so swapping one for the
            // other keeps the button's colour.
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.Black,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = stringResource(R.string.redeem),
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
