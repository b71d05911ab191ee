package com.cyvivo.money.standin

import java.util.Collections
import java.util.WeakHashMap

/*
 * Part of the stand-in server (see StandInServer.kt): api/friends/... - user search, friend
 * requests between the store's users (send, list, accept, reject) and each user's friends.
 */

class FriendRequest(val id: String, val from: User, val to: User, val createdAt: Long)

class Friendship(val id: String, val users: Set<User>, val addedAt: Long)

/** Who asked whom, and who are friends: kept beside the store's users. */
class Friends {
    /** Requests not yet accepted or rejected. */
    val requests = mutableListOf<FriendRequest>()
    val friendships = mutableListOf<Friendship>()

    fun of(user: User) = friendships.filter { user in it.users }

    fun areFriends(a: User, b: User) = friendships.any { it.users == setOf(a, b) }
}

private val friendsOf = Collections.synchronizedMap(WeakHashMap<Store, Friends>())

val Store.friends: Friends get() = friendsOf.getOrPut(this) { Friends() }

private fun FriendRequest.json() =
    mapOf("_id" to id, "fromUser" to from.json(), "toUserId" to to.id, "status" to "PENDING", "createdAt" to createdAt)

/** The friendship as FriendDto reads it: the other user of the two. */
private fun Friendship.json(me: User) =
    mapOf("_id" to id, "user" to users.first { it !== me }.json(), "status" to "ACCEPTED", "addedAt" to addedAt)

internal fun StandInServer.registerFriends() {
    // Users whose name or phone number holds the query, the asker left out.
    routes.get("api/friends/search") { call ->
        val me = call.user
        val query = call.query("query")?.trim().orEmpty()
        if (query.isEmpty()) throw HttpError(400, "Search query is empty", "VALIDATION_ERROR")
        val found = call.store.users.values.filter {
            it !== me && (it.displayName?.contains(query, ignoreCase = true) == true || it.phone.contains(query))
        }
        reply(mapOf("success" to true, "users" to found.take(20).map { it.json() }))
    }

    routes.get("api/friends/requests") { call ->
        val me = call.user
        reply(mapOf("success" to true, "requests" to call.store.friends.requests.filter { it.to === me }.map { it.json() }))
    }

    routes.post("api/friends/request") { call ->
        val me = call.user
        val friends = call.store.friends
        val to = call.store.users[call.string("friendId")] ?: throw HttpError(404, "User not found", "USER_NOT_FOUND")
        if (to === me) throw HttpError(400, "You can't add yourself", "VALIDATION_ERROR")
        if (friends.areFriends(me, to)) throw HttpError(409, "Already friends", "ALREADY_FRIENDS")
        if (friends.requests.any { it.from === me && it.to === to || it.from === to && it.to === me }) {
            throw HttpError(409, "A friend request is already pending", "REQUEST_PENDING")
        }
        val request = FriendRequest("fr-${randomHex(6)}", me, to, System.currentTimeMillis())
        friends.requests += request
        reply(mapOf("success" to true, "message" to "Friend request sent", "data" to request.json()))
    }

    /** The pending request [requestId] sent to the signed-in user, taken out of the pending list. */
    fun Call.takeRequest(): FriendRequest {
        val me = user
        val request = store.friends.requests.firstOrNull { it.id == params["requestId"] && it.to === me }
            ?: throw HttpError(404, "Friend request not found", "REQUEST_NOT_FOUND")
        store.friends.requests -= request
        return request
    }

    routes.post("api/friends/accept/{requestId}") { call ->
        val request = call.takeRequest()
        val friendship = Friendship("fs-${randomHex(6)}", setOf(request.from, request.to), System.currentTimeMillis())
        call.store.friends.friendships += friendship
        reply(mapOf("success" to true, "message" to "Friend request accepted", "data" to friendship.json(request.to)))
    }

    routes.post("api/friends/reject/{requestId}") { call ->
        call.takeRequest()
        reply(mapOf("success" to true, "message" to "Friend request rejected"))
    }

    // page/limit paginate, oldest friendship first.
    routes.get("api/friends") { call ->
        val me = call.user
        val all = call.store.friends.of(me)
        val limit = call.query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        reply(mapOf(
            "success" to true,
            "friends" to all.drop((page - 1) * limit).take(limit).map { it.json(me) },
            "pagination" to mapOf("page" to page, "limit" to limit, "total" to all.size, "totalPages" to (all.size + limit - 1) / limit),
        ))
    }
}
