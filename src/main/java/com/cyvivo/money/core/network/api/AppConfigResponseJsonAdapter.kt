/*
 * Converts AppConfigResponse to and from JSON with Moshi's streaming reader and writer, handing
 * each field to an adapter taken from the Moshi instance at construction. Reading walks the object
 * key by key, keeps the last value seen for each known key, and then builds the response. Writing
 * emits both keys in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.AppConfigDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfigResponse>() {

    private val options = JsonReader.Options.of("success", "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val appConfigDtoAdapter: JsonAdapter<AppConfigDto> = moshi.adapter(AppConfigDto::class.java, emptySet(), "data")

    override fun toString() = "GeneratedJsonAdapter(AppConfigResponse)"

    override fun fromJson(reader: JsonReader): AppConfigResponse {
        var success: Boolean? = null
        var data: AppConfigDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches in the order of options, so 0 is success and 1 is data; -1 is an
            // unknown key, and its name and value are skipped so extra server fields don't fail
            // the parse.
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> data = appConfigDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key present as JSON null has already failed with unexpectedNull, while a key that
        // never appeared fails here with missingProperty; for example {"success":true} throws for
        // data.
        return AppConfigResponse(
            success ?: throw Util.missingProperty("success", "success", reader),
            data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppConfigResponse?) {
        if (value_ == null) {
            // Null is rejected rather than written as JSON null, so callers needing nullable
            // output must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success"); booleanAdapter.toJson(writer, value_.success)
        writer.name("data"); appConfigDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
