/*
 * Reads and writes SubscriptionStatusResponse as a JSON object with "success" and "data". fromJson
 * clears one mask bit per key it reads. With both keys present it uses the plain constructor;
 * otherwise it uses Kotlin's default-argument constructor, cached after the first reflective
 * lookup, so absent keys get the class defaults. The nested "data" object is handled by the
 * SubscriptionStatusData adapter Moshi resolves, and toJson writes both keys in order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionStatusResponse>() {
    /**
     * Index 0 is "success" and 1 is "data"; any other key maps to -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "success",
        )

    private val nullableSubscriptionStatusDataAdapter: JsonAdapter<SubscriptionStatusData?> =
        moshi.adapter(
            SubscriptionStatusData::class.java,
            emptySet(),
            "data",
        )

    /**
     * Volatile so that other threads see the cached constructor; a race can only repeat the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionStatusResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SubscriptionStatusResponse"})"

    override fun fromJson(reader: JsonReader): SubscriptionStatusResponse {
        var success: Boolean? = false
        var data: SubscriptionStatusData? = null
        reader.beginObject()
        // Starts with all bits set; reading success clears bit 0 and reading data clears bit 1.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for success throws JsonDataException rather than
                    // taking the default of true.
                    success =
                        booleanAdapter.fromJson(reader)
                            ?: throw
                                Util.unexpectedNull(
                                    "success",
                                    "success",
                                    reader,
                                )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    data = nullableSubscriptionStatusDataAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both keys were read, so no default is needed.
        if (mask0 == 0xfffffffc.toInt()) {
            return SubscriptionStatusResponse(
                success = success!!,
                data = data,
            )
        } else {
            // Example: {"data":null} clears only bit 1, so mask0 is 0xfffffffd. Bit 0 is still
            // set, so success comes out true from the declared default, not the local false.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubscriptionStatusResponse> =
                this.constructorRef ?:
                    SubscriptionStatusResponse::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        SubscriptionStatusData::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                success,
                data,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to allow nulls.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionStatusResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        // data is handed to its adapter even when null; the writer's null handling decides the
        // output.
        nullableSubscriptionStatusDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
