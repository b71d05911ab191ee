/*
 * Reads and writes GameConfigResponse as a JSON object with the keys "success" and "data". Each
 * value is handed to an adapter that is fetched once from the Moshi instance when this adapter is
 * built. Parsing collects both fields into nullable locals in any key order and skips unknown
 * keys. The object is built only after the closing brace, so both keys must be present and
 * non-null.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.GameConfigDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GameConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameConfigResponse>() {
    /**
     * The key order here fixes the indices 0 and 1 that selectName returns in fromJson, so
     * changing it would swap which branch handles which key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val gameConfigDtoAdapter: JsonAdapter<GameConfigDto> =
        moshi.adapter(GameConfigDto::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(GameConfigResponse)"

    override fun fromJson(reader: JsonReader): GameConfigResponse {
        var success: Boolean? = null
        var data: GameConfigDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key throws at once instead of being treated as
                // a missing key, and a repeated key overwrites the earlier value.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                    "success", reader)
                1 -> data = gameConfigDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_"
                    , "data", reader)
                else -> {
                    // An unknown key, for example an extra "message", is consumed name then value,
                    // so the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GameConfigResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Null values throw here, so callers that may pass null need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: GameConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        gameConfigDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
