/*
 * Converts between JSON objects with "success" and "data" keys and InvoiceListResponse, using one
 * Moshi adapter per field. Reading records each key it sees in a bitmask and skips unknown keys.
 * If both keys were present, the response is built directly; otherwise a cached constructor
 * receives the mask so the class defaults fill the gaps. Writing sends both fields in a fixed
 * order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InvoiceListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceListResponse>() {
    /**
     * Index 0 is "success" and index 1 is "data"; these indexes must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableInvoiceListDataAdapter: JsonAdapter<InvoiceListData?> = moshi.adapter(InvoiceListData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<InvoiceListResponse>? = null

    override fun fromJson(reader: JsonReader): InvoiceListResponse {
        var success: Boolean? = false
        var data: InvoiceListData? = null
        // All bits start set; each key found clears its bit. For example, seeing only "success"
        // leaves -1 and ~1, which is -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "success" throws instead of falling back to a default.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "success", "success", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    data = nullableInvoiceListDataAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 has only bits 0 and 1 cleared, meaning both keys were read.
        if (mask == -4) {
            return InvoiceListResponse(
                success = success!!,
                data = data,
            )
        }
        // Kotlin's defaults constructor reads each set mask bit as "use the default for this
        // parameter", so a missing "data" gets its declared default.
        val localConstructor = constructorRef ?: InvoiceListResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, InvoiceListData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        return localConstructor.newInstance(success, data, mask, null)
    }

    /**
     * Null input is rejected; nullable writing needs the adapter's nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: InvoiceListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        nullableInvoiceListDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("InvoiceListResponse").append(')')
    }
}
