package com.cyvivo.money.domain.repository

import com.cyvivo.money.core.common.Result
import com.cyvivo.money.core.model.Friend
import com.cyvivo.money.core.model.FriendRequest
import com.cyvivo.money.core.model.GameInvite
import com.cyvivo.money.core.model.User

import kotlinx.coroutines.flow.Flow

/**
 * Declares the social contract. Friends, incoming friend requests and game invites are exposed
 * both as flows to observe and as one-shot suspend fetches. Other operations send, accept or
 * reject requests, remove or block users, invite a friend into a room, and search users or load
 * their profiles. Accepting a friend request yields the new Friend, and accepting an invite yields
 * the resulting GameInvite.
 */
interface FriendsRepository {
    val friends: Flow<List<Friend>>
    val friendRequests: Flow<List<FriendRequest>>
    val gameInvites: Flow<List<GameInvite>>

    suspend fun getFriends(): Result<List<Friend>>
    suspend fun getFriendRequests(): Result<List<FriendRequest>>
    suspend fun getGameInvites(): Result<List<GameInvite>>
    suspend fun sendFriendRequest(userId: String): Result<FriendRequest>
    suspend fun acceptFriendRequest(requestId: String): Result<Friend>
    suspend fun rejectFriendRequest(requestId: String): Result<Unit>
    suspend fun removeFriend(friendId: String): Result<Unit>
    suspend fun blockUser(userId: String): Result<Unit>
    /**
     * gameMode and message default to null, so an invite can be sent with only the friend id and
     * the room id.
     */
    suspend fun sendGameInvite(friendId: String, roomId: String, gameMode: String? = null, message: String? = null): Result<GameInvite>
    suspend fun acceptGameInvite(inviteId: String): Result<GameInvite>
    suspend fun declineGameInvite(inviteId: String): Result<Unit>
    suspend fun searchUsers(query: String): Result<List<User>>
    suspend fun getUserProfile(userId: String): Result<User>
}
