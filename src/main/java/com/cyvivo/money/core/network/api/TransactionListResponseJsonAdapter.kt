/*
 * Converts TransactionListResponse to and from JSON with Moshi, using a per-type delegate adapter
 * for each property. fromJson records in a bitmask which of the seven keys appeared. If all seven
 * did, it calls the ordinary constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor, so missing keys take the data class defaults. That constructor is found by
 * reflection once and cached in a volatile field shared across calls.
 */
package com.cyvivo.money.core.network.api

import com.cyvivo.money.core.network.model.TransactionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionListResponse>() {
    /**
     * The key order fixes the indices selectName returns: 0 is success and 6 is currencySymbol.
     * These indices match both the when branches and the mask bits, so reordering this list means
     * changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "transactions", "total",
        "limit", "offset", "currency", "currencySymbol")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")

    private val listOfTransactionDtoAdapter: JsonAdapter<List<TransactionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TransactionDto::class.java),
        emptySet(), "transactions")

    /**
     * Shared by total, limit and offset, just as the string adapter below is shared by currency
     * and currencySymbol.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currency")

    /**
     * Set on the first use of the defaults path. A concurrent first call may repeat the reflection
     * lookup, which yields the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TransactionListResponse>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("TransactionListResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): TransactionListResponse {
        // These starting values are placeholders. The direct path runs only after every one has
        // been overwritten, and the defaults path ignores the value of any parameter whose mask
        // bit is still set.
        var success: Boolean? = false
        var transactions: List<TransactionDto>? = null
        var total: Int? = 0
        var limit: Int? = 0
        var offset: Int? = 0
        var currency: String? = null
        var currencySymbol: String? = null
        // All bits start set, and reading key index n clears bit n. The low seven bits therefore
        // mark the properties that still need their defaults.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                    // An explicit JSON null is rejected for every key, although a missing key is
                    // allowed and falls back to its default.
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    mask = mask and (0xfffffffe).toInt()
                }
                1 -> {
                    transactions = listOfTransactionDtoAdapter.fromJson(reader)
                    if (transactions == null) {
                        throw Util.unexpectedNull("transactions", "transactions", reader)
                    }
                    mask = mask and (0xfffffffd).toInt()
                }
                2 -> {
                    total = intAdapter.fromJson(reader)
                    if (total == null) {
                        throw Util.unexpectedNull("total", "total", reader)
                    }
                    mask = mask and (0xfffffffb).toInt()
                }
                3 -> {
                    limit = intAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                    mask = mask and (0xfffffff7).toInt()
                }
                4 -> {
                    offset = intAdapter.fromJson(reader)
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "offset", reader)
                    }
                    mask = mask and (0xffffffef).toInt()
                }
                5 -> {
                    currency = stringAdapter.fromJson(reader)
                    if (currency == null) {
                        throw Util.unexpectedNull("currency", "currency", reader)
                    }
                    mask = mask and (0xffffffdf).toInt()
                }
                6 -> {
                    currencySymbol = stringAdapter.fromJson(reader)
                    if (currencySymbol == null) {
                        throw Util.unexpectedNull("currencySymbol", "currencySymbol", reader)
                    }
                    mask = mask and (0xffffffbf).toInt()
                }
            }
        }
        reader.endObject()
        // This is equal only when bits 0 through 6 are all cleared, meaning all seven keys were
        // read. A repeated key clears the same bit again and keeps the last value read.
        if (mask == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TransactionListResponse(
                success = success!!,
                transactions = transactions as List<TransactionDto>,
                total = total!!,
                limit = limit!!,
                offset = offset!!,
                currency = currency as String,
                currencySymbol = currencySymbol as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransactionListResponse> = this.constructorRef ?:
                TransactionListResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults,
            // and the final null fills the marker slot. Example: JSON with only transactions and
            // total gives mask 0xfffffff9, so success, limit, offset, currency and currencySymbol
            // take their declared defaults.
            return localConstructor.newInstance(
                success,
                transactions,
                total,
                limit,
                offset,
                currency,
                currencySymbol,
                mask,
                null
            )
        }
    }

    /**
     * Writes all seven properties in options order, including ones equal to their defaults. A null
     * value throws, so callers needing null output wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: TransactionListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("transactions")
        listOfTransactionDtoAdapter.toJson(writer, value_.transactions)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("offset")
        intAdapter.toJson(writer, value_.offset)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("currencySymbol")
        stringAdapter.toJson(writer, value_.currencySymbol)
        writer.endObject()
    }
}
