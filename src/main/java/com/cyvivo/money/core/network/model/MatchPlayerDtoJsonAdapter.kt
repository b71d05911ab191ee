/*
 * Converts MatchPlayerDto to and from a JSON object through Moshi, matching keys by their position
 * in the options table. Reading stores each value in a local and clears a mask bit for each
 * defaulted field that appears. It then builds the object with the plain constructor, or with a
 * cached reflective default-argument constructor when a defaulted field was absent. Writing emits
 * all six fields in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MatchPlayerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MatchPlayerDto>() {

    /**
     * Index order must match the when branches in fromJson, and indexes 4 and 5 are also the mask
     * bit positions that are cleared.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userId", "displayName", "color", "placement", "dcpEarned", "pawnsFinished",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")
    /**
     * Each adapter is shared by every field of its type: four Int fields and three String fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "placement")

    @Volatile private var constructorRef: Constructor<MatchPlayerDto>? = null

    override fun fromJson(reader: JsonReader): MatchPlayerDto? {
        var userId: String? = null
        var displayName: String? = null
        var color: String? = null
        var placement: Int? = null
        // Starting at 0 rather than null keeps the !! below safe. In the reflective path the mask
        // makes the constructor ignore the value and use its own default.
        var dcpEarned: Int? = 0
        var pawnsFinished: Int? = 0
        // Each cleared bit marks a defaulted parameter that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull instead of being stored, while a missing key
                // is caught later by missingProperty.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "displayName", reader)
                2 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                3 -> placement = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placement", "placement", reader)
                4 -> { dcpEarned = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcpEarned", "dcpEarned", reader); mask = mask and -17 }
                5 -> { pawnsFinished = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pawnsFinished", "pawnsFinished", reader); mask = mask and -33 }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -49 is -1 with bits 4 and 5 (16 + 32) cleared, so this branch runs only when both
        // dcpEarned and pawnsFinished were read. For example, JSON without pawnsFinished leaves
        // the mask at -17 and takes the reflective path.
        if (mask == -49) {
            return MatchPlayerDto(
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                color = color ?: throw Util.missingProperty("color", "color", reader),
                placement = placement ?: throw Util.missingProperty("placement", "placement", reader),
                dcpEarned = dcpEarned!!,
                pawnsFinished = pawnsFinished!!,
            )
        } else {
            // Kotlin's synthetic default constructor takes the six fields, then the int mask, then
            // a marker. Each set bit in the mask makes it substitute the declared default for that
            // position.
            val ctor = constructorRef ?: MatchPlayerDto::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Required fields still throw missingProperty here, and the trailing null fills the
            // marker slot.
            return ctor.newInstance(
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                color ?: throw Util.missingProperty("color", "color", reader),
                placement ?: throw Util.missingProperty("placement", "placement", reader),
                dcpEarned, pawnsFinished, mask, null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MatchPlayerDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including defaulted ones, so output read back through fromJson
        // takes the plain-constructor path.
        writer.beginObject()
        writer.name("userId"); stringAdapter.toJson(writer, value.userId)
        writer.name("displayName"); stringAdapter.toJson(writer, value.displayName)
        writer.name("color"); stringAdapter.toJson(writer, value.color)
        writer.name("placement"); intAdapter.toJson(writer, value.placement)
        writer.name("dcpEarned"); intAdapter.toJson(writer, value.dcpEarned)
        writer.name("pawnsFinished"); intAdapter.toJson(writer, value.pawnsFinished)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MatchPlayerDto)"
}
