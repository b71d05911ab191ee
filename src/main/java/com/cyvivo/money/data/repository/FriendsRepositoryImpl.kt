/*
 * Wraps each FriendsApi call in a suspend function that returns a Result, so callers branch on
 * Success or Error rather than catching exceptions. Successful friend, friend-request and
 * game-invite list fetches are also cached in state flows that callers can observe. Accepting or
 * rejecting a friend request and removing a friend re-run the matching list fetch, so those flows
 * follow the change on the server. Every method uses the same rule: a response that says it
 * failed, or that lacks its data, throws, and the catch turns that into Result.Error.
 */
package com.cyvivo.money.data.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.Friend
import com.cyvivo.money.core.model.FriendRequest
import com.cyvivo.money.core.model.GameInvite
import com.cyvivo.money.core.model.InviteStatus
import com.cyvivo.money.core.model.User
import com.cyvivo.money.core.network.api.FriendsApi
import com.cyvivo.money.core.network.api.SendFriendRequestBody
import com.cyvivo.money.core.network.api.SendGameInviteRequest
import com.cyvivo.money.data.mapper.toDomain
import com.cyvivo.money.domain.repository.FriendsRepository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implementation of FriendsRepository backed by FriendsApi.
 * 
 * This implementation:
 * - Fetches friends list from backend
 * - Fetches friend requests from backend
 * - Sends/accepts/rejects friend requests via backend APIs
 * - Manages friend relationships
 * - Handles game invitations
 * - Manages user blocking
 */
