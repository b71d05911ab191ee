package com.cyvivo.money.feature.auth

import com.cyvivo.money.core.network.api.IndiaState

/**
 * The state declaration: the server's [states], the filter [query] and the [selectedCode].
 * [isSaved] is what StatePickerViewModel sets when the server answers HTTP 451: games for coins
 * are not offered in the selected state.
 */
data class StatePickerState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val states: List<IndiaState> = emptyList(),
    val query: String = "",
    val selectedCode: String? = null,
    val isSubmitting: Boolean = false,
    val isSaved: Boolean = false,
)
