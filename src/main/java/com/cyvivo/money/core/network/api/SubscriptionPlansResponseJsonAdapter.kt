/*
 * Reads and writes SubscriptionPlansResponse as a JSON object with the keys "success" and "data".
 * fromJson records in a bit mask which keys it saw. When both keys are present it calls the plain
 * constructor. Otherwise it calls Kotlin's default-argument constructor, looked up once by
 * reflection and cached in constructorRef, so that missing keys take the declared defaults. toJson
 * always writes both keys in the same order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionPlansResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionPlansResponse>() {
    /**
     * The order of the keys sets the indexes that selectName returns: 0 for "success", 1 for
     * "data" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "success",
        )

    private val nullableSubscriptionPlansDataAdapter: JsonAdapter<SubscriptionPlansData?> =
        moshi.adapter(
            SubscriptionPlansData::class.java,
            emptySet(),
            "data",
        )

    /**
     * Volatile so that a constructor cached by one thread is visible to the others; two threads
     * may still both look it up and each store an equivalent reference.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionPlansResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SubscriptionPlansResponse"})"

    override fun fromJson(reader: JsonReader): SubscriptionPlansResponse {
        var success: Boolean? = false
        var data: SubscriptionPlansData? = null
        reader.beginObject()
        // Every bit starts set, and reading a key clears its bit (bit 0 for success, bit 1 for
        // data); a bit still set at the end tells the constructor to use that parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success throws Moshi's JsonDataException instead of falling
                    // back to a default; a repeated key overwrites the earlier value.
                    success =
                        booleanAdapter.fromJson(reader)
                            ?: throw
                                Util.unexpectedNull(
                                    "success",
                                    "success",
                                    reader,
                                )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    data = nullableSubscriptionPlansDataAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys read, -1 with bits 0 and 1 cleared is 0xfffffffc.
        if (mask0 == 0xfffffffc.toInt()) {
            return SubscriptionPlansResponse(
                success = success!!,
                data = data,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubscriptionPlansResponse> =
                this.constructorRef ?:
                    SubscriptionPlansResponse::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        SubscriptionPlansData::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Where a mask bit is still set, the argument passed is only the local placeholder and
            // the constructor uses the default instead; the trailing marker argument is null.
            return localConstructor.newInstance(
                success,
                data,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionPlansResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        nullableSubscriptionPlansDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
