/*
 * Converts PlayerDto to and from a JSON object with the thirteen keys in options, handing each
 * value to one shared String, Int or Boolean adapter from the Moshi instance. fromJson reads keys
 * in any order and clears one bit of a mask per key it sees. When every key is present it calls
 * the primary constructor. Otherwise it looks up PlayerDto's defaults constructor by reflection
 * once, caches it in constructorRef, and passes the mask so that absent properties take the data
 * class defaults. toJson writes all thirteen properties back under their keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class PlayerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayerDto>() {

    // Cached defaults constructor, looked up on first use
    @Volatile
    private var constructorRef: Constructor<PlayerDto>? = null

    /**
     * A key's position in this list is the index selectName returns and the bit fromJson clears:
     * position is index 6 and clears 1 shl 6 = 0x40. The order must match the when branches and
     * the constructor argument order.
     */
    private val options = JsonReader.Options.of(
        "userId",
        "_id",
        "displayName",
        "name",
        "avatar",
        "color",
        "position",
        "playerIndex",
        "score",
        "isConnected",
        "isReady",
        "isAI",
        "result"
    )

    /**
     * One String adapter serves all six string keys in both reading and writing.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * The Int adapter is shared by position, playerIndex and score.
     */
    private val intAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "position"
    )

    /**
     * The Boolean adapter is shared by isConnected, isReady and isAI.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "isConnected"
    )

    override fun fromJson(reader: JsonReader): PlayerDto {
        var id: String? = null
        var legacyId: String? = null
        var displayName: String? = null
        var name: String? = null
        var avatar: String? = null
        var color: String? = null
        var position = 0
        var playerIndex = 0
        var score = 0
        // These starting values are only placeholders. For an absent key the mask makes the
        // constructor use the declared default, so an absent isConnected ends up true, not this
        // false.
        var isConnected = false
        var isReady = false
        var isAI = false
        var result: String? = null
        // A set bit marks a field that was absent and takes its default
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unrecognised key gives -1, and both the key and its whole value are skipped, so
            // extra server fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one and clears
                // the same bit again. A JSON null in a string field is kept as null.
                0 -> { id = stringAdapter.fromJson(reader); mask = mask and 0x000001.inv() }
                1 -> { legacyId = stringAdapter.fromJson(reader); mask = mask and 0x000002.inv() }
                2 -> { displayName = stringAdapter.fromJson(reader); mask = mask and 0x000004.inv() }
                3 -> { name = stringAdapter.fromJson(reader); mask = mask and 0x000008.inv() }
                4 -> { avatar = stringAdapter.fromJson(reader); mask = mask and 0x000010.inv() }
                5 -> { color = stringAdapter.fromJson(reader); mask = mask and 0x000020.inv() }
                6 -> {
                    // If this reads as null, parsing throws instead of keeping 0.
                    position = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("position", "position", reader)
                    mask = mask and 0x000040.inv()
                }
                7 -> {
                    playerIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playerIndex", "playerIndex", reader)
                    mask = mask and 0x000080.inv()
                }
                8 -> {
                    score = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("score", "score", reader)
                    mask = mask and 0x000100.inv()
                }
                9 -> {
                    isConnected = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isConnected", "isConnected", reader)
                    mask = mask and 0x000200.inv()
                }
                10 -> {
                    isReady = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isReady", "isReady", reader)
                    mask = mask and 0x000400.inv()
                }
                11 -> {
                    isAI = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isAI", "isAI", reader)
                    mask = mask and 0x000800.inv()
                }
                12 -> { result = stringAdapter.fromJson(reader); mask = mask and 0x001000.inv() }
                else -> {}
            }
        }
        reader.endObject()

        // -8192 is -1 with the low 13 bits cleared, so every key was seen. A payload that lacks
        // only isConnected leaves mask at -8192 or 0x200 = -7680 and takes the reflective branch.
        @Suppress("UNCHECKED_CAST")
        return if (mask == -8192) {
            PlayerDto(
                id,
                legacyId,
                displayName,
                name,
                avatar,
                color,
                position,
                playerIndex,
                score,
                isConnected,
                isReady,
                isAI,
                result
            )
        } else {
            // The parameter list mirrors the thirteen properties, then an Int for the mask, then
            // the marker type. The constructor is cached after the first lookup.
            val constructor = this.constructorRef ?: PlayerDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // The constructor replaces each property whose mask bit is set with its declared
            // default. The trailing null fills the marker slot.
            constructor.newInstance(
                id,
                legacyId,
                displayName,
                name,
                avatar,
                color,
                position,
                playerIndex,
                score,
                isConnected,
                isReady,
                isAI,
                result,
                mask,
                null
            )
        }
    }

    /**
     * Only non-null values are accepted. Callers that need null must wrap this adapter with
     * nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value: PlayerDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Both id keys and both name keys are written separately. The resolved playerId and
        // playerName are not written.
        writer.name("userId")
        stringAdapter.toJson(writer, value.id)

        writer.name("_id")
        stringAdapter.toJson(writer, value.legacyId)

        writer.name("displayName")
        stringAdapter.toJson(writer, value.displayName)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)

        writer.name("color")
        stringAdapter.toJson(writer, value.color)

        writer.name("position")
        intAdapter.toJson(writer, value.position)

        writer.name("playerIndex")
        intAdapter.toJson(writer, value.playerIndex)

        writer.name("score")
        intAdapter.toJson(writer, value.score)

        writer.name("isConnected")
        booleanAdapter.toJson(writer, value.isConnected)

        writer.name("isReady")
        booleanAdapter.toJson(writer, value.isReady)

        writer.name("isAI")
        booleanAdapter.toJson(writer, value.isAI)

        writer.name("result")
        stringAdapter.toJson(writer, value.result)

        writer.endObject()
    }

    /**
     * The initial capacity of 31 is exactly the length of the built text.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PlayerDto").append(')')
    }
}
