/*
 * Converts WalletDto to and from a JSON object with an optional summary and a required
 * currentBalance. Each nested object is handed to the adapter Moshi provides for its type. Only
 * summary has a mask bit, because it is the one field with a default. currentBalance is checked
 * for presence on both constructor paths.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for WalletDto.
 */
class WalletDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WalletDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("summary", "currentBalance")
    private val nullableWalletSummaryDtoAdapter: JsonAdapter<WalletSummaryDto?> =
        moshi.adapter(WalletSummaryDto::class.java, emptySet(), "summary")
    private val currentBalanceDtoAdapter: JsonAdapter<CurrentBalanceDto> =
        moshi.adapter(CurrentBalanceDto::class.java, emptySet(), "currentBalance")
    @Volatile
    private var constructorRef: Constructor<WalletDto>? = null

    override fun toString(): String {
        // 31 is the exact length: 21 for the prefix, 9 for "WalletDto" and 1 for the closing
        // parenthesis.
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("WalletDto").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): WalletDto {
        reader.beginObject()
        var mask: Int = -1
        var summary: WalletSummaryDto? = null
        var currentBalance: CurrentBalanceDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // summary
                    summary= nullableWalletSummaryDtoAdapter.fromJson(reader)
                    // Clearing 0x1 records that summary appeared, even if it was JSON null, so
                    // that value replaces its null default.
                    mask =  (mask) and 0x1.inv()
                }
                1 -> {
                    // currentBalance
                    currentBalance= currentBalanceDtoAdapter.fromJson(reader)
                    // A currentBalance that is present but null fails here with unexpectedNull.
                    // One that is absent instead fails later with missingProperty.
                    if (currentBalance == null) {
                        throw Util.unexpectedNull("currentBalance", "currentBalance",
                            reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means only bit 0x1 was cleared, so summary arrived and no defaults are
        // needed.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WalletDto(
                summary = summary, currentBalance = currentBalance ?: throw
                Util.missingProperty("currentBalance", "currentBalance", reader))
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<WalletDto> = this.constructorRef
            ?: WalletDto::class.java.getDeclaredConstructor(WalletSummaryDto::class.java,
                CurrentBalanceDto::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // If summary was absent, its bit stays set and the synthetic constructor applies the
        // declared null default.
        return localConstructor.newInstance(
                 summary,
                 currentBalance ?: throw Util.missingProperty("currentBalance", "currentBalance",
                 reader),
                 mask,
                 null)
    }

    override fun toJson(writer: JsonWriter, value_: WalletDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("summary")
        nullableWalletSummaryDtoAdapter.toJson(writer, value_.summary)
        writer.name("currentBalance")
        // No null check is needed here, because WalletDto declares currentBalance as non-null.
        currentBalanceDtoAdapter.toJson(writer, value_.currentBalance)
        writer.endObject()
    }
}
