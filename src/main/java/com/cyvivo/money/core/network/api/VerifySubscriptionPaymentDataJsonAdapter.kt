/*
 * Converts VerifySubscriptionPaymentData to and from a JSON object with a single boolean "active"
 * key. fromJson records in a bit mask whether "active" appeared. It then calls either the ordinary
 * constructor or a defaults constructor that is found by reflection once and cached. toJson always
 * writes the key.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class VerifySubscriptionPaymentDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifySubscriptionPaymentData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("active")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  /**
   * Cached defaults constructor; volatile so a lookup stored by one thread is visible to others,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<VerifySubscriptionPaymentData>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VerifySubscriptionPaymentData)"

  override fun fromJson(reader: JsonReader): VerifySubscriptionPaymentData {
    var active: Boolean? = false
    // Every bit starts set, meaning "absent"; reading "active" clears bit 0, so a present key
    // leaves 0xfffffffe (-2).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for "active" throws rather than falling back to a default.
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active",
              reader)
          // Mark "active" as present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      VerifySubscriptionPaymentData(
          active = active!!
      )
    } else {
      // Some properties were absent; the synthetic constructor fills in their defaults.
      val localConstructor: Constructor<VerifySubscriptionPaymentData> = this.constructorRef ?:
          VerifySubscriptionPaymentData::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The placeholder false in active is ignored here because bit 0 of the mask is still set.
      localConstructor.newInstance(
          active,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerifySubscriptionPaymentData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.endObject()
  }
}
