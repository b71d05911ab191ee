/*
 * Reads and writes UserParticipationDto as JSON with Moshi over seven keys. fromJson matches keys
 * by their position in options, requires non-null id, tournamentId and odId, rejects null for the
 * four counters, and tracks in mask0 which counters were read. When all four are present the
 * primary constructor is called. Otherwise a cached default-arguments constructor receives the
 * mask and fills each absent counter with its declared default of 0. toJson writes all seven keys
 * back in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserParticipationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserParticipationDto>() {
    /**
     * Positions here are the indices selectName returns; counters at indices 3 to 6 map to mask
     * bits 0x8 to 0x40, so reordering keys breaks both the when branches and the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "tournamentId", "odId",
        "totalDcp", "gamesPlayed", "wins", "rank")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalDcp")

    /**
     * Cached on first use by the fallback path and volatile so other threads reuse it; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserParticipationDto>? = null

    /**
     * 42 is the exact length of "GeneratedJsonAdapter(UserParticipationDto)".
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UserParticipationDto").append(')')
    }

    override fun fromJson(reader: JsonReader): UserParticipationDto {
        var id: String? = null
        var tournamentId: String? = null
        var odId: String? = null
        // These placeholder zeros matter only on the primary path; when a key is absent its mask
        // bit stays set and the constructor's own default is used instead.
        var totalDcp: Int? = 0
        var gamesPlayed: Int? = 0
        var wins: Int? = 0
        var rank: Int? = 0
        // Starts with every bit set; reading counter n clears bit n, while bits 0 to 2 for the
        // required strings are never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> tournamentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "tournamentId", "tournamentId", reader)
                2 -> odId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("odId",
                    "odId", reader)
                3 -> {
                    // Counters may be absent but not null: an explicit null throws rather than
                    // falling back to 0.
                    totalDcp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDcp",
                        "totalDcp", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    gamesPlayed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gamesPlayed", "gamesPlayed", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    wins = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wins",
                        "wins", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank",
                        "rank", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was present, so the primary constructor can be used
        if (mask0 == 0xffffff87.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UserParticipationDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                tournamentId = tournamentId ?: throw Util.missingProperty("tournamentId",
                    "tournamentId", reader),
                odId = odId ?: throw Util.missingProperty("odId", "odId", reader),
                totalDcp = totalDcp!!,
                gamesPlayed = gamesPlayed!!,
                wins = wins!!,
                rank = rank!!
            )
        } else {
            @Suppress("DEPRECATION")
            var localConstructor: Constructor<UserParticipationDto>? = this.constructorRef
            if (localConstructor == null) {
                // Three Strings, four Int counters, one more Int for the mask, then the marker
                // type, hence five primitive ints.
                localConstructor = UserParticipationDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Required strings are rechecked because their bits do not affect the branch test. The
            // marker slot gets null and the mask is passed through, so each counter whose bit is
            // set gets its default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                tournamentId ?: throw Util.missingProperty("tournamentId", "tournamentId",
                    reader),
                odId ?: throw Util.missingProperty("odId", "odId", reader),
                totalDcp,
                gamesPlayed,
                wins,
                rank,
                mask0,
                null
            )
        }
    }

    /**
     * Emits the seven keys in options order, each through the same adapter fromJson uses, so
     * output can be read back by this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: UserParticipationDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("tournamentId")
        stringAdapter.toJson(writer, value_.tournamentId)
        writer.name("odId")
        stringAdapter.toJson(writer, value_.odId)
        writer.name("totalDcp")
        intAdapter.toJson(writer, value_.totalDcp)
        writer.name("gamesPlayed")
        intAdapter.toJson(writer, value_.gamesPlayed)
        writer.name("wins")
        intAdapter.toJson(writer, value_.wins)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.endObject()
    }
}
