/*
 * Converts ModeStatsDto to and from a JSON object whose "2p", "4p" and "ai" keys each hold a
 * ModeStatEntryDto. One shared nullable adapter handles all three keys. fromJson skips unknown
 * keys and records each key found by clearing a bit in mask0, and unlike the other adapters it
 * accepts explicit nulls. When all three keys appear it calls the constructor directly. Otherwise
 * the cached default-argument constructor leaves each missing entry at its default of null. toJson
 * writes all three keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [ModeStatsDto].
 */
class ModeStatsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ModeStatsDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "2p",
        "4p",
        "ai",
    )

    /**
     * Typed nullable because an entry may be missing or JSON null; the same instance reads and
     * writes all three keys.
     */
    private val nullableModeStatEntryDtoAdapter: JsonAdapter<ModeStatEntryDto?> =
        moshi.adapter(ModeStatEntryDto::class.java, emptySet(), "twoPlayer")

    @Volatile
    private var constructorRef: Constructor<ModeStatsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ModeStatsDto)"

    override fun fromJson(reader: JsonReader): ModeStatsDto {
        var twoPlayer: ModeStatEntryDto? = null
        var fourPlayer: ModeStatEntryDto? = null
        var ai: ModeStatEntryDto? = null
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
                    // There is no null check, so "2p": null stores null and still clears bit 0,
                    // counting as present.
                    twoPlayer = nullableModeStatEntryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fourPlayer = nullableModeStatEntryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    ai = nullableModeStatEntryDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0 to 2 were all cleared; {"2p": {...}} alone leaves mask0 at
        // 0xFFFFFFFE, so the reflective path runs instead.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return ModeStatsDto(
                twoPlayer = twoPlayer,
                fourPlayer = fourPlayer,
                ai = ai,
            )
        }
        val ref = constructorRef ?: ModeStatsDto::class.java.getDeclaredConstructor(
            ModeStatEntryDto::class.java,
            ModeStatEntryDto::class.java,
            ModeStatEntryDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // The three entries come first, then mask0, then null for the marker, matching the
        // parameter list passed to getDeclaredConstructor.
        return ref.newInstance(twoPlayer, fourPlayer, ai, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ModeStatsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("2p")
        // writer.name is called for every key, even when the field is null, and the null value
        // goes to the adapter unchanged.
        nullableModeStatEntryDtoAdapter.toJson(writer, value.twoPlayer)
        writer.name("4p")
        nullableModeStatEntryDtoAdapter.toJson(writer, value.fourPlayer)
        writer.name("ai")
        nullableModeStatEntryDtoAdapter.toJson(writer, value.ai)
        writer.endObject()
    }
}
