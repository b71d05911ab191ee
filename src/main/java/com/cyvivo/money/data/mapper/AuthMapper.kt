/*
 * Converts authentication network DTOs into domain models, turning relative token lifetimes into
 * absolute expiry instants and filling in user defaults.
 */
package com.cyvivo.money.data.mapper

import com.cyvivo.money.core.model.AuthResponse
import com.cyvivo.money.core.model.AuthToken
import com.cyvivo.money.core.model.User
import com.cyvivo.money.core.network.model.AuthResponseDto
import com.cyvivo.money.core.network.model.TokenDto
import com.cyvivo.money.core.network.model.UserDto

// DTO to Domain mappers for Auth-related data

fun AuthResponseDto.toDomain(): AuthResponse {
    // expiresIn is treated as seconds and added to the moment of mapping, so 3600 gives the
    // current time plus 3,600,000 ms.
    val expiresAt = System.currentTimeMillis() + (tokens.expiresIn * 1000L)
    // success and message are constants, so every mapped response reads as successful.
    return AuthResponse(
        success = true,
        message = "Success",
        user = user.toDomain(),
        token = AuthToken(
            accessToken = tokens.accessToken,
            refreshToken = tokens.refreshToken,
            expiresAt = expiresAt
        ),
        isNewUser = isNewUser
    )
}

fun TokenDto.toDomain(): AuthToken {
    val expiresAt = System.currentTimeMillis() + (expiresIn * 1000L)
    return AuthToken(
        accessToken = accessToken,
        refreshToken = refreshToken,
        expiresAt = expiresAt
    )
}

/**
 * Missing stats become zero counts, and any kycStatus other than exactly lowercase verified counts
 * as unverified.
 */
fun UserDto.toDomain(): User {
    return User(
        id = id,
        phone = phone,
        name = displayName ?: "", // Handle null displayName
        avatar = avatar,
        email = email,
        isVerified = kycStatus == "verified", // Map kycStatus to isVerified
        isOnline = false, // Default to offline initially
        gamesPlayed = stats?.gamesPlayed ?: 0,
        gamesWon = stats?.gamesWon ?: 0
    )
}
