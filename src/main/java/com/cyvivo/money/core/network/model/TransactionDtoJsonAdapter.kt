/*
 * Converts between JSON objects and TransactionDto values with Moshi. fromJson reads keys in any
 * order, matches each against options by index and hands its value to a per-type adapter. It also
 * records in a bit mask which optional fields arrived. Once the object closes, that mask picks
 * either the direct constructor or a reflectively found defaults constructor. toJson writes all
 * eight fields in a fixed order, and the cached constructor is the only state kept across calls.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionDto>() {

    /**
     * selectName returns positions in this list, so cases 0 to 7 in fromJson must stay aligned
     * with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "category", "amount", "balanceAfter", "description", "status", "createdAt"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * One instance serves all four optional string fields: category, description, status and
     * createdAt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "category")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "amount")
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "balanceAfter")

    /**
     * Filled on the first decode that lacks an optional field, so later ones skip
     * getDeclaredConstructor; volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TransactionDto>? = null

    /**
     * Capacity 36 is the exact length: 21 for the prefix, 14 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TransactionDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TransactionDto? {
        var id: String? = null
        var type: String? = null
        var category: String? = null
        var amount: Double? = null
        var balanceAfter: Double? = null
        var description: String? = null
        var status: String? = null
        var createdAt: String? = null

        // Starts with every bit set, and each optional field that is read clears its own bit
        // (category 4, balanceAfter 16, description 32, status 64, createdAt 128), even when its
        // JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails here, while an absent key
                    // fails after the loop with missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                }
                4 -> {
                    balanceAfter = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                -1 -> {
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF0B is -1 with bits 4, 16, 32, 64 and 128 cleared, so this holds only when all
        // five optional keys appeared. For example, an object with only id, type, amount and
        // category leaves mask0 at 0xFFFFFFFB and takes the else branch.
        if (mask0 == 0xFFFFFF0B.toInt()) {
            return TransactionDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                category = category,
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                balanceAfter = balanceAfter,
                description = description,
                status = status,
                createdAt = createdAt
            )
        } else {
            // The Kotlin synthetic constructor takes the eight values, then mask0 and a marker,
            // and uses the parameter default for each bit still set.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TransactionDto> = this.constructorRef ?:
                TransactionDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType,
                    Double::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                category,
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                balanceAfter,
                description,
                status,
                createdAt,
                mask0,
                null
            )
        }
    }

    /**
     * Fields are written in a fixed order whatever the input order was; whether null-valued ones
     * appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TransactionDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("amount")
        doubleAdapter.toJson(writer, value_.amount)
        writer.name("balanceAfter")
        nullableDoubleAdapter.toJson(writer, value_.balanceAfter)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
