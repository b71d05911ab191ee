/*
 * Builds the Friends tab from FriendsViewModel: uiState is collected once, and its value drives
 * the lists, while the tab index and search text live in saveable local state. Each keystroke
 * updates the local text and asks the view model to search; non-blank text replaces the tab row
 * with the search results. The tab lists use index-based items whose key, content type and row
 * come from this package's small function classes, and the request rows are given the State object
 * itself so each card reads processingRequestId when it composes. Error and success side effects
 * both become snackbar messages.
 */
package com.cyvivo.money.feature.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyvivo.money.R

/**
 * The Friends tab: a search field over two tabs, the user's friends and the requests sent to them.
 * While the field holds text, the tabs give way to the search results, each with a button that
 * sends that user a friend request.
 */
@Composable
fun FriendsScreen(viewModel: FriendsViewModel = hiltViewModel()) {
    // Kept as a State so it can be handed to FriendRequestItem; state below is the snapshot this
    // composition reads.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // rememberSaveable keeps the tab index and query across activity recreation, starting from the
    // values given by the two initializer objects.
    var selectedTab by rememberSaveable(init = FriendsScreenSelectedTabState)
    var searchQuery by rememberSaveable(init = FriendsScreenSearchQueryState)
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the view model, so a new instance restarts collection; showSnackbar suspends until
    // dismissal, so later messages wait behind the one on screen.
    LaunchedEffect(viewModel) {
        viewModel.container.sideEffectFlow.collect { sideEffect ->
            when (sideEffect) {
                is FriendsSideEffect.ShowError -> snackbarHostState.showSnackbar(sideEffect.message)
                is FriendsSideEffect.ShowSuccess -> snackbarHostState.showSnackbar(sideEffect.message)
            }
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Text(
                stringResource(R.string.friends_title),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(16.dp),
            )
            // The local text is set before searching, so the field echoes every input; each
            // change, clearing included, calls searchUsers.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = {
                    searchQuery = it
                    viewModel.searchUsers(it)
                },
                placeholder = { Text(stringResource(R.string.search_users)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            )
            // One bar covers both the initial load and a running search.
            if (state.isLoading || state.isSearching) {
                LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))
            }
            val listPadding = PaddingValues(16.dp)
            val spacing = Arrangement.spacedBy(8.dp)
            // isNotBlank, so text made only of spaces keeps the tabs on screen even though
            // searchUsers was called with it.
            if (searchQuery.isNotBlank()) {
                LazyColumn(contentPadding = listPadding, verticalArrangement = spacing) {
                    // Keyed by user id; only the row whose id equals sendingRequestTo is marked as
                    // sending.
                    items(state.searchResults, key = { it.id }) { user ->
                        SearchUserRow(user, state.sendingRequestTo == user.id) { viewModel.sendFriendRequest(user.id) }
                    }
                }
            } else {
                // Each tab label carries its list's current size, e.g. 3 pending requests show
                // "(3)" after the requests title.
                TabRow(selectedTabIndex = selectedTab, modifier = Modifier.padding(top = 8.dp)) {
                    Tab(selected = selectedTab == 0, onClick = { selectedTab = 0 },
                        text = { Text("${stringResource(R.string.friends_title)} (${state.friends.size})") })
                    Tab(selected = selectedTab == 1, onClick = { selectedTab = 1 },
                        text = { Text("${stringResource(R.string.friend_requests)} (${state.pendingRequests.size})") })
                }
                LazyColumn(contentPadding = listPadding, verticalArrangement = spacing) {
                    // Index 0 shows friends; any other index shows requests.
                    if (selectedTab == 0) {
                        val friends = state.friends
                        // Key and content type are looked up by index in the same friends snapshot
                        // that gives the count, so they always agree; a new FriendItem is built
                        // for each item as it composes.
                        items(
                            count = friends.size,
                            key = FriendKeyAt({ it.id }, friends),
                            contentType = FriendContentTypeAt(NullContentType, friends),
                        ) { FriendItem(friends, viewModel)(this, it) }
                    } else {
                        val requests = state.pendingRequests
                        // Keys come from FriendRequestIdKey; uiState is passed as the State
                        // object, so each card reads processingRequestId when it composes.
                        items(
                            count = requests.size,
                            key = FriendRequestKeyAt(FriendRequestIdKey, requests),
                            contentType = FriendRequestContentTypeAt(NullContentType, requests),
                        ) { FriendRequestItem(requests, viewModel, uiState)(this, it) }
                    }
                }
            }
        }
    }
}

/** A user found by the search, with the button that sends them a friend request. */
@Composable
private fun SearchUserRow(user: SearchUser, isSending: Boolean, onAdd: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            FriendAvatar(user.displayName, user.avatarUrl)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(user.displayName, fontWeight = FontWeight.SemiBold)
                Text(user.username, style = MaterialTheme.typography.bodySmall)
            }
            // Add is disabled when the user is already a friend, a request was already sent, or a
            // send to this user is running.
            Button(onClick = onAdd, enabled = !user.isFriend && !user.requestSent && !isSending) {
                // The label reads Sent only when requestSent is true; an existing friend keeps the
                // add label on a disabled button.
                Text(if (user.requestSent) "Sent" else stringResource(R.string.add_friend))
            }
        }
    }
}
