/*
 * Converts DepositResultDto to and from a JSON object with Moshi, using one shared nullable String
 * adapter for the five string fields and an Int adapter for dcpCredited. Reading records which
 * keys appeared in a bit mask. When every key is present the plain constructor runs; otherwise a
 * defaults constructor, found by reflection, fills in the missing values.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositResultDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DepositResultDto>() {
  /**
   * selectName returns a key's position in this list, so this order must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "grossAmount", "taxAmount",
      "netAmount", "status", "dcpCredited")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "dcpCredited")

  /**
   * Caches the defaults constructor. Threads that race may each look it up, but they store the
   * same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DepositResultDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DepositResultDto").append(')') }

  override fun fromJson(reader: JsonReader): DepositResultDto {
    var id: String? = null
    var grossAmount: String? = null
    var taxAmount: String? = null
    var netAmount: String? = null
    var status: String? = null
    var dcpCredited: Int = 0
    // Bit i stays set until the i-th key is read. The bits still set tell the defaults constructor
    // which parameters to default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, both name and value, so extra fields in the body do not
          // break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          grossAmount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          taxAmount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          netAmount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // A JSON null for this non-nullable count throws a JsonDataException naming the field
          // instead of using a default.
          dcpCredited = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dcpCredited",
              "dcpCredited", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Clearing all six low bits leaves 0xffffffc0. For example, a body with only id and status
    // gives 0xffffffee, so the reflective path runs and the other four fields take their declared
    // defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      return DepositResultDto(
        id = id,
        grossAmount = grossAmount,
        taxAmount = taxAmount,
        netAmount = netAmount,
        status = status,
        dcpCredited = dcpCredited
      )
    } else {
      // The synthetic constructor takes the six values, then the mask, then a marker argument that
      // is passed as null and only sets its signature apart.
      val localConstructor: Constructor<DepositResultDto> = this.constructorRef ?:
          DepositResultDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        id,
        grossAmount,
        taxAmount,
        netAmount,
        status,
        dcpCredited,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DepositResultDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are written in a fixed order. Whether null values appear in the output depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("grossAmount")
    nullableStringAdapter.toJson(writer, value_.grossAmount)
    writer.name("taxAmount")
    nullableStringAdapter.toJson(writer, value_.taxAmount)
    writer.name("netAmount")
    nullableStringAdapter.toJson(writer, value_.netAmount)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("dcpCredited")
    intAdapter.toJson(writer, value_.dcpCredited)
    writer.endObject()
  }
}
