/*
 * Builds a click action that forwards to the view model's AI card handler.
 */
package com.cyvivo.money.feature.home

internal fun OnAICardClick(viewModel: HomeViewModel): () -> Unit = { viewModel.onAICardClick() }