@Singleton
class FriendsRepositoryImpl @Inject constructor(
    private val friendsApi: FriendsApi
) : FriendsRepository {

    /**
     * Holds the last list that getFriends fetched successfully and is written only there. It
     * starts empty, so collectors see an empty list before the first fetch.
     */
    private val _friends = MutableStateFlow<List<Friend>>(emptyList())
    /**
     * A read-only view: a new collector gets the current list at once, and it only sees new values
     * when the list compares unequal to the previous one.
     */
    override val friends: Flow<List<Friend>> = _friends.asStateFlow()

    /**
     * Written only by getFriendRequests, which runs either when called directly or after a friend
     * request is accepted or rejected.
     */
    private val _friendRequests = MutableStateFlow<List<FriendRequest>>(emptyList())
    override val friendRequests: Flow<List<FriendRequest>> = _friendRequests.asStateFlow()

    /**
     * Written only by getGameInvites. Accepting or declining an invite does not change it until
     * getGameInvites runs again.
     */
    private val _gameInvites = MutableStateFlow<List<GameInvite>>(emptyList())
    override val gameInvites: Flow<List<GameInvite>> = _gameInvites.asStateFlow()

    override suspend fun getFriends(): Result<List<Friend>> {
        return try {
            val response = friendsApi.getFriends()
            
            // When success is false, the method returns an empty list but leaves the cache alone.
            // For example, if the flow holds 3 friends and the server answers with success false,
            // the caller gets an empty list while friends still emits the 3 cached entries.
            if (response.success) {
                val friends = response.friends.map { it.toDomain() }
                _friends.value = friends
                Result.Success(friends)
            } else {
                Result.Success(emptyList())
            }
        } catch (e: Throwable) {
            // Any Throwable other than cancellation, including the exceptions thrown on purpose in
            // the methods below, becomes Result.Error carrying its message.
            if (e is CancellationException) throw e
            // The message is null when the throwable carries none, so callers cannot count on
            // having text to show.
            Result.Error(e, e.message)
        }
    }

    override suspend fun getFriendRequests(): Result<List<FriendRequest>> {
        return try {
            val response = friendsApi.getFriendRequests()
            
            if (response.success) {
                val requests = response.requests.map { it.toDomain() }
                _friendRequests.value = requests
                Result.Success(requests)
            } else {
                Result.Success(emptyList())
            }
        } catch (e: Throwable) {
            // Cancellation is thrown again so the coroutine still cancels. Without this check,
            // catching Throwable would turn a cancelled call into an ordinary Error result.
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Neither cache is updated here; the new request appears in friendRequests only after the next
     * getFriendRequests.
     */
    override suspend fun sendFriendRequest(userId: String): Result<FriendRequest> {
        return try {
            val response = friendsApi.sendFriendRequest(SendFriendRequestBody(userId))
            val data = response.data
            // A response with success true but no data also fails. The server's message is used if
            // there is one, and the fixed text otherwise.
            if (!response.success || data == null) {
                throw Exception(response.message ?: "Failed to send friend request")
            }

            Result.Success(data.toDomain())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * The refresh calls run only after the accept succeeds. They catch their own errors and their
     * results are ignored, so a failed refresh still returns Success built from the accept
     * response.
     */
    override suspend fun acceptFriendRequest(requestId: String): Result<Friend> {
        return try {
            val response = friendsApi.acceptFriendRequest(requestId)
            val data = response.data
            if (!response.success || data == null) {
                throw Exception(response.message ?: "Failed to accept friend request")
            }

            // Refresh both lists
            getFriends()
            // The calls run one after the other, so friends is updated before friendRequests drops
            // the accepted request.
            getFriendRequests()
            
            Result.Success(data.toDomain())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Only the request list is refetched, because rejecting a request does not change the friend
     * list.
     */
    override suspend fun rejectFriendRequest(requestId: String): Result<Unit> {
        return try {
            val response = friendsApi.rejectFriendRequest(requestId)
            if (!response.success) {
                throw Exception(response.message ?: "Failed to reject friend request")
            }

            // Refresh friend requests
            getFriendRequests()
            
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Only the friend list is refetched, and it is not refetched when the API reports a failure.
     */
    override suspend fun removeFriend(friendId: String): Result<Unit> {
        return try {
            val response = friendsApi.removeFriend(friendId)
            if (!response.success) {
                throw Exception(response.message ?: "Failed to remove friend")
            }

            // Refresh friends list
            getFriends()
            
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * No cache is touched, so the friends flow keeps the blocked user until getFriends runs again.
     */
    override suspend fun blockUser(userId: String): Result<Unit> {
        return try {
            val response = friendsApi.blockUser(userId)
            if (!response.success) {
                throw Exception(response.message ?: "Failed to block user")
            }
            
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Results are returned to the caller but not cached. The query goes to the API unchanged,
     * including when it is empty.
     */
    override suspend fun searchUsers(query: String): Result<List<User>> {
        return try {
            val response = friendsApi.searchUsers(query)
            
            if (response.success) {
                val users = response.users.map { it.toDomain() }
                Result.Success(users)
            } else {
                Result.Success(emptyList())
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * A response without a profile counts as a failure, the same way as success false.
     */
    override suspend fun getUserProfile(userId: String): Result<User> {
        return try {
            val response = friendsApi.getUserProfile(userId)
            val data = response.data
            if (!response.success || data == null) {
                throw Exception(response.message ?: "Failed to get user profile")
            }
            
            Result.Success(data.toDomain())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * A null gameMode or message is passed on to the request body as it is. Nothing is cached, so
     * the invite is not added to gameInvites.
     */
    override suspend fun sendGameInvite(
        friendId: String,
        roomId: String,
        gameMode: String?,
        message: String?
    ): Result<GameInvite> {
        return try {
            val request = SendGameInviteRequest(
                friendId,
                roomId,
                gameMode = gameMode,
                message = message
            )
            val response = friendsApi.sendGameInvite(request)
            val data = response.data
            
            // This is the same check as in the other methods, written the other way round: both
            // success and data are needed, and anything else throws.
            if (response.success && data != null) {
                Result.Success(data.toDomain())
            } else {
                throw Exception(response.message ?: "Failed to send game invite")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * The list comes from response.data here, not from a named list field. A missing list is
     * treated like success false: the caller gets an empty list and the cache keeps its old value.
     */
    override suspend fun getGameInvites(): Result<List<GameInvite>> {
        return try {
            val response = friendsApi.getGameInvites()
            val data = response.data
            
            if (response.success && data != null) {
                val invites = data.map { it.toDomain() }
                _gameInvites.value = invites
                Result.Success(invites)
            } else {
                Result.Success(emptyList())
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Only roomId is read from the response. The id comes from the argument and the status is
     * always ACCEPTED. gameInvites is not updated, so the accepted invite stays in it with its old
     * status.
     */
    override suspend fun acceptGameInvite(inviteId: String): Result<GameInvite> {
        return try {
            val response = friendsApi.acceptGameInvite(inviteId)
            val data = response.data
            
            if (response.success && data != null) {
                // Create a GameInvite object from the response
                val invite = GameInvite(
                    id = inviteId,
                    fromUser = User(id = "", phone = "", name = "", email = ""),
                    toUserId = "",
                    roomId = data.roomId,
                    status = InviteStatus.ACCEPTED,
                    createdAt = 0L,
                    expiresAt = 0L
                )
                Result.Success(invite)
            } else {
                throw Exception(response.message ?: "Failed to accept game invite")
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }

    /**
     * Nothing is cached, so the declined invite stays in gameInvites until the next
     * getGameInvites.
     */
    override suspend fun declineGameInvite(inviteId: String): Result<Unit> {
        return try {
            val response = friendsApi.declineGameInvite(inviteId)
            if (!response.success) {
                throw Exception(response.message ?: "Failed to decline game invite")
            }
            
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Error(e, e.message)
        }
    }
}
