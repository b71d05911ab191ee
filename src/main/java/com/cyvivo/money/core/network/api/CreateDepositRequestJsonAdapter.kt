/*
 * Converts CreateDepositRequest to and from JSON with Moshi. fromJson matches each key to an
 * options index, reads its value with the double or string adapter, and skips unknown keys. After
 * the object closes, it requires all three fields to have been read. No property has a default, so
 * no mask or reflective constructor is involved. toJson writes amount, paymentMethod and
 * phoneNumber in that order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "UNCHECKED_CAST", "RedundantVisibilityModifier")
public class CreateDepositRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateDepositRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "paymentMethod",
      "phoneNumber")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "amount")

  /**
   * One adapter serves both string fields, paymentMethod and phoneNumber.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethod")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateDepositRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateDepositRequest {
    // A null here means the key has not been seen yet; the check happens only after endObject.
    var amount: Double? = null
    var paymentMethod: String? = null
    var phoneNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // A present key with a JSON null fails here with unexpectedNull. A missing key fails later
        // with missingProperty. For example, {"amount":null} fails here, while {} fails at
        // construction.
        0 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        1 -> paymentMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethod",
            "paymentMethod", reader)
        2 -> phoneNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneNumber",
            "phoneNumber", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties are checked in order, so an empty object reports amount as missing first.
    return CreateDepositRequest(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod", "paymentMethod",
            reader),
        phoneNumber = phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: CreateDepositRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("paymentMethod")
    stringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }
}
