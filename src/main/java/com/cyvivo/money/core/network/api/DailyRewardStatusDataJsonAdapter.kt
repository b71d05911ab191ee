/*
 * Converts DailyRewardStatusData to and from a JSON object with Moshi. fromJson matches each key
 * against three names and reads its value through a boolean or integer delegate. It clears that
 * field's bit in a mask. A fully cleared mask means the plain constructor is called. Any bit left
 * set routes construction through a cached reflective constructor that fills those fields with
 * defaults. toJson always writes all three fields in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DailyRewardStatusDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DailyRewardStatusData>() {

    /**
     * Indexes here are what selectName returns, so the order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "claimedToday",
        "pointsAvailable",
        "rewardPoints",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "claimedToday")

    /**
     * Shared by pointsAvailable and rewardPoints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "pointsAvailable")

    @Volatile
    private var constructorRef: Constructor<DailyRewardStatusData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DailyRewardStatusData)"

    override fun fromJson(reader: JsonReader): DailyRewardStatusData? {
        var claimedToday: Boolean? = false
        var pointsAvailable: Int? = 0
        var rewardPoints: Int? = 0
        reader.beginObject()
        // All bits start set (-1); claimedToday clears 1, pointsAvailable clears 2 and
        // rewardPoints clears 4.
        var mask: Int = -1 and 0.inv()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null value throws; only a missing key falls back to a default.
                    claimedToday = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("claimedToday",
                        "claimedToday", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    pointsAvailable = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("pointsAvailable",
                        "pointsAvailable", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    rewardPoints = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("rewardPoints", "rewardPoints", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown keys (index -1) are skipped together with their value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask mark fields missing from the JSON; those take their defaults.
        if (mask == 0xfffffff8.toInt()) {
            // Reached only when the mask equals 0xfffffff8, meaning all three keys were read, so
            // the !! casts cannot fail.
            return DailyRewardStatusData(
                claimedToday = claimedToday!!,
                pointsAvailable = pointsAvailable!!,
                rewardPoints = rewardPoints!!,
            )
        } else {
            // Example: {"claimedToday":true,"rewardPoints":10} clears bits 1 and 4, leaving
            // 0xfffffffa; bit 2 is still set, so pointsAvailable gets its default 0 through the
            // synthetic constructor (three values, the mask and a marker).
            val localConstructor: Constructor<DailyRewardStatusData> = this.constructorRef ?:
            DailyRewardStatusData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                claimedToday,
                pointsAvailable,
                rewardPoints,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DailyRewardStatusData?) {
        // Null input is rejected; callers writing nullable values wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including fields that still hold default values.
        writer.beginObject()
        writer.name("claimedToday")
        booleanAdapter.toJson(writer, value_.claimedToday)
        writer.name("pointsAvailable")
        intAdapter.toJson(writer, value_.pointsAvailable)
        writer.name("rewardPoints")
        intAdapter.toJson(writer, value_.rewardPoints)
        writer.endObject()
    }
}
