/*
 * Turns a JSON object into a RefundDto and back, with all four fields required and non-null.
 * fromJson reads keys in any order into nullable locals and skips unknown keys, then checks that
 * each field was seen before building the object. toJson writes the four fields in a fixed order.
 * The options table fixes each key's index, so the when branches must stay in step with it.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefundDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RefundDto>() {
    /**
     * Index order here is what selectName returns, so 0 is id and 3 is amountPaise; reordering the
     * keys means reordering the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "ticketNumber", "status", "amountPaise")
    /**
     * One String adapter serves id, ticketNumber and status; the last argument only labels the
     * field in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amountPaise")

    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(RefundDto)") }

    override fun fromJson(reader: JsonReader): RefundDto {
        reader.beginObject()
        var id: String? = null
        var ticketNumber: String? = null
        var status: String? = null
        var amountPaise: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key present with a JSON null fails at once, while a missing key is caught
                    // after the loop; a repeated key simply overwrites the earlier value.
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    ticketNumber = stringAdapter.fromJson(reader)
                    if (ticketNumber == null) throw Util.unexpectedNull("ticketNumber", "ticketNumber", reader)
                }
                2 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) throw Util.unexpectedNull("status", "status", reader)
                }
                3 -> {
                    amountPaise = intAdapter.fromJson(reader)
                    if (amountPaise == null) throw Util.unexpectedNull("amountPaise", "amountPaise", reader)
                }
                -1 -> {
                    // selectName gives -1 for names not in options, so the name and its whole
                    // value, nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Null here can only mean the key never appeared, since explicit nulls already threw
        // inside the loop.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (ticketNumber == null) throw Util.missingProperty("ticketNumber", "ticketNumber", reader)
        if (status == null) throw Util.missingProperty("status", "status", reader)
        if (amountPaise == null) throw Util.missingProperty("amountPaise", "amountPaise", reader)
        return RefundDto(
            id = id ,
            ticketNumber = ticketNumber ,
            status = status ,
            amountPaise = amountPaise ,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RefundDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("ticketNumber")
        stringAdapter.toJson(writer, value_.ticketNumber)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("amountPaise")
        intAdapter.toJson(writer, value_.amountPaise)
        writer.endObject()
    }
}
