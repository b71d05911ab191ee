/*
 * Converts between a JSON object with "success" and "config" keys and WithdrawalConfigResponse
 * through Moshi. fromJson reads the object once, hands each known value to the boolean or nullable
 * config adapter, and clears one bit of mask0 for each key it finds. Once the object closes, the
 * mask decides between the plain constructor and the Kotlin defaults constructor, which fills in
 * absent parameters. toJson writes both keys in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawalConfigResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WithdrawalConfigResponse>() {
  /**
   * The indices here (success 0, config 1) must match the when branches and the mask bits in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "config")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableWithdrawalConfigDtoAdapter: JsonAdapter<WithdrawalConfigDto?> =
      moshi.adapter(WithdrawalConfigDto::class.java, emptySet(), "config")

  @Volatile
  private var constructorRef: Constructor<WithdrawalConfigResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(WithdrawalConfigResponse)"

  override fun fromJson(reader: JsonReader): WithdrawalConfigResponse {
    // The false is only a placeholder: if the key never appears, its mask bit stays set and the
    // constructor uses the declared default instead.
    var success: Boolean? = false
    var config: WithdrawalConfigDto? = null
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
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
          // Clearing bit 0 marks success as supplied; a repeated key just overwrites the value,
          // and the bit stays cleared.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          config = nullableWithdrawalConfigDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // With both keys present, -1 with bits 0 and 1 cleared equals 0xfffffffc.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WithdrawalConfigResponse(
              success = success!!,
              config = config)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WithdrawalConfigResponse> =
          this.constructorRef ?:
              WithdrawalConfigResponse::class.java.getDeclaredConstructor(Boolean::class.java,
              WithdrawalConfigDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          success,
          config,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WithdrawalConfigResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("config")
    nullableWithdrawalConfigDtoAdapter.toJson(writer, value_.config)
    writer.endObject()
  }
}
