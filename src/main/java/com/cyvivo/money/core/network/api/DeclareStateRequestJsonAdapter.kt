/*
 * Maps DeclareStateRequest to and from JSON with a single required stateCode string. The field has
 * no default, so no mask or reflection is needed. fromJson throws when the value is missing or
 * null.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeclareStateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeclareStateRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stateCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "stateCode")

    override fun toString(): String =
        "GeneratedJsonAdapter(${"DeclareStateRequest"})"

    override fun fromJson(reader: JsonReader): DeclareStateRequest {
        // Nullable only so a missing key can be detected once the loop ends.
        var stateCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here with unexpectedNull, as for {"stateCode":null}.
                // A repeated key keeps its last value.
                0 -> stateCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("stateCode", "stateCode", reader)
            }
        }
        reader.endObject()
        // Null reaches this point only when the key never appeared, as for {}, and that gives a
        // missing-property error.
        return DeclareStateRequest(
            stateCode = stateCode ?:
                    throw Util.missingProperty("stateCode", "stateCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeclareStateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stateCode")
        stringAdapter.toJson(writer, value_.stateCode)
        writer.endObject()
    }
}
