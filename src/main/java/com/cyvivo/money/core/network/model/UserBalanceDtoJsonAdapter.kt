/*
 * Reads and writes UserBalanceDto as a JSON object with the keys deposit, bonus, winning and dcp,
 * handing each number to Moshi's Double or Int adapter. fromJson matches each name against the
 * prebuilt options table and records in a bit mask which keys arrived. If all four arrived it
 * calls the plain constructor; otherwise it calls a reflected default-argument constructor, so
 * absent fields take the class's defaults. toJson always writes all four keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserBalanceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserBalanceDto>() {
    /**
     * This order fixes the indexes 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("deposit", "bonus", "winning", "dcp")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "deposit")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "dcp")

    /**
     * Filled lazily the first time an object lacks a key. Two threads racing here may each look up
     * the constructor, which only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<UserBalanceDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserBalanceDto)"

    override fun fromJson(reader: JsonReader): UserBalanceDto {
        var deposit: Double? = 0.0
        var bonus: Double? = 0.0
        var winning: Double? = 0.0
        var dcp: Int? = 0
        // Each key that is present clears its bit. For example, a payload with only deposit and
        // dcp gives -1 and not 1 and not 8 = -10.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws instead of being treated as an absent key.
                0 -> { deposit = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "deposit", "deposit", reader); mask = mask and 1.inv() }
                1 -> { bonus = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "bonus", "bonus", reader); mask = mask and 2.inv() }
                2 -> { winning = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "winning", "winning", reader); mask = mask and 4.inv() }
                3 -> { dcp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "dcp", "dcp", reader); mask = mask and 8.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A mask of -16 means bits 0 to 3 are all cleared, so every key was present.
        if (mask == -16) {
            return UserBalanceDto(deposit!!, bonus!!, winning!!, dcp!!)
        }
        val localConstructor = constructorRef ?: UserBalanceDto::class.java
            .getDeclaredConstructor(
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // The mask tells the synthetic constructor which arguments to replace with defaults, and
        // the trailing null fills the marker slot.
        return localConstructor.newInstance(deposit, bonus, winning, dcp, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: UserBalanceDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deposit"); doubleAdapter.toJson(writer, value.deposit)
        writer.name("bonus"); doubleAdapter.toJson(writer, value.bonus)
        writer.name("winning"); doubleAdapter.toJson(writer, value.winning)
        writer.name("dcp"); intAdapter.toJson(writer, value.dcp)
        writer.endObject()
    }
}
