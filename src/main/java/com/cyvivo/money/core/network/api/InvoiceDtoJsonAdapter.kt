/*
 * Decodes a JSON object into an InvoiceDto and encodes one back. It uses one delegate adapter per
 * value type and a name table whose order fixes the indices that selectName returns. fromJson
 * collects each key into a local variable and records in a bitmask which of the defaulted keys
 * (currency, paidAt, pdfUrl) appeared. It then builds the object with the plain constructor, or,
 * if any of those keys is missing, with a reflectively found constructor that fills in the
 * defaults. toJson writes all ten keys in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InvoiceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceDto>() {
    /**
     * The position of each name here is the value selectName returns and the case label in
     * fromJson, so reordering or adding names means moving the matching cases too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "invoiceNumber",
            "amountPaise", "gstPaise", "totalPaise", "currency", "status", "issuedAt", "paidAt",
            "pdfUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Int::class.java is the primitive int class here, so the three paise amounts must be JSON
     * numbers that fit an int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "amountPaise")

    /**
     * Used for paidAt and pdfUrl, where a JSON null is kept as null instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "paidAt")

    @Volatile
    private var constructorRef: Constructor<InvoiceDto>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("InvoiceDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InvoiceDto {
        var id: String? = null
        var invoiceNumber: String? = null
        var amountPaise: Int? = null
        var gstPaise: Int? = null
        var totalPaise: Int? = null
        var currency: String? = null
        var status: String? = null
        var issuedAt: String? = null
        var paidAt: String? = null
        var pdfUrl: String? = null
        // All bits start set; each defaulted key that arrives clears its parameter's bit (5
        // currency, 8 paidAt, 9 pdfUrl), and a bit still set tells the defaults constructor to use
        // that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // For a required key, a JSON null throws here, while an absent key fails only
                // after the loop via missingProperty; a repeated key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> invoiceNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("invoiceNumber", "invoiceNumber", reader)
                2 -> amountPaise = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountPaise",
                        "amountPaise", reader)
                3 -> gstPaise = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gstPaise",
                        "gstPaise", reader)
                4 -> totalPaise = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPaise",
                        "totalPaise", reader)
                5 -> {
                    currency = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("currency", "currency", reader)
                    // Non-nullable with a default value
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                7 -> issuedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issuedAt",
                        "issuedAt", reader)
                8 -> {
                    // A JSON null still clears bit 8, so an explicit null is passed on rather than
                    // replaced by the default.
                    paidAt = nullableStringAdapter.fromJson(reader)
                    // Nullable with a default value
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    pdfUrl = nullableStringAdapter.fromJson(reader)
                    // Nullable with a default value
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // 0x320 is 0x200 | 0x100 | 0x20, so this matches only when currency, paidAt and pdfUrl all
        // appeared; a body without pdfUrl leaves mask0 at ~0x120 and takes the reflective branch.
        if (mask0 == 0x00000320.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InvoiceDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                invoiceNumber = invoiceNumber ?: throw
                        Util.missingProperty("invoiceNumber", "invoiceNumber", reader),
                amountPaise = amountPaise ?: throw
                        Util.missingProperty("amountPaise", "amountPaise", reader),
                gstPaise = gstPaise ?: throw Util.missingProperty("gstPaise", "gstPaise", reader),
                totalPaise = totalPaise ?: throw
                        Util.missingProperty("totalPaise", "totalPaise", reader),
                currency = currency as String,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                issuedAt = issuedAt ?: throw Util.missingProperty("issuedAt", "issuedAt", reader),
                paidAt = paidAt,
                pdfUrl = pdfUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<InvoiceDto> = this.constructorRef ?:
                    InvoiceDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments are the ten values, then the mask, then null for the marker parameter;
            // currency, paidAt and pdfUrl may be null here when absent, because their set bits
            // make the constructor use the defaults instead.
            return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
                    invoiceNumber ?: throw Util.missingProperty("invoiceNumber", "invoiceNumber", reader),
                    amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader),
                    gstPaise ?: throw Util.missingProperty("gstPaise", "gstPaise", reader),
                    totalPaise ?: throw Util.missingProperty("totalPaise", "totalPaise", reader),
                    currency, status ?: throw Util.missingProperty("status", "status", reader),
                    issuedAt ?: throw Util.missingProperty("issuedAt", "issuedAt", reader), paidAt,
                    pdfUrl, mask0, null)
        }
    }

    /**
     * Writes every key in the same order as options; paidAt and pdfUrl go through the nullable
     * adapter, so null values are handed to the writer instead of throwing.
     */
    override fun toJson(writer: JsonWriter, value_: InvoiceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("invoiceNumber")
        stringAdapter.toJson(writer, value_.invoiceNumber)
        writer.name("amountPaise")
        intAdapter.toJson(writer, value_.amountPaise)
        writer.name("gstPaise")
        intAdapter.toJson(writer, value_.gstPaise)
        writer.name("totalPaise")
        intAdapter.toJson(writer, value_.totalPaise)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("issuedAt")
        stringAdapter.toJson(writer, value_.issuedAt)
        writer.name("paidAt")
        nullableStringAdapter.toJson(writer, value_.paidAt)
        writer.name("pdfUrl")
        nullableStringAdapter.toJson(writer, value_.pdfUrl)
        writer.endObject()
    }
}
