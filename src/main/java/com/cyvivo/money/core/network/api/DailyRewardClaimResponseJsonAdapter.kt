/*
 * Converts DailyRewardClaimResponse to and from a JSON object with Moshi. fromJson clears a mask
 * bit for each key it reads. When both keys were present it calls the constructor directly.
 * Otherwise a reflective constructor, looked up once and cached, receives the mask and applies the
 * declared defaults. The nested data object is delegated to the adapter Moshi supplies for
 * DailyRewardClaimData.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DailyRewardClaimResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DailyRewardClaimResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "data",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    /**
     * Declared nullable so that data may be absent or explicitly null.
     */
    private val nullableDailyRewardClaimDataAdapter: JsonAdapter<DailyRewardClaimData?> =
        moshi.adapter(DailyRewardClaimData::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<DailyRewardClaimResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DailyRewardClaimResponse)"

    override fun fromJson(reader: JsonReader): DailyRewardClaimResponse? {
        // Starts as false, but if the key is missing the constructor path ignores this value and
        // applies the declared default, true.
        var success: Boolean? = false
        var data: DailyRewardClaimData? = null
        reader.beginObject()
        var mask: Int = -1 and 0.inv()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // No null check here: "data": null is accepted and still clears bit 2, so it
                    // counts as present and stays null.
                    data = nullableDailyRewardClaimDataAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask mark fields missing from the JSON; those take their defaults.
        if (mask == 0xfffffffc.toInt()) {
            // Mask 0xfffffffc means bits 1 and 2 were both cleared, so both keys were present.
            return DailyRewardClaimResponse(
                success = success!!,
                data = data,
            )
        } else {
            // Example: {"success":false} leaves mask 0xfffffffd, so data takes its default null;
            // the constructor's parameters are the two fields, the mask and a marker.
            val localConstructor: Constructor<DailyRewardClaimResponse> = this.constructorRef ?:
            DailyRewardClaimResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                DailyRewardClaimData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                success,
                data,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DailyRewardClaimResponse?) {
        // Writing requires a non-null response; a nullable value needs a nullSafe() wrapper around
        // this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        // A null data value is passed to the nullable delegate rather than rejected.
        nullableDailyRewardClaimDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
