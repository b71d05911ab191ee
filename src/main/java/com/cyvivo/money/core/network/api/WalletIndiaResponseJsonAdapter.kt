/*
 * Converts between JSON and WalletIndiaResponse for Moshi, using the same scheme as
 * WalletIndiaDtoJsonAdapter. A two-bit mask records which of "success" and "wallet" were read, and
 * absent keys take their declared defaults through the defaults-aware constructor. The nested
 * wallet object is handed to the adapter that Moshi supplies for WalletIndiaDto.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletIndiaResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletIndiaResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "wallet")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "success")

    /**
     * A JSON null or a missing wallet key both yield null. An object present here is parsed by the
     * WalletIndiaDto adapter, and its errors propagate out of this fromJson.
     */
    private val nullableWalletIndiaDtoAdapter: JsonAdapter<WalletIndiaDto?> =
        moshi.adapter<WalletIndiaDto?>(WalletIndiaDto::class.java, emptySet(), "wallet")

    @Volatile
    private var constructorRef: Constructor<WalletIndiaResponse>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("WalletIndiaResponse").append(')') }

    override fun fromJson(reader: JsonReader): WalletIndiaResponse {
        var success: Boolean? = false
        var wallet: WalletIndiaDto? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for success throws; only a missing key falls back to true.
                    success = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("success", "success", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    wallet = nullableWalletIndiaDtoAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                else -> Unit
            }
        }
        reader.endObject()
        // -4 means the two lowest bits are both cleared, so both keys were seen. For example, a
        // body with only "wallet" leaves the lowest bit set, giving mask -3, and the constructor
        // below then sets success to true rather than to the placeholder false.
        if (mask == -4) {
            return WalletIndiaResponse(
                success = success!!,
                wallet = wallet
            )
        } else {
            val localConstructor = this.constructorRef ?: (WalletIndiaResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, WalletIndiaDto::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it })
            return localConstructor.newInstance(
                success,
                wallet,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WalletIndiaResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("wallet")
        nullableWalletIndiaDtoAdapter.toJson(writer, value_.wallet)
        writer.endObject()
    }
}
