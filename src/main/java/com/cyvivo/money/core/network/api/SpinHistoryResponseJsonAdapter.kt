/*
 * Converts SpinHistoryResponse to and from JSON with Moshi, using the same scheme as the item
 * adapter: three keys, a bit mask of which keys were read, and either a direct or a
 * synthetic-defaults constructor path. Each history entry is parsed by the SpinHistoryItemDto
 * adapter that Moshi resolves for the element type of the list.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpinHistoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SpinHistoryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "history", "total")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  /**
   * Built from a parameterized List<SpinHistoryItemDto> type, so Moshi supplies a list adapter
   * that reads and writes each element with the item adapter.
   */
  private val listOfSpinHistoryItemDtoAdapter: JsonAdapter<List<SpinHistoryItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SpinHistoryItemDto::class.java),
      emptySet(), "history")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "total")

  @Volatile
  private var constructorRef: Constructor<SpinHistoryResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SpinHistoryResponse").append(')') }

  override fun fromJson(reader: JsonReader): SpinHistoryResponse {
    var success: Boolean? = false
    var history: List<SpinHistoryItemDto>? = null
    var total: Int? = 0
    // Starts with every bit set, so any key that is never read keeps its constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the response
          // do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // A JSON null for history throws; only a missing history key falls back to emptyList().
          history = listOfSpinHistoryItemDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("history",
              "history", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with bits 0x1, 0x2 and 0x4 cleared, which happens only when success,
    // history and total were all read; a body without total keeps bit 0x4 set, goes reflective,
    // and total becomes 0.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SpinHistoryResponse(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          history = history ?: throw Util.missingProperty("history", "history", reader),
          total = total ?: throw Util.missingProperty("total", "total", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SpinHistoryResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the three properties, then the mask, then null for the marker; the types
      // given to getDeclaredConstructor must match this order exactly.
      return localConstructor.newInstance(
          success,
          history,
          total,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SpinHistoryResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("history")
    // The whole list is written through the list adapter, one JSON object for each entry.
    listOfSpinHistoryItemDtoAdapter.toJson(writer, value_.history)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
