/*
 * Converts the subscription-creation payload between JSON and CreateSubscriptionData using Moshi.
 * Reading walks the object once, matches each name against a fixed option table and hands each
 * value to a per-type delegate adapter. It also records in mask0 which parameters with defaults
 * actually arrived. After the object closes, the mask decides between the public constructor and a
 * cached reflective call to the defaults constructor. Writing emits all six fields in a fixed
 * order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateSubscriptionDataJsonAdapter(moshi: Moshi) : JsonAdapter<CreateSubscriptionData>() {
  /**
   * The index order here fixes the selectName results handled in fromJson, so reordering names
   * means renumbering every branch.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("subscriptionId", "razorpaySubscriptionId", "razorpayShortUrl",
      "razorpayKeyId", "amountPaise", "currency")

  /**
   * This one delegate serves all four non-null String fields, even though it is labelled with
   * subscriptionId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionId")

  /**
   * A separate nullable delegate lets an explicit JSON null for razorpayShortUrl be accepted
   * instead of rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "razorpayShortUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "amountPaise")

  @Volatile
  private var constructorRef: Constructor<CreateSubscriptionData>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CreateSubscriptionData").append(')')
    }

  override fun fromJson(reader: JsonReader): CreateSubscriptionData {
    var subscriptionId: String? = null
    var razorpaySubscriptionId: String? = null
    var razorpayShortUrl: String? = null
    var razorpayKeyId: String? = null
    var amountPaise: Int? = null
    var currency: String? = null
    // Starts with every bit set. A branch clears a bit, at the parameter's constructor position,
    // only for parameters with defaults: bit 2 for razorpayShortUrl and bit 5 for currency.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          subscriptionId = stringAdapter.fromJson(reader)
          // An explicit null for a required field fails at once with unexpectedNull. This is
          // distinct from the missingProperty error raised later when the key is absent
          // altogether.
          if (subscriptionId == null) {
            throw Util.unexpectedNull("subscriptionId", "subscriptionId", reader)
          }
        }
        1 -> {
          razorpaySubscriptionId = stringAdapter.fromJson(reader)
          if (razorpaySubscriptionId == null) {
            throw Util.unexpectedNull("razorpaySubscriptionId", "razorpaySubscriptionId", reader)
          }
        }
        2 -> {
          razorpayShortUrl = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so an explicit null is kept rather
          // than replaced by the default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          razorpayKeyId = stringAdapter.fromJson(reader)
          if (razorpayKeyId == null) {
            throw Util.unexpectedNull("razorpayKeyId", "razorpayKeyId", reader)
          }
        }
        4 -> {
          amountPaise = intAdapter.fromJson(reader)
          if (amountPaise == null) {
            throw Util.unexpectedNull("amountPaise", "amountPaise", reader)
          }
        }
        5 -> {
          currency = stringAdapter.fromJson(reader)
          if (currency == null) {
            throw Util.unexpectedNull("currency", "currency", reader)
          }
          // Bit 5 is cleared only after the null check passes, so a cleared bit guarantees that
          // currency is non-null for the cast below.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffdb is -1 with bits 2 and 5 cleared, meaning both defaulted fields were present.
    // Example: a body without currency leaves mask0 at 0xfffffffb, which fails this test and takes
    // the reflective path.
    if (mask0 == 0xffffffdb.toInt()) {
      // All parameters with defaults are assigned, invoke the constructor directly
      return CreateSubscriptionData(
          subscriptionId = subscriptionId ?: throw Util.missingProperty("subscriptionId", "subscriptionId", reader),
          razorpaySubscriptionId = razorpaySubscriptionId ?: throw Util.missingProperty("razorpaySubscriptionId", "razorpaySubscriptionId", reader),
          razorpayShortUrl = razorpayShortUrl,
          razorpayKeyId = razorpayKeyId ?: throw Util.missingProperty("razorpayKeyId", "razorpayKeyId", reader),
          amountPaise = amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader),
          currency = currency as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then assign parameters with defaults
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CreateSubscriptionData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Eight slots: the six parameters, the mask and a null marker. The parameter types in the
      // lookup above must match these positions exactly.
      val args = arrayOfNulls<Any?>(8) 
      // Required fields are still checked here, so a missing one throws before any reflective
      // call.
      args[0] = subscriptionId ?: throw Util.missingProperty("subscriptionId", "subscriptionId", reader)
      args[1] = razorpaySubscriptionId ?: throw Util.missingProperty("razorpaySubscriptionId", "razorpaySubscriptionId", reader)
      args[2] = razorpayShortUrl
      args[3] = razorpayKeyId ?: throw Util.missingProperty("razorpayKeyId", "razorpayKeyId", reader)
      args[4] = amountPaise ?: throw Util.missingProperty("amountPaise", "amountPaise", reader)
      // This may be null when currency was absent. Bit 5, still set in the mask, then makes the
      // constructor use its default instead of this slot.
      args[5] = currency
      args[6] = mask0
      args[7] = null
      // Reflection wraps any exception thrown by the constructor in InvocationTargetException
      // rather than rethrowing it directly.
      return localConstructor.newInstance(*args)
    }
  }

  /**
   * Writes all six keys in declaration order. A null razorpayShortUrl is handed to the nullable
   * delegate rather than skipped here.
   */
  override fun toJson(writer: JsonWriter, value_: CreateSubscriptionData?) {
    // A null top-level value is rejected, so callers must wrap the adapter with nullSafe() to
    // write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionId")
    stringAdapter.toJson(writer, value_.subscriptionId)
    writer.name("razorpaySubscriptionId")
    stringAdapter.toJson(writer, value_.razorpaySubscriptionId)
    writer.name("razorpayShortUrl")
    nullableStringAdapter.toJson(writer, value_.razorpayShortUrl)
    writer.name("razorpayKeyId")
    stringAdapter.toJson(writer, value_.razorpayKeyId)
    writer.name("amountPaise")
    intAdapter.toJson(writer, value_.amountPaise)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.endObject()
  }
}
