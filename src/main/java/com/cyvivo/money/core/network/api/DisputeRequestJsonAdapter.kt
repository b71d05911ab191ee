/*
 * Converts DisputeRequest to and from JSON using Moshi. Reading walks the object and matches each
 * name against a fixed options table, keeps each value in a local variable and skips unknown
 * names. A bitmask then picks either the plain constructor or Kotlin's synthetic defaults
 * constructor, which is looked up by reflection once and then cached. Writing emits all four names
 * in a fixed order. The three non-null fields throw unexpectedNull for a JSON null and
 * missingProperty when absent.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisputeRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisputeRequest>() {
    /**
     * selectName returns the position of a name in this list, so the when cases 0 to 3 must follow
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category", "subject", "description",
        "referenceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "category")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "referenceId")

    @Volatile
    private var constructorRef: Constructor<DisputeRequest>? = null

    override fun fromJson(reader: JsonReader): DisputeRequest {
        var category: String? = null
        var subject: String? = null
        var description: String? = null
        var referenceId: String? = null
        // A set bit means "use the constructor default". Only bit 8 (referenceId) is ever cleared,
        // so the mask ends as -1 when referenceId is absent and -9 when it is present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    category = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "category", "category", reader)
                }
                1 -> {
                    subject = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
                            "subject", reader)
                }
                2 -> {
                    description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader)
                }
                3 -> {
                    // A JSON null is accepted here and still counts as present, so an explicit
                    // null is kept rather than replaced by the default.
                    referenceId = this.nullableStringAdapter.fromJson(reader)
                    // Mark referenceId as present so its default is not applied.
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 means referenceId was read, even as null, so every argument is known and the primary
        // constructor can be called directly without reflection.
        if (mask0 == -9) {
            return DisputeRequest(
                category = category ?: throw Util.missingProperty("category", "category", reader),
                subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
                description = description ?: throw Util.missingProperty("description", "description",
                        reader),
                referenceId = referenceId)
        }
        // When referenceId is absent, the synthetic constructor takes the four values, the mask
        // with bit 8 still set and a null marker, and applies referenceId's declared default
        // instead of the null passed in.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor = DisputeRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(
            category ?: throw Util.missingProperty("category", "category", reader),
            subject ?: throw Util.missingProperty("subject", "subject", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            referenceId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: DisputeRequest?) {
        // A null value is refused here; callers that need to write null must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        this.stringAdapter.toJson(writer, value.category)
        writer.name("subject")
        this.stringAdapter.toJson(writer, value.subject)
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)
        writer.name("referenceId")
        this.nullableStringAdapter.toJson(writer, value.referenceId)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of GeneratedJsonAdapter(DisputeRequest): 20 + 1 + 14 + 1
     * characters.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter")
            append('(')
            append("DisputeRequest")
            append(')')
        }
}
