/*
 * Converts DeclareStateResponse to and from a JSON object with the keys success, code, message and
 * data, handing each value to an adapter taken from the Moshi instance. fromJson records which
 * keys appeared in a bitmask. When any key is absent, it builds the object through a reflected
 * constructor so the class's own defaults fill the gaps, and that constructor is looked up once
 * and then cached. toJson writes the four names in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeclareStateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeclareStateResponse>() {
    /**
     * The index that selectName returns follows this order: 0 is success, 1 is code, 2 is message
     * and 3 is data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "code", "message",
            "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    /**
     * Shared by both code and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val nullableDeclareStateDataAdapter: JsonAdapter<DeclareStateData?> =
        moshi.adapter(DeclareStateData::class.java, emptySet(), "data")

    /**
     * Volatile so a constructor cached by one thread is seen by the others; a race only costs a
     * repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeclareStateResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DeclareStateResponse)"

    override fun fromJson(reader: JsonReader): DeclareStateResponse {
        var success: Boolean = false
        var code: String? = null
        var message: String? = null
        var data: DeclareStateData? = null
        // Starts with all bits set, and each key read clears its bit (success 1, code 2, message
        // 4, data 8), so a bit still set marks an absent key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val _v = booleanAdapter.fromJson(reader)
                    // An explicit JSON null is rejected because success is a primitive boolean,
                    // but a missing key is not an error here.
                    if (_v == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    success = _v
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    data = nullableDeclareStateDataAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // If all four keys are read, the mask is -1 with its low four bits cleared, which is
        // 0xFFFFFFF0, so the plain constructor is enough. If only success and data are present,
        // the mask is 0xFFFFFFF6, and bits 2 and 4 make the defaulting constructor supply code and
        // message.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            return DeclareStateResponse(
                success = success,
                code = code,
                message = message,
                data = data
            )
        } else {
            // This constructor takes the four values, the mask and a marker argument, and Kotlin
            // substitutes default values for every parameter whose mask bit is set.
            val localConstructor: Constructor<DeclareStateResponse> =
                this.constructorRef ?: DeclareStateResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, DeclareStateData::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // A missing success is passed as false here, but its set bit makes the default apply
            // instead; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                success,
                code,
                message,
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeclareStateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("data")
        nullableDeclareStateDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
