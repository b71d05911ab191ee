/*
 * Converts SubscriptionDto to and from a JSON object with Moshi. fromJson reads each known key
 * into a local and records in a bitmask which defaulted properties it saw. It then builds the
 * object through the primary constructor when all of them were present. Otherwise it uses a cached
 * reflective constructor that fills in the class defaults. toJson writes all eleven properties in
 * a fixed order, and both directions share the adapters fetched at construction.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubscriptionDto>() {
    /**
     * The index of each name here must match its branch in fromJson's when, because selectName
     * returns that index, or -1 for a name not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "planId", "status",
        "amountPaise", "currency", "currentPeriodStart", "currentPeriodEnd", "autoRenew",
        "cancelledAt", "nextRenewalAt", "graceUntil")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "amountPaise")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "currentPeriodStart")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "autoRenew")

    /**
     * Caches the default-argument constructor so the reflective lookup normally runs once; two
     * threads that race both look it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionDto>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SubscriptionDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionDto {
        var id: String? = null
        var planId: String? = null
        var status: String? = null
        var amountPaise: Int? = null
        var currency: String? = null
        var currentPeriodStart: String? = null
        var currentPeriodEnd: String? = null
        // Placeholder only: when autoRenew is absent its mask bit stays set and the constructor
        // applies the class default instead of this false.
        var autoRenew: Boolean? = false
        var cancelledAt: String? = null
        var nextRenewalAt: String? = null
        var graceUntil: String? = null
        // All bits start set; bits 4 to 10 stand for the seven defaulted parameters, currency
        // through graceUntil, and each is cleared once its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here at once, while a field
                // that is absent fails only after the object ends, through missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> planId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("planId", "planId", reader)
                2 -> status = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                3 -> amountPaise = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("amountPaise", "amountPaise", reader)
                4 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("currency", "currency", reader)
                    // Clears bit 4 (0x10), which is currency's position among the constructor
                    // parameters.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    currentPeriodStart = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    currentPeriodEnd = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    autoRenew = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("autoRenew", "autoRenew", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    cancelledAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    nextRenewalAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    graceUntil = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff80f is -1 with bits 4 to 10 cleared, so every defaulted key was present and no
        // default is needed. Example: JSON lacking only graceUntil leaves bit 10 set, giving
        // 0xfffffc0f, so the reflective branch runs.
        if (mask0 == 0xfffff80f.toInt()) {
            return SubscriptionDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                planId = planId ?: throw Util.missingProperty("planId", "planId", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                amountPaise = amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader),
                currency = currency as String,
                currentPeriodStart = currentPeriodStart,
                currentPeriodEnd = currentPeriodEnd,
                autoRenew = autoRenew as Boolean,
                cancelledAt = cancelledAt,
                nextRenewalAt = nextRenewalAt,
                graceUntil = graceUntil,
            )
        } else {
            // The parameter types are the eleven properties in declaration order, then the int
            // mask and the marker; if they drift from SubscriptionDto the lookup throws
            // NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SubscriptionDto> = this.constructorRef ?:
            SubscriptionDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Each set bit in mask0 makes the constructor ignore that argument and use the
            // default, so a null currency or the false autoRenew never reaches the object; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                planId ?: throw Util.missingProperty("planId", "planId", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader),
                currency, 
                currentPeriodStart, 
                currentPeriodEnd, 
                autoRenew, 
                cancelledAt, 
                nextRenewalAt, 
                graceUntil, 
                mask0,
                null 
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionDto?) {
        // A null value is rejected; callers with nullable values must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property gets a name, nullable ones included, in the same order as options.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("planId")
        stringAdapter.toJson(writer, value_.planId)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("amountPaise")
        intAdapter.toJson(writer, value_.amountPaise)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("currentPeriodStart")
        nullableStringAdapter.toJson(writer, value_.currentPeriodStart)
        writer.name("currentPeriodEnd")
        nullableStringAdapter.toJson(writer, value_.currentPeriodEnd)
        writer.name("autoRenew")
        booleanAdapter.toJson(writer, value_.autoRenew)
        writer.name("cancelledAt")
        nullableStringAdapter.toJson(writer, value_.cancelledAt)
        writer.name("nextRenewalAt")
        nullableStringAdapter.toJson(writer, value_.nextRenewalAt)
        writer.name("graceUntil")
        nullableStringAdapter.toJson(writer, value_.graceUntil)
        writer.endObject()
    }
}
