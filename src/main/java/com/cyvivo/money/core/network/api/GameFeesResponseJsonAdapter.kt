/*
 * Converts GameFeesResponse to and from a two-key JSON object. The boolean and the GameFeesDto
 * payload go to adapters that are resolved from Moshi when this adapter is created. fromJson
 * accepts the keys in any order and keeps the last value of a repeated key. It ignores keys it
 * does not know and throws if either key is absent or null.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.GameFeesDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GameFeesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GameFeesResponse>() {
    /**
     * Indices from selectName follow this order: 0 for success, 1 for data, and -1 for anything
     * else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val gameFeesDtoAdapter: JsonAdapter<GameFeesDto> =
        moshi.adapter(GameFeesDto::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(GameFeesResponse)"

    override fun fromJson(reader: JsonReader): GameFeesResponse {
        var success: Boolean? = null
        var data: GameFeesDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                    "success", reader)
                1 -> data = gameFeesDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                    "data", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until endObject, so a key that never appeared is reported through
        // missingProperty, while an explicit null was already rejected inside the loop.
        return GameFeesResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * Both keys are always written, success first; a null value throws instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: GameFeesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        gameFeesDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
