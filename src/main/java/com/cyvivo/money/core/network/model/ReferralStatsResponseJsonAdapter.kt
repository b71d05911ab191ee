/*
 * Converts ReferralStatsResponse to and from a JSON object with the keys success, referral and
 * message, passing each value to a Moshi adapter obtained once when this adapter is created.
 * fromJson accepts the keys in any order and skips unknown ones. It records in a bit mask which of
 * the two defaulted fields it saw, and that mask decides how the object is built. toJson always
 * writes all three keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReferralStatsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReferralStatsResponse>() {
  /**
   * selectName returns a key's position in this list, so this order fixes which branch (0, 1 or 2)
   * handles each key in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "referral", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableReferralStatsDtoAdapter: JsonAdapter<ReferralStatsDto?> =
      moshi.adapter(ReferralStatsDto::class.java, emptySet(), "referral")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<ReferralStatsResponse>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ReferralStatsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ReferralStatsResponse {
    var success: Boolean? = null
    var referral: ReferralStatsDto? = null
    var message: String? = null
    // Bit 1 stands for referral and bit 2 for message; -1 starts with every bit set, and each
    // branch below clears its bit once that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for success throws here, while an absent success key is only
          // detected after the loop.
          success = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("success", "success", reader)
        }
        1 -> {
          referral = nullableReferralStatsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // When both keys were read, -1 loses bits 1 and 2 and equals 0xfffffff9, so the plain
    // constructor is enough.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with default values were present
      return ReferralStatsResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        referral = referral,
        message = message
      )
    }
    // If message was absent, the mask is 0xfffffffd; the set bit 2 tells Kotlin's
    // default-arguments constructor to use message's default, and the trailing null fills its
    // marker parameter, with the lookup cached in constructorRef.
    val localConstructor: Constructor<ReferralStatsResponse> = this.constructorRef ?:
        ReferralStatsResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        ReferralStatsDto::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      success ?: throw Util.missingProperty("success", "success", reader),
      referral,
      message,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReferralStatsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("referral")
    nullableReferralStatsDtoAdapter.toJson(writer, value_.referral)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
