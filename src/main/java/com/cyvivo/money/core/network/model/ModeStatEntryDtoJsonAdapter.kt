/*
 * Converts ModeStatEntryDto to and from a JSON object with integer "played" and "won" keys.
 * fromJson skips unknown keys, rejects explicit nulls and clears bit 0 or 1 of mask0 for each key
 * it reads. When both keys appear it calls the constructor directly. Otherwise it uses the
 * default-argument constructor, cached in constructorRef, which fills any missing field with its
 * default of 0. toJson always writes both keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [ModeStatEntryDto].
 */
class ModeStatEntryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModeStatEntryDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "played",
        "won",
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "played")

    @Volatile
    private var constructorRef: Constructor<ModeStatEntryDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ModeStatEntryDto)"

    override fun fromJson(reader: JsonReader): ModeStatEntryDto {
        var played: Int? = 0
        var won: Int? = 0
        // Each set bit marks a parameter that was not present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    played = intAdapter.fromJson(reader)
                    // An explicit "played": null is an error, but a missing key falls back to 0.
                    if (played == null) throw Util.unexpectedNull("played", "played", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    won = intAdapter.fromJson(reader)
                    if (won == null) throw Util.unexpectedNull("won", "won", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, meaning both keys were read; both branches
        // reject null, so the ?: 0 never applies here.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return ModeStatEntryDto(
                played = played ?: 0,
                won = won ?: 0,
            )
        }
        val ref = constructorRef ?: ModeStatEntryDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // For {"won": 3}, mask0 ends as 0xFFFFFFFE, so set bit 0 makes the constructor use 0 for
        // played while won stays 3.
        return ref.newInstance(played, won, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ModeStatEntryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("played")
        intAdapter.toJson(writer, value.played)
        writer.name("won")
        intAdapter.toJson(writer, value.won)
        writer.endObject()
    }
}
