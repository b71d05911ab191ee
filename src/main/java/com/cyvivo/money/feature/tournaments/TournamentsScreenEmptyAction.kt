/*
 * Callback with no arguments that does nothing, for slots needing an action.
 */
package com.cyvivo.money.feature.tournaments

private val TournamentsScreenEmptyAction: () -> Unit = {}
