/*
 * Converts StatesResponse to and from JSON with Moshi, passing the nested data object to the
 * StatesData adapter obtained from the Moshi instance. fromJson clears a mask bit for each of
 * success and data that it reads and skips unknown keys. It then builds the result through either
 * the plain constructor or the default-argument constructor, depending on the mask.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<StatesResponse>() {
    @Volatile
    private var constructorRef: Constructor<StatesResponse>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet<Annotation>(), "success")
    private val nullableStatesDataAdapter: JsonAdapter<StatesData?> = moshi.adapter(StatesData::class.java, emptySet<Annotation>(), "data")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StatesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): StatesResponse {
        // This is only a placeholder: if success is absent, its bit stays set and the constructor
        // substitutes true, not this false.
        var success: Boolean? = false
        reader.beginObject()
        var data: StatesData? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader) ; mask = mask and (0x1.inv()) }
                // Unlike success, an explicit null data is accepted and counts as present,
                // clearing bit 1.
                1 -> { data = nullableStatesDataAdapter.fromJson(reader) ; mask = mask and (0x2.inv()) }
                -1 -> { reader.skipName() ; reader.skipValue() }
            }
        }
        reader.endObject()
        // -4 means both bits were cleared, for example when success and data are both present in
        // any order.
        if (mask == -4) return StatesResponse(success!!, data)
        val localConstructor: Constructor<StatesResponse> = this.constructorRef ?: StatesResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, StatesData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(success, data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: StatesResponse?) {
        // Null input throws instead of writing JSON null; callers that need null output wrap the
        // adapter with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        nullableStatesDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
