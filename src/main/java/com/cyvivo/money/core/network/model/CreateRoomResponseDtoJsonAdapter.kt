/*
 * Reads and writes CreateRoomResponseDto as a JSON object of five keys. fromJson matches keys by
 * index against options, rejects a null success, and clears one mask bit per key seen. If all five
 * keys appeared it calls the primary constructor; otherwise a cached reflective defaults
 * constructor fills in the absent fields. toJson emits every key in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateRoomResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateRoomResponseDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "success",
            "roomId",
            "roomCode",
            "message",
            "error",
        )

    /**
     * Non-null boolean adapter, because success is the only non-nullable field.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "success",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "roomId",
        )

    /**
     * Volatile so a constructor stored by one thread is seen by the others; concurrent first calls
     * may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<CreateRoomResponseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CreateRoomResponseDto)"

    override fun fromJson(reader: JsonReader): CreateRoomResponseDto {
        // The false here is only a placeholder. If success is missing, its mask bit stays set and
        // the defaults constructor substitutes the class default of true.
        var success: Boolean? = false
        var roomId: String? = null
        var roomCode: String? = null
        var message: String? = null
        var error: String? = null
        // Each bit cleared marks a field that was present in the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    // A null success is reported as a data error that names the field and the
                    // reader path.
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    roomId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 1).inv()
                }
                2 -> {
                    roomCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 2).inv()
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 3).inv()
                }
                4 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x01 shl 4).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffffe0 has the low five bits cleared, which means all five keys were present. For
        // example, a body with only roomId leaves mask 0xfffffffd, so the defaults constructor
        // makes success true and the other strings null.
        if (mask == 0xffffffe0.toInt()) {
            return CreateRoomResponseDto(
                success = success!!,
                roomId = roomId,
                roomCode = roomCode,
                message = message,
                error = error,
            )
        } else {
            // Some fields are missing: use the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val ctor =
                constructorRef
                    ?: CreateRoomResponseDto::class.java
                        .getDeclaredConstructor(
                            Boolean::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }
            // success is boxed here and unboxed by reflection into the primitive parameter; the
            // final null fills the marker slot.
            return ctor.newInstance(
                success,
                roomId,
                roomCode,
                message,
                error,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreateRoomResponseDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All five keys are always written, and null strings are passed through the nullable
        // adapter.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("roomId")
        nullableStringAdapter.toJson(writer, value_.roomId)
        writer.name("roomCode")
        nullableStringAdapter.toJson(writer, value_.roomCode)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
