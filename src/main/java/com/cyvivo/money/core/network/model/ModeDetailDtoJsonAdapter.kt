/*
 * Reads and writes ModeDetailDto as a JSON object with "id", "name", "players" and "duration"
 * keys. fromJson reads strings through stringAdapter and integers through intAdapter, rejects
 * explicit nulls and clears one bit of mask0 for each key found. When all four keys appear it
 * calls the constructor directly. Otherwise it passes the values and the mask to Kotlin's
 * default-argument constructor, which is looked up once and cached in constructorRef. toJson
 * writes all four keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [ModeDetailDto].
 */
class ModeDetailDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModeDetailDto>() {

    /**
     * selectName returns a key's index in this list, so the order must match branches 0 to 3 in
     * fromJson and the bit each one clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "players",
        "duration",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "players")

    /**
     * Volatile so a constructor cached on one thread is visible to others; two racing first calls
     * may both do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ModeDetailDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ModeDetailDto)"

    override fun fromJson(reader: JsonReader): ModeDetailDto {
        var id: String? = null
        var name: String? = null
        var players: Int? = 0
        var duration: Int? = 0
        // Each set bit marks a parameter that was not present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options gives -1, and its name and value are skipped, so extra fields
            // don't fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    players = intAdapter.fromJson(reader)
                    if (players == null) throw Util.unexpectedNull("players", "players", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // mask0 starts at -1 with all bits set; clearing bits 1, 2, 4 and 8 for the four keys
        // gives 0xFFFFFFF0, so the non-null assertions run only when every value was parsed.
        if (mask0 == 0xFFFFFFF0.toInt() /* bits 0xF: id, name, players, duration all set */) {
            return ModeDetailDto(
                id = id!!,
                name = name!!,
                players = players!!,
                duration = duration!!,
            )
        }
        // The parameter list is the four fields followed by the Int bitmask and marker that Kotlin
        // adds for default arguments.
        val ref = constructorRef ?: ModeDetailDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // With only id and name read, mask0 is 0xFFFFFFFC, so bits 2 and 3 mark players and
        // duration as absent and their 0 placeholders are not used.
        return ref.newInstance(id, name, players, duration, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ModeDetailDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("players")
        intAdapter.toJson(writer, value.players)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.endObject()
    }
}
