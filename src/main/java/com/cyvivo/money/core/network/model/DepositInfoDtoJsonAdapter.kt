/*
 * Moshi adapter that reads and writes DepositInfoDto as a JSON object with eight named fields.
 * fromJson walks the object once and stores each matched value in a local. It records each key it
 * sees by clearing that key's bit in mask0 and skips unknown keys. Once the object closes, a full
 * mask builds the DTO directly. Any gap goes through a reflective defaults constructor, which is
 * looked up once and cached in constructorRef.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "VisibleForTests")
class DepositInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DepositInfoDto>() {
    /**
     * The position of each name here is the index that selectName returns and the bit it clears in
     * mask0. Reordering these names means changing the when branches and the shifts to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "referenceId",
            "grossAmount", "taxAmount", "netAmount", "status", "paymentMethod", "dcpCredited")

    /**
     * One String adapter serves all seven text fields, and a JSON null comes through as Kotlin
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "dcpCredited")

    @Volatile
    private var constructorRef: Constructor<DepositInfoDto>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DepositInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DepositInfoDto {
        reader.beginObject()
        var id: String? = null
        var referenceId: String? = null
        var grossAmount: String? = null
        var taxAmount: String? = null
        var netAmount: String? = null
        var status: String? = null
        var paymentMethod: String? = null
        // The 0 is only a placeholder: if the key is absent, bit 7 stays set and the defaults
        // constructor ignores this value.
        var dcpCredited: Int = 0
        // Each cleared bit marks a field that was present in the JSON.
        var mask0 = -1
        // A repeated key overwrites the earlier value and leaves its bit cleared, so the last
        // occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    referenceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    grossAmount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    taxAmount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    netAmount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    paymentMethod = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    // dcpCredited is a non-null Int, so an explicit JSON null fails with a
                    // JsonDataException that names the field and the path.
                    dcpCredited = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcpCredited",
                            "dcpCredited", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                -1 -> {
                    // selectName returned -1 without consuming the name, so both the name and its
                    // value must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor, otherwise the defaults constructor.
        if (mask0 == 0xffffff00.toInt()) {
            // Example: when all eight keys are seen, bits 0 to 7 are cleared and mask0 is
            // 0xffffff00, so this path runs. If only status is missing, bit 5 stays set, mask0 is
            // 0xffffff20, and parsing falls through to the reflective route.
            @Suppress("UNCHECKED_CAST")
            return DepositInfoDto(
                id = id,
                referenceId = referenceId,
                grossAmount = grossAmount,
                taxAmount = taxAmount,
                netAmount = netAmount,
                status = status,
                paymentMethod = paymentMethod,
                dcpCredited = dcpCredited,
            )
        }
        // The lookup signature is seven Strings, the dcpCredited int, the int mask and the marker
        // type. It must match DepositInfoDto's parameters or the lookup throws.
        val localConstructor: Constructor<DepositInfoDto> = this.constructorRef ?:
            DepositInfoDto::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Each set bit makes the constructor use that parameter's declared default and ignore the
        // local, and the trailing null fills the marker slot.
        return localConstructor.newInstance(
            id,
            referenceId,
            grossAmount,
            taxAmount,
            netAmount,
            status,
            paymentMethod,
            dcpCredited,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: DepositInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in options order. Whether a null property's name appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("referenceId")
        nullableStringAdapter.toJson(writer, value_.referenceId)
        writer.name("grossAmount")
        nullableStringAdapter.toJson(writer, value_.grossAmount)
        writer.name("taxAmount")
        nullableStringAdapter.toJson(writer, value_.taxAmount)
        writer.name("netAmount")
        nullableStringAdapter.toJson(writer, value_.netAmount)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value_.paymentMethod)
        writer.name("dcpCredited")
        intAdapter.toJson(writer, value_.dcpCredited)
        writer.endObject()
    }
}
