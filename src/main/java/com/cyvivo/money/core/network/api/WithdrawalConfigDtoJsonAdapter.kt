/*
 * Converts WithdrawalConfigDto to and from JSON, handing each field to a per-type adapter taken
 * from the Moshi instance at construction. fromJson walks the object's keys and records in a bit
 * mask which of the nine fields appeared. It rejects an explicit JSON null for every field except
 * the two percent strings. With all nine present it calls the primary constructor; otherwise it
 * uses a cached reflective defaults constructor, and the mask picks which parameters keep their
 * declared defaults.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class WithdrawalConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WithdrawalConfigDto>() {
    /**
     * The order of these names fixes the index that selectName returns, and each index must match
     * its when branch and the mask bit that branch clears; reordering one without the others mixes
     * up fields.
     */
    private val options = JsonReader.Options.of(
        "minWithdrawal", "maxWithdrawal", "gatewayFeeRate",
        "gatewayFeePercent", "tdsRate", "tdsPercent",
        "currency", "currencySymbol", "payoutMethods",
    )

    /**
     * One Int adapter serves both limits and one Double adapter serves both rates; the trailing
     * string is the field name Moshi puts in error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "minWithdrawal")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "gatewayFeeRate")
    /**
     * Both percent fields share this adapter and keep an explicit JSON null, while currency and
     * currencySymbol go through stringAdapter and are null-checked after reading.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "gatewayFeePercent")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currency")
    private val listOfPayoutMethodDtoAdapter = moshi.adapter<List<PayoutMethodDto>>(
        Types.newParameterizedType(List::class.java, PayoutMethodDto::class.java),
        emptySet(),
        "payoutMethods",
    )

    /**
     * Holds the reflected defaults constructor after its first lookup. It is volatile so one
     * thread sees a value cached by another, and two racing threads each look it up and store it.
     */
    @Volatile private var constructorRef: Constructor<WithdrawalConfigDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WithdrawalConfigDto)"

    override fun fromJson(reader: JsonReader): WithdrawalConfigDto {
        // These 0, 0.0 and null placeholders remain for any absent field; the defaults constructor
        // ignores them wherever the mask bit is still set.
        var minWithdrawal: Int? = 0
        var maxWithdrawal: Int? = 0
        var gatewayFeeRate: Double? = 0.0
        var gatewayFeePercent: String? = null
        var tdsRate: Double? = 0.0
        var tdsPercent: String? = null
        var currency: String? = null
        var currencySymbol: String? = null
        var payoutMethods: List<PayoutMethodDto>? = null
        // Each bit still set marks a field that was absent and takes its default value.
        var mask = 0xffffffff.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is read twice and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    minWithdrawal = intAdapter.fromJson(reader)
                    // Option index i clears bit i, from bit 0 here up to bit 8 for payoutMethods.
                    mask = (mask and 0xFFFFFFFE.toInt())
                    if (minWithdrawal == null) throw unexpectedNull("minWithdrawal", "minWithdrawal", reader)
                }
                1 -> {
                    maxWithdrawal = intAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFFFD.toInt())
                    if (maxWithdrawal == null) throw unexpectedNull("maxWithdrawal", "maxWithdrawal", reader)
                }
                2 -> {
                    gatewayFeeRate = doubleAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFFFB.toInt())
                    if (gatewayFeeRate == null) throw unexpectedNull("gatewayFeeRate", "gatewayFeeRate", reader)
                }
                3 -> {
                    gatewayFeePercent = nullableStringAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFFF7.toInt())
                }
                4 -> {
                    tdsRate = doubleAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFFEF.toInt())
                    if (tdsRate == null) throw unexpectedNull("tdsRate", "tdsRate", reader)
                }
                5 -> {
                    tdsPercent = nullableStringAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFFDF.toInt())
                }
                6 -> {
                    currency = stringAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFFBF.toInt())
                    if (currency == null) throw unexpectedNull("currency", "currency", reader)
                }
                7 -> {
                    currencySymbol = stringAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFF7F.toInt())
                    if (currencySymbol == null) throw unexpectedNull("currencySymbol", "currencySymbol", reader)
                }
                8 -> {
                    payoutMethods = listOfPayoutMethodDtoAdapter.fromJson(reader)
                    mask = (mask and 0xFFFFFEFF.toInt())
                    if (payoutMethods == null) throw unexpectedNull("payoutMethods", "payoutMethods", reader)
                }
                -1 -> {
                    // Unknown keys are skipped with their whole value, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This value means the low nine bits are all cleared, so every field was present. The
        // non-null assertions hold because each non-nullable read was null-checked.
        if (mask == 0xfffffe00.toInt()) {
            return WithdrawalConfigDto(
                minWithdrawal!!,
                maxWithdrawal!!,
                gatewayFeeRate!!,
                gatewayFeePercent,
                tdsRate!!,
                tdsPercent,
                currency!!,
                currencySymbol!!,
                payoutMethods!!,
            )
        }

        // The lookup signature must list the nine property types in declaration order, followed by
        // the Int mask and the marker parameter.
        val constructor = constructorRef ?: WithdrawalConfigDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Double::class.javaPrimitiveType,
            String::class.java,
            Double::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // If the JSON carries only currency, mask is 0xffffffbf, with only bit 6 cleared. Currency
        // then comes from JSON and the other eight fields take defaults such as 10 for
        // minWithdrawal.
        return constructor.newInstance(
            minWithdrawal,
            maxWithdrawal,
            gatewayFeeRate,
            gatewayFeePercent,
            tdsRate,
            tdsPercent,
            currency,
            currencySymbol,
            payoutMethods,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: WithdrawalConfigDto?) {
        // A null value is refused instead of being written as JSON null; wrapping the adapter with
        // nullSafe() handles nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are emitted in a fixed order, and a null percent string is passed to the
        // writer, whose own settings decide how it appears.
        writer.beginObject()
        writer.name("minWithdrawal")
        intAdapter.toJson(writer, value_.minWithdrawal)
        writer.name("maxWithdrawal")
        intAdapter.toJson(writer, value_.maxWithdrawal)
        writer.name("gatewayFeeRate")
        doubleAdapter.toJson(writer, value_.gatewayFeeRate)
        writer.name("gatewayFeePercent")
        nullableStringAdapter.toJson(writer, value_.gatewayFeePercent)
        writer.name("tdsRate")
        doubleAdapter.toJson(writer, value_.tdsRate)
        writer.name("tdsPercent")
        nullableStringAdapter.toJson(writer, value_.tdsPercent)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("currencySymbol")
        stringAdapter.toJson(writer, value_.currencySymbol)
        writer.name("payoutMethods")
        listOfPayoutMethodDtoAdapter.toJson(writer, value_.payoutMethods)
        writer.endObject()
    }
}
