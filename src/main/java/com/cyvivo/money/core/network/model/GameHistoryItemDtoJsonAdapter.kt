/*
 * Turns a JSON object into a GameHistoryItemDto and back using Moshi, handing each property's
 * value to a per-type adapter obtained once from the Moshi instance passed in. fromJson matches
 * each name against a fixed option table, keeps the values in locals and records in a bit mask
 * which optional properties arrived. When all of them arrived it calls the constructor directly.
 * Otherwise it looks up, caches and calls the data class's default-arguments constructor by
 * reflection, so absent properties keep their declared defaults. toJson writes all twenty
 * properties in the same order as the option table.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GameHistoryItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameHistoryItemDto>() {

    @Volatile
    private var constructorRef: Constructor<GameHistoryItemDto>? = null

    /**
     * The position of each name here is the index selectName returns. fromJson uses that index
     * both as its when branch and as the mask bit it clears, so reordering or inserting names must
     * be mirrored in both places and in the expected mask value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "matchId", "userId", "mode", "entryFee", "prizeWon",
        "winningAmount", "result", "placement",
        "dcpEarned", "dcpLost", "totalMoves", "captures",
        "opponent", "players", "duration",
        "endedAt", "finishedAt", "createdAt", "startedAt"
    )

    /**
     * Both string adapters come from the same String type; nullability is enforced in fromJson,
     * where non-null properties throw on an explicit JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "matchId")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "entryFee")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "placement")
    private val nullableOpponentAdapter: JsonAdapter<GameOpponentDto?> =
        moshi.adapter(GameOpponentDto::class.java, emptySet(), "opponent")
    private val nullableListAdapter: JsonAdapter<List<GameOpponentDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, GameOpponentDto::class.java),
        emptySet(),
        "players"
    )

    override fun toString(): String = "GeneratedJsonAdapter(GameHistoryItemDto)"

    /**
     * Reads one object: duplicated names keep the last value read, and unknown names are skipped.
     * A null or absent id ends in a Moshi exception. Mode, result and the numeric properties
     * reject an explicit null but fall back to their defaults when absent.
     */
    override fun fromJson(reader: JsonReader): GameHistoryItemDto {
        var id: String? = null
        var matchId: String? = null
        var userId: String? = null
        var mode: String? = null
        // Primitive locals start at zero only as placeholders: when a property is absent its mask
        // bit stays set, and the constructor substitutes the declared default for this zero.
        var entryFee = 0.0
        var prizeWon = 0.0
        var winningAmount = 0.0
        var result: String? = null
        var placement = 0
        var dcpEarned = 0
        var dcpLost = 0
        var totalMoves = 0
        var captures = 0
        var opponent: GameOpponentDto? = null
        var players: List<GameOpponentDto>? = null
        var duration = 0
        var endedAt: String? = null
        var finishedAt: String? = null
        var createdAt: String? = null
        var startedAt: String? = null
        // A cleared bit marks a property that was read and must not take its default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id clears no mask bit because it has no default; its presence is checked only
                // when the object is built, through missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    matchId = nullableStringAdapter.fromJson(reader)
                    // Worked example: (1 shl 1).inv() is all ones except bit 1, so the and clears
                    // only matchId's bit. A JSON null still counts as present and overrides any
                    // default.
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    entryFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee", "entryFee", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    prizeWon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prizeWon", "prizeWon", reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    winningAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("winningAmount", "winningAmount", reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    placement = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placement", "placement", reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    dcpEarned = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcpEarned", "dcpEarned", reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    dcpLost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcpLost", "dcpLost", reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    totalMoves = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalMoves", "totalMoves", reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    captures = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captures", "captures", reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    opponent = nullableOpponentAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    players = nullableListAdapter.fromJson(reader)
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    endedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 16).inv()
                }
                17 -> {
                    finishedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 17).inv()
                }
                18 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 18).inv()
                }
                19 -> {
                    startedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 19).inv()
                }
                -1 -> {
                    // Unknown names are consumed together with their values so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before construction, so an unterminated object fails here before any DTO
        // is built.
        reader.endObject()
        // Every optional property was present, so no defaults are needed
        if (mask == 0xfff00001.toInt()) {
            // mode and result are known non-null here because their bits are cleared only after a
            // non-null read.
            return GameHistoryItemDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                matchId = matchId,
                userId = userId,
                mode = mode as String,
                entryFee = entryFee,
                prizeWon = prizeWon,
                winningAmount = winningAmount,
                result = result as String,
                placement = placement,
                dcpEarned = dcpEarned,
                dcpLost = dcpLost,
                totalMoves = totalMoves,
                captures = captures,
                opponent = opponent,
                players = players,
                duration = duration,
                endedAt = endedAt,
                finishedAt = finishedAt,
                createdAt = createdAt,
                startedAt = startedAt
            )
        }
        // Missing properties take their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<GameHistoryItemDto> = this.constructorRef
            ?: GameHistoryItemDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                GameOpponentDto::class.java, List::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask goes in as the trailing int, where each still-set bit from 1 to 19 makes the
        // constructor use that parameter's default. For example, a payload with only id, mode and
        // result clears bits 3 and 7, leaving bits 1, 2, 4 to 6 and 8 to 19 set, so the null
        // passed for mode is never used. The final null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            matchId,
            userId,
            mode,
            entryFee,
            prizeWon,
            winningAmount,
            result,
            placement,
            dcpEarned,
            dcpLost,
            totalMoves,
            captures,
            opponent,
            players,
            duration,
            endedAt,
            finishedAt,
            createdAt,
            startedAt,
            mask,
            null
        )
    }

    /**
     * Writes every property in the option table's order; null optional values go through their
     * adapters, so whether they appear as JSON null depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: GameHistoryItemDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("matchId"); nullableStringAdapter.toJson(writer, value.matchId)
        writer.name("userId"); nullableStringAdapter.toJson(writer, value.userId)
        writer.name("mode"); stringAdapter.toJson(writer, value.mode)
        writer.name("entryFee"); doubleAdapter.toJson(writer, value.entryFee)
        writer.name("prizeWon"); doubleAdapter.toJson(writer, value.prizeWon)
        writer.name("winningAmount"); doubleAdapter.toJson(writer, value.winningAmount)
        writer.name("result"); stringAdapter.toJson(writer, value.result)
        writer.name("placement"); intAdapter.toJson(writer, value.placement)
        writer.name("dcpEarned"); intAdapter.toJson(writer, value.dcpEarned)
        writer.name("dcpLost"); intAdapter.toJson(writer, value.dcpLost)
        writer.name("totalMoves"); intAdapter.toJson(writer, value.totalMoves)
        writer.name("captures"); intAdapter.toJson(writer, value.captures)
        writer.name("opponent"); nullableOpponentAdapter.toJson(writer, value.opponent)
        writer.name("players"); nullableListAdapter.toJson(writer, value.players)
        writer.name("duration"); intAdapter.toJson(writer, value.duration)
        writer.name("endedAt"); nullableStringAdapter.toJson(writer, value.endedAt)
        writer.name("finishedAt"); nullableStringAdapter.toJson(writer, value.finishedAt)
        writer.name("createdAt"); nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("startedAt"); nullableStringAdapter.toJson(writer, value.startedAt)
        writer.endObject()
    }
}
