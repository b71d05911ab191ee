/*
 * Converts between JSON objects and WinnerDto for Moshi, using one String adapter for both fields.
 * With no defaults to fill in, fromJson needs no mask or reflective constructor. It collects both
 * strings and then calls the constructor directly, failing if either one is missing.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WinnerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WinnerDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "userId")

    override fun toString(): String = "GeneratedJsonAdapter(WinnerDto)"

    override fun fromJson(reader: JsonReader): WinnerDto {
        var userId: String? = null
        var displayName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null fails here with unexpectedNull, while an absent name fails later
                // with missingProperty; a repeated name keeps its last value.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                    "userId", reader)

                1 -> displayName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("displayName", "displayName", reader)
            }
        }
        reader.endObject()
        // The elvis checks turn a field that never appeared into a missingProperty error before
        // construction.
        return WinnerDto(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
                    reader)
        )
    }

    /**
     * Writes userId and then displayName; a null WinnerDto throws, so callers with nullable values
     * need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: WinnerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)

        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)

        writer.endObject()
    }
}
