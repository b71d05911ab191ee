package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.AcceptInviteResponseDto
import com.cyvivo.money.core.network.model.ApiResponse
import com.cyvivo.money.core.network.model.FriendDto
import com.cyvivo.money.core.network.model.FriendRequestDto
import com.cyvivo.money.core.network.model.GameInviteDto
import com.cyvivo.money.core.network.model.UserDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path. Path values
 * are URL-encoded, so an id containing "/" stays one segment. A userId of "profile" resolves to
 * the same URL as getMyProfile. getFriends asks for page 1 with 20 entries unless told otherwise.
 * No method returns Response, so a non-2xx reply surfaces as an HttpException from the suspend
 * call.
 */
interface FriendsApi {

    // === Search & Requests ===

    /** GET /api/friends/search?query= — search users */
    @GET("api/friends/search")
    suspend fun searchUsers(@Query("query") query: String): SearchUsersResponse

    /** GET /api/friends/requests — friend requests */
    @GET("api/friends/requests")
    suspend fun getFriendRequests(): GetFriendRequestsResponse

    /** POST /api/friends/request — send a friend request */
    @POST("api/friends/request")
    suspend fun sendFriendRequest(@Body request: SendFriendRequestBody): ApiResponse<FriendRequestDto>

    /** POST /api/friends/accept/{requestId} — accept a friend request */
    @POST("api/friends/accept/{requestId}")
    suspend fun acceptFriendRequest(@Path("requestId") requestId: String): ApiResponse<FriendDto>

    /** POST /api/friends/reject/{requestId} — reject a friend request */
    @POST("api/friends/reject/{requestId}")
    suspend fun rejectFriendRequest(@Path("requestId") requestId: String): ApiResponse<Unit>

    /** POST /api/friends/block/{userId} — block a user */
    @POST("api/friends/block/{userId}")
    suspend fun blockUser(@Path("userId") userId: String): ApiResponse<Unit>

    // === Friends List ===

    /** GET /api/friends — get a page of friends */
    @GET("api/friends")
    suspend fun getFriends(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
    ): GetFriendsResponse

    /** DELETE /api/friends/{friendId} — remove a friend */
    @DELETE("api/friends/{friendId}")
    suspend fun removeFriend(@Path("friendId") friendId: String): ApiResponse<Unit>

    // === Game Invites ===

    /** POST /api/friends/invite — invite a friend to a game */
    @POST("api/friends/invite")
    suspend fun sendGameInvite(@Body request: SendGameInviteRequest): ApiResponse<GameInviteDto>

    /** GET /api/friends/invites — list game invites */
    @GET("api/friends/invites")
    suspend fun getGameInvites(): ApiResponse<List<GameInviteDto>>

    /** POST /api/friends/invites/accept/{inviteId} — accept a game invite */
    @POST("api/friends/invites/accept/{inviteId}")
    suspend fun acceptGameInvite(@Path("inviteId") inviteId: String): ApiResponse<AcceptInviteResponseDto>

    /** POST /api/friends/invites/decline/{inviteId} — decline a game invite */
    @POST("api/friends/invites/decline/{inviteId}")
    suspend fun declineGameInvite(@Path("inviteId") inviteId: String): ApiResponse<Unit>

    // === Presence ===

    /** POST /api/friends/presence/heartbeat — presence heartbeat */
    @POST("api/friends/presence/heartbeat")
    suspend fun sendPresenceHeartbeat(): ApiResponse<Unit>

    // === User Profiles ===

    /** GET /api/users/profile — returns the current user's profile */
    @GET("api/users/profile")
    suspend fun getMyProfile(): ApiResponse<UserDto>

    /** GET /api/users/{userId} — returns a user's profile */
    @GET("api/users/{userId}")
    suspend fun getUserProfile(@Path("userId") userId: String): ApiResponse<UserDto>

    // === Notifications ===

    /** GET /api/friends/notification-counts — notification counts */
    @GET("api/friends/notification-counts")
    suspend fun getNotificationCounts(): NotificationCountsResponse
}
