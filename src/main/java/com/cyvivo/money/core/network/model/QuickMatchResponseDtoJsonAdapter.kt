/*
 * Reads and writes a QuickMatchResponseDto as a JSON object with eight keys. Each property uses
 * the adapter that fits its type and nullability. fromJson reads the keys in any order and skips
 * unknown ones. It clears one mask bit per key it sees. If every key appeared, it calls the
 * primary constructor directly. Otherwise it calls the cached reflective defaults constructor, so
 * absent keys take the class defaults. toJson writes all eight properties in declaration order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuickMatchResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuickMatchResponseDto>() {
    /**
     * Each position here is the index that selectName returns and that fromJson switches on. The
     * same position is also the mask bit that key clears, so reordering this list requires
     * changing both the branches and the masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "roomId",
        "playerColor",
        "position",
        "players",
        "message",
        "error",
        "checkOnly",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "roomId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "position")

    private val nullableListOfPlayerDtoAdapter: JsonAdapter<List<PlayerDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlayerDto::class.java),
        emptySet(), "players")

    /**
     * The boxed Boolean type lets a JSON null be read as null. It also matches the
     * java.lang.Boolean slot in the reflective constructor signature.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "checkOnly")

    @Volatile
    private var constructorRef: Constructor<QuickMatchResponseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(QuickMatchResponseDto)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): QuickMatchResponseDto {
        // success starts false, but if the key is missing its bit stays set, and the defaults
        // constructor then uses the class default of true. The same holds for position and its
        // default of 0.
        var success: Boolean? = false
        var roomId: String? = null
        var playerColor: String? = null
        var position: Int? = 0
        var players: List<PlayerDto>? = null
        var message: String? = null
        var error: String? = null
        var checkOnly: Boolean? = null
        // Example: the object {"roomId":"r1","players":[]} clears bits 1 and 4, leaving
        // 0xffffffed. The reflective path then yields success true, position 0 and null for the
        // other fields.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For the non-null fields success and position, a JSON null throws rather than
                    // falling back to the class default.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null still clears this bit, so null is passed to the
                    // constructor in place of the default.
                    roomId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    playerColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                            "position", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    players = nullableListOfPlayerDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    checkOnly = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // This branch is taken only when all eight low bits were cleared, that is, when every key
        // appeared at least once. Any missing key sends the call to the reflective branch.
        if (mask0 == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return QuickMatchResponseDto(
                success = success as Boolean,
                roomId = roomId,
                playerColor = playerColor,
                position = position as Int,
                players = players,
                message = message,
                error = error,
                checkOnly = checkOnly
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<QuickMatchResponseDto> = this.constructorRef ?:
                    QuickMatchResponseDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    List::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The argument order must match the getDeclaredConstructor signature above: the eight
            // fields, then the mask whose set bits select defaults, then null for the marker
            // parameter.
            return localConstructor.newInstance(
                success,
                roomId,
                playerColor,
                position,
                players,
                message,
                error,
                checkOnly,
                mask0,
                null
            )
        }
    }

    /**
     * Null properties go through the nullable adapters. Whether their keys appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: QuickMatchResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("roomId")
        nullableStringAdapter.toJson(writer, value.roomId)
        writer.name("playerColor")
        nullableStringAdapter.toJson(writer, value.playerColor)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("players")
        nullableListOfPlayerDtoAdapter.toJson(writer, value.players)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("checkOnly")
        nullableBooleanAdapter.toJson(writer, value.checkOnly)
        writer.endObject()
    }
}
