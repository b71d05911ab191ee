/*
 * Moshi adapter that converts DepositOrderDto to and from JSON and hands the three nested objects
 * to adapters taken from the same Moshi instance. fromJson records each recognized key by clearing
 * its bit in mask0. When all five keys are present it builds the DTO directly; otherwise a cached
 * reflective defaults constructor fills the absent keys with the data class defaults. toJson
 * writes the five fields in options order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "VisibleForTests")
class DepositOrderDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DepositOrderDto>() {
    /**
     * Each name's index is both the selectName result and the mask0 bit for that field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message",
            "deposit", "calculation", "wallet")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * The nested adapters are resolved once, when this adapter is built, and then reused for every
     * call.
     */
    private val nullableDepositInfoDtoAdapter: JsonAdapter<DepositInfoDto?> =
            moshi.adapter(DepositInfoDto::class.java, emptySet(), "deposit")

    private val nullableDepositCalculationDtoAdapter: JsonAdapter<DepositCalculationDto?> =
            moshi.adapter(DepositCalculationDto::class.java, emptySet(), "calculation")

    private val nullableWalletBalanceDtoAdapter: JsonAdapter<WalletBalanceDto?> =
            moshi.adapter(WalletBalanceDto::class.java, emptySet(), "wallet")

    @Volatile
    private var constructorRef: Constructor<DepositOrderDto>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DepositOrderDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DepositOrderDto {
        reader.beginObject()
        // This is typed as Boolean? so it can be boxed into the reflective call. When the key is
        // absent, bit 0 stays set and the default true replaces the false.
        var success: Boolean? = false
        var message: String? = null
        var deposit: DepositInfoDto? = null
        var calculation: DepositCalculationDto? = null
        var wallet: WalletBalanceDto? = null
        // Each cleared bit marks a field that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for success throws a JsonDataException instead of
                    // falling back to the default.
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // A JSON null yields a null deposit, and an object is handed to the nested
                    // adapter.
                    deposit = nullableDepositInfoDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    calculation = nullableDepositCalculationDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    wallet = nullableWalletBalanceDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown keys are dropped, name then value, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor, otherwise the defaults constructor.
        if (mask0 == 0xffffffe0.toInt()) {
            // Example: when all five keys are present, bits 0 to 4 are cleared, giving 0xffffffe0.
            // The !! holds here because bit 0 is cleared only after a non-null read.
            @Suppress("UNCHECKED_CAST")
            return DepositOrderDto(
                success = success!!,
                message = message,
                deposit = deposit,
                calculation = calculation,
                wallet = wallet,
            )
        }
        // The lookup signature is the five property types, then the int mask and the marker. It
        // has to follow DepositOrderDto's constructor order.
        val localConstructor: Constructor<DepositOrderDto> = this.constructorRef ?:
            DepositOrderDto::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            String::class.java, DepositInfoDto::class.java, DepositCalculationDto::class.java,
            WalletBalanceDto::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: a body with only message clears bit 1, so mask0 is 0xfffffffd. The set bits 0,
        // 2, 3 and 4 then give success = true and null deposit, calculation and wallet.
        return localConstructor.newInstance(
            success,
            message,
            deposit,
            calculation,
            wallet,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: DepositOrderDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written every time. Null nested objects are kept or dropped according
        // to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("deposit")
        nullableDepositInfoDtoAdapter.toJson(writer, value_.deposit)
        writer.name("calculation")
        nullableDepositCalculationDtoAdapter.toJson(writer, value_.calculation)
        writer.name("wallet")
        nullableWalletBalanceDtoAdapter.toJson(writer, value_.wallet)
        writer.endObject()
    }
}
