/*
 * Converts between a JSON object with "amount" and "mobileMoneyNumber" keys and WithdrawalRequest
 * through Moshi. Neither property has a default, so fromJson collects both values, skips unknown
 * keys, and then calls the constructor directly. It fails if either key was absent. toJson writes
 * both keys in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WithdrawalRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WithdrawalRequest>() {
  /**
   * Option indices 0 and 1 must line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "mobileMoneyNumber")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "mobileMoneyNumber")

  override fun toString(): String = "GeneratedJsonAdapter(WithdrawalRequest)"

  override fun fromJson(reader: JsonReader): WithdrawalRequest {
    var amount: Double? = null
    var mobileMoneyNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected here as unexpectedNull. An absent key is handled
        // differently and is reported after the loop as missingProperty.
        0 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        1 -> mobileMoneyNumber = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mobileMoneyNumber", "mobileMoneyNumber", reader)
      }
    }
    reader.endObject()
    // If a key appears twice, the later value wins, since each branch simply reassigns.
    return WithdrawalRequest(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        mobileMoneyNumber = mobileMoneyNumber ?: throw Util.missingProperty("mobileMoneyNumber",
            "mobileMoneyNumber", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WithdrawalRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("mobileMoneyNumber")
    stringAdapter.toJson(writer, value_.mobileMoneyNumber)
    writer.endObject()
  }
}
