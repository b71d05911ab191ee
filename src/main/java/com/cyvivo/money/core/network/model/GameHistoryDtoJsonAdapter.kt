/*
 * Converts GameHistoryDto to and from JSON with Moshi. The constructor asks the Moshi instance for
 * one delegate adapter per field type, and `options` fixes the key order that fromJson's branch
 * numbers rely on. fromJson reads keys in any order into nullable locals, skips unknown keys, and
 * then builds the DTO, throwing if a required field was null or missing. toJson writes all nine
 * fields through the same delegates in one fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [GameHistoryDto].
 */
class GameHistoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GameHistoryDto>() {

    /**
     * The position of each name here is the index that selectName returns in fromJson. Reordering
     * this list without renumbering the `when` branches would put values into the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "_id", "roomId", "mode", "players", "winnerId",
        "result", "entryFee", "prize", "playedAt",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val playerListAdapter =
        moshi.adapter<List<PlayerDto>>(
            Types.newParameterizedType(List::class.java, PlayerDto::class.java),
            emptySet(),
            "players",
        )
    /**
     * fromJson stores whatever this adapter returns for winnerId without a null check, so a JSON
     * null there becomes a null winnerId instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "winnerId")
    /**
     * This one adapter reads and writes both entryFee and prize.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "entryFee")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "playedAt")

    override fun toString(): String = "GeneratedJsonAdapter(GameHistoryDto)"

    /**
     * Every field is collected into a nullable local first, because keys can arrive in any order.
     * Required-field checks can only run once the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): GameHistoryDto {
        var id: String? = null
        var roomId: String? = null
        var mode: String? = null
        var players: List<PlayerDto>? = null
        var winnerId: String? = null
        var result: String? = null
        var entryFee: Double? = null
        var prize: Double? = null
        var playedAt: Long? = null

        reader.beginObject()
        // If a key appears twice, its later value overwrites the earlier one, since each branch
        // only assigns.
        while (reader.hasNext()) {
            // Names not in `options` get index -1, and their value is skipped, so extra server
            // keys do not break parsing.
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here at once through unexpectedNull. A key
                // that never appears is caught after endObject: {"_id":null} fails on this line,
                // while {} fails at the id check below.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
                1 -> roomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "roomId", reader)
                2 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
                3 -> players = playerListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("players", "players", reader)
                // An explicit null and an absent key both leave winnerId null.
                4 -> winnerId = nullableStringAdapter.fromJson(reader)
                5 -> result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                6 -> entryFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entryFee", "entryFee", reader)
                7 -> prize = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prize", "prize", reader)
                8 -> playedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playedAt", "playedAt", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Required fields are checked in the order written, so when several are missing the error
        // names the first one. For example, an object lacking both roomId and prize reports
        // roomId.
        return GameHistoryDto(
            id = id ?: throw Util.missingProperty("id", "_id", reader),
            roomId = roomId ?: throw Util.missingProperty("roomId", "roomId", reader),
            mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
            players = players ?: throw Util.missingProperty("players", "players", reader),
            winnerId = winnerId,
            result = result ?: throw Util.missingProperty("result", "result", reader),
            entryFee = entryFee ?: throw Util.missingProperty("entryFee", "entryFee", reader),
            prize = prize ?: throw Util.missingProperty("prize", "prize", reader),
            playedAt = playedAt ?: throw Util.missingProperty("playedAt", "playedAt", reader),
        )
    }

    /**
     * Rejects a null DTO instead of writing JSON null. Fields are always written in the same order
     * as `options`, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value: GameHistoryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id"); stringAdapter.toJson(writer, value.id)
        writer.name("roomId"); stringAdapter.toJson(writer, value.roomId)
        writer.name("mode"); stringAdapter.toJson(writer, value.mode)
        writer.name("players"); playerListAdapter.toJson(writer, value.players)
        writer.name("winnerId"); nullableStringAdapter.toJson(writer, value.winnerId)
        writer.name("result"); stringAdapter.toJson(writer, value.result)
        writer.name("entryFee"); doubleAdapter.toJson(writer, value.entryFee)
        writer.name("prize"); doubleAdapter.toJson(writer, value.prize)
        writer.name("playedAt"); longAdapter.toJson(writer, value.playedAt)
        writer.endObject()
    }
}
