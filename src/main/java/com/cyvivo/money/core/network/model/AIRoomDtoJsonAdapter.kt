/*
 * Converts AIRoomDto to and from JSON with Moshi. fromJson walks the object's names once and
 * matches each against a fixed table of 16 names. It decodes each value with a delegate adapter
 * for its type and records in a bitmask which fields were present. The mask then picks either the
 * plain constructor or a defaults constructor found by reflection, which fills in absent fields.
 * toJson writes the same 16 names in table order. The delegate adapters are built once from the
 * Moshi passed in, and the reflective constructor is cached after first use.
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
 * The only mutable state is the cached constructor, so one instance serves repeated fromJson and
 * toJson calls.
 */
class AIRoomDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AIRoomDto>() {
    /**
     * Filled lazily on the first read that lacks some field. The lookup is not synchronized, so
     * concurrent first calls may each resolve the constructor, and each write stores an equal
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AIRoomDto>? = null

    /**
     * A name's position in this table is the index selectName returns. fromJson ties index i both
     * to the matching when branch and to bit i of the presence mask, so inserting or reordering a
     * name means updating all three.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("roomId", "mode", "status",
        "gameSeed", "aiDifficulty", "aiThinkingDelay", "players", "currentTurn", "turnCount",
        "rollCount", "diceRolls", "lastRoll", "consecutiveSixes", "createdAt", "updatedAt",
        "startedAt")
    /**
     * Shared by the four non-null string fields: roomId, mode, status and aiDifficulty.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "roomId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "gameSeed")
    /**
     * Shared by the five Int fields aiThinkingDelay, currentTurn, turnCount, rollCount and
     * consecutiveSixes; Int::class.java is the primitive int type here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "aiThinkingDelay")
    private val listOfAIPlayerDtoAdapter: JsonAdapter<List<AIPlayerDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AIPlayerDto::class.java),
        emptySet(), "players")
    /**
     * Uses the boxed Integer class because a generic List element cannot be primitive.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "diceRolls")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "lastRoll")
    /**
     * Shared by createdAt, updatedAt and startedAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "createdAt")

    /**
     * Capacity 31 is exactly the result's length: 21 characters for "GeneratedJsonAdapter(", 9 for
     * "AIRoomDto" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AIRoomDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AIRoomDto {
        // Locals stay null until their name is seen. The guards below turn an explicit JSON null
        // for a non-null field into a JsonDataException instead of storing it.
        var roomId: String? = null
        var mode: String? = null
        var status: String? = null
        var gameSeed: String? = null
        var aiDifficulty: String? = null
        // Non-null placeholders for primitive parameters. If the name is absent, these values
        // still reach the reflective constructor, whose int slots cannot take null, and the set
        // mask bit makes it use the declared default instead.
        var aiThinkingDelay: Int? = 0
        var players: List<AIPlayerDto>? = null
        var currentTurn: Int? = 0
        var turnCount: Int? = 0
        var rollCount: Int? = 0
        var diceRolls: List<Int>? = null
        var lastRoll: Int? = null
        var consecutiveSixes: Int? = 0
        var createdAt: Long? = 0L
        var updatedAt: Long? = 0L
        var startedAt: Long? = 0L
        // Presence mask with all 32 bits set; reading option i clears bit i. Only the low 16 bits
        // can change, so it ends at 0xffff0000 when every name appears. Example: a payload lacking
        // only gameSeed and lastRoll leaves bits 3 and 11 set, giving 0xffff0808.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name just runs its branch again, so the last value wins and clearing the
            // bit twice changes nothing.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Both the name and its value must be consumed to leave the reader on the next
                    // name.
                    reader.skipValue()
                }
                0 -> {
                    roomId = this.stringAdapter.fromJson(reader)
                    if (roomId == null) {
                        throw Util.unexpectedNull("roomId", "roomId", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    mode = this.stringAdapter.fromJson(reader)
                    if (mode == null) {
                        throw Util.unexpectedNull("mode", "mode", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    status = this.stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // Accepts JSON null and still clears its bit. An explicit null is therefore
                    // passed on as null rather than replaced by the constructor default, unlike an
                    // absent name.
                    gameSeed = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    aiDifficulty = this.stringAdapter.fromJson(reader)
                    if (aiDifficulty == null) {
                        throw Util.unexpectedNull("aiDifficulty", "aiDifficulty", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    aiThinkingDelay = this.intAdapter.fromJson(reader)
                    if (aiThinkingDelay == null) {
                        throw Util.unexpectedNull("aiThinkingDelay", "aiThinkingDelay", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    players = this.listOfAIPlayerDtoAdapter.fromJson(reader)
                    if (players == null) {
                        throw Util.unexpectedNull("players", "players", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    currentTurn = this.intAdapter.fromJson(reader)
                    if (currentTurn == null) {
                        throw Util.unexpectedNull("currentTurn", "currentTurn", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    turnCount = this.intAdapter.fromJson(reader)
                    if (turnCount == null) {
                        throw Util.unexpectedNull("turnCount", "turnCount", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    rollCount = this.intAdapter.fromJson(reader)
                    if (rollCount == null) {
                        throw Util.unexpectedNull("rollCount", "rollCount", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    diceRolls = this.listOfIntAdapter.fromJson(reader)
                    if (diceRolls == null) {
                        throw Util.unexpectedNull("diceRolls", "diceRolls", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // Like gameSeed, an explicit null is kept and marks the field as present.
                    lastRoll = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    consecutiveSixes = this.intAdapter.fromJson(reader)
                    if (consecutiveSixes == null) {
                        throw Util.unexpectedNull("consecutiveSixes", "consecutiveSixes", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    createdAt = this.longAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    updatedAt = this.longAdapter.fromJson(reader)
                    if (updatedAt == null) {
                        throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                    }
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    startedAt = this.longAdapter.fromJson(reader)
                    if (startedAt == null) {
                        throw Util.unexpectedNull("startedAt", "startedAt", reader)
                    }
                    // Bit 15, the highest bit any option uses.
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
            }
        }
        reader.endObject()
        // Equality holds only when all 16 low bits were cleared, meaning every name appeared. The
        // !! operators then cannot fail, because each non-null field passed its null guard.
        return if (mask0 == 0xffff0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AIRoomDto(
                roomId = roomId!!,
                mode = mode!!,
                status = status!!,
                gameSeed = gameSeed,
                aiDifficulty = aiDifficulty!!,
                aiThinkingDelay = aiThinkingDelay!!,
                players = players!!,
                currentTurn = currentTurn!!,
                turnCount = turnCount!!,
                rollCount = rollCount!!,
                diceRolls = diceRolls!!,
                lastRoll = lastRoll,
                consecutiveSixes = consecutiveSixes!!,
                createdAt = createdAt!!,
                updatedAt = updatedAt!!,
                startedAt = startedAt!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            (this.constructorRef ?: AIRoomDto::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE,
                        List::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, List::class.java,
                        Integer::class.java, Integer.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Caches the constructor found by the lookup above. Its parameters are the
                        // 16 property types in table order, then an int for the mask and the
                        // marker type. lastRoll is the boxed Integer because it is nullable. This
                        // list must mirror AIRoomDto's synthetic defaults constructor, or the
                        // lookup throws NoSuchMethodException.
                        this.constructorRef = it
            }).newInstance(
            roomId as Any,
            mode as Any,
            status as Any,
            gameSeed as Any?,
            aiDifficulty as Any,
            aiThinkingDelay as Any,
            players as Any,
            currentTurn as Any,
            turnCount as Any,
            rollCount as Any,
            diceRolls as Any,
                lastRoll as Any?,
                consecutiveSixes as Any,
                createdAt as Any,
                updatedAt as Any,
                startedAt as Any,
            mask0,
            /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Writes all 16 names in the options table order, each through the delegate adapter used for
     * reading it. Null gameSeed and lastRoll values are handed to the nullable adapters rather
     * than skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: AIRoomDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("roomId")
        this.stringAdapter.toJson(writer, value_.roomId)
        writer.name("mode")
        this.stringAdapter.toJson(writer, value_.mode)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.name("gameSeed")
        this.nullableStringAdapter.toJson(writer, value_.gameSeed)
        writer.name("aiDifficulty")
        this.stringAdapter.toJson(writer, value_.aiDifficulty)
        writer.name("aiThinkingDelay")
        this.intAdapter.toJson(writer, value_.aiThinkingDelay)
        writer.name("players")
        this.listOfAIPlayerDtoAdapter.toJson(writer, value_.players)
        writer.name("currentTurn")
        this.intAdapter.toJson(writer, value_.currentTurn)
        writer.name("turnCount")
        this.intAdapter.toJson(writer, value_.turnCount)
        writer.name("rollCount")
        this.intAdapter.toJson(writer, value_.rollCount)
        writer.name("diceRolls")
        this.listOfIntAdapter.toJson(writer, value_.diceRolls)
        writer.name("lastRoll")
        this.nullableIntAdapter.toJson(writer, value_.lastRoll)
        writer.name("consecutiveSixes")
        this.intAdapter.toJson(writer, value_.consecutiveSixes)
        writer.name("createdAt")
        this.longAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        this.longAdapter.toJson(writer, value_.updatedAt)
        writer.name("startedAt")
        this.longAdapter.toJson(writer, value_.startedAt)
        // Closes the object opened by beginObject above.
        writer.endObject()
    }
}
