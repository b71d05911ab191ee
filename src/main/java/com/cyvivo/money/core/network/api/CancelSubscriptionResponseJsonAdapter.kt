/*
 * Reads and writes CancelSubscriptionResponse as a JSON object with the keys success, message and
 * data. fromJson matches each key against the options table and hands its value to the adapter for
 * that field, which Moshi supplies when this adapter is built. It records in a bitmask which
 * fields were present. If all three appear, it calls the constructor directly. Otherwise it looks
 * up the defaults-aware constructor once, caches it, and passes the mask so that missing fields
 * take their declared defaults. toJson always writes all three keys, including null ones.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelSubscriptionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CancelSubscriptionResponse>() {

    /**
     * The order of these names sets the selectName results 0, 1 and 2 used in fromJson, so it must
     * match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CancelSubscriptionResponse").append(')')
    }

    /**
     * Volatile so a constructor cached by one thread is visible to the others; if two threads
     * race, each looks it up and stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CancelSubscriptionResponse>? = null

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val nullableCancelSubscriptionDataAdapter: JsonAdapter<CancelSubscriptionData?> =
        moshi.adapter(CancelSubscriptionData::class.java, emptySet(), "data")

    public override fun fromJson(reader: JsonReader): CancelSubscriptionResponse {
        // Placeholder only: if success is absent, its mask bit stays set and the constructor
        // default of true replaces this false.
        var success = false

        var message: String? = null
        var data: CancelSubscriptionData? = null
        // Each bit cleared in mask0 marks a field read from JSON; set bits fall back to constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for success throws here instead of falling back to the
                    // default.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    data = nullableCancelSubscriptionDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 means the low three bits are all cleared, so every field was present. For
        // example, JSON with only success clears bit 0 alone, leaving 0xfffffffe, which takes the
        // reflective branch.
        return if (mask0 == 0xfffffff8.toInt()) {
            CancelSubscriptionResponse(
                success = success,
                message = message,
                data = data,
            )
        } else {
            val localConstructor: Constructor<CancelSubscriptionResponse> = this.constructorRef ?:
                CancelSubscriptionResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, CancelSubscriptionData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The set bits in mask0 tell this constructor which arguments to replace with their
            // defaults, and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                success,
                message,
                data,
                mask0,
                null,
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: CancelSubscriptionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.name("data")
        nullableCancelSubscriptionDataAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
