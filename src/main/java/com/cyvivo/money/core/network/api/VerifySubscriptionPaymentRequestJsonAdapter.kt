/*
 * Reads and writes VerifySubscriptionPaymentRequest as a JSON object whose three keys match its
 * property names, all handled by one shared String adapter. Every field is required. fromJson
 * collects values into nullable locals while scanning keys in any order, then fails if any is
 * still null, so no defaults constructor or presence mask is needed. toJson writes the keys in a
 * fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class VerifySubscriptionPaymentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifySubscriptionPaymentRequest>() {
  /**
   * The indexes 0, 1 and 2 returned by selectName follow this key order and drive the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("razorpayPaymentId",
      "razorpaySignature", "razorpaySubscriptionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "razorpayPaymentId")

  override fun toString(): String = "GeneratedJsonAdapter(VerifySubscriptionPaymentRequest)"

  override fun fromJson(reader: JsonReader): VerifySubscriptionPaymentRequest {
    var razorpayPaymentId: String? = null
    var razorpaySignature: String? = null
    var razorpaySubscriptionId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; an explicit JSON null throws at once
        // instead of being treated as missing.
        0 -> razorpayPaymentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("razorpayPaymentId", "razorpayPaymentId", reader)
        1 -> razorpaySignature = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("razorpaySignature", "razorpaySignature", reader)
        2 -> razorpaySubscriptionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("razorpaySubscriptionId", "razorpaySubscriptionId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object reaches this point as null and raises a missing-property error
    // naming it; for example, a body with only razorpayPaymentId fails on razorpaySignature first.
    return VerifySubscriptionPaymentRequest(
        razorpayPaymentId = razorpayPaymentId ?: throw Util.missingProperty("razorpayPaymentId",  "razorpayPaymentId", reader),
        razorpaySignature = razorpaySignature ?: throw Util.missingProperty("razorpaySignature",  "razorpaySignature", reader),
        razorpaySubscriptionId = razorpaySubscriptionId ?: throw Util.missingProperty("razorpaySubscriptionId",  "razorpaySubscriptionId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerifySubscriptionPaymentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("razorpayPaymentId")
    stringAdapter.toJson(writer, value_.razorpayPaymentId)
    writer.name("razorpaySignature")
    stringAdapter.toJson(writer, value_.razorpaySignature)
    writer.name("razorpaySubscriptionId")
    stringAdapter.toJson(writer, value_.razorpaySubscriptionId)
    writer.endObject()
  }
}
