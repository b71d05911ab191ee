/*
 * Reads and writes SubscriptionStatusData as a JSON object with five keys. fromJson walks the
 * object once, keeps each recognised value in a local variable and clears one bit of mask0 per key
 * it reads. When all five keys are present it calls the plain constructor. Otherwise it calls
 * Kotlin's default-argument constructor, found by reflection and cached in constructorRef, passing
 * the mask so that absent keys get the declared defaults. Nested subscription objects are handled
 * by the adapter Moshi supplies for SubscriptionDto. toJson writes all five keys in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionStatusDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionStatusData>() {
    /**
     * selectName returns the position in this list: "active" is 0 and "bonusCoinsBalance" is 4;
     * unknown names give -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("active", "subscription", "coinsBalance", "rewardPoints",
            "bonusCoinsBalance")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "active",
        )

    private val nullableSubscriptionDtoAdapter: JsonAdapter<SubscriptionDto?> =
        moshi.adapter(
            SubscriptionDto::class.java,
            emptySet(),
            "subscription",
        )

    /**
     * A single Int adapter serves coinsBalance, rewardPoints and bonusCoinsBalance, since all
     * three are plain Int fields with no qualifier annotations.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "coinsBalance",
        )

    /**
     * Volatile so that the constructor, once looked up, is visible to every thread that uses this
     * adapter.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionStatusData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"SubscriptionStatusData"})"

    override fun fromJson(reader: JsonReader): SubscriptionStatusData {
        var active: Boolean? = false
        var subscription: SubscriptionDto? = null
        var coinsBalance: Int? = 0
        var rewardPoints: Int? = 0
        var bonusCoinsBalance: Int? = 0
        reader.beginObject()
        // Bit n stands for the key at index n in options: active 1, subscription 2, coinsBalance
        // 4, rewardPoints 8, bonusCoinsBalance 0x10.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null field throws JsonDataException naming the field;
                    // only an absent key falls back to the default.
                    active =
                        booleanAdapter.fromJson(reader)
                            ?: throw
                                Util.unexpectedNull(
                                    "active",
                                    "active",
                                    reader,
                                )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // subscription accepts a JSON null and stores it as null.
                    subscription = nullableSubscriptionDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    coinsBalance =
                        intAdapter.fromJson(reader)
                            ?: throw
                                Util.unexpectedNull(
                                    "coinsBalance",
                                    "coinsBalance",
                                    reader,
                                )
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    rewardPoints =
                        intAdapter.fromJson(reader)
                            ?: throw
                                Util.unexpectedNull(
                                    "rewardPoints",
                                    "rewardPoints",
                                    reader,
                                )
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    bonusCoinsBalance =
                        intAdapter.fromJson(reader)
                            ?: throw
                                Util.unexpectedNull(
                                    "bonusCoinsBalance",
                                    "bonusCoinsBalance",
                                    reader,
                                )
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five bits cleared, -1 becomes 0xffffffe0, and every argument comes from the
        // JSON.
        if (mask0 == 0xffffffe0.toInt()) {
            return SubscriptionStatusData(
                active = active!!,
                subscription = subscription,
                coinsBalance = coinsBalance!!,
                rewardPoints = rewardPoints!!,
                bonusCoinsBalance = bonusCoinsBalance!!,
            )
        } else {
            // Example: {"active":true,"coinsBalance":5} clears bits 1 and 4, so mask0 is
            // 0xfffffffa. Bits 2, 8 and 0x10 remain set, so subscription becomes null and
            // rewardPoints and bonusCoinsBalance become 0 from the declared defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubscriptionStatusData> =
                this.constructorRef ?:
                    SubscriptionStatusData::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        SubscriptionDto::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The argument order must match the parameter types passed to getDeclaredConstructor,
            // with the mask and then a null marker last.
            return localConstructor.newInstance(
                active,
                subscription,
                coinsBalance,
                rewardPoints,
                bonusCoinsBalance,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws here; callers that need null output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionStatusData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("subscription")
        // subscription goes to its adapter even when it is null, so the writer's null handling
        // decides what is emitted.
        nullableSubscriptionDtoAdapter.toJson(writer, value_.subscription)
        writer.name("coinsBalance")
        intAdapter.toJson(writer, value_.coinsBalance)
        writer.name("rewardPoints")
        intAdapter.toJson(writer, value_.rewardPoints)
        writer.name("bonusCoinsBalance")
        intAdapter.toJson(writer, value_.bonusCoinsBalance)
        writer.endObject()
    }
}
