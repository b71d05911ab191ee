/*
 * Converts FriendRequestDto to and from a JSON object with the keys "_id", "fromUser", "toUserId",
 * "status" and "createdAt". fromJson matches each key against a fixed name table, fills nullable
 * locals, then builds the DTO only if all five were seen. toJson writes the same five keys in a
 * fixed order, so written output can be read back. Nested user objects go through the UserDto
 * adapter taken from the same Moshi instance, and strings and the timestamp use Moshi's built-in
 * adapters.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FriendRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FriendRequestDto>() {
    /**
     * The order of these names sets the indices that selectName returns, so 0 is "_id" and 4 is
     * "createdAt". Reordering them without changing the when branches would store values in the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "_id", "fromUser", "toUserId", "status", "createdAt"
    )

    /**
     * This one adapter reads and writes "_id", "toUserId" and "status".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter<UserDto>(UserDto::class.java,
        emptySet(), "fromUser")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "createdAt")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("FriendRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): FriendRequestDto {
        var id: String? = null
        var fromUser: UserDto? = null
        var toUserId: String? = null
        var status: String? = null
        var createdAt: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns a name's index in options, or -1 for a key not listed there.
            // Unlisted keys are skipped rather than failing the parse. If a key appears twice, the
            // later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull here. A key that is absent is
                // reported separately, by missingProperty after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id",
                        reader)
                1 -> fromUser = userDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("fromUser", "fromUser", reader)
                2 -> toUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toUserId",
                        "toUserId", reader)
                3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                4 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "createdAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required. For example, an object with no "status" key is read to its end,
        // then throws missingProperty naming "status".
        return FriendRequestDto(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            fromUser = fromUser ?: throw Util.missingProperty("fromUser", "fromUser", reader),
            toUserId = toUserId ?: throw Util.missingProperty("toUserId", "toUserId", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    /**
     * Writing a null value throws, so callers that need null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FriendRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("fromUser")
        userDtoAdapter.toJson(writer, value_.fromUser)
        writer.name("toUserId")
        stringAdapter.toJson(writer, value_.toUserId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("createdAt")
        longAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
