/*
 * Draws the app's bottom navigation bar as a row of destinations built from route, title and icon
 * entries. Each entry shows an icon over a one-line label and a selection underline; the account
 * entry can show the user's avatar instead of its icon. The outer composable decides selection by
 * comparing the current route with each entry's route. It passes taps back as the entry's route
 * string through onNavigate and holds no navigation state of its own.
 */
package com.cyvivo.money.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyvivo.money.R
import com.cyvivo.money.core.common.AvatarHelper
import com.cyvivo.money.core.ui.theme.yellow500

val bottomNavItems = listOf(
    BottomNavItem(
        route = Screen.Home.route,
        titleResId = R.string.nav_home,
        iconAsset = "file:///android_asset/nav/home.webp",
    ),
    BottomNavItem(
        route = Screen.Friends.route,
        titleResId = R.string.nav_friends,
        iconAsset = "file:///android_asset/nav/friends.webp",
    ),
    BottomNavItem(
        route = Screen.Wallet.route,
        titleResId = R.string.nav_wallet,
        iconAsset = "file:///android_asset/nav/wallet.webp",
    ),
    BottomNavItem(
        route = Screen.History.route,
        titleResId = R.string.nav_history,
        iconAsset = "file:///android_asset/nav/history.webp",
    ),
    BottomNavItem(
        route = Screen.Account.route,
        titleResId = R.string.nav_account,
        iconAsset = "file:///android_asset/nav/account.webp",
    ),
)

/**
 * Selection uses exact string equality, so a null currentRoute, or a route whose arguments differ
 * from an item's route, leaves every item unselected. onNavigate is called even when the tapped
 * item is already selected, so the caller must skip duplicate navigation.
 */
@Composable
fun CyviVoBottomNavigation(
    currentRoute: String? = null,
    userAvatarUrl: String? = null,
    onNavigate: (String) -> Unit,
    items: List<BottomNavItem> = bottomNavItems,
) {
    // This is the bottom system navigation-bar inset. It is applied as padding inside the Surface,
    // so the surface colour extends behind the system bar while the items stay above it.
    val navBarPadding = WindowInsets.navigationBars.asPaddingValues()

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        shadowElevation = 8.dp,
    ) {
        // The inset padding comes before height, so the 64dp height covers only the item area and
        // the inset is added below it. For example, a 24dp gesture bar makes the whole bar 88dp
        // tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = navBarPadding.calculateBottomPadding())
                .height(64.dp)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every item receives userAvatarUrl, but only the account item reads it.
            items.forEach { item ->
                BottomNavItemView(
                    item = item,
                    isSelected = currentRoute == item.route,
                    userAvatarUrl = userAvatarUrl,
                    onClick = { onNavigate(item.route) },
                )
            }
        }
    }
}

@Composable
private fun BottomNavItemView(
    item: BottomNavItem,
    isSelected: Boolean,
    userAvatarUrl: String?,
    onClick: () -> Unit,
) {
    // The source is remembered so it survives recomposition; together with indication = null, taps
    // show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val primaryColor = yellow500
    // Unselected labels use the theme's variant colour at 70% opacity, matching the 0.7 alpha on
    // unselected asset icons.
    val unselectedColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)

    // The account item shows the avatar only when a URL is also supplied; with a null URL it falls
    // back to its asset icon like the other entries.
    val isAccountRoute = item.route == Screen.Account.route

    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        if (isAccountRoute && userAvatarUrl != null) {
            // Show mini avatar for account route
            val localAvatarUrl = AvatarHelper.serverAvatarToLocal(userAvatarUrl)
            // The 26dp size matches the asset icons, so swapping between avatar and icon keeps the
            // row's layout steady. Unselected avatars get no alpha dimming, unlike asset icons.
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .then(
                        if (isSelected) {
                            Modifier.border(
                                width = 2.dp,
                                color = yellow500,
                                shape = CircleShape
                            )
                        } else {
                            Modifier
                        }
                    )
                    .clip(CircleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                AsyncImage(
                    model = localAvatarUrl,
                    contentDescription = stringResource(item.titleResId),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        } else {
            // Load icon asset for other routes
            val context = LocalContext.current
            // Crossfade is turned off so icons appear at once instead of fading in each time the
            // bar recomposes.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(item.iconAsset)
                    .crossfade(false)
                    .build(),
                contentDescription = stringResource(item.titleResId),
                modifier = Modifier
                    .size(26.dp)
                    .alpha(if (isSelected) 1f else 0.7f),
                contentScale = ContentScale.Fit,
            )
        }

        // The label is limited to one line with no soft wrap and an ellipsis, so a long translated
        // title cannot push its column taller than the others.
        Text(
            text = stringResource(item.titleResId),
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 10.sp,
                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
            ),
            color = if (isSelected) primaryColor else unselectedColor,
            modifier = Modifier.padding(top = 2.dp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false
        )

        // The selected item gets a 24dp by 2dp yellow underline below its label.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .width(24.dp)
                    .height(2.dp)
                    .clip(RoundedCornerShape(1.dp))
                    .background(primaryColor)
            )
        } else {
            // This invisible spacer has the same 4dp padding and 2dp height as the underline.
            // Without it, unselected columns would be 6dp shorter, and vertical centering in the
            // Row would shift their icons and labels.
            Box(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .height(2.dp)
            )
        }
    }
}
