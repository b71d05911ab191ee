/*
 * Converts VerifySubscriptionPaymentResponse to and from JSON with the keys "success", "message"
 * and "data", handing the nested object to the adapter Moshi supplies for
 * VerifySubscriptionPaymentData. fromJson clears one mask bit for each key it sees. It uses the
 * plain constructor when all three keys appeared, and otherwise passes the mask to a cached
 * defaults constructor so that missing properties get their declared defaults. toJson always
 * writes all three names.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class VerifySubscriptionPaymentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifySubscriptionPaymentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableVerifySubscriptionPaymentDataAdapter:
      JsonAdapter<VerifySubscriptionPaymentData?> = moshi.adapter(VerifySubscriptionPaymentData::class.java,
      emptySet(), "data")

  /**
   * Looked up on the first partial object and reused afterwards; volatile so other threads see the
   * stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<VerifySubscriptionPaymentResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VerifySubscriptionPaymentResponse)"

  override fun fromJson(reader: JsonReader): VerifySubscriptionPaymentResponse {
    // Placeholders that the constructor uses only for keys whose mask bit gets cleared.
    var success: Boolean? = false
    var message: String? = null
    var data: VerifySubscriptionPaymentData? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike message and data, success is non-null, so a JSON null here throws.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          // Mark "success" as present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null is accepted and still counts as present, so it overrides any default with
          // null.
          message = nullableStringAdapter.fromJson(reader)
          // Mark "message" as present.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          data = nullableVerifySubscriptionPaymentDataAdapter.fromJson(reader)
          // Mark "data" as present.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0, 1 and 2 gives 0xfffffff8; for example, an object with only "success" and
    // "data" leaves 0xfffffffa with bit 1 still set, so message takes its default of null through
    // the branch below.
    return if (mask0 == 0xfffffff8.toInt()) {
      VerifySubscriptionPaymentResponse(
          success = success!!,
          message = message,
          data = data
      )
    } else {
      // Some properties were absent; the synthetic constructor fills in their defaults.
      val localConstructor: Constructor<VerifySubscriptionPaymentResponse> = this.constructorRef ?:
          VerifySubscriptionPaymentResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, VerifySubscriptionPaymentData::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The mask tells the constructor which arguments to replace with defaults; the trailing null
      // fills the marker parameter.
      localConstructor.newInstance(
          success,
          message,
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerifySubscriptionPaymentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableVerifySubscriptionPaymentDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
