/*
 * Reads and writes CancelSubscriptionRequest JSON. A one-bit mask records whether the reason key
 * appeared, so that an absent key falls back to the declared default through the Kotlin
 * default-arguments constructor.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelSubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CancelSubscriptionRequest>() {

    @Volatile
    private var constructorRef: Constructor<CancelSubscriptionRequest>? = null

    private val options = JsonReader.Options.of("reason")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "reason")

    override fun toString() = "GeneratedJsonAdapter(CancelSubscriptionRequest)"

    override fun fromJson(reader: JsonReader): CancelSubscriptionRequest {
        var reason: String? = null
        // Bit 0 stands for reason and starts set; reading the key, even as JSON null, clears it
        // and gives -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { reason = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // {"reason":"too costly"} leaves -2 and uses the plain constructor; {} keeps -1 and takes
        // the reflective path, where reason gets its default of null.
        if (mask == -2) return CancelSubscriptionRequest(reason)
        // The field was absent: use the synthetic defaults constructor
        val localConstructor = this.constructorRef
            ?: CancelSubscriptionRequest::class.java.getDeclaredConstructor(
                String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is passed as the constructor's bitmask argument, and the marker slot takes
        // null.
        return localConstructor.newInstance(reason, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: CancelSubscriptionRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason"); nullableStringAdapter.toJson(writer, value_.reason)
        writer.endObject()
    }
}
