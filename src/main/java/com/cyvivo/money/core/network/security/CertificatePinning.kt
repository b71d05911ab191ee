package com.cyvivo.money.core.network.security

import okhttp3.CertificatePinner

/**
 * Certificate pinning configuration.
 */
object CertificatePinning {

    private const val API_HOST = "api.example-service.example"
    private const val GAME_HOST = "game.example-service.example"

    /**
     * Create the certificate pinner. No pins are configured.
     */
    fun createPinner(): CertificatePinner {
        // With no pins added, OkHttp applies only its normal certificate validation to every host.
        return CertificatePinner.Builder()
            .build()
    }
}
