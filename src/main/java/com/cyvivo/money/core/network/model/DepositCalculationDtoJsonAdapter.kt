/*
 * Converts DepositCalculationDto to and from JSON with Moshi. fromJson reads keys in any order
 * into locals and records in a bitmask which ones appeared. When all six keys were present it
 * builds the object through the normal constructor. Otherwise it uses the Kotlin defaults
 * constructor, which it finds once by reflection and caches. toJson writes all six keys in a fixed
 * order, and both directions share the same two value adapters.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class DepositCalculationDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DepositCalculationDto>() {

    /**
     * Filled on the first read that lacks a key; volatile so the assigned reference is visible
     * across threads, and two racing threads both just look up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DepositCalculationDto>? = null

    /**
     * Each name's position here is the index selectName returns, so it must match the branch
     * numbers and the bit order used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "desiredAmount",
        "taxAmount",
        "totalToPay",
        "gstOnRecharge",
        "grossAmount",
        "netAmount"
    )

    /**
     * Shared by fromJson and toJson for all five double fields; the boolean adapter below serves
     * the single gstOnRecharge field.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "desiredAmount")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "gstOnRecharge")

    override fun toString(): String = "GeneratedJsonAdapter(DepositCalculationDto)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DepositCalculationDto {
        var desiredAmount: Double = 0.0
        var taxAmount: Double = 0.0
        var totalToPay: Double = 0.0
        var gstOnRecharge: Boolean = false
        var grossAmount: Double = 0.0
        var netAmount: Double = 0.0
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, it is read again and the later value wins; its bit is simply
            // cleared a second time.
            when (reader.selectName(options)) {
                0 -> {
                    desiredAmount = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("desiredAmount", "desiredAmount", reader)
                    // Bit n stands for the nth constructor parameter and matches the option index:
                    // 0x1 is desiredAmount, up to 0x20 for netAmount.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    taxAmount = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taxAmount", "taxAmount", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    totalToPay = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalToPay", "totalToPay", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    gstOnRecharge = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gstOnRecharge", "gstOnRecharge", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    grossAmount = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("grossAmount", "grossAmount", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    netAmount = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("netAmount", "netAmount", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all six keys seen, bits 0 to 5 are cleared from -1, which leaves binary
        // ...11000000, that is -64; any set low bit means a key was missing.
        if (mask0 == -64) {
            return DepositCalculationDto(
                desiredAmount,
                taxAmount,
                totalToPay,
                gstOnRecharge,
                grossAmount,
                netAmount,
            )
        }
        // Some fields were absent: use the synthetic defaults constructor so they get their default values
        val localConstructor = this.constructorRef
            ?: DepositCalculationDto::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing int tells the defaults constructor which parameters to replace with their
        // declared defaults (the set bits), and null fills the marker parameter. Example: if only
        // taxAmount is missing, the mask is -64 with 0x2 set, which is -62.
        return localConstructor.newInstance(
            desiredAmount,
            taxAmount,
            totalToPay,
            gstOnRecharge,
            grossAmount,
            netAmount,
            mask0,
            null,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DepositCalculationDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every field is written even when it still holds its default, so the output always has
        // all six keys.
        writer.beginObject()
        writer.name("desiredAmount")
        doubleAdapter.toJson(writer, value_.desiredAmount)
        writer.name("taxAmount")
        doubleAdapter.toJson(writer, value_.taxAmount)
        writer.name("totalToPay")
        doubleAdapter.toJson(writer, value_.totalToPay)
        writer.name("gstOnRecharge")
        booleanAdapter.toJson(writer, value_.gstOnRecharge)
        writer.name("grossAmount")
        doubleAdapter.toJson(writer, value_.grossAmount)
        writer.name("netAmount")
        doubleAdapter.toJson(writer, value_.netAmount)
        writer.endObject()
    }
}
