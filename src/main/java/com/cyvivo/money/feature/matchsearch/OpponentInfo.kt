/*
 * Name and optional avatar of one opponent in a match search.
 */
package com.cyvivo.money.feature.matchsearch

data class OpponentInfo(
    val name: String,
    val avatar: String?
)
