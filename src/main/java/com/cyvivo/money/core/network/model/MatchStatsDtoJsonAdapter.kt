/*
 * Reads and writes MatchStatsDto as a JSON object with three optional integer keys. fromJson
 * clears one mask bit for each key it reads. It uses the plain constructor when all three
 * appeared, and otherwise a cached reflective constructor that fills the absent ones from the
 * class defaults. toJson always writes all three keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MatchStatsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MatchStatsDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "totalTurns", "totalCaptures", "duration",
    )
    /**
     * A single Int adapter serves all three fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "totalTurns")

    @Volatile private var constructorRef: Constructor<MatchStatsDto>? = null

    override fun fromJson(reader: JsonReader): MatchStatsDto? {
        var totalTurns: Int? = 0
        var totalCaptures: Int? = 0
        var duration: Int? = 0
        // Each cleared bit marks a defaulted parameter that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys 0, 1 and 2 clear bits worth 1, 2 and 4 in turn. A JSON null throws instead
                // of falling back to the default.
                0 -> { totalTurns = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalTurns", "totalTurns", reader); mask = mask and -2 }
                1 -> { totalCaptures = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCaptures", "totalCaptures", reader); mask = mask and -3 }
                2 -> { duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader); mask = mask and -5 }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -8 is -1 with the low three bits cleared, meaning every key was present. For example,
        // {"duration":30} gives a mask of -5, so totalTurns and totalCaptures come from their
        // defaults through reflection.
        if (mask == -8) {
            return MatchStatsDto(totalTurns!!, totalCaptures!!, duration!!)
        }
        val ctor = constructorRef ?: MatchStatsDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The mask selects which arguments the constructor replaces with defaults, and the
        // trailing null fills the marker parameter.
        return ctor.newInstance(totalTurns, totalCaptures, duration, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: MatchStatsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalTurns"); intAdapter.toJson(writer, value.totalTurns)
        writer.name("totalCaptures"); intAdapter.toJson(writer, value.totalCaptures)
        writer.name("duration"); intAdapter.toJson(writer, value.duration)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MatchStatsDto)"
}
