/*
 * Decodes and encodes InvoiceListData, whose only key, invoices, is read through a list adapter
 * and tracked in a one-bit mask. When the key is absent, a reflectively found defaults constructor
 * supplies the default list.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InvoiceListDataJsonAdapter(moshi: Moshi) : JsonAdapter<InvoiceListData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("invoices")

    /**
     * Built from List<InvoiceDto> as a parameterized type, so Moshi returns a list adapter that
     * decodes each element with whatever adapter this Moshi instance resolves for InvoiceDto.
     */
    private val listOfInvoiceDtoAdapter: JsonAdapter<List<InvoiceDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InvoiceDto::class.java),
            emptySet(), "invoices")

    @Volatile
    private var constructorRef: Constructor<InvoiceListData>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("InvoiceListData").append(')')
    }

    override fun fromJson(reader: JsonReader): InvoiceListData {
        var invoices: List<InvoiceDto>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for invoices throws here instead of falling back to the default;
                    // only a missing key uses the default.
                    invoices = listOfInvoiceDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("invoices", "invoices", reader)
                    // Non-nullable with a default value
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // Bit 0 is cleared only after invoices was read, so invoices is non-null on this path.
        // Otherwise mask0 stays -1, and the constructor below receives a null list with bit 0 set,
        // which yields the default empty list.
        if (mask0 == 0x00000001.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            return InvoiceListData(
                invoices = invoices as List<InvoiceDto>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<InvoiceListData> = this.constructorRef ?:
                    InvoiceListData::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(invoices, mask0, null)
        }
    }

    /**
     * Always writes the invoices key, with the list encoded element by element through the list
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: InvoiceListData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("invoices")
        listOfInvoiceDtoAdapter.toJson(writer, value_.invoices)
        writer.endObject()
    }
}
