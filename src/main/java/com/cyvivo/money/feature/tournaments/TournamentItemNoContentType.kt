package com.cyvivo.money.feature.tournaments

/**
 * Returns null for every item, so all rows share one content type.
 */
private val TournamentItemNoContentType: (Any?) -> Nothing? = { _ -> null }
