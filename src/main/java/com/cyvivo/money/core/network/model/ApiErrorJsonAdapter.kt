/*
 * Moshi adapter for ApiError, where code and message are required strings and details is an
 * optional string-keyed map. The mask tracks only details. A body that carries details goes
 * through the plain constructor, and one without it goes through the cached reflective defaults
 * constructor.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ApiError>() {
    private val options = JsonReader.Options.of("code", "message", "details")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")
    /**
     * Built from a parameterized Map<String, Any> type so Moshi supplies a map adapter rather than
     * one for a raw Map.
     */
    private val nullableMapOfStringAnyAdapter = moshi.adapter<Map<String, Any>?>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "details",
    )
    @Volatile
    private var constructorRef: Constructor<ApiError>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ApiError)"

    override fun fromJson(reader: JsonReader): ApiError {
        var code: String? = null
        var message: String? = null
        var details: Map<String, Any>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A literal null for code or message throws unexpectedNull at once. An absent key
                // leaves the local null, and missingProperty reports it once the object is closed.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                2 -> { details = nullableMapOfStringAnyAdapter.fromJson(reader); mask = mask and 0x0004.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -5 is -1 with bit 2 cleared, so details was present. For example, a body with only code
        // and message keeps mask -1 and takes the reflective path.
        if (mask == -5) {
            return ApiError(code ?: throw Util.missingProperty("code", "code", reader), message ?: throw Util.missingProperty("message", "message", reader), details)
        }
        val ctor = constructorRef ?: ApiError::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // code is checked before message, so when both are missing the error names code.
        return ctor.newInstance(code ?: throw Util.missingProperty("code", "code", reader), message ?: throw Util.missingProperty("message", "message", reader), details, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ApiError?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code"); stringAdapter.toJson(writer, value_.code)
        writer.name("message"); stringAdapter.toJson(writer, value_.message)
        writer.name("details"); nullableMapOfStringAnyAdapter.toJson(writer, value_.details)
        writer.endObject()
    }
}
