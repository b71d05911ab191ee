/*
 * Converts between a JSON object with "success", "message" and "withdrawal" keys and
 * WithdrawalResponse through Moshi. fromJson reads each known key with its own adapter, clears
 * that key's bit in mask0, and skips unknown keys. After the object closes, the mask selects the
 * plain constructor when all three keys were present. Otherwise it uses the Kotlin defaults
 * constructor, whose lookup is cached in constructorRef. toJson writes the three keys in the same
 * order every time.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawalResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WithdrawalResponse>() {
  /**
   * Indices 0 to 2 fix which mask0 bit each key clears: success clears bit 0, message bit 1, and
   * withdrawal bit 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message",
      "withdrawal")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableWithdrawalResultDtoAdapter: JsonAdapter<WithdrawalResultDto?> =
      moshi.adapter(WithdrawalResultDto::class.java, emptySet(), "withdrawal")

  @Volatile
  private var constructorRef: Constructor<WithdrawalResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(WithdrawalResponse)"

  override fun fromJson(reader: JsonReader): WithdrawalResponse {
    var success: Boolean? = false
    var message: String? = null
    var withdrawal: WithdrawalResultDto? = null
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader)
          // Only success is non-nullable, so an explicit null fails here, while a null message or
          // withdrawal is accepted.
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          withdrawal = nullableWithdrawalResultDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff8 is -1 with all three low bits cleared, meaning every key was read.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WithdrawalResponse(
              success = success!!,
              message = message,
              withdrawal = withdrawal)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WithdrawalResponse> =
          this.constructorRef ?:
              WithdrawalResponse::class.java.getDeclaredConstructor(Boolean::class.java,
              String::class.java, WithdrawalResultDto::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Set bits tell the defaults constructor which arguments to replace. For {"message":"ok"},
      // mask0 is 0xfffffffd, so success becomes true, withdrawal becomes null, and the placeholder
      // false is ignored. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          success,
          message,
          withdrawal,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WithdrawalResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("withdrawal")
    nullableWithdrawalResultDtoAdapter.toJson(writer, value_.withdrawal)
    writer.endObject()
  }
}
