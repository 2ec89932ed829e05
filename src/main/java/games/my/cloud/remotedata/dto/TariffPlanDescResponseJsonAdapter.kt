/*
 * Converts TariffPlanDescResponse to and from a twelve-key JSON object. The options list gives
 * each key an index. The when branches in fromJson use those indices to route each value into a
 * nullable local. The response is built after endObject, and it throws for any required field that
 * was null or missing. Adapters are shared by type, not by field, so several keys use the same
 * adapter instance. toJson writes all twelve keys in the same order as the options list.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

public class TariffPlanDescResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TariffPlanDescResponse>() {
  /**
   * Indices 0 to 11 match the when branches in fromJson. Inserting or reordering a key here shifts
   * every later branch, so both places must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "included_minutes",
      "pk_plan", "price", "discount", "prolongation_discount", "plan_family", "days",
      "is_final_price", "plan_type", "slug")

  /**
   * Also reused for days and plan_type, because all three are non-null Int fields.
   */
  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * Also reused for plan_family. A JSON null still comes back as null and is caught by the
   * unexpectedNull checks.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val includedMinutesAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "includedMinutes")

  /**
   * Also reused for price and slug, which are nullable strings like pk_plan. The name passed here
   * does not tie the adapter to one key.
   */
  private val pkPlanAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "pk_plan")

  /**
   * Serves both discount and prolongation_discount, using whatever adapter Moshi resolves for
   * PlanDiscountResponse.
   */
  private val discountAdapter: JsonAdapter<PlanDiscountResponse?> =
      moshi.adapter(PlanDiscountResponse::class.java, emptySet(), "discount")

  private val isFinalPriceAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_final_price")

  public override fun fromJson(reader: JsonReader): TariffPlanDescResponse {
    // Every local starts as null, so the checks after the loop can tell a required key that never
    // appeared from one that did.
    var id: Int? = null
    var name: String? = null
    var includedMinutes: Int? = null
    var pkPlan: String? = null
    var price: String? = null
    var discount: PlanDiscountResponse? = null
    var prolongationDiscount: PlanDiscountResponse? = null
    var planFamily: String? = null
    var days: Int? = null
    var isFinalPrice: Boolean? = null
    var planType: Int? = null
    var slug: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> includedMinutes = includedMinutesAdapter.fromJson(reader)
        3 -> pkPlan = pkPlanAdapter.fromJson(reader)
        4 -> price = pkPlanAdapter.fromJson(reader)
        5 -> discount = discountAdapter.fromJson(reader)
        6 -> prolongationDiscount = discountAdapter.fromJson(reader)
        7 -> planFamily = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planFamily",
            "plan_family", reader)
        // days shares the id adapter, but a null value here throws with "days" as the name, not
        // "id".
        8 -> days = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("days", "days", reader)
        9 -> isFinalPrice = isFinalPriceAdapter.fromJson(reader)
        10 -> planType = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planType",
            "plan_type", reader)
        11 -> slug = pkPlanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TariffPlanDescResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        includedMinutes = includedMinutes,
        pk_plan = pkPlan,
        price = price,
        discount = discount,
        prolongation_discount = prolongationDiscount,
        planFamily = planFamily ?: throw Util.missingProperty("planFamily", "plan_family", reader),
        days = days ?: throw Util.missingProperty("days", "days", reader),
        is_final_price = isFinalPrice,
        planType = planType ?: throw Util.missingProperty("planType", "plan_type", reader),
        slug = slug
    )
  }

  /**
   * Nullable fields are still named and passed to their adapters. With Moshi's writer, a null
   * value drops its name unless serializeNulls is enabled.
   */
  public override fun toJson(writer: JsonWriter, value: TariffPlanDescResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("included_minutes")
    includedMinutesAdapter.toJson(writer, value.includedMinutes)
    writer.name("pk_plan")
    pkPlanAdapter.toJson(writer, value.pk_plan)
    writer.name("price")
    pkPlanAdapter.toJson(writer, value.price)
    writer.name("discount")
    discountAdapter.toJson(writer, value.discount)
    writer.name("prolongation_discount")
    discountAdapter.toJson(writer, value.prolongation_discount)
    writer.name("plan_family")
    nameAdapter.toJson(writer, value.planFamily)
    writer.name("days")
    idAdapter.toJson(writer, value.days)
    writer.name("is_final_price")
    isFinalPriceAdapter.toJson(writer, value.is_final_price)
    writer.name("plan_type")
    idAdapter.toJson(writer, value.planType)
    writer.name("slug")
    pkPlanAdapter.toJson(writer, value.slug)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      capacity = 43 + 7 + "GeneratedJsonAdapter".length + 6 + 40 + 7 + "TariffPlanDescResponse".length + 6 + 8 + 7 + "JsonAdapter".length
  ) {
    append("GeneratedJsonAdapter")
    append('(')
    append("TariffPlanDescResponse")
    append(')')
  }
}
