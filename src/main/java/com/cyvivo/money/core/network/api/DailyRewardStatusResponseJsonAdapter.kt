/*
 * Converts DailyRewardStatusResponse to and from JSON with Moshi, handing each field to a child
 * adapter taken from the Moshi instance. fromJson walks the object and ignores unknown keys. It
 * records in a bit mask which of the two known keys it saw. If both appeared, it calls the
 * constructor directly. Otherwise it calls the defaults constructor by reflection, so missing
 * fields get their declared defaults, and caches that constructor. toJson writes both keys every
 * time.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DailyRewardStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyRewardStatusResponse>() {
    /**
     * Key order fixes the indices that selectName returns: 0 for success and 1 for data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val nullableDailyRewardStatusDataAdapter:
            JsonAdapter<DailyRewardStatusData?> = moshi.adapter(DailyRewardStatusData::class.java,
        emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<DailyRewardStatusResponse>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"DailyRewardStatusResponse"})"

    override fun fromJson(reader: JsonReader): DailyRewardStatusResponse {
        // Starts as false, but if the key is absent bit 0 stays set, so the defaults constructor
        // ignores this value and applies the declared default true.
        var success: Boolean? = false
        // All bits start set. Clearing bit 0 marks success as read, and clearing bit 1 marks data
        // as read.
        var mask0 = -1
        var data: DailyRewardStatusData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for success is rejected with an error instead of falling back to
                    // the default.
                    success = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    data = nullableDailyRewardStatusDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 were both cleared, as for {"success":false,"data":{}}.
        // With only success present the mask is 0xfffffffd and the reflective path runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DailyRewardStatusResponse(
                success = success!!,
                data = data
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor: Constructor<DailyRewardStatusResponse> =
                this.constructorRef ?:
                DailyRewardStatusResponse::class.java.getDeclaredConstructor(Boolean::class.java,
                    DailyRewardStatusData::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the defaults constructor's layout: both fields, then the mask, then
            // null for the marker parameter.
            localConstructor.newInstance(
                success,
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DailyRewardStatusResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        nullableDailyRewardStatusDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
