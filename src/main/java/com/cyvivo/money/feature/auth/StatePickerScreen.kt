/*
 * Loads the state list on entry, filters it on the device by the typed query, and lets the user
 * select one row. Continue launches the view model's suspending submit and calls onContinue only
 * when it returns true. All data comes from StatePickerViewModel.state; the screen itself keeps
 * only a coroutine scope for submit.
 */
package com.cyvivo.money.feature.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch

/**
 * Declares the user's state: the list comes from the server, filtered by name; Continue submits
 * the selection. A barred state (HTTP 451) shows the block message with a link to the terms.
 */
@Composable
fun StatePickerScreen(
    onContinue: () -> Unit,
    onOpenLegalPage: (String) -> Unit,
    viewModel: StatePickerViewModel = hiltViewModel()
) {
    val state by viewModel.state.collectAsState()
    val scope = rememberCoroutineScope()
    // Recomputed on each recomposition from the full list: the query is trimmed and matched
    // anywhere in the name ignoring case, so " ab" matches any name containing "ab", and a blank
    // query keeps every state.
    val shown = state.states.filter { it.name.contains(state.query.trim(), ignoreCase = true) }

    // Keyed on Unit, so load runs when the screen enters composition and not on recomposition.
    LaunchedEffect(Unit) { viewModel.load() }

    Scaffold { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Select your state", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::onFilterChange,
                label = { Text("Search states") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The block card sits above the list while isSaved is true; the search, list and
            // Continue stay usable beneath it.
            if (state.isSaved) {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer)) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(
                            "Games for coins are not available in your state",
                            color = MaterialTheme.colorScheme.onErrorContainer
                        )
                        // The legal page is named by the string "terms"; what that opens is up to
                        // onOpenLegalPage.
                        TextButton(onClick = { onOpenLegalPage("terms") }) { Text("Terms & Conditions") }
                    }
                }
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (state.isLoading) CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            // weight(1f) gives the list the height left after the other rows, which keeps Continue
            // at the bottom.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Keyed by state code, so rows keep their identity as the filter changes;
                // LazyColumn requires these keys to be unique and throws on a duplicate.
                items(shown, key = { it.code }) { indiaState ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { viewModel.onSelect(indiaState.code) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The row and the radio button both call onSelect with the same code, so
                        // tapping either selects the state.
                        RadioButton(selected = state.selectedCode == indiaState.code, onClick = { viewModel.onSelect(indiaState.code) })
                        Text(indiaState.name)
                    }
                }
            }
            // Enabled only with a selection and no submit running; a selection hidden by the
            // current filter is still submitted. The coroutine runs in the composition's scope, so
            // leaving the screen cancels a pending submit.
            Button(
                onClick = { scope.launch { if (viewModel.submit()) onContinue() } },
                enabled = state.selectedCode != null && !state.isSubmitting,
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(bottom = 8.dp)
            ) {
                Text("Continue")
            }
        }
    }
}
