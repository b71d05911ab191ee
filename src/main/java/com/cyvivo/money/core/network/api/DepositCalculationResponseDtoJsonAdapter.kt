/*
 * Converts DepositCalculationResponseDto to and from JSON objects with Moshi, using delegate
 * adapters for each field type that are built once from the supplied Moshi. fromJson walks the
 * object's keys, keeps each value in a local and records in a bitmask which of the ten keys it has
 * seen. When every key was present, the primary constructor is called directly. Otherwise a
 * default-argument constructor is looked up by reflection, cached in constructorRef and given the
 * mask, so absent fields take their declared defaults. toJson writes all ten keys back.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositCalculationResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DepositCalculationResponseDto>() {
  /**
   * The index order here is both the number selectName returns and the bit fromJson clears:
   * desiredAmount is index 0 and bit 1, and currencySymbol is index 9 and bit 512. Reordering this
   * list means changing the when branches and masks together.
   */
  private val options:
      JsonReader.Options =
      JsonReader.Options.of("desiredAmount", "taxRate", "taxRatePercent", "taxAmount",
          "totalToPay", "gstOnRecharge", "grossAmount", "netAmount", "currency",
          "currencySymbol")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "desiredAmount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "taxRatePercent")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "gstOnRecharge")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  /**
   * Filled the first time a partial object is read. It is volatile so other threads see the
   * lookup, and threads that race may each look it up, with the last write kept.
   */
  @Volatile
  private var constructorRef: Constructor<DepositCalculationResponseDto>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DepositCalculationResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): DepositCalculationResponseDto {
    // These starting values are placeholders for primitive parameters; for an absent field the
    // mask bit stays set and the constructor uses the declared default instead.
    var desiredAmount: Double? = 0.0
    var taxRate: Double? = 0.0
    var taxRatePercent: String? = null
    var taxAmount: Double? = 0.0
    var totalToPay: Double? = 0.0
    var gstOnRecharge: Boolean? = false
    var grossAmount: Double? = 0.0
    var netAmount: Double? = 0.0
    var currency: String? = null
    var currencySymbol: String? = null
    // Starts with all bits set. Reading the field at index i clears bit 1 shl i, so any set bits
    // mark fields that never appeared. A repeated key overwrites the value and clears the same bit
    // again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets unknown keys, nested objects included, pass
          // without breaking the parse.
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-nullable field fails with unexpectedNull rather than falling
          // back to the default.
          desiredAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desiredAmount",
              "desiredAmount", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          taxRate = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxRate",
              "taxRate", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          // taxRatePercent is the only field that keeps a JSON null.
          taxRatePercent = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          taxAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxAmount",
              "taxAmount", reader)
          mask = mask and (8.inv())
        }
        4 -> {
          totalToPay = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalToPay",
              "totalToPay", reader)
          mask = mask and (16.inv())
        }
        5 -> {
          gstOnRecharge = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "gstOnRecharge", "gstOnRecharge", reader)
          mask = mask and (32.inv())
        }
        6 -> {
          grossAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grossAmount",
              "grossAmount", reader)
          mask = mask and (64.inv())
        }
        7 -> {
          netAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netAmount",
              "netAmount", reader)
          mask = mask and (128.inv())
        }
        8 -> {
          currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
              "currency", reader)
          mask = mask and (256.inv())
        }
        9 -> {
          currencySymbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "currencySymbol", "currencySymbol", reader)
          mask = mask and (512.inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has the low ten bits cleared, meaning all ten keys were read. A payload lacking
    // only currency leaves bit 256 set, giving 0xfffffd00 and taking the constructor path below.
    if (mask == 0xfffffc00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return DepositCalculationResponseDto(
        desiredAmount = desiredAmount ?: throw Util.missingProperty("desiredAmount",
            "desiredAmount", reader),
        taxRate = taxRate ?: throw Util.missingProperty("taxRate", "taxRate", reader),
        taxRatePercent = taxRatePercent,
        taxAmount = taxAmount ?: throw Util.missingProperty("taxAmount", "taxAmount", reader),
        totalToPay = totalToPay ?: throw Util.missingProperty("totalToPay", "totalToPay",
            reader),
        gstOnRecharge = gstOnRecharge ?: throw Util.missingProperty("gstOnRecharge",
            "gstOnRecharge", reader),
        grossAmount = grossAmount ?: throw Util.missingProperty("grossAmount", "grossAmount",
            reader),
        netAmount = netAmount ?: throw Util.missingProperty("netAmount", "netAmount", reader),
        currency = currency as String,
        currencySymbol = currencySymbol as String
      )
    } else {
      // The parameter list mirrors the primary constructor, followed by an Int mask and the marker
      // type that Kotlin default-argument constructors take.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          DepositCalculationResponseDto::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, String::class.java, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Set bits in mask tell the constructor which arguments to replace with defaults, and the
      // trailing null fills the marker slot.
      return localConstructor.newInstance(
          desiredAmount,
          taxRate,
          taxRatePercent,
          taxAmount,
          totalToPay,
          gstOnRecharge,
          grossAmount,
          netAmount,
          currency,
          currencySymbol,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DepositCalculationResponseDto?) {
    // This adapter never writes JSON null for the whole object, so callers that need that must
    // wrap it with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The names are written in the order that options lists them, the same names fromJson matches.
    writer.beginObject()
    writer.name("desiredAmount")
    doubleAdapter.toJson(writer, value.desiredAmount)
    writer.name("taxRate")
    doubleAdapter.toJson(writer, value.taxRate)
    writer.name("taxRatePercent")
    nullableStringAdapter.toJson(writer, value.taxRatePercent)
    writer.name("taxAmount")
    doubleAdapter.toJson(writer, value.taxAmount)
    writer.name("totalToPay")
    doubleAdapter.toJson(writer, value.totalToPay)
    writer.name("gstOnRecharge")
    booleanAdapter.toJson(writer, value.gstOnRecharge)
    writer.name("grossAmount")
    doubleAdapter.toJson(writer, value.grossAmount)
    writer.name("netAmount")
    doubleAdapter.toJson(writer, value.netAmount)
    writer.name("currency")
    stringAdapter.toJson(writer, value.currency)
    writer.name("currencySymbol")
    stringAdapter.toJson(writer, value.currencySymbol)
    writer.endObject()
  }
}
