package com.cyvivo.money.standin

/*
 * Part of the stand-in server (see StandInServer.kt): api/auth/... - sign-in with the Firebase
 * stand-in's ID token, token refresh and logout, the profile, the declared state and referrals.
 */

/** The Firebase stand-in's ID token: `stand-in-id-token:` and the signed-in phone number. */
private val ID_TOKEN = Regex("stand-in-id-token:(\\+\\d{7,15})")

/** The user as FirebaseUserDto reads it (sign-in and profile replies). */
fun User.firebaseJson() = mapOf(
    "id" to id, "phone" to phone, "displayName" to displayName, "avatar" to avatar, "email" to email,
    "isVerified" to true, "createdAt" to createdAt, "updatedAt" to updatedAt,
)

/** The user as UserDto reads it (`me`, and the friends' user lists). */
fun User.json() = mapOf(
    "id" to id, "phone" to phone, "displayName" to displayName, "avatar" to avatar, "email" to email,
    "referralCode" to referralCode, "createdAt" to createdAt,
    "stats" to mapOf(
        "gamesPlayed" to wallet.matchesPlayed, "gamesWon" to wallet.matchesWon,
        "winRate" to if (wallet.matchesPlayed == 0) 0.0 else 100.0 * wallet.matchesWon / wallet.matchesPlayed,
        "totalEarnings" to wallet.transactions.filter { it.category == "MATCH_WIN" }.sumOf { it.amount },
    ),
)

private fun Tokens.json() = mapOf("accessToken" to accessToken, "refreshToken" to refreshToken, "expiresIn" to expiresIn)

internal fun User.shownName() = displayName ?: "Player ${phone.takeLast(4)}"

internal fun StandInServer.registerAuth() {
    routes.post("api/auth/firebase/verify") { call ->
        val phone = ID_TOKEN.matchEntire(call.string("idToken").orEmpty())?.groupValues?.get(1)
            ?: throw HttpError(401, "Invalid ID token", "INVALID_ID_TOKEN")
        val existing = call.store.userByPhone(phone)
        val user = existing ?: call.store.createUser(phone)
        if (user.displayName == null) user.displayName = call.string("displayName")?.trim()?.takeIf { it.isNotEmpty() }
        val referrer = call.string("referralCode")?.let { call.store.userByReferralCode(it) }
        if (existing == null && referrer != null) {
            val bonus = call.store.settings.referralBonus
            referrer.wallet.post("REFERRAL", "Referral bonus", bonusCoins = bonus)
            referrer.referrals += Referral(user, bonus, user.createdAt)
            user.wallet.post("REFERRAL", "Welcome bonus for joining with code ${referrer.referralCode}", bonusCoins = bonus)
        }
        reply(mapOf("success" to true, "message" to "Signed in", "user" to user.firebaseJson(),
            "isNewUser" to (existing == null), "needsOnboarding" to (user.displayName == null)) + call.store.issueTokens(user).json())
    }

    routes.post("api/auth/refresh") { call ->
        val tokens = call.store.refresh(call.string("refreshToken").orEmpty())
            ?: throw HttpError(401, "Invalid refresh token", "INVALID_REFRESH_TOKEN")
        reply(mapOf("success" to true, "data" to mapOf("tokens" to tokens.json())))
    }

    routes.post("api/auth/logout") { call ->
        call.store.signOut(call.user, call.token)
        reply(mapOf("success" to true, "message" to "Logged out"))
    }

    routes.get("api/auth/me") { call -> reply(mapOf("success" to true, "user" to call.user.json())) }

    routes.patch("api/auth/profile") { call ->
        val user = call.user
        call.string("displayName")?.let { name ->
            user.displayName = name.trim().takeIf { it.isNotEmpty() } ?: throw HttpError(400, "Display name is empty", "VALIDATION_ERROR")
        }
        call.string("avatar")?.let { user.avatar = it }
        call.string("dateOfBirth")?.let { user.dateOfBirth = it }
        user.updatedAt = now()
        reply(mapOf("success" to true, "message" to "Profile updated", "user" to user.firebaseJson()))
    }

    routes.get("api/auth/states") { call ->
        val states = call.store.settings.states.map { (code, name) -> mapOf("code" to code, "name" to name) }
        reply(mapOf("success" to true, "data" to mapOf("states" to states)))
    }

    routes.post("api/auth/declare-state") { call ->
        val user = call.user
        val code = call.string("stateCode")?.uppercase()
        if (code == null || code !in call.store.settings.states) throw HttpError(400, "Unknown state", "INVALID_STATE")
        if (code in call.store.settings.restrictedStates) {
            throw HttpError(451, "Games for coins are not available in ${call.store.settings.states[code]}", "STATE_RESTRICTED")
        }
        user.stateCode = code
        reply(mapOf("success" to true, "message" to "State saved", "data" to mapOf("stateCode" to code)))
    }

    routes.post("api/auth/firebase/referral/generate") { call ->
        val code = call.store.referralCodeOf(call.user)
        reply(mapOf("success" to true, "data" to mapOf("referralCode" to code, "bonusAmount" to call.store.settings.referralBonus)))
    }

    routes.get("api/auth/firebase/referral/validate/{code}") { call ->
        val referrer = call.store.userByReferralCode(call.params.getValue("code"))
        if (referrer == null) reply(mapOf("success" to false, "error" to "Invalid referral code"))
        else reply(mapOf("success" to true, "referrerName" to referrer.shownName(), "bonusAmount" to call.store.settings.referralBonus))
    }

    routes.get("api/auth/firebase/referral/stats") { call ->
        val user = call.user
        val referrals = user.referrals.map {
            mapOf("displayName" to it.user.shownName(), "joinedAt" to it.joinedAt, "bonusEarned" to it.bonusEarned)
        }
        reply(mapOf("success" to true, "referral" to mapOf(
            "referralCode" to call.store.referralCodeOf(user), "totalReferrals" to referrals.size,
            "totalEarnings" to user.referrals.sumOf { it.bonusEarned }, "bonusAmount" to call.store.settings.referralBonus,
            "referrals" to referrals,
        )))
    }
}
