/*
 * Drives the friends screen by keeping one FriendsState in an Orbit container and filling it from
 * FriendsRepository calls: the friend list, incoming requests, user search, sending requests, and
 * accepting or rejecting them. Most public actions run as an Orbit intent that first sets a busy
 * field in state, awaits the repository Result, then reduces the outcome into state. Most
 * failures, and some successes, also post a ShowError or ShowSuccess side effect for the screen.
 * The container's start block loads friends and pending requests, and refresh repeats both. Search
 * differs: it runs in its own cancellable coroutine with a delay, so only the latest query reaches
 * the repository.
 */
package com.cyvivo.money.feature.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivo.money.core.common.Result
import com.cyvivo.money.domain.repository.FriendsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

@HiltViewModel
class FriendsViewModel @Inject constructor(
    private val friendsRepository: FriendsRepository
) : ViewModel(), ContainerHost<FriendsState, FriendsSideEffect> {
    
    /**
     * The start block issues the two loads as separate intents, so they may finish in either
     * order; each reduce touches only its own fields, so neither overwrites the other's data.
     */
    override val container = container<FriendsState, FriendsSideEffect>(FriendsState()) {
        loadFriends()
        loadPendingRequests()
    }
    
    /**
     * Holds the current search coroutine so a new query can cancel the previous one before it
     * reaches the repository; it stays null until the first non-blank search.
     */
    private var searchJob: Job? = null
    
    /**
     * Exposes the container's state as a plain StateFlow for screens that collect it directly
     * rather than through Orbit's own collectors.
     */
    val uiState: StateFlow<FriendsState>
        get() = container.stateFlow
    
    fun loadFriends()= intent {
        // isLoading covers only the friend list; pending requests have no loading flag of their
        // own.
        reduce { state.copy(isLoading = true) }
        
        Timber.d("=== FRIENDS: Loading friends ===")
        
        when (val result = friendsRepository.getFriends()) {
            is Result.Success -> {
                Timber.d("=== FRIENDS: Loaded ${result.data.size} friends ===")
                
                // Each DTO becomes a Friend built from its nested user's name, avatar and online
                // flag, and the whole list is replaced rather than merged.
                reduce {
                    state.copy(
                        friends = result.data.map { friendDto ->
                            Friend(
                                id = friendDto.id,
                                displayName = friendDto.user.displayName,
                                avatarUrl = friendDto.user.avatar,
                                isOnline = friendDto.user.isOnline
                            )
                        },
                        isLoading = false
                    )
                }
            }
            
            is Result.Error -> {
                Timber.e("=== FRIENDS ERROR: ${result.message} ===")
                
                // Loading is cleared but the previous friends list is kept, so a failed reload
                // leaves the old data on screen.
                reduce { state.copy(isLoading = false) }
                
                // A fixed message is used when the error carries no message text.
                postSideEffect(
                    FriendsSideEffect.ShowError(
                        result.message ?: "Failed to load friends"
                    )
                )
            }
            
            is Result.Loading-> {
            }
        }
    }
    
    fun loadPendingRequests()= intent {
        Timber.d("=== FRIENDS: Loading pending requests ===")
        
        when (val result = friendsRepository.getFriendRequests()) {
            is Result.Success -> {
                Timber.d("=== FRIENDS: Loaded ${result.data.size} requests ===")
                
                // Every request gets the fixed timeAgo "Just now", whatever its actual send time.
                reduce {
                    state.copy(
                        pendingRequests = result.data.map { request ->
                            FriendRequest(
                                id = request.id,
                                displayName = request.fromUser.displayName,
                                avatarUrl = request.fromUser.avatar,
                                timeAgo = "Just now"
                            )
                        }
                    )
                }
            }
            
            is Result.Error -> {
                // Failure only logs: no side effect is posted, and the existing pendingRequests
                // stay as they were.
                Timber.e("=== FRIENDS REQUESTS ERROR: ${result.message} ===")
            }
            
            is Result.Loading-> {
            }
        }
    }
    
    fun searchUsers(query: String) {
        // The cancel comes before the blank check, so clearing the field also stops a pending
        // search from later overwriting the emptied results.
        searchJob?.cancel()
        
        if (query.isBlank()) {
            intent {
                reduce {
                    state.copy(searchResults = emptyList(), isSearching = false)
                }
            }
            return
        }
        
        // Example: typing "an" then "ann" within 300 ms cancels the first job during its delay, so
        // only "ann" is sent to the repository.
        searchJob = viewModelScope.launch {
            intent {
                reduce { state.copy(isSearching = true) }
            }
            
            // Debounce typing before querying the repository
            delay(300)
            
            Timber.d("=== FRIENDS: Searching for '$query' ===")
            
            when (val result = friendsRepository.searchUsers(query)) {
                is Result.Success -> {
                    Timber.d("=== FRIENDS: Found ${result.data.size} users ===")
                    
                    // The phone number fills the username field, and both positional flags start
                    // false for every result.
                    intent {
                        reduce {
                            state.copy(
                                searchResults = result.data.map { user ->
                                    SearchUser(
                                        id = user.id,
                                        displayName = user.displayName,
                                        username = user.phone,
                                        avatarUrl = user.avatar,
                                        false,
                                        false
                                    )
                                },
                                isSearching = false
                            )
                        }
                    }
                }
                
                is Result.Error -> {
                    Timber.e("=== FRIENDS SEARCH ERROR: ${result.message} ===")
                    
                    // An error empties the results rather than keeping the previous ones, and no
                    // message is shown to the user.
                    intent {
                        reduce {
                            state.copy(searchResults = emptyList(), isSearching = false)
                        }
                    }
                }
                
                is Result.Loading -> { }
            }
        }
    }
    
    fun sendFriendRequest(userId: String)= intent {
        // sendingRequestTo holds a single id. A second send started before the first finishes
        // replaces it, and whichever send completes first clears it to null.
        reduce { state.copy(sendingRequestTo = userId) }

        Timber.d("=== FRIENDS: Sending request to $userId ===")

        when (val result = friendsRepository.sendFriendRequest(userId)) {
            is Result.Success -> {
                Timber.d("=== FRIENDS: Request sent successfully ===")

                // Only the matching search row is marked requestSent; other rows and the friend
                // list stay unchanged.
                reduce {
                    // Mark request as sent in search results
                    val updatedResults = state.searchResults.map { user ->
                        if (user.id == userId) {
                            user.copy(requestSent = true)
                        } else {
                            user
                        }
                    }

                    state.copy(
                        searchResults = updatedResults,
                        sendingRequestTo = null
                    )
                }

                postSideEffect(FriendsSideEffect.ShowSuccess("Friend request sent!"))
            }

            is Result.Error -> {
                Timber.e("=== FRIENDS SEND REQUEST ERROR: ${result.message} ===")

                reduce { state.copy(sendingRequestTo = null) }

                postSideEffect(
                    FriendsSideEffect.ShowError(
                        result.message ?: "Failed to send request"
                    )
                )
            }

            is Result.Loading-> {
            }
        }
    }
    
    fun acceptRequest(requestId: String)= intent {
        // processingRequestId marks the row being handled and is reset to null on both success and
        // error.
        reduce { state.copy(processingRequestId = requestId) }
        
        Timber.d("=== FRIENDS: Accepting request $requestId ===")
        
        when (val result = friendsRepository.acceptFriendRequest(requestId)) {
            is Result.Success -> {
                Timber.d("=== FRIENDS: Request accepted ===")
                
                // The accepted request is removed from the local list instead of reloading
                // requests from the repository.
                reduce {
                    state.copy(
                        pendingRequests = state.pendingRequests.filterNot { it.id == requestId },
                        processingRequestId = null
                    )
                }
                
                // loadFriends starts its own intent to fetch the new friend, and the success
                // message is posted without waiting for that reload to finish.
                loadFriends()
                
                postSideEffect(FriendsSideEffect.ShowSuccess("Friend request accepted!"))
            }
            
            is Result.Error -> {
                Timber.e("=== FRIENDS ACCEPT ERROR: ${result.message} ===")
                
                reduce { state.copy(processingRequestId = null) }
                
                postSideEffect(
                    FriendsSideEffect.ShowError(
                        result.message ?: "Failed to accept request"
                    )
                )
            }
            
            is Result.Loading-> {
            }
        }
    }
    
    fun rejectRequest(requestId: String)= intent {
        reduce { state.copy(processingRequestId = requestId) }

        Timber.d("=== FRIENDS: Rejecting request $requestId ===")

        when (val result = friendsRepository.rejectFriendRequest(requestId)) {
            is Result.Success -> {
                Timber.d("=== FRIENDS: Request rejected ===")

                // Rejecting only drops the request from the list; unlike accepting, it does not
                // reload friends or post a success message.
                reduce {
                    state.copy(
                        pendingRequests = state.pendingRequests.filterNot { it.id == requestId },
                        processingRequestId = null
                    )
                }
            }

            is Result.Error -> {
                Timber.e("=== FRIENDS REJECT ERROR: ${result.message} ===")

                reduce { state.copy(processingRequestId = null) }

                postSideEffect(
                    FriendsSideEffect.ShowError(
                        result.message ?: "Failed to reject request"
                    )
                )
            }

            is Result.Loading-> {
            }
        }
    }

    fun inviteToGame(friendId: String)= intent {
        // TODO: Implement game invitation
        Timber.d("=== FRIENDS: Invite to game $friendId (not implemented yet) ===")
    }

    /**
     * Both loads start as their own intents, so refresh returns before either finishes, and each
     * load handles its errors as it does at startup.
     */
    fun refresh()= intent {
        loadFriends()
        loadPendingRequests()
    }
}
