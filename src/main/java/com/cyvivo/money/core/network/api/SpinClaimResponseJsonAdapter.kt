/*
 * Maps JSON objects to SpinClaimResponse and back using Moshi's per-type adapters. fromJson
 * records which of the four keys arrived in a bit mask. When all four arrive, it uses the primary
 * constructor. Otherwise it passes the mask to the Kotlin defaults constructor, which it looks up
 * by reflection once and caches. toJson writes all four properties in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "ktlint:standard:max-line-length",
    "ktlint:standard:property-naming",
)
class SpinClaimResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SpinClaimResponse>() {
    /**
     * Each name's index is what selectName returns and also its mask bit, so reordering this list
     * means changing the when branches and bit constants too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "prizeType", "value", "message")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "prizeType")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "value")

    /**
     * Set lazily on the first partial object; concurrent callers may each look it up, but they
     * find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SpinClaimResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SpinClaimResponse)"

    override fun fromJson(reader: JsonReader): SpinClaimResponse {
        var success: Boolean? = false
        var prizeType: String? = null
        var value: Int? = null
        var message: String? = null
        // All bits start set and reading field i clears bit i, so a bit still set marks an absent
        // field that must take its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for success throws rather than falling back to false.
                    success =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    prizeType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    value = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // All four low bits clear means every key arrived. Example: a body with only success and
        // value gives 0xfffffffa, so prizeType and message take their null defaults.
        if (mask == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SpinClaimResponse(
                success = success!!,
                prizeType = prizeType,
                value = value,
                message = message,
            )
        } else {
            // Some fields were absent: the synthetic defaults constructor fills them from the mask
            val localConstructor = constructorRef ?:
                SpinClaimResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The final null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                success,
                prizeType,
                value,
                message,
                mask, null
            )
        }
    }

    /**
     * Whether null properties appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SpinClaimResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.name("prizeType")
        nullableStringAdapter.toJson(writer, value_.prizeType)

        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.endObject()
    }
}
