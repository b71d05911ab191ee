/*
 * Converts between JSON objects and WalletSummaryResponse for Moshi, passing success to a Boolean
 * adapter and the nested summary and currentBalance objects to their own adapters. fromJson clears
 * one mask bit for each field it meets. If all three appear, the primary constructor runs;
 * otherwise a cached defaults constructor fills the missing ones from the declared defaults
 * (success true, the others null). toJson always writes all three names, nulls included.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletSummaryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WalletSummaryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "summary",
        "currentBalance")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val nullableWalletSummaryDtoAdapter: JsonAdapter<WalletSummaryDto?> =
        moshi.adapter(WalletSummaryDto::class.java, emptySet(), "summary")

    private val nullableCurrentBalanceDtoAdapter: JsonAdapter<CurrentBalanceDto?> =
        moshi.adapter(CurrentBalanceDto::class.java, emptySet(), "currentBalance")

    @Volatile
    private var constructorRef: Constructor<WalletSummaryResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WalletSummaryResponse)"

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): WalletSummaryResponse {
        // False is only a placeholder: if success is absent, bit 0 stays set and the constructor
        // substitutes its default of true.
        var success: Boolean? = false
        var summary: WalletSummaryDto? = null
        var currentBalance: CurrentBalanceDto? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Only success rejects a JSON null; the two object fields below keep whatever
                    // null their adapters return.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A null result still clears the bit, so the field counts as present and the
                    // default is not applied.
                    summary = nullableWalletSummaryDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    currentBalance = nullableCurrentBalanceDtoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 cleared. Example: {"summary":{...}} alone leaves the mask at
        // 0xfffffffd, so success becomes true and currentBalance becomes null.
        if (mask == 0xfffffff8.toInt()) {
            // All parameters present, invoke the constructor.
            return WalletSummaryResponse(
                success = success!!,
                summary = summary,
                currentBalance = currentBalance)
        }
        // The signature is the three properties, then the Int mask, then the marker; it is looked
        // up once and kept in constructorRef.
        val localConstructor: Constructor<WalletSummaryResponse> = this.constructorRef
            ?: WalletSummaryResponse::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE,
                WalletSummaryDto::class.java,
                CurrentBalanceDto::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            success,
            summary,
            currentBalance,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WalletSummaryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.name("summary")
        // A null summary is written through the nullable adapter rather than left out.
        nullableWalletSummaryDtoAdapter.toJson(writer, value_.summary)

        writer.name("currentBalance")
        nullableCurrentBalanceDtoAdapter.toJson(writer, value_.currentBalance)

        writer.endObject()
    }
}
