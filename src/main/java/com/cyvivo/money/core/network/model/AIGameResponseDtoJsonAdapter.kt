/*
 * Converts AIGameResponseDto to and from a JSON object with the keys success, data, message and
 * error using Moshi. fromJson matches each key through the options table, hands its value to the
 * adapter for that type, and records in a bit mask which keys it saw. If all four keys appeared it
 * calls the primary constructor; otherwise it calls a reflective constructor that takes the mask,
 * looked up once and kept in constructorRef. toJson writes the four keys in a fixed order and
 * rejects a null value.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AIGameResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AIGameResponseDto>() {

    /**
     * selectName returns a key's position in this list, so the cases 0 to 3 in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "message", "error")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableAIGameDataDtoAdapter: JsonAdapter<AIGameDataDto?> = moshi.adapter(AIGameDataDto::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * Shared by all calls; volatile makes a constructor stored by one thread visible to the
     * others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AIGameResponseDto>? = null

    override fun fromJson(reader: JsonReader): AIGameResponseDto {
        var success: Boolean? = false
        var data: AIGameDataDto? = null
        var message: String? = null
        var error: String? = null
        // Every bit starts set and each key read clears its own bit: bit 0 is success, 1 is data,
        // 2 is message and 3 is error. With only success and data present, the mask ends at
        // 0xFFFFFFFC, so the bits still set for message and error tell the constructor to use
        // their defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here is an error, while a missing key keeps the initial false
                    // and leaves bit 0 set.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    data = nullableAIGameDataDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()

        // All four fields present: use the primary constructor; otherwise let the defaults constructor fill the gaps.
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            AIGameResponseDto(
                success = success!!,
                data = data,
                message = message,
                error = error,
            )
        } else {
            val localConstructor: Constructor<AIGameResponseDto> = this.constructorRef
                ?: AIGameResponseDto::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    AIGameDataDto::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which only tells this constructor
            // apart from the others.
            localConstructor.newInstance(
                success,
                data,
                message,
                error,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AIGameResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("data")
        nullableAIGameDataDtoAdapter.toJson(writer, value.data)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AIGameResponseDto").append(')')
    }
}
