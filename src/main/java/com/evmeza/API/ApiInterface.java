/*
 * Declares the Retrofit HTTP endpoints the app calls. They cover list and lookup reads for
 * suppliers, staff, grades, updates and each stage's records, form-encoded POSTs that save a new
 * record for each processing stage, and report queries. Each method only builds a Call, and
 * nothing is sent until the caller runs execute or enqueue on it. Paths have no leading slash, so
 * they resolve against the base URL of whatever Retrofit instance creates the interface. Typed
 * results are decoded by that instance's converter, while report calls hand back a raw
 * JsonElement.
 */
package com.evmeza.API;

import com.evmeza.Model.CheckUpdate;
import com.evmeza.Model.Count;
import com.evmeza.Model.Grade;
import com.evmeza.Model.ProcessCleaning;
import com.evmeza.Model.ProcessDrying;
import com.evmeza.Model.ProcessMaterialReceive;
import com.evmeza.Model.ProcessPackaging;
import com.evmeza.Model.ProcessShaping;
import com.evmeza.Model.RawMaterialPurchase;
import com.evmeza.Model.RawMaterialSeperate;
import com.evmeza.Model.Staff;
import com.evmeza.Model.Supplier;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("supplier")
    Call<List<Supplier>> getAllSupplier();

    /**
     * The id is written into the path, so getSupplierById(7) requests supplier/7; the staff, count
     * and report lookups follow the same pattern.
     */
    @GET("supplier/{id}")
    Call<Supplier> getSupplierById(
            @Path("id") int id
    );

    @GET("staff")
    Call<List<Staff>> getAllStaff();

    @GET("staff/{id}")
    Call<Staff> getStaffbyId(
            @Path("id") int id
    );

    @GET("grade")
    Call<List<Grade>> getAllGrade();

    @GET("update")
    Call<List<CheckUpdate>> getCheckUpdate();

    @GET("pmr")
    Call<List<ProcessMaterialReceive>> getAllProcessMaterial();

    @GET("rmp")
    Call<List<RawMaterialPurchase>> getAllRawMaterial();

    @GET("rms")
    Call<List<RawMaterialSeperate>> getAllRawProduct();

    /**
     * Returns a single Count object for the given id from the rms count endpoint, not a list.
     */
    @GET("rms/count/{id}")
    Call<Count> getCount(
            @Path("id") int id
    );

    @FormUrlEncoded
    @POST("rmp")
    Call<RawMaterialPurchase> saveRawMaterial(
            @Field("user_id") int id,
            @Field("staff_id") int staffId,
            @Field("supplier_id") int supId,
            @Field("grade_id") int gradeId,
            @Field("rm_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("import_date") String ImpDate,
            @Field("status") int status
    );

    /**
     * Sends rm_id alongside the grade, user, staff, name, quantity, cost, date and status fields
     * to rms.
     */
    @FormUrlEncoded
    @POST("rms")
    Call<RawMaterialSeperate> saveRawProduct(
            @Field("rm_id") int rmId,
            @Field("grade_id") int gradeId,
            @Field("user_id") int userId,
            @Field("staff_id") int staffId,
            @Field("rp_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("date") String date,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("pmr")
    Call<ProcessMaterialReceive> saveProcessMaterial(
            @Field("rp_id") int rpId,
            @Field("user_id") int userId,
            @Field("staff_id") int staffId,
            @Field("pm_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("date") String date,
            @Field("status") int status
    );

    /**
     * The cleaning, drying and shaping saves share one field set and differ only in path and in
     * the name key (cp_name, dp_name, sp_name); each carries pm_id.
     */
    @FormUrlEncoded
    @POST("pc")
    Call<ProcessCleaning> saveProcessCleaning(
            @Field("pm_id") int pmId,
            @Field("staff_id") int staffId,
            @Field("grade_id") int gradeId,
            @Field("user_id") int userId,
            @Field("cp_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("date") String date,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("pd")
    Call<ProcessDrying> saveProcessDrying(
            @Field("pm_id") int pmId,
            @Field("staff_id") int staffId,
            @Field("grade_id") int gradeId,
            @Field("user_id") int userId,
            @Field("dp_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("date") String date,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("ps")
    Call<ProcessShaping> saveProcessShaping(
            @Field("pm_id") int pmId,
            @Field("staff_id") int staffId,
            @Field("grade_id") int gradeId,
            @Field("user_id") int userId,
            @Field("sp_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("date") String date,
            @Field("status") int status
    );

    /**
     * Unlike the three stage saves above, packaging sends no user_id field.
     */
    @FormUrlEncoded
    @POST("pp")
    Call<ProcessPackaging> saveProcessPackaging(
            @Field("pm_id") int pmId,
            @Field("staff_id") int staffId,
            @Field("grade_id") int gradeId,
            @Field("pp_name") String entry,
            @Field("qty") Double qty,
            @Field("cost") Double cost,
            @Field("date") String date,
            @Field("status") int status
    );

    /**
     * Report calls return JsonElement, so no model class fixes the shape and the caller must walk
     * the JSON itself.
     */
    @GET("report/progress")
    Call<JsonElement> getAllProgress();

    @GET("report/rawmaterials/{id}")
    Call<JsonElement> getProgressById(
            @Path("id") int id
    );

    /**
     * Both dates are sent as query parameters exactly as given, for example
     * report/worked-records?startDate=A&endDate=B; nothing here checks their format.
     */
    @GET("report/worked-records")
    Call<JsonElement> getWorkedRecords(
            @Query(value = "startDate") String startDate,
            @Query(value = "endDate") String endDate
    );

    @GET("report/worked-records-data")
    Call<JsonElement> getWorkedData(
            @Query(value = "staffID") int id,
            @Query(value = "startDate") String startDate,
            @Query(value = "endDate") String endDate
    );

    /**
     * Overload of getWorkedData for the same endpoint that adds a wt_id query parameter; Java
     * picks it when four arguments are passed.
     */
    @GET("report/worked-records-data")
    Call<JsonElement> getWorkedData(
            @Query(value = "wt_id") int wt_id,
            @Query(value = "staffID") int id,
            @Query(value = "startDate") String startDate,
            @Query(value = "endDate") String endDate
    );

    @GET("report/worked-records-detail")
    Call<JsonElement> getWorkedDetail(
            @Query(value = "staffID") int id,
            @Query(value = "startDate") String startDate,
            @Query(value = "endDate") String endDate
    );
}
