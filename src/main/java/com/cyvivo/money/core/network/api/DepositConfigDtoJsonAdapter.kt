/*
 * Reads a deposit configuration JSON object into DepositConfigDto and writes one back, with Moshi
 * supplying the adapter for each value type once, at construction. fromJson matches each key
 * against a fixed name table, decodes the value with the matching adapter, and clears one bit of a
 * presence mask for each field read. After the object ends, the mask decides between calling the
 * primary constructor directly and calling, through a cached reflective lookup, the constructor
 * that fills in default argument values for absent keys. toJson writes all eleven keys in a fixed
 * order.
 */
package com.cyvivo.money.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DepositConfigDto>() {
    /**
     * Positions in this table are the indexes selectName returns, and each index also fixes which
     * mask bit that field clears, so reordering names here shifts both the when branches and the
     * mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "minDeposit", "maxDeposit", "taxRate", "taxRatePercent",
            "gstOnRecharge", "gstRate", "gstRatePercent", "currency",
            "currencySymbol", "momoEnabled", "paymentMethods",
    )

    /**
     * One adapter per value type is shared by every field of that type: intAdapter serves both
     * deposit limits and doubleAdapter both rates.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.javaPrimitiveType, emptySet(), "minDeposit",
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
            Double::class.javaPrimitiveType, emptySet(), "taxRate",
    )

    /**
     * Separate nullable and non-null String adapters let taxRatePercent and gstRatePercent accept
     * JSON null while currency and currencySymbol reject it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "taxRatePercent",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaPrimitiveType, emptySet(), "gstOnRecharge",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "currency",
    )

    private val listOfPaymentMethodDtoAdapter: JsonAdapter<List<PaymentMethodDto>> = moshi.adapter(
            Types.newParameterizedType(List::class.java, PaymentMethodDto::class.java),
            emptySet(), "paymentMethods",
    )

    @Volatile
    private var constructorRef: Constructor<DepositConfigDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DepositConfigDto)"

    override fun fromJson(reader: JsonReader): DepositConfigDto {
        // These placeholders reach a constructor unchanged only when a key is absent; there the
        // still-set mask bit tells the defaults constructor to use the parameter's declared
        // default, where one exists, instead of the value passed.
        var minDeposit: Int? = 0
        var maxDeposit: Int? = 0
        var taxRate: Double? = 0.0
        var taxRatePercent: String? = null
        var gstOnRecharge: Boolean? = false
        var gstRate: Double? = 0.0
        var gstRatePercent: String? = null
        var currency: String? = null
        var currencySymbol: String? = null
        var momoEnabled: Boolean? = false
        var paymentMethods: List<PaymentMethodDto>? = null
        // Starts with all bits set, meaning every field is absent; field index i clears bit i, so
        // after all eleven keys the mask is 0xFFFFF800. Example: reading only minDeposit and
        // currency clears bits 0 and 7, leaving 0xFFFFFF7E.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values; a repeated key decodes again
            // and overwrites the earlier value, its bit already clear.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // A JSON null for a non-null field throws a JsonDataException naming the field
                    // and the reader's path instead of storing null.
                    minDeposit = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("minDeposit", "minDeposit", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    maxDeposit = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxDeposit", "maxDeposit", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    taxRate = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("taxRate", "taxRate", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // An explicit null is accepted and still clears the bit, so a JSON null
                    // replaces this field's default instead of falling back to it.
                    taxRatePercent = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    gstOnRecharge = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gstOnRecharge", "gstOnRecharge", reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    gstRate = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gstRate", "gstRate", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    gstRatePercent = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    currency = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currency", "currency", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    currencySymbol = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currencySymbol", "currencySymbol", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    momoEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("momoEnabled", "momoEnabled", reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    paymentMethods = listOfPaymentMethodDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("paymentMethods", "paymentMethods", reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()

        // Every field was present, so the primary constructor can be used directly.
        if (mask == 0xFFFFF800.toInt()) {
            return DepositConfigDto(
                    minDeposit = minDeposit!!,
                    maxDeposit = maxDeposit!!,
                    taxRate = taxRate!!,
                    taxRatePercent = taxRatePercent,
                    gstOnRecharge = gstOnRecharge!!,
                    gstRate = gstRate!!,
                    gstRatePercent = gstRatePercent,
                    currency = currency!!,
                    currencySymbol = currencySymbol!!,
                    momoEnabled = momoEnabled!!,
                    paymentMethods = paymentMethods!!,
            )
        }

        // Reached when at least one key was missing; the trailing Int and marker parameter types
        // select the defaults constructor, which is looked up once and then reused from
        // constructorRef.
        val localConstructor = constructorRef
            ?: DepositConfigDto::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, String::class.java,
                    Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // The mask fills the Int slot and null the marker slot; for absent keys the values passed
        // here are the placeholders set above.
        return localConstructor.newInstance(
                minDeposit, maxDeposit, taxRate, taxRatePercent, gstOnRecharge,
                gstRate, gstRatePercent, currency, currencySymbol, momoEnabled,
                paymentMethods, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DepositConfigDto?) {
        // Null input is rejected instead of being written as JSON null; an adapter wrapped with
        // nullSafe() handles null before reaching this method.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written on each call, so the output names all eleven fields whatever keys
        // the input had.
        writer.beginObject()
        writer.name("minDeposit")
        intAdapter.toJson(writer, value.minDeposit)
        writer.name("maxDeposit")
        intAdapter.toJson(writer, value.maxDeposit)
        writer.name("taxRate")
        doubleAdapter.toJson(writer, value.taxRate)
        writer.name("taxRatePercent")
        nullableStringAdapter.toJson(writer, value.taxRatePercent)
        writer.name("gstOnRecharge")
        booleanAdapter.toJson(writer, value.gstOnRecharge)
        writer.name("gstRate")
        doubleAdapter.toJson(writer, value.gstRate)
        writer.name("gstRatePercent")
        nullableStringAdapter.toJson(writer, value.gstRatePercent)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("currencySymbol")
        stringAdapter.toJson(writer, value.currencySymbol)
        writer.name("momoEnabled")
        booleanAdapter.toJson(writer, value.momoEnabled)
        writer.name("paymentMethods")
        listOfPaymentMethodDtoAdapter.toJson(writer, value.paymentMethods)
        writer.endObject()
    }
}
