package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonClass

// ─── Legal ────────────────────────────────────────────────────────────────

/** A single legal page. */
@JsonClass(generateAdapter = true)
data class LegalPageDto(
    val id: String,
    val slug: String,
    val title: String,
    val content: String,
    val pageType: String = "policy",
    val language: String = "en",
    val metaTitle: String? = null,
    val metaDesc: String? = null,
    val publishedAt: String? = null,
)
