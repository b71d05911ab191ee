/*
 * Converts WalletBalanceDto to and from a JSON object with five named fields, using Moshi's
 * String? and Int adapters. fromJson reads each known field into a local and clears that field's
 * bit in a mask. If all five fields were seen, it calls the constructor directly. Otherwise it
 * passes the mask to Kotlin's synthetic defaults constructor, which is found by reflection and
 * cached, so that absent fields take their declared defaults.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for WalletBalanceDto.
 */
class WalletBalanceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WalletBalanceDto>() {
    /**
     * The order of these names fixes the indices that selectName returns, and the when branches in
     * fromJson match on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "depositBalance", "bonusBalance", "winningBalance", "dcpBalance", "totalBalance")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "depositBalance")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "dcpBalance")
    @Volatile
    private var constructorRef: Constructor<WalletBalanceDto>? = null

    override fun toString(): String {
        // The capacity of 38 is exactly the result's length: 21 for the prefix, 16 for the class
        // name and 1 for the parenthesis.
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("WalletBalanceDto").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): WalletBalanceDto {
        reader.beginObject()
        // The mask starts with every bit set. Bits 0x1 through 0x10 stand for the five fields in
        // options order, and a bit that is still set means that field was not seen.
        var mask: Int = -1
        var depositBalance: String? = null
        var bonusBalance: String? = null
        var winningBalance: String? = null
        var dcpBalance: Int? = 0
        var totalBalance: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // depositBalance
                    depositBalance= nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // default. A repeated name simply overwrites the earlier value.
                    mask =  (mask) and 0x1.inv()
                }
                1 -> {
                    // bonusBalance
                    bonusBalance= nullableStringAdapter.fromJson(reader)
                    mask =  (mask) and 0x2.inv()
                }
                2 -> {
                    // winningBalance
                    winningBalance= nullableStringAdapter.fromJson(reader)
                    mask =  (mask) and 0x4.inv()
                }
                3 -> {
                    // dcpBalance
                    dcpBalance= intAdapter.fromJson(reader)
                    // dcpBalance is a non-null Int, so a JSON null is rejected here rather than
                    // replaced by a default.
                    if (dcpBalance == null) {
                        throw Util.unexpectedNull("dcpBalance", "dcpBalance",
                            reader)
                    }
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    // totalBalance
                    totalBalance= nullableStringAdapter.fromJson(reader)
                    mask =  (mask) and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value must be skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, meaning every field was seen. For
        // example, if only depositBalance and dcpBalance arrive, the mask is 0xfffffff6, and the
        // reflective path runs with bits 0x2, 0x4 and 0x10 set.
        if (mask == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WalletBalanceDto(
                depositBalance = depositBalance, bonusBalance = bonusBalance, winningBalance =
                winningBalance, dcpBalance = dcpBalance!!, totalBalance = totalBalance)
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<WalletBalanceDto> = this.constructorRef
            ?: WalletBalanceDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Parameters whose bits are set get their defaults, so the placeholder 0 in dcpBalance is
        // ignored when that field was absent. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
                 depositBalance,
                 bonusBalance,
                 winningBalance,
                 dcpBalance,
                 totalBalance,
                 mask,
                 null)
    }

    override fun toJson(writer: JsonWriter, value_: WalletBalanceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("depositBalance")
        // Nulls are written as JSON null, which JsonWriter drops together with the name unless
        // serializeNulls is on.
        nullableStringAdapter.toJson(writer, value_.depositBalance)
        writer.name("bonusBalance")
        nullableStringAdapter.toJson(writer, value_.bonusBalance)
        writer.name("winningBalance")
        nullableStringAdapter.toJson(writer, value_.winningBalance)
        writer.name("dcpBalance")
        intAdapter.toJson(writer, value_.dcpBalance)
        writer.name("totalBalance")
        nullableStringAdapter.toJson(writer, value_.totalBalance)
        writer.endObject()
    }
}
