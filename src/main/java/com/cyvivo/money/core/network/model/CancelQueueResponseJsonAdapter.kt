/*
 * Converts CancelQueueResponse to and from a JSON object keyed success and message, using Moshi's
 * Boolean and nullable String adapters. fromJson reads the keys in any order, skips unknown ones,
 * and clears a mask bit when message appears. That mask decides between the plain constructor and
 * a reflected defaults constructor cached in constructorRef. toJson writes both keys.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class CancelQueueResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancelQueueResponse>() {
    /**
     * Index 0 is success and index 1 is message, matching the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "message")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<CancelQueueResponse>? = null

    /**
     * Capacity 41 is the exact result length: 21 prefix characters, 19 for the class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CancelQueueResponse")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CancelQueueResponse {
        reader.beginObject()
        // Bit 1 (0x2) stands for message; all bits start set.
        var mask0 = -1
        var success: Boolean? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                }
                1 -> {
                    // An explicit JSON null is accepted here and still counts as present, so it
                    // clears the bit.
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // With message read, mask0 becomes -1 and not 0x2 = -3, which is 0xfffffffd; without it
        // mask0 stays -1 and the defaults constructor sets message to null.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CancelQueueResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                message = message
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                CancelQueueResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // A missing success key throws here, and a JSON null for it has already thrown in the
            // loop.
            return localConstructor.newInstance(
                 /* success = */ success ?: throw Util.missingProperty("success", "success",
                    reader),
                 /* message = */ message,
                 mask0,
                 null,
            )
        }
    }

    /**
     * A null message is passed on to the string adapter rather than skipped.
     */
    override fun toJson(writer: JsonWriter, value_: CancelQueueResponse?) {
        if (value_ == null) {
            throw NullPointerException("""value_ was null! Wrap in .nullSafe() to write nullable values.""")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
