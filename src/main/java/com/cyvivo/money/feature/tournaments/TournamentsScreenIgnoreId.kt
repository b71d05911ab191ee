/*
 * Callback that accepts a string id and discards it without acting.
 */
package com.cyvivo.money.feature.tournaments

private val TournamentsScreenIgnoreId: (String) -> Unit = {}
