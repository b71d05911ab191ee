/*
 * Converts between JSON and SubscriptionPlansData with Moshi, following the same pattern as the
 * plan adapter. Every parameter has a Kotlin default, so all three keys are optional, and a mask
 * bit records each one that was read. toJson writes the three fields in a fixed order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SubscriptionPlansDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionPlansData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("plans", "razorpayKeyId", "enabled")

  private val listOfSubscriptionPlanDtoAdapter:
      JsonAdapter<List<SubscriptionPlanDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      SubscriptionPlanDto::class.java), emptySet(), "plans")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "razorpayKeyId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  @Volatile
  private var constructorRef: Constructor<SubscriptionPlansData>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SubscriptionPlansData")
      append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionPlansData {
    var plans: List<SubscriptionPlanDto>? = null
    var razorpayKeyId: String? = null
    var enabled: Boolean? = false
    // Bits 1, 2 and 4 stand for plans, the key id and enabled. For an empty object {}, the mask
    // stays -1 and all defaults apply: an empty plan list, a null key id and enabled set to false.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Each element goes through the adapter Moshi resolves for SubscriptionPlanDto, so one
          // malformed plan fails the whole parse.
          plans = listOfSubscriptionPlanDtoAdapter.fromJson(reader)
          // A JSON null for plans throws instead of falling back to the empty-list default.
          if (plans == null) {
            throw Util.unexpectedNull("plans", "plans", reader)
          }
          // The field was read; clear its bit so its Kotlin default is not used.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // An explicit null is accepted and still clears bit 2, which yields the same null the
          // default would.
          razorpayKeyId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          enabled = booleanAdapter.fromJson(reader)
          if (enabled == null) {
            throw Util.unexpectedNull("enabled", "enabled", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The values match only when all three bits are cleared: -1 without 7 is 0xfffffff8. For
    // {"plans":[]} alone, the mask is 0xfffffffe, so the defaults constructor supplies the key id
    // and enabled.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with Kotlin defaults were read from the JSON.
      return SubscriptionPlansData(
        plans as List<SubscriptionPlanDto>,
        razorpayKeyId,
        enabled as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor; the mask selects which
      // parameters take their Kotlin default.
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The lookup runs only once and is then reused from constructorRef; the trailing Int
        // receives the mask, and the marker is passed as null.
        localConstructor = SubscriptionPlansData::class.java.getDeclaredConstructor(List::class.java,
            String::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          plans,
          razorpayKeyId,
          enabled,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionPlansData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plans")
    listOfSubscriptionPlanDtoAdapter.toJson(writer, value_.plans)
    writer.name("razorpayKeyId")
    // A null key id is written or dropped according to the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.razorpayKeyId)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
