/*
 * Reads and writes DisputeDto as a JSON object whose six keys all hold strings, using one String
 * adapter from Moshi for every field. fromJson walks the object once, storing each known key's
 * value and skipping unknown ones. Only after endObject does it check that every field was seen,
 * and then it calls the constructor. An explicit null fails as soon as it is read, while an absent
 * key fails only after the whole object is consumed, so the two cases raise different errors.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DisputeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisputeDto>() {
    /**
     * Positions here are the indices selectName returns, from id at 0 to createdAt at 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "caseNumber", "category",
            "subject", "status", "createdAt")

    /**
     * A non-null String adapter, reused for all six fields in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    override fun toString(): String = "GeneratedJsonAdapter(DisputeDto)"

    override fun fromJson(reader: JsonReader): DisputeDto {
        // These locals are nullable so that null means "not seen yet", which the checks after
        // endObject rely on.
        var id: String? = null
        var caseNumber: String? = null
        var category: String? = null
        var subject: String? = null
        var status: String? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and such a key is skipped along
            // with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // For example, {"id": null} stops here with an unexpected-null error naming
                    // id, before the rest of the object is read.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    caseNumber = stringAdapter.fromJson(reader)
                    if (caseNumber == null) {
                        throw Util.unexpectedNull("caseNumber", "caseNumber", reader)
                    }
                }
                2 -> {
                    category = stringAdapter.fromJson(reader)
                    if (category == null) {
                        throw Util.unexpectedNull("category", "category", reader)
                    }
                }
                3 -> {
                    subject = stringAdapter.fromJson(reader)
                    if (subject == null) {
                        throw Util.unexpectedNull("subject", "subject", reader)
                    }
                }
                4 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                5 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                    }
                }
            }
        }
        // Duplicate keys are not rejected, and the last value read wins.
        reader.endObject()
        // These checks are reached only for keys that never appeared, and they run in field order.
        // An object lacking both subject and createdAt therefore reports subject.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (caseNumber == null) {
            throw Util.missingProperty("caseNumber", "caseNumber", reader)
        }
        if (category == null) {
            throw Util.missingProperty("category", "category", reader)
        }
        if (subject == null) {
            throw Util.missingProperty("subject", "subject", reader)
        }
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        if (createdAt == null) {
            throw Util.missingProperty("createdAt", "createdAt", reader)
        }
        // All six are smart-cast to String by the checks above, so no defaults or reflection are
        // needed.
        return DisputeDto(
            id = id,
            caseNumber = caseNumber,
            category = category,
            subject = subject,
            status = status,
            createdAt = createdAt
        )
    }

    override fun toJson(writer: JsonWriter, value_: DisputeDto?) {
        // A null value is refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("caseNumber")
        stringAdapter.toJson(writer, value_.caseNumber)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
