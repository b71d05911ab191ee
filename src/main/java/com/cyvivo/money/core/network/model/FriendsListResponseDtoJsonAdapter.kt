/*
 * Converts FriendsListResponseDto to and from a JSON object with the keys "friends" and
 * "pagination". Each friend in the array is parsed by the FriendDto adapter through a list
 * adapter, and the pagination object is parsed by the PaginationDto adapter. Both adapters come
 * from the Moshi instance passed in. Both keys must be present and non-null when reading, and both
 * are always written.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FriendsListResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FriendsListResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "friends", "pagination"
    )

    /**
     * Building the List<FriendDto> type keeps the element type, so Moshi returns a list adapter
     * that applies the FriendDto adapter to each element.
     */
    private val listOfFriendDtoAdapter: JsonAdapter<List<FriendDto>> =
        moshi.adapter<List<FriendDto>>(Types.newParameterizedType(List::class.java,
        FriendDto::class.java), emptySet(), "friends")

    private val paginationDtoAdapter: JsonAdapter<PaginationDto> = moshi.adapter<PaginationDto>(
        PaginationDto::class.java, emptySet(), "pagination")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("FriendsListResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): FriendsListResponseDto {
        var friends: List<FriendDto>? = null
        var pagination: PaginationDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array gives an empty list and is accepted. Only a JSON null for
                // "friends" is rejected.
                0 -> friends = listOfFriendDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("friends", "friends", reader)
                1 -> pagination = paginationDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("pagination", "pagination", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails only after the whole object has been read. For example,
        // {"friends":[]} throws missingProperty for "pagination".
        return FriendsListResponseDto(
            friends = friends ?: throw Util.missingProperty("friends", "friends", reader),
            pagination = pagination ?:
                    throw Util.missingProperty("pagination", "pagination", reader)
        )
    }

    /**
     * Writes "friends" first and "pagination" second, using the same keys that fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value_: FriendsListResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("friends")
        listOfFriendDtoAdapter.toJson(writer, value_.friends)
        writer.name("pagination")
        paginationDtoAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
