/*
 * Reads and writes RefundRequest JSON, requiring reason and description and letting the two id
 * fields fall back to their defaults. fromJson records in a bitmask which optional keys appeared.
 * It then calls the ordinary constructor when both did, or else Kotlin's defaults-aware
 * constructor, found by reflection and cached, with the mask so unset parameters take their
 * defaults. toJson always writes all four keys.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RefundRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RefundRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reason", "description", "invoiceId", "paymentTransactionId")
    @Volatile
    private var constructorRef: Constructor<RefundRequest>? = null
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "reason")
    /**
     * The nullable adapter lets invoiceId and paymentTransactionId accept JSON null without error,
     * unlike the two required fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "invoiceId")

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(RefundRequest)") }

    override fun fromJson(reader: JsonReader): RefundRequest {
        reader.beginObject()
        // Cleared bits mark parameters that were read; set bits fall back to their defaults
        var mask0: Int = -1
        var reason: String? = null
        var description: String? = null
        var invoiceId: String? = null
        var paymentTransactionId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reason = stringAdapter.fromJson(reader)
                    if (reason == null) throw Util.unexpectedNull("reason", "reason", reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) throw Util.unexpectedNull("description", "description", reader)
                }
                2 -> {
                    invoiceId = nullableStringAdapter.fromJson(reader)
                    // Bit n stands for constructor parameter n, so clearing 0x4 marks invoiceId as
                    // given; a JSON null still clears it and passes null explicitly.
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    paymentTransactionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 0 and 1 are never cleared, since reason and description have no defaults; -1 with
        // bits 2 and 3 cleared is -13, so this branch runs only when both id keys were present.
        if (mask0 == -13) {
            return RefundRequest(
                reason = reason ?: throw Util.missingProperty("reason", "reason", reader) ,
                description = description ?: throw Util.missingProperty("description", "description", reader) ,
                invoiceId = invoiceId ,
                paymentTransactionId = paymentTransactionId ,
            )
        }
        // The constructor lookup is cached in a volatile field; two threads may both do the lookup
        // and store equal results.
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The parameter list is the four properties plus the Int mask and marker type that
            // Kotlin's defaults-aware constructor takes.
            constructorRef = RefundRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        val args0 = arrayOfNulls<Any>(6)
        // Required fields are checked on this path too, so a missing reason throws before any
        // object is built.
        args0[0] = reason ?: throw Util.missingProperty("reason", "reason", reader)
        args0[1] = description ?: throw Util.missingProperty("description", "description", reader)
        args0[2] = invoiceId
        args0[3] = paymentTransactionId
        // Example: with only invoiceId present the mask is -5, with bit 3 still set, so
        // paymentTransactionId takes its default; the final slot is the marker and stays null.
        args0[4] = mask0
        args0[5] = null
        return constructorRef.newInstance(*args0)
    }

    override fun toJson(writer: JsonWriter, value_: RefundRequest?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("invoiceId")
        nullableStringAdapter.toJson(writer, value_.invoiceId)
        writer.name("paymentTransactionId")
        nullableStringAdapter.toJson(writer, value_.paymentTransactionId)
        writer.endObject()
    }
}
