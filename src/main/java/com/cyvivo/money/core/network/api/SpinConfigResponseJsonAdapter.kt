/*
 * Maps JSON objects to SpinConfigResponse and back through Moshi, handing settings and each prize
 * to the adapters for those types. fromJson tracks which of the six keys arrived with a bit mask.
 * It uses the primary constructor when all six arrived, and otherwise the reflected, cached Kotlin
 * defaults constructor, so absent keys take their declared defaults. success, prizes and both spin
 * counts reject an explicit JSON null, while settings and resetsAt accept it. toJson always writes
 * the six properties in declaration order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "ktlint:standard:max-line-length",
    "ktlint:standard:property-naming",
)
class SpinConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SpinConfigResponse>() {
    /**
     * The index of each name is both its when branch and its mask bit, so this order, the bit
     * constants and the constructor arguments must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "settings", "prizes",
            "spinsRemaining", "spinsUsed", "resetsAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val nullableSpinSettingsDtoAdapter: JsonAdapter<SpinSettingsDto?> = moshi.adapter(SpinSettingsDto::class.java, emptySet(), "settings")

    /**
     * A parameterized List type is needed so each element is read as a SpinPrizeDto rather than a
     * generic map.
     */
    private val listOfSpinPrizeDtoAdapter: JsonAdapter<List<SpinPrizeDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, SpinPrizeDto::class.java), emptySet(), "prizes")

    /**
     * Shared by spinsRemaining and spinsUsed; both are non-null ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "spinsRemaining")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "resetsAt")

    @Volatile
    private var constructorRef: Constructor<SpinConfigResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SpinConfigResponse)"

    override fun fromJson(reader: JsonReader): SpinConfigResponse {
        var success: Boolean? = false
        var settings: SpinSettingsDto? = null
        // Left null so that a missing prizes key is handled by the defaults constructor, which
        // supplies an empty list.
        var prizes: List<SpinPrizeDto>? = null
        var spinsRemaining: Int? = 0
        var spinsUsed: Int? = 0
        var resetsAt: String? = null
        // Starts as all ones; reading field i clears bit i, leaving set bits for absent fields.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    success =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    settings = nullableSpinSettingsDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    // An explicit null prizes array throws instead of becoming an empty list.
                    prizes =
                        listOfSpinPrizeDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("prizes", "prizes", reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    spinsRemaining =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("spinsRemaining", "spinsRemaining", reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    spinsUsed =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("spinsUsed", "spinsUsed", reader)
                    // 0xffffffef clears bit 4, the position of spinsUsed in options.
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    resetsAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // All six low bits clear means every key arrived. Example: a body with only success and
        // prizes gives 0xfffffffa, so settings, spinsRemaining, spinsUsed and resetsAt become
        // null, 0, 0 and null.
        if (mask == 0xffffffc0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SpinConfigResponse(
                success = success!!,
                settings = settings,
                prizes = prizes!!,
                spinsRemaining = spinsRemaining!!,
                spinsUsed = spinsUsed!!,
                resetsAt = resetsAt,
            )
        } else {
            // Some fields were absent: the synthetic defaults constructor fills them from the mask
            val localConstructor = constructorRef ?:
                SpinConfigResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    SpinSettingsDto::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // List::class.java above matches the erased generic parameter. Here the mask tells the
            // constructor which arguments to replace with defaults, and the trailing null fills
            // the marker slot.
            return localConstructor.newInstance(
                success,
                settings,
                prizes,
                spinsRemaining,
                spinsUsed,
                resetsAt,
                mask, null
            )
        }
    }

    /**
     * Output key order follows declaration order, not the order in which keys arrived.
     */
    override fun toJson(writer: JsonWriter, value_: SpinConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.name("settings")
        nullableSpinSettingsDtoAdapter.toJson(writer, value_.settings)

        writer.name("prizes")
        listOfSpinPrizeDtoAdapter.toJson(writer, value_.prizes)

        writer.name("spinsRemaining")
        intAdapter.toJson(writer, value_.spinsRemaining)

        writer.name("spinsUsed")
        intAdapter.toJson(writer, value_.spinsUsed)

        writer.name("resetsAt")
        nullableStringAdapter.toJson(writer, value_.resetsAt)

        writer.endObject()
    }
}
