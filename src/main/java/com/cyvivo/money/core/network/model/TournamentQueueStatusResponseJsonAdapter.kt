/*
 * Converts TournamentQueueStatusResponse to and from a JSON object with two keys. fromJson reads
 * the keys once using options and passes each known key to the matching delegate adapter. It
 * tracks in mask0 whether queueStats appeared, then builds the result either directly or through a
 * reflective constructor cached in constructorRef. toJson writes both keys in a fixed order.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentQueueStatusResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TournamentQueueStatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "queueStats")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableQueueStatsDtoAdapter: JsonAdapter<QueueStatsDto?> =
      moshi.adapter(QueueStatsDto::class.java, emptySet(), "queueStats")

  @Volatile
  private var constructorRef: Constructor<TournamentQueueStatusResponse>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TournamentQueueStatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): TournamentQueueStatusResponse {
    var success: Boolean? = null
    var queueStats: QueueStatsDto? = null
    // All bits set means every defaultable parameter is still unset, and bit 1 (value 2) stands
    // for queueStats.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          queueStats = nullableQueueStatsDtoAdapter.fromJson(reader)
          // Clearing bit 1 marks queueStats as present even when its JSON value is null, so an
          // explicit null is kept rather than replaced by a default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Keys not in options are skipped along with their values, and a repeated known key
          // overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 and 0xfffffffd gives 0xfffffffd (-3), so this branch runs only when queueStats was seen.
    if (mask0 == 0xfffffffd.toInt()) {
      return TournamentQueueStatusResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        queueStats = queueStats
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<TournamentQueueStatusResponse>? = constructorRef
      // The constructor is looked up when first needed and then reused, though two first calls at
      // once may each look it up.
      if (localConstructor == null) {
        localConstructor =
            TournamentQueueStatusResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            QueueStatsDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Because bit 1 is still set in mask0, queueStats takes its declared default, and the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          queueStats,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TournamentQueueStatusResponse?) {
    // A null value throws instead of writing JSON null, and callers must wrap the adapter with
    // nullSafe() to allow null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("queueStats")
    nullableQueueStatsDtoAdapter.toJson(writer, value_.queueStats)
    writer.endObject()
  }
}
