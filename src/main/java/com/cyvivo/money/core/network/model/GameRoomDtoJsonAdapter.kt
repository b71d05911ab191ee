/*
 * Converts a game room JSON object to and from GameRoomDto with Moshi. fromJson reads each key
 * through the options table into one local per property and clears one bit of a mask for each
 * property that has a default. It then builds the object in one of two ways: it calls the plain
 * constructor when every such property was present, and otherwise it calls a reflectively found
 * defaults constructor that fills in the absent ones. toJson writes all sixteen keys in the same
 * order they are read. The only state kept across calls is the cached constructor, so one instance
 * can serve repeated reads.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to look up the delegate adapters for each property type when the
 * adapter is built; nothing from a single read is kept afterwards.
 */
class GameRoomDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GameRoomDto>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson and the bit each branch clears (option n clears 1 shl n); reordering the strings
     * would put values into the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "roomId",
            "_id",
            "mode",
            "status",
            "players",
            "currentTurn",
            "turnStartTime",
            "turnDuration",
            "createdAt",
            "startedAt",
            "endedAt",
            "gameStartTime",
            "gameEndTime",
            "entryFee",
            "prizePool",
            "gameDuration",
        )

    /**
     * Shared by every nullable string property, not only id; the last argument is just a name
     * Moshi uses in its lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Used for mode and status, which have no default and may not be null; fromJson checks each
     * result itself and throws on null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "mode",
        )

    /**
     * Reads players as a parameterized List of PlayerDto, so each element goes through whatever
     * adapter Moshi holds for PlayerDto.
     */
    private val listOfPlayerDtoAdapter: JsonAdapter<List<PlayerDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PlayerDto::class.java,
            ),
            emptySet(),
            "players",
        )

    /**
     * Boxed Int type, so currentTurn can be read from an explicit JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "currentTurn",
        )

    /**
     * Primitive int type, used for turnDuration and gameDuration, which may be absent from the
     * JSON but may not be null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "turnDuration",
        )

    /**
     * Used for entryFee and prizePool; as with intAdapter, fromJson turns a null result into an
     * exception.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(
            Double::class.java,
            emptySet(),
            "entryFee",
        )

    @Volatile
    private var constructorRef: Constructor<GameRoomDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GameRoomDto)"

    /**
     * Reads one object. Keys not in options are skipped, and a repeated key overwrites the earlier
     * value. A null for a non-null property, or a missing mode, status or players, ends the read
     * with an exception.
     */
    override fun fromJson(reader: JsonReader): GameRoomDto {
        var id: String? = null
        var legacyId: String? = null
        var mode: String? = null
        var status: String? = null
        var players: List<PlayerDto>? = null
        var currentTurn: Int? = null
        var turnStartTime: String? = null
        // Starts at 0 rather than null because an absent value is still passed to a primitive int
        // parameter of the defaults constructor, which cannot take null; that constructor then
        // uses the property default instead.
        var turnDuration: Int? = 0
        var createdAt: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        var gameStartTime: String? = null
        var gameEndTime: String? = null
        // Same placeholder reasoning as turnDuration, here for the double parameters; gameDuration
        // below follows it too.
        var entryFee: Double? = 0.0
        var prizePool: Double? = 0.0
        var gameDuration: Int? = 0
        // All bits start set. Each branch for a property with a default clears its own bit, so a
        // bit still set afterwards marks an absent key. Bits 2 to 4 (mode, status, players) are
        // never cleared because those properties have no default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader) // roomId
                    // Cleared even when the JSON value is null, because an explicit null is a
                    // valid value here and must override the property default.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    legacyId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    mode = stringAdapter.fromJson(reader)
                    // Only an explicit JSON null reaches this check; an absent mode is caught
                    // after the loop by missingProperty.
                    if (mode == null) {
                        throw Util.unexpectedNull(
                            "mode",
                            "mode",
                            reader,
                        )
                    }
                }
                3 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader,
                        )
                    }
                }
                4 -> {
                    players = listOfPlayerDtoAdapter.fromJson(reader)
                    if (players == null) {
                        throw Util.unexpectedNull(
                            "players",
                            "players",
                            reader,
                        )
                    }
                }
                5 -> {
                    currentTurn = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    turnStartTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    turnDuration = intAdapter.fromJson(reader)
                    if (turnDuration == null) {
                        throw Util.unexpectedNull(
                            "turnDuration",
                            "turnDuration",
                            reader,
                        )
                    }
                    // The bit is cleared only after the null check, so the !! on turnDuration in
                    // the direct constructor call cannot throw.
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    startedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    endedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    gameStartTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    gameEndTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    entryFee = doubleAdapter.fromJson(reader)
                    if (entryFee == null) {
                        throw Util.unexpectedNull(
                            "entryFee",
                            "entryFee",
                            reader,
                        )
                    }
                    // 0x2000 is 1 shl 13, matching option 13 in the options list.
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    prizePool = doubleAdapter.fromJson(reader)
                    if (prizePool == null) {
                        throw Util.unexpectedNull(
                            "prizePool",
                            "prizePool",
                            reader,
                        )
                    }
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    gameDuration = intAdapter.fromJson(reader)
                    if (gameDuration == null) {
                        throw Util.unexpectedNull(
                            "gameDuration",
                            "gameDuration",
                            reader,
                        )
                    }
                    mask = mask and 0x8000.inv()
                }
                -1 -> {
                    // selectName leaves an unknown name unread, so both the name and its whole
                    // value, including any nested object or array, must be consumed before the
                    // next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffff001c has only bits 2, 3 and 4 set in its low half, which is exactly what remains
        // once all thirteen defaulted keys were read. For example, a body missing only _id leaves
        // 0xffff001e and takes the reflective branch instead.
        if (mask == 0xffff001c.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return GameRoomDto(
                id,
                legacyId,
                mode ?: throw Util.missingProperty("mode", "mode", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                players ?: throw Util.missingProperty("players", "players", reader),
                currentTurn,
                turnStartTime,
                turnDuration!!,
                createdAt,
                startedAt,
                endedAt,
                gameStartTime,
                gameEndTime,
                entryFee!!,
                prizePool!!,
                gameDuration!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor =
                this.constructorRef ?: GameRoomDto::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Double::class.javaPrimitiveType,
                        Double::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The lookup above lists seventeen types before the marker: the sixteen properties in
            // order, then the int mask. The arguments here follow the same order, and the mask's
            // set bits tell the constructor which arguments to replace with defaults. The final
            // null fills the marker parameter. A missing mode, status or players throws while the
            // arguments are evaluated, before the constructor runs.
            val result =
                localConstructor.newInstance(
                    id,
                    legacyId,
                    mode ?: throw Util.missingProperty("mode", "mode", reader),
                    status ?: throw Util.missingProperty("status", "status", reader),
                    players ?: throw Util.missingProperty("players", "players", reader),
                    currentTurn,
                    turnStartTime,
                    turnDuration,
                    createdAt,
                    startedAt,
                    endedAt,
                    gameStartTime,
                    gameEndTime,
                    entryFee,
                    prizePool,
                    gameDuration,
                    mask,
                    null,
                )
            return result
        }
    }

    /**
     * Writes every property under the same key fromJson reads. Null properties become JSON null
     * only when the writer serializes nulls; otherwise their keys are dropped, and reading the
     * output back applies the property defaults instead.
     */
    override fun toJson(
        writer: JsonWriter,
        value: GameRoomDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // id goes out under roomId and legacyId under _id, mirroring the first two read branches.
        writer.name("roomId")
        nullableStringAdapter.toJson(
            writer,
            value.id,
        )
        writer.name("_id")
        nullableStringAdapter.toJson(
            writer,
            value.legacyId,
        )
        writer.name("mode")
        stringAdapter.toJson(
            writer,
            value.mode,
        )
        writer.name("status")
        stringAdapter.toJson(
            writer,
            value.status,
        )
        writer.name("players")
        // Delegates the whole list, so the element format comes from the PlayerDto adapter.
        listOfPlayerDtoAdapter.toJson(
            writer,
            value.players,
        )
        writer.name("currentTurn")
        nullableIntAdapter.toJson(
            writer,
            value.currentTurn,
        )
        writer.name("turnStartTime")
        nullableStringAdapter.toJson(
            writer,
            value.turnStartTime,
        )
        writer.name("turnDuration")
        intAdapter.toJson(
            writer,
            value.turnDuration,
        )
        writer.name("createdAt")
        nullableStringAdapter.toJson(
            writer,
            value.createdAt,
        )
        writer.name("startedAt")
        nullableStringAdapter.toJson(
            writer,
            value.startedAt,
        )
        writer.name("endedAt")
        nullableStringAdapter.toJson(
            writer,
            value.endedAt,
        )
        writer.name("gameStartTime")
        nullableStringAdapter.toJson(
            writer,
            value.gameStartTime,
        )
        writer.name("gameEndTime")
        nullableStringAdapter.toJson(
            writer,
            value.gameEndTime,
        )
        writer.name("entryFee")
        // Written through the primitive double adapter; a NaN or infinite value is rejected by the
        // writer unless it is lenient.
        doubleAdapter.toJson(
            writer,
            value.entryFee,
        )
        writer.name("prizePool")
        doubleAdapter.toJson(
            writer,
            value.prizePool,
        )
        writer.name("gameDuration")
        intAdapter.toJson(
            writer,
            value.gameDuration,
        )
        writer.endObject()
    }
}
