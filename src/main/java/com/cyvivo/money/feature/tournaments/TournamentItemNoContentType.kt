/*
 * Content-type function that ignores its item and always returns null.
 */
package com.cyvivo.money.feature.tournaments

internal val TournamentItemNoContentType: (Any?) -> Nothing? = { _ -> null }
