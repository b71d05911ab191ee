/*
 * Converts between JSON objects and WalletIndiaDto for Moshi, reading the seven known keys in any
 * order and skipping any others. fromJson keeps a bitmask in which each of the seven low bits
 * stays set until its field is read. When every field was present it calls the ordinary
 * constructor; otherwise it calls Kotlin's defaults-aware constructor with that mask, so absent
 * fields take the defaults declared on WalletIndiaDto. toJson always writes all seven keys in
 * declaration order, and the only shared state is the cached constructor used for partial
 * payloads.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletIndiaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletIndiaDto>() {
    /**
     * The index order here is the contract for the when branches in fromJson: selectName returns 0
     * for dcpBalance through 6 for hasActiveSubscription, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dcpBalance",
            "coinsBalance", "bonusCoinsBalance", "bonusCoinsExpiresAt", "rewardPoints",
            "currency", "hasActiveSubscription")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "dcpBalance")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "bonusCoinsExpiresAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "currency")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "hasActiveSubscription")

    @Volatile
    private var constructorRef: Constructor<WalletIndiaDto>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("WalletIndiaDto").append(')') }

    override fun fromJson(reader: JsonReader): WalletIndiaDto {
        // These starting values are placeholders, because an absent field keeps its mask bit set
        // and the constructor below then substitutes the declared default.
        var dcpBalance: Int? = 0
        var coinsBalance: Int? = 0
        var bonusCoinsBalance: Int? = 0
        var bonusCoinsExpiresAt: String? = null
        var rewardPoints: Int? = 0
        var currency: String? = null
        var hasActiveSubscription: Boolean? = false
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be consumed before the loop advances.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws through Util.unexpectedNull instead of falling
                    // back to 0; only a missing key gets the default.
                    dcpBalance = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("dcpBalance", "dcpBalance", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    coinsBalance = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("coinsBalance", "coinsBalance", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    bonusCoinsBalance = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bonusCoinsBalance", "bonusCoinsBalance",
                            reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    // Null is accepted here and the bit is still cleared, so an explicit null is
                    // kept as null.
                    bonusCoinsExpiresAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    rewardPoints = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("rewardPoints", "rewardPoints", reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("currency", "currency", reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    hasActiveSubscription = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("hasActiveSubscription",
                            "hasActiveSubscription", reader)
                    mask = mask and (64.inv())
                }
                else -> Unit
            }
        }
        reader.endObject()
        // Clearing all seven low bits of -1 gives -128, which means every key was present and no
        // defaults are needed.
        if (mask == -128) {
            return WalletIndiaDto(
                dcpBalance = dcpBalance!!,
                coinsBalance = coinsBalance!!,
                bonusCoinsBalance = bonusCoinsBalance!!,
                bonusCoinsExpiresAt = bonusCoinsExpiresAt,
                rewardPoints = rewardPoints!!,
                currency = currency!!,
                hasActiveSubscription = hasActiveSubscription!!
            )
        } else {
            // Looks up Kotlin's synthetic constructor, which takes the seven values, the mask and
            // a marker and applies the declared default for each parameter whose bit is set. For
            // example, a payload lacking only currency leaves bit 32 set, giving mask -96, and the
            // object gets currency "INR".
            val localConstructor = this.constructorRef ?: (WalletIndiaDto::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            return localConstructor.newInstance(
                dcpBalance,
                coinsBalance,
                bonusCoinsBalance,
                bonusCoinsExpiresAt,
                rewardPoints,
                currency,
                hasActiveSubscription,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WalletIndiaDto?) {
        if (value_ == null) {
            // An object cannot be written for null, so callers that need null support use the
            // nullSafe wrapper that the message names.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dcpBalance")
        intAdapter.toJson(writer, value_.dcpBalance)
        writer.name("coinsBalance")
        intAdapter.toJson(writer, value_.coinsBalance)
        writer.name("bonusCoinsBalance")
        intAdapter.toJson(writer, value_.bonusCoinsBalance)
        writer.name("bonusCoinsExpiresAt")
        // For a null expiry this writes a JSON null, and whether the key then appears depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.bonusCoinsExpiresAt)
        writer.name("rewardPoints")
        intAdapter.toJson(writer, value_.rewardPoints)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("hasActiveSubscription")
        booleanAdapter.toJson(writer, value_.hasActiveSubscription)
        writer.endObject()
    }
}
