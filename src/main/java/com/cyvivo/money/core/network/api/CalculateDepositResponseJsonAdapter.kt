/*
 * Converts CalculateDepositResponse to and from JSON with Moshi, reading the "success" and
 * "calculation" keys through per-field adapters built once in the constructor. fromJson marks each
 * key it reads by clearing a bit in mask0. If either key is missing, it calls the class's defaults
 * constructor through reflection so the Kotlin defaults fill the gap; otherwise it calls the
 * primary constructor. toJson writes both names in declaration order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "UNCHECKED_CAST", "RedundantVisibilityModifier")
public class CalculateDepositResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CalculateDepositResponse>() {
  /**
   * Index 0 is "success" and index 1 is "calculation", matching the branches of the when in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "calculation")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableDepositCalculationResponseDtoAdapter:
      JsonAdapter<DepositCalculationResponseDto?> =
      moshi.adapter(DepositCalculationResponseDto::class.java, emptySet(), "calculation")

  /**
   * Caches the reflective defaults constructor after the first lookup; if two threads race, each
   * just repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CalculateDepositResponse>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CalculateDepositResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CalculateDepositResponse {
    // The false value is only a placeholder: when the key is absent, bit 0 stays set and the
    // defaults constructor substitutes true.
    var success: Boolean? = false
    var calculation: DepositCalculationResponseDto? = null
    // All bits start set, and a set bit means "use the default": bit 0 is success and bit 1 is
    // calculation.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for success throws instead of falling back to the default.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          // Clears bit 0, so starting from -1 the mask becomes 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          calculation = nullableDepositCalculationResponseDtoAdapter.fromJson(reader)
          // An explicit null still counts as present, so the bit is cleared and null is kept.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Fall back to the defaults constructor unless every property was present
    if (mask0 != 0xfffffffc.toInt()) {
      // The looked-up signature is boolean, the DTO, the int mask and the default-constructor
      // marker, matching the four arguments passed below.
      val localConstructor: Constructor<CalculateDepositResponse> = this.constructorRef ?:
          CalculateDepositResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              DepositCalculationResponseDto::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      val `instance` = localConstructor.newInstance(success, calculation, mask0, null)
      return `instance`
    }
      // Reached only when both keys were read; success was set from a non-null value in branch 0,
      // so the assertion holds.
      return CalculateDepositResponse(
          success = success!!,
          calculation = calculation
      )
  }

  override fun toJson(writer: JsonWriter, value_: CalculateDepositResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("calculation")
    nullableDepositCalculationResponseDtoAdapter.toJson(writer, value_.calculation)
    writer.endObject()
  }
}
