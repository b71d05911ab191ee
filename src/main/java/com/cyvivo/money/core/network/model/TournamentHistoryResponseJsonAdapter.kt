/*
 * Converts TournamentHistoryResponse to and from JSON with Moshi. fromJson requires "success" and
 * treats "history" as optional, recording in bit 1 of a mask whether it was read. When history is
 * present the constructor is called directly; otherwise a cached reflective constructor applies
 * the empty-list default. Unknown keys are skipped, and toJson always writes both fields.
 */
package com.cyvivo.money.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TournamentHistoryResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TournamentHistoryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "history")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")
  /**
   * A parameterized List type is used because List::class.java alone would lose the element type
   * Moshi needs to pick the entry adapter.
   */
  private val listOfTournamentHistoryEntryDtoAdapter:
      JsonAdapter<List<TournamentHistoryEntryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TournamentHistoryEntryDto::class.java), emptySet(), "history")
  @Volatile
  private var constructorRef: Constructor<TournamentHistoryResponse>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TournamentHistoryResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): TournamentHistoryResponse {
    var success: Boolean? = null
    var history: List<TournamentHistoryEntryDto>? = null
    // Bit 1 matches history's position as the second constructor parameter; bit 0 is never cleared
    // because success has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("success", "success", reader)
        1 -> {
          // An explicit "history": null throws instead of yielding the empty-list default.
          history = listOfTournamentHistoryEntryDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("history", "history", reader)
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
    // 0xfffffffd clears only bit 1, so equality means history was read and history!! cannot fail;
    // a body with only "success" leaves the mask at -1 and takes the else branch.
    if (mask0 == 0xfffffffd.toInt()) {
      return TournamentHistoryResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        history = history!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<TournamentHistoryResponse>? = this.constructorRef
      if (localConstructor == null) {
        // The signature is boolean, List, the int mask and the marker parameter Kotlin adds for
        // constructors with defaults.
        localConstructor = TournamentHistoryResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Here history is null, and the still-set bit 1 makes the constructor substitute
      // emptyList().
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          history,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected; an empty history is written as an empty JSON array.
   */
  override fun toJson(writer: JsonWriter, value: TournamentHistoryResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("history")
    listOfTournamentHistoryEntryDtoAdapter.toJson(writer, value.history)
    writer.endObject()
  }
}
