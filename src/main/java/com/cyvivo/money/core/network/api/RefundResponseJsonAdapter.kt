/*
 * Reads and writes RefundResponse JSON, where every key is optional and falls back to its declared
 * default. fromJson clears a mask bit for each key it reads. With all three keys present it calls
 * the plain constructor; otherwise it passes the mask to Kotlin's defaults-aware constructor,
 * looked up once by reflection and cached. Nested data objects go through the RefundDto adapter
 * obtained from Moshi.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefundResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RefundResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")
    @Volatile
    private var constructorRef: Constructor<RefundResponse>? = null
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    private val nullableRefundDtoAdapter: JsonAdapter<RefundDto?> = moshi.adapter(RefundDto::class.java, emptySet(), "data")

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(RefundResponse)") }

    override fun fromJson(reader: JsonReader): RefundResponse {
        // The value false is only a placeholder, so the reflective call gets a non-null Boolean
        // for the primitive parameter; when success is absent, bit 0 stays set and the default
        // true replaces it.
        var success: Boolean? = false
        reader.beginObject()
        // Cleared bits mark parameters that were read; set bits fall back to their defaults
        var mask0: Int = -1
        var message: String? = null
        var data: RefundDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for success throws, while null for message or data is
                    // accepted.
                    if (success == null) throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    data = nullableRefundDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0, 1 and 2 cleared is -8, so this path needs all three keys; success!!
        // holds because a null success already threw.
        if (mask0 == -8) {
            return RefundResponse(
                success = success!!,
                message = message,
                data = data,
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = RefundResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    RefundDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // Example: a body with only message gives mask -3, so success and data take their
            // defaults, true and null; the trailing null fills the marker slot.
            return constructorRef.newInstance(
                success,
                message,
                data,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RefundResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        // A nested RefundDto is written through its own adapter; whether null message or data keys
        // appear depends on the writer's serializeNulls setting.
        nullableRefundDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
