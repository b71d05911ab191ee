/*
 * Parses and writes GameHistoryDetailDto using per-type Moshi adapters built once in the
 * constructor. fromJson reads fields in any order into locals, tracking which defaultable fields
 * were seen in a bitmask. When every such field was seen it calls the plain constructor; otherwise
 * it calls Kotlin's synthetic defaults constructor reflectively, caching that lookup. toJson
 * writes all ten fields in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameHistoryDetailDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GameHistoryDetailDto>() {
    /**
     * Index order here must match the branch numbers in fromJson, since selectName returns the
     * position of the matched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "mode", "entryFee",
        "prizePool", "status", "winner", "players", "stats", "startedAt", "endedAt")

    /**
     * Shared by id, mode and status; a JSON null for any of them is rejected in fromJson rather
     * than accepted.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "entryFee")

    private val nullableWinnerDtoAdapter: JsonAdapter<WinnerDto?> =
        moshi.adapter(WinnerDto::class.java, emptySet(), "winner")

    private val listOfMatchPlayerDtoAdapter: JsonAdapter<List<MatchPlayerDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MatchPlayerDto::class.java),
        emptySet(), "players")

    private val nullableMatchStatsDtoAdapter: JsonAdapter<MatchStatsDto?> =
        moshi.adapter(MatchStatsDto::class.java, emptySet(), "stats")

    /**
     * Shared by startedAt and endedAt, both of which may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "startedAt")

    /**
     * Filled lazily on the first parse that lacks a defaultable field; concurrent first calls may
     * each look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GameHistoryDetailDto>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("GameHistoryDetailDto").append(')') }

    /**
     * Explicit JSON null on id, mode, status, entryFee, prizePool or players throws
     * unexpectedNull; absence of id, mode or status throws missingProperty after the object ends.
     */
    override fun fromJson(reader: JsonReader): GameHistoryDetailDto {
        var id: String? = null
        var mode: String? = null
        var entryFee: Double = 0.0
        var prizePool: Double = 0.0
        var status: String? = null
        var winner: WinnerDto? = null
        var players: List<MatchPlayerDto>? = null
        var stats: MatchStatsDto? = null
        var startedAt: String? = null
        var endedAt: String? = null
        // Starts with all bits set; each defaultable field clears the bit at its constructor
        // parameter index once read, so a set bit means "use the default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode",
                        "mode", reader)
                2 -> {
                    entryFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee",
                            "entryFee", reader)
                    // Clears bit 2, the position of entryFee among the constructor parameters; the
                    // branches below clear bits 3, 5, 6, 7, 8 and 9 the same way.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    prizePool = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prizePool",
                            "prizePool", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                5 -> {
                    winner = nullableWinnerDtoAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the parsed null is kept
                    // rather than the default, which is also null.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Required non-null in JSON when present, so its bit is cleared only after a
                    // non-null list is stored.
                    players = listOfMatchPlayerDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("players", "players", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    stats = nullableMatchStatsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    startedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    endedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // The mask with bits 2, 3, 5, 6, 7, 8 and 9 cleared (0x3EC removed from all ones) means
        // every defaultable field was read.
        if (mask0 == 0xfffffc13.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GameHistoryDetailDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
                entryFee = entryFee,
                prizePool = prizePool,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                winner = winner,
                players = players!!,
                stats = stats,
                startedAt = startedAt,
                endedAt = endedAt
            )
        }
        // Some defaults are missing; invoke the synthetic defaults constructor reflectively.
        var localConstructor = constructorRef
        // Parameters are the ten fields, then the Int mask, then the marker type that identifies
        // Kotlin's synthetic defaults constructor.
        if (localConstructor == null) {
            localConstructor =
                    GameHistoryDetailDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    String::class.java, WinnerDto::class.java, List::class.java, MatchStatsDto::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Example: JSON lacking "players" leaves bit 6 set, so null is passed here and the
        // constructor substitutes emptyList().
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            mode ?: throw Util.missingProperty("mode", "mode", reader),
            entryFee,
            prizePool,
            status ?: throw Util.missingProperty("status", "status", reader),
            winner,
            players,
            stats,
            startedAt,
            endedAt,
            mask0,
            null
        )
    }

    /**
     * Null values are rejected here; callers wanting null output must use the nullSafe wrapper the
     * message names.
     */
    override fun toJson(writer: JsonWriter, value_: GameHistoryDetailDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written even when null or default, so nullable fields reach the writer as
        // nulls.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("mode")
        stringAdapter.toJson(writer, value_.mode)
        writer.name("entryFee")
        doubleAdapter.toJson(writer, value_.entryFee)
        writer.name("prizePool")
        doubleAdapter.toJson(writer, value_.prizePool)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("winner")
        nullableWinnerDtoAdapter.toJson(writer, value_.winner)
        writer.name("players")
        listOfMatchPlayerDtoAdapter.toJson(writer, value_.players)
        writer.name("stats")
        nullableMatchStatsDtoAdapter.toJson(writer, value_.stats)
        writer.name("startedAt")
        nullableStringAdapter.toJson(writer, value_.startedAt)
        writer.name("endedAt")
        nullableStringAdapter.toJson(writer, value_.endedAt)
        writer.endObject()
    }
}
