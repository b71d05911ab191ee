/*
 * Converts LeaderboardDto to and from JSON with Moshi, using one delegate adapter per field kind
 * and ignoring unknown names. leaderboard and period are required: a JSON null throws
 * unexpectedNull and absence throws missingProperty. userRank and updatedAt have defaults, and
 * their presence is tracked in a bit mask. That mask decides between a direct constructor call and
 * the cached reflective defaults constructor.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LeaderboardDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LeaderboardDto>() {
    /**
     * selectName returns 0 for leaderboard through 3 for updatedAt, and -1 for anything else,
     * which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("leaderboard", "userRank", "period",
        "updatedAt")

    /**
     * The parameterized List type lets Moshi supply an adapter that decodes each entry as a
     * LeaderboardEntryDto.
     */
    private val listOfLeaderboardEntryDtoAdapter: JsonAdapter<List<LeaderboardEntryDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LeaderboardEntryDto::class.java), emptySet(),
        "leaderboard")

    private val nullableUserRankDtoAdapter: JsonAdapter<UserRankDto?> = moshi.adapter(UserRankDto::class.java,
        emptySet(), "userRank")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "period")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "updatedAt")

    @Volatile
    private var constructorRef: Constructor<LeaderboardDto>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("LeaderboardDto").append(')')
        }

    override fun fromJson(reader: JsonReader): LeaderboardDto {
        var leaderboard: List<LeaderboardEntryDto>? = null
        var userRank: UserRankDto? = null
        var period: String? = null
        var updatedAt: String? = null
        // Only bit 1 (userRank) and bit 3 (updatedAt) are ever cleared, because the required
        // fields have no default and need no bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a name repeats, the later value overwrites the earlier one here and in the
                // other branches.
                0 -> leaderboard = listOfLeaderboardEntryDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("leaderboard", "leaderboard", reader)
                1 -> {
                    userRank = nullableUserRankDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> period = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("period", "period",
                        reader)
                3 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff5 is -1 with bits 1 and 3 cleared, so both optional fields appeared. JSON with
        // leaderboard, period and userRank only leaves 0xfffffffd, so the reflective path runs and
        // updatedAt defaults to null.
        if (mask0 == 0xfffffff5.toInt()) {
            return LeaderboardDto(
                leaderboard = leaderboard ?: throw Util.missingProperty("leaderboard", "leaderboard", reader),
                userRank = userRank,
                period = period ?: throw Util.missingProperty("period", "period", reader),
                updatedAt = updatedAt,
            )
        } else {
            // The parameter list matches the four properties, plus the int mask and the marker
            // type. It is looked up once and kept in constructorRef.
            val localConstructor: Constructor<LeaderboardDto> = this.constructorRef ?:
                    LeaderboardDto::class.java.getDeclaredConstructor(List::class.java, UserRankDto::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Missing required fields throw before the constructor runs. The trailing null fills
            // the marker parameter.
            return localConstructor.newInstance(
                leaderboard ?: throw Util.missingProperty("leaderboard", "leaderboard", reader),
                userRank,
                period ?: throw Util.missingProperty("period", "period", reader),
                updatedAt,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all four properties in a fixed order, passing nulls to the nullable adapters. A null
     * root value throws.
     */
    override fun toJson(writer: JsonWriter, value_: LeaderboardDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("leaderboard")
        listOfLeaderboardEntryDtoAdapter.toJson(writer, value_.leaderboard)
        writer.name("userRank")
        nullableUserRankDtoAdapter.toJson(writer, value_.userRank)
        writer.name("period")
        stringAdapter.toJson(writer, value_.period)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
