/*
 * Converts between JSON objects and SubscriptionPlanDto with Moshi, reading the seven known keys
 * in any order and skipping unknown ones. fromJson collects values in locals and rejects explicit
 * nulls for non-nullable fields. A bit mask records which defaulted parameters appeared, so
 * fromJson calls the primary constructor when all of them did and the cached synthetic defaults
 * constructor otherwise. toJson writes all seven fields in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubscriptionPlanDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionPlanDto>() {
  /**
   * selectName returns the position in this list, so the when branches 0 to 6 must follow this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("planId", "name", "amountPaise",
      "currency", "cycleDays", "autoRenew", "benefits")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "planId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "amountPaise")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "autoRenew")

  private val nullableSubscriptionBenefitsDtoAdapter:
      JsonAdapter<SubscriptionBenefitsDto?> = moshi.adapter(SubscriptionBenefitsDto::class.java,
      emptySet(), "benefits")

  /**
   * Filled lazily by the first fromJson that lacks a defaulted key; two threads may both look it
   * up, and each stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<SubscriptionPlanDto>? = null

  /**
   * A capacity of 41 is exactly the built text's length: 21 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SubscriptionPlanDto").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionPlanDto {
    var planId: String? = null
    var name: String? = null
    var amountPaise: Int? = null
    var currency: String? = null
    var cycleDays: Int? = 0
    var autoRenew: Boolean? = false
    var benefits: SubscriptionBenefitsDto? = null
    // Starts with every bit set. Bits with values 8, 16, 32 and 64 stand for currency, cycleDays,
    // autoRenew and benefits, and each is cleared when its key is read. planId, name and
    // amountPaise have no bit, so they are always required.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          planId = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected here, while an absent key is caught only after the
          // loop.
          if (planId == null) {
            throw Util.unexpectedNull("planId", "planId", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          amountPaise = intAdapter.fromJson(reader)
          if (amountPaise == null) {
            throw Util.unexpectedNull("amountPaise", "amountPaise", reader)
          }
        }
        3 -> {
          currency = stringAdapter.fromJson(reader)
          if (currency == null) {
            throw Util.unexpectedNull("currency", "currency", reader)
          }
          // The field was read; clear its bit so its Kotlin default is not used.
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          cycleDays = intAdapter.fromJson(reader)
          if (cycleDays == null) {
            throw Util.unexpectedNull("cycleDays", "cycleDays", reader)
          }
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          autoRenew = booleanAdapter.fromJson(reader)
          if (autoRenew == null) {
            throw Util.unexpectedNull("autoRenew", "autoRenew", reader)
          }
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          // An explicit null is accepted here and still clears the bit, so a JSON null replaces
          // the Kotlin default instead of falling back to it.
          benefits = nullableSubscriptionBenefitsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The values are equal only when all four defaulted bits are cleared: -1 without 0x78 is
    // 0xffffff87. If only cycleDays is missing, bit 16 stays set, the mask is 0xffffff97 and the
    // else branch runs.
    if (mask0 == 0xffffff87.toInt()) {
      // All parameters with Kotlin defaults were read from the JSON.
      return SubscriptionPlanDto(
        planId ?: throw Util.missingProperty("planId", "planId", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader),
        currency as String,
        cycleDays as Int,
        autoRenew as Boolean,
        benefits
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; the mask selects which
      // parameters take their Kotlin default.
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The synthetic constructor takes the seven parameters, then the mask, then a marker
        // argument that is passed as null below.
        localConstructor = SubscriptionPlanDto::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.java, String::class.java, Int::class.java, Boolean::class.java,
            SubscriptionBenefitsDto::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Required fields are still checked on this path, so a missing planId throws missingProperty
      // here too.
      return localConstructor.newInstance(
          planId ?: throw Util.missingProperty("planId", "planId", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader),
          currency,
          cycleDays,
          autoRenew,
          benefits,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionPlanDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("planId")
    stringAdapter.toJson(writer, value_.planId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("amountPaise")
    intAdapter.toJson(writer, value_.amountPaise)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("cycleDays")
    intAdapter.toJson(writer, value_.cycleDays)
    writer.name("autoRenew")
    booleanAdapter.toJson(writer, value_.autoRenew)
    writer.name("benefits")
    // A null benefits goes to the nullable adapter; whether the key appears in the output depends
    // on the writer's serializeNulls setting.
    nullableSubscriptionBenefitsDtoAdapter.toJson(writer, value_.benefits)
    writer.endObject()
  }
}
