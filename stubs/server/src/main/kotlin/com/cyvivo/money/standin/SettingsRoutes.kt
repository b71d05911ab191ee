/*
 * The handlers read the settings object captured at registration each time they answer, while the
 * logo's PNG bytes are drawn once, when the routes are registered, and the same bytes are served
 * at the path that app-config reports as logoUrl.
 */
package com.cyvivo.money.standin

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/*
 * Part of the stand-in server (see StandInServer.kt): api/settings/... - the app, game and fee
 * configuration, all read from the one Settings object - and the logo that app-config names.
 */

internal fun StandInServer.registerSettings() {
    val settings = store.settings

    routes.get("api/settings/app-config") {
        reply(mapOf("success" to true, "data" to mapOf(
            "logoUrl" to settings.logoPath, "appName" to settings.appName, "currencySymbol" to settings.currencySymbol,
            "platformFeePercent" to settings.platformFeePercent, "latestVersion" to settings.latestVersion,
            "downloadUrl" to settings.downloadUrl,
        )))
    }

    routes.get("api/settings/game-config") {
        val modeDetails = listOf(
            mapOf("id" to "2p", "name" to "2 Players", "players" to 2, "duration" to settings.gameDuration2p),
            mapOf("id" to "4p", "name" to "4 Players", "players" to 4, "duration" to settings.gameDuration4p),
        )
        reply(mapOf("success" to true, "data" to mapOf(
            "entryFees" to settings.entryFees, "maxEntryFee" to settings.entryFees.max(), "currency" to settings.currency,
            "currencySymbol" to settings.currencySymbol, "modes" to settings.modes, "modeDetails" to modeDetails,
            "aiEnabled" to settings.aiEnabled, "gameDuration2p" to settings.gameDuration2p,
            "gameDuration4p" to settings.gameDuration4p, "platformFeePercent" to settings.platformFeePercent,
            "turnTimeout" to settings.turnTimeoutMs, "disconnectGrace" to settings.disconnectGraceSeconds,
            "maxSkipLives" to settings.maxSkipLives,
        )))
    }

    routes.get("api/settings/game-fees") {
        reply(mapOf("success" to true, "data" to mapOf("platformFeePercent" to settings.platformFeePercent)))
    }

    // A plain placeholder logo: one solid square.
    val logo = ByteArrayOutputStream().also { out ->
        val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x1B5E20); fillRect(0, 0, 96, 96); dispose() }
        ImageIO.write(image, "png", out)
    }.toByteArray()
    routes.get(settings.logoPath) {
        MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(logo))
    }
}
