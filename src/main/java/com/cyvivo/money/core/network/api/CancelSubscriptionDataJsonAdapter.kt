/*
 * Reads and writes CancelSubscriptionData JSON and keeps the class's default values for keys the
 * payload leaves out. fromJson records which keys it saw in a bitmask. If both keys were present
 * it calls the primary constructor. If any key was missing it calls the Kotlin default-arguments
 * constructor, which is looked up once by reflection and then cached.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelSubscriptionDataJsonAdapter(moshi: Moshi) : JsonAdapter<CancelSubscriptionData>() {

    @Volatile
    private var constructorRef: Constructor<CancelSubscriptionData>? = null

    private val options = JsonReader.Options.of("cancelled", "benefitsUntil")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "cancelled")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "benefitsUntil")

    override fun toString() = "GeneratedJsonAdapter(CancelSubscriptionData)"

    override fun fromJson(reader: JsonReader): CancelSubscriptionData {
        var cancelled = false
        var benefitsUntil: String? = null
        // Every bit starts set, meaning "use the default"; reading a key clears its own bit, bit 0
        // for cancelled and bit 1 for benefitsUntil.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { cancelled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelled", "cancelled", reader); mask = mask and 1.inv() }
                1 -> { benefitsUntil = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so both keys were read. With {} the mask stays -1
        // and cancelled becomes true, the declared default, not the local false.
        if (mask == -4) return CancelSubscriptionData(cancelled, benefitsUntil)
        // Some fields were absent: use the synthetic defaults constructor
        val localConstructor = this.constructorRef
            ?: CancelSubscriptionData::class.java.getDeclaredConstructor(
                Boolean::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is the bitmask argument of the default-arguments constructor, and the marker
        // slot takes null.
        return localConstructor.newInstance(cancelled, benefitsUntil, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: CancelSubscriptionData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cancelled"); booleanAdapter.toJson(writer, value_.cancelled)
        writer.name("benefitsUntil"); nullableStringAdapter.toJson(writer, value_.benefitsUntil)
        writer.endObject()
    }
}
