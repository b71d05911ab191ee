/*
 * Reads a JSON object into GameFeesDto by looking only for platformFeePercent and skipping every
 * other key. toJson writes it back as a one-key object. fromJson records whether the key appeared
 * in a one-bit mask. If the key is present it calls the plain constructor; if absent it uses a
 * reflective constructor, cached in constructorRef after the first lookup.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [GameFeesDto]. When `platformFeePercent` is missing, the
 * DTO's synthetic default-arguments constructor supplies its default.
 */
class GameFeesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GameFeesDto>() {
    /**
     * The single name sits at index 0, which is the bit fromJson clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platformFeePercent")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "platformFeePercent")

    @Volatile
    private var constructorRef: Constructor<GameFeesDto>? = null

    override fun fromJson(reader: JsonReader): GameFeesDto {
        // Starts at zero rather than null so the reflective call can unbox it into the primitive
        // double even when the key is absent; the constructor then discards it in favour of the
        // default.
        var platformFeePercent: Double? = 0.0
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Any key other than platformFeePercent is dropped together with its whole
                    // value.
                    reader.skipValue()
                }
                0 -> {
                    // platformFeePercent -> platformFeePercent
                    platformFeePercent = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platformFeePercent", "platformFeePercent", reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            // bit 0 (0x01) cleared → platformFeePercent was present.
            return GameFeesDto(
                platformFeePercent = platformFeePercent!!,
            )
        }
        // The Int parameter carries the mask. For an empty object the mask stays -1 and this path
        // runs, so the value comes from GameFeesDto's default rather than from the 0.0 above.
        val localConstructor: Constructor<GameFeesDto> = constructorRef
            ?: GameFeesDto::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            platformFeePercent,
            mask,
            null, // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, value_: GameFeesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platformFeePercent")
        doubleAdapter.toJson(writer, value_.platformFeePercent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GameFeesDto)"
}
