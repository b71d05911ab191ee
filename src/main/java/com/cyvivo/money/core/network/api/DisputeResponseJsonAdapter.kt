/*
 * Moshi adapter that reads and writes DisputeResponse. Every property has a constructor default,
 * so reading a field clears its own mask bit: 1 for success, 2 for message, 4 for data. A fully
 * cleared mask calls the primary constructor. Any other mask goes through the cached synthetic
 * defaults constructor, so fields that were absent get the class defaults. success rejects a JSON
 * null, while message and data accept one.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisputeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisputeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val nullableDisputeDtoAdapter: JsonAdapter<DisputeDto?> = moshi.adapter(DisputeDto::class.java,
        emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<DisputeResponse>? = null

    override fun fromJson(reader: JsonReader): DisputeResponse {
        // false is only a placeholder that keeps success non-null for the later !!. If success is
        // absent, its mask bit stays set and the constructor's default of true is used instead.
        var success: Boolean? = false
        var message: String? = null
        var data: DisputeDto? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    success = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    message = this.nullableStringAdapter.fromJson(reader)
                    // Mark message as present so its default is not applied.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    data = this.nullableDisputeDtoAdapter.fromJson(reader)
                    // Mark data as present so its default is not applied.
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, so this path runs only when all three names
        // appeared.
        if (mask0 == -8) {
            return DisputeResponse(
                success = success!!,
                message = message,
                data = data)
        }
        // Example: {"message":"x"} leaves mask0 at -3, so bits 1 and 4 stay set and the result has
        // success true and data null.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor = DisputeResponse::class.java.getDeclaredConstructor(Boolean::class.java,
                    String::class.java, DisputeDto::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(
            success,
            message,
            data,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DisputeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value.success)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        this.nullableDisputeDtoAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 37 = 20 + 1 + 15 + 1 characters of GeneratedJsonAdapter(DisputeResponse).
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter")
            append('(')
            append("DisputeResponse")
            append(')')
        }
}
