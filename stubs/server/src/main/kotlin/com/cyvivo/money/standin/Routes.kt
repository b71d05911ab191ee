package com.cyvivo.money.standin

import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/*
 * Part of the stand-in server (see StandInServer.kt): the router, the request as handlers see it,
 * and the JSON replies.
 */

/** A refusal: the HTTP status, and the message and code sent in the app's error envelope. */
class HttpError(val status: Int, override val message: String, val code: String = "ERROR") : Exception(message)

private val anyJson = Moshi.Builder().build().adapter(Any::class.java)

fun parseJson(text: String): Any? = if (text.isBlank()) null else anyJson.fromJson(text)

fun toJson(value: Any?): String = anyJson.toJson(value)

/** A JSON reply (maps, lists, strings, numbers, booleans; null map values are left out). */
fun reply(body: Any?, status: Int = 200): MockResponse =
    MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(toJson(body))

/** The error envelope that `ApiResponse` and the bare response DTOs read: `{success, message, error}`. */
fun reply(error: HttpError): MockResponse = reply(
    mapOf("success" to false, "message" to error.message, "error" to mapOf("code" to error.code, "message" to error.message)),
    error.status,
)

/** One request as a handler sees it: path parameters, query, JSON body, and the signed-in user. */
class Call(val request: RecordedRequest, val params: Map<String, String>, val store: Store) {
    @Suppress("UNCHECKED_CAST")
    val body: Map<String, Any?> by lazy {
        runCatching { parseJson(request.body.clone().readUtf8()) }.getOrNull() as? Map<String, Any?> ?: emptyMap()
    }

    fun query(name: String): String? = request.requestUrl?.queryParameter(name)

    fun string(name: String): String? = body[name] as? String

    /** The bearer token, or for sockets the `token` query parameter. */
    val token: String? get() = request.getHeader("Authorization")?.removePrefix("Bearer ")?.trim() ?: query("token")

    /** The user whose access token the request carries; 401 for a token the server did not issue or that expired. */
    val user: User by lazy { store.userForAccessToken(token) ?: throw HttpError(401, "Unauthorized", "UNAUTHORIZED") }
}

typealias Handler = (Call) -> MockResponse

/**
 * Routes `METHOD path` to handlers; a path segment `{name}` matches any one segment, and a literal
 * segment wins over a parameter. Handlers run one at a time (under the store's lock).
 */
class Routes(private val store: Store) : Dispatcher() {
    private class Route(val method: String, val segments: List<String>, val handler: Handler)

    private val routes = mutableListOf<Route>()

    fun get(path: String, handler: Handler) = add("GET", path, handler)
    fun post(path: String, handler: Handler) = add("POST", path, handler)
    fun patch(path: String, handler: Handler) = add("PATCH", path, handler)
    fun delete(path: String, handler: Handler) = add("DELETE", path, handler)

    fun add(method: String, path: String, handler: Handler) {
        routes += Route(method, path.split('/').filter { it.isNotEmpty() }, handler)
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.pathSegments?.filter { it.isNotEmpty() } ?: emptyList()
        val (route, params) = routes.filter { it.method == request.method }
            .mapNotNull { route -> match(route.segments, path)?.let { route to it } }
            .minByOrNull { it.second.size }
            ?: return reply(HttpError(404, "No such endpoint: ${request.method} ${request.path}", "NOT_FOUND"))
        return try {
            synchronized(store) { route.handler(Call(request, params, store)) }
        } catch (e: HttpError) {
            reply(e)
        }
    }

    private fun match(pattern: List<String>, path: List<String>): Map<String, String>? {
        if (pattern.size != path.size) return null
        val params = HashMap<String, String>()
        for ((want, got) in pattern.zip(path)) {
            if (want.startsWith("{") && want.endsWith("}")) params[want.substring(1, want.length - 1)] = got
            else if (want != got) return null
        }
        return params
    }
}
