/*
 * Converts SpinResultResponse to and from a JSON object for Moshi, in the same way as the prize
 * adapter. A six-bit mask tracks which keys appeared and decides whether the plain constructor or
 * the cached default-arguments constructor builds the result. The nested prize object is handed to
 * the SpinPrizeDto adapter that the same Moshi instance supplies.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpinResultResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpinResultResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "historyId", "segment",
      "prize", "spinsRemaining", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "historyId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "segment")

  /**
   * Because this adapter is resolved through Moshi, prize parsing uses whichever SpinPrizeDto
   * adapter that Moshi instance has registered.
   */
  private val nullableSpinPrizeDtoAdapter: JsonAdapter<SpinPrizeDto?> =
      moshi.adapter(SpinPrizeDto::class.java, emptySet(), "prize")

  @Volatile
  private var constructorRef: Constructor<SpinResultResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SpinResultResponse").append(')') }

  override fun fromJson(reader: JsonReader): SpinResultResponse {
    // Each bit still set marks a field absent from the JSON, so its default applies
    var _mask0 = -1
    // These starting values matter only on the default-arguments path, where a still-set bit makes
    // the constructor use the declared default instead.
    var success: Boolean? = false
    var historyId: String? = null
    var segment: Int? = 0
    var prize: SpinPrizeDto? = null
    var spinsRemaining: Int? = 0
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for success, segment or spinsRemaining throws via Util.unexpectedNull,
            // while historyId, prize and message accept null.
            success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                "success", reader)
            _mask0 = _mask0 and 1.inv()
        }
        1 -> {
            historyId = nullableStringAdapter.fromJson(reader)
            _mask0 = _mask0 and 2.inv()
        }
        2 -> {
            segment = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segment", "segment",
                reader)
            _mask0 = _mask0 and 4.inv()
        }
        3 -> {
            // This call consumes the whole nested prize value before the loop reads the next name.
            prize = nullableSpinPrizeDtoAdapter.fromJson(reader)
            _mask0 = _mask0 and 8.inv()
        }
        4 -> {
            spinsRemaining = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spinsRemaining",
                "spinsRemaining", reader)
            _mask0 = _mask0 and 0x10.inv()
        }
        5 -> {
            message = nullableStringAdapter.fromJson(reader)
            _mask0 = _mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"success":true,"segment":3} clears bits 0x1 and 0x4, giving a mask of -6
    // rather than 0x3f.inv() (-64). Construction then falls through to the default-arguments path.
    if (_mask0 == 0x3f.inv()) {
      return SpinResultResponse(
          success = success!!,
          historyId = historyId,
          segment = segment!!,
          prize = prize,
          spinsRemaining = spinsRemaining!!,
          message = message
      )
    }
    // This constructor is looked up by reflection only once. Its signature is the six property
    // types, then the mask Int and Moshi's constructor marker.
    val _constructorCache = constructorRef ?:
        SpinResultResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, SpinPrizeDto::class.java,
        Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    // Properties whose bit remains set take their declared defaults, e.g. a missing spinsRemaining
    // becomes 0 and a missing message becomes null.
    return _constructorCache.newInstance(
        success,
        historyId,
        segment,
        prize,
        spinsRemaining,
        message,
        _mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SpinResultResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six fields are written on every call, nullable ones included, in the same order as
    // options.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("historyId")
    nullableStringAdapter.toJson(writer, value_.historyId)
    writer.name("segment")
    intAdapter.toJson(writer, value_.segment)
    writer.name("prize")
    nullableSpinPrizeDtoAdapter.toJson(writer, value_.prize)
    writer.name("spinsRemaining")
    intAdapter.toJson(writer, value_.spinsRemaining)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
