/*
 * Converts DailyRewardClaimData to and from a JSON object with Moshi. fromJson reads each key
 * through a delegate adapter and clears that field's bit in a mask. If every field was present it
 * calls the plain constructor. Otherwise a cached reflective constructor receives the mask so that
 * missing fields take their declared defaults. toJson always writes all three fields in a fixed
 * order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DailyRewardClaimDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DailyRewardClaimData>() {

    /**
     * selectName returns the index in this list, so the order must match the when branches 0, 1
     * and 2 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "alreadyClaimed",
        "points",
        "rewardPoints",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "alreadyClaimed")

    /**
     * Shared by both integer fields, points and rewardPoints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "points")

    @Volatile
    private var constructorRef: Constructor<DailyRewardClaimData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DailyRewardClaimData)"

    override fun fromJson(reader: JsonReader): DailyRewardClaimData? {
        var alreadyClaimed: Boolean? = false
        var points: Int? = 0
        var rewardPoints: Int? = 0
        reader.beginObject()
        // Starts with all bits set (-1); reading a key clears its bit: 1 for alreadyClaimed, 2 for
        // points, 4 for rewardPoints.
        var mask: Int = -1 and 0.inv()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this non-null field throws instead of falling back to the
                    // default.
                    alreadyClaimed = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("alreadyClaimed",
                        "alreadyClaimed", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    points = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("points", "points", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    rewardPoints = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("rewardPoints", "rewardPoints", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // selectName gives -1 for a key not in options; the key and its whole value
                    // are skipped, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask mark fields missing from the JSON; those take their defaults.
        if (mask == 0xfffffff8.toInt()) {
            return DailyRewardClaimData(
                alreadyClaimed = alreadyClaimed!!,
                points = points!!,
                rewardPoints = rewardPoints!!,
            )
        } else {
            // Example: {"points":5} clears only bit 2, leaving 0xfffffffd, so this branch runs and
            // alreadyClaimed and rewardPoints get their defaults; the synthetic constructor takes
            // the three values, the mask and a marker.
            val localConstructor: Constructor<DailyRewardClaimData> = this.constructorRef ?:
            DailyRewardClaimData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                alreadyClaimed,
                points,
                rewardPoints,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DailyRewardClaimData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alreadyClaimed")
        booleanAdapter.toJson(writer, value_.alreadyClaimed)
        writer.name("points")
        intAdapter.toJson(writer, value_.points)
        writer.name("rewardPoints")
        intAdapter.toJson(writer, value_.rewardPoints)
        writer.endObject()
    }
}
