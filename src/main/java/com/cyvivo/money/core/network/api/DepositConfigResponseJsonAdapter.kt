/*
 * Reads and writes the deposit configuration envelope, passing the nested config object to the
 * DepositConfigDto adapter obtained from Moshi. A two-bit presence mask selects the primary
 * constructor when both keys appear and the cached defaults constructor otherwise.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositConfigResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DepositConfigResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "config")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaPrimitiveType, emptySet(), "success",
    )

    /**
     * Using the nullable adapter lets "config": null decode to null instead of throwing.
     */
    private val nullableDepositConfigDtoAdapter: JsonAdapter<DepositConfigDto?> = moshi.adapter(
            DepositConfigDto::class.java, emptySet(), "config",
    )

    @Volatile
    private var constructorRef: Constructor<DepositConfigResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DepositConfigResponse)"

    override fun fromJson(reader: JsonReader): DepositConfigResponse {
        var success: Boolean? = false
        var config: DepositConfigDto? = null
        // Bit 0 tracks success and bit 1 tracks config, so 0xFFFFFFFC means both were read.
        // Example: {"config":null} clears only bit 1, giving 0xFFFFFFFD, so success takes its
        // declared default of true rather than the false placeholder.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // A JSON null for success throws instead of falling back to the default.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    config = nullableDepositConfigDtoAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()

        // Every field was present, so the primary constructor can be used directly.
        if (mask == 0xFFFFFFFC.toInt()) {
            return DepositConfigResponse(
                    success = success!!,
                    config = config,
            )
        }

        // Looked up once for the Boolean, DepositConfigDto, mask and marker signature, then reused
        // from the volatile cache on later calls.
        val localConstructor = constructorRef
            ?: DepositConfigResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    DepositConfigDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        return localConstructor.newInstance(success, config, mask, null)
    }

    /**
     * Rejects null input; callers that need null output wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DepositConfigResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("config")
        nullableDepositConfigDtoAdapter.toJson(writer, value.config)
        writer.endObject()
    }
}
