/*
 * Converts CurrentBalanceDto to and from a JSON object with Moshi, sharing one Int adapter for the
 * four counters and a Boolean adapter for the subscription flag. fromJson records in a bit mask
 * which of the five names it read. It then calls the primary constructor when all five appeared,
 * or else the Kotlin defaults constructor, found by reflection and cached in constructorRef.
 * toJson writes all five fields back in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CurrentBalanceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CurrentBalanceDto>() {
    /**
     * Cached result of the reflective constructor lookup; volatile so other threads see it, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CurrentBalanceDto>? = null

    /**
     * The order of these names fixes the indexes that selectName returns, so it must match the
     * when branches and the mask bits below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("coinsBalance", "bonusCoinsBalance", "rewardPoints", "bonusSpinsBalance", "hasActiveSubscription")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "coinsBalance")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hasActiveSubscription")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CurrentBalanceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CurrentBalanceDto {
        // These placeholders are passed for absent keys, but the defaults constructor ignores any
        // argument whose mask bit is still set.
        var coinsBalance: Int? = 0
        var bonusCoinsBalance: Int? = 0
        var rewardPoints: Int? = 0
        var bonusSpinsBalance: Int? = 0
        var hasActiveSubscription: Boolean? = false
        // Each bit cleared marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1, and the name and its value are skipped; a JSON null for a
            // known name throws instead of falling back to a default.
            when (reader.selectName(options)) {
                0 -> {
                    coinsBalance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinsBalance", "coinsBalance", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bonusCoinsBalance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bonusCoinsBalance", "bonusCoinsBalance", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    rewardPoints = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardPoints", "rewardPoints", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    bonusSpinsBalance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bonusSpinsBalance", "bonusSpinsBalance", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    hasActiveSubscription = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasActiveSubscription", "hasActiveSubscription", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 4 of -1 leaves -32, so this holds only when all five names were read,
        // and no reflection is needed.
        if (mask0 == -32) {
            return CurrentBalanceDto(
                coinsBalance = coinsBalance as Int,
                bonusCoinsBalance = bonusCoinsBalance as Int,
                rewardPoints = rewardPoints as Int,
                bonusSpinsBalance = bonusSpinsBalance as Int,
                hasActiveSubscription = hasActiveSubscription as Boolean,
            )
        }
        // Missing properties fall back to the defaults of the synthetic constructor
        val localConstructor: Constructor<CurrentBalanceDto> = this.constructorRef
            ?: CurrentBalanceDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The mask tells the synthetic constructor which arguments to replace with defaults: JSON
        // with only coinsBalance gives mask0 = -2, so the other four take their declared defaults;
        // the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            coinsBalance,
            bonusCoinsBalance,
            rewardPoints,
            bonusSpinsBalance,
            hasActiveSubscription,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrentBalanceDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every field is written, including values that came from defaults, so the output always
        // carries all five keys.
        writer.name("coinsBalance"); intAdapter.toJson(writer, value_.coinsBalance)
        writer.name("bonusCoinsBalance"); intAdapter.toJson(writer, value_.bonusCoinsBalance)
        writer.name("rewardPoints"); intAdapter.toJson(writer, value_.rewardPoints)
        writer.name("bonusSpinsBalance"); intAdapter.toJson(writer, value_.bonusSpinsBalance)
        writer.name("hasActiveSubscription"); booleanAdapter.toJson(writer, value_.hasActiveSubscription)
        writer.endObject()
    }
}
