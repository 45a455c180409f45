/*
 * Retrofit interface for every server request. Each method posts its map as form fields to the
 * relative path in its @POST. That path matches the method name and keeps the server's spelling,
 * e.g. comfirmGivingIntegralOrder and loadMarchAntsManagerData. Where BaseBean has a type
 * argument, getRespData gives that type; with the untyped ones, callers read what they need from
 * the raw JSON, as PosPlanActivity does for createPlan. Each call returns an RxJava Observable, so
 * a request runs only once it is subscribed to.
 */
package com.dorvonix.datacubeper.common.api;

import com.dorvonix.datacubeper.common.bean.ActivatePlan;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.BillCreditCard;
import com.dorvonix.datacubeper.common.bean.MerchantsLeShua;
import com.dorvonix.datacubeper.common.bean.MerchantsListItem;
import com.dorvonix.datacubeper.common.bean.PackageTwo;
import com.dorvonix.datacubeper.common.bean.PackageTwoDetail;
import com.dorvonix.datacubeper.common.bean.PlanList;
import com.dorvonix.datacubeper.common.bean.PosStatus;
import com.dorvonix.datacubeper.common.bean.PosUploadInfo;
import com.dorvonix.datacubeper.common.bean.UserInfo;
import com.dorvonix.datacubeper.common.bean.YiBaoInfo;
import com.dorvonix.datacubeper.common.bean.YiBaoStatus;
import com.dorvonix.datacubeper.common.bean.YiBaoTradingDetail;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The server's calls. Each one is posted as a form to the path of its own name.
 */
public interface ApiService {

    /**
     * MainActivity keeps the answer in DataUtils; the 申请POS and 积分 entries depend on it.
     */
    @FormUrlEncoded
    @POST("loadUserInfo")
    Observable<BaseBean<UserInfo>> loadUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadProvinceCityAreaData")
    Observable<BaseBean> loadProvinceCityAreaData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadRecommendNameByCode")
    Observable<BaseBean> loadRecommendNameByCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("createGivingIntegralOrder")
    Observable<BaseBean> createGivingIntegralOrder(@FieldMap Map<String, String> params);

    /**
     * The path is spelled comfirm, as the server has it; correcting the spelling would post to
     * another path.
     */
    @FormUrlEncoded
    @POST("comfirmGivingIntegralOrder")
    Observable<BaseBean> comfirmGivingIntegralOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadIntegralRecordList")
    Observable<BaseBean> loadIntegralRecordList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadWalletMoney")
    Observable<BaseBean> loadWalletMoney(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadRecordList")
    Observable<BaseBean> loadRecordList(@FieldMap Map<String, String> params);

    /**
     * One of the few calls here with a typed respData, PlanList.
     */
    @FormUrlEncoded
    @POST("loadPlanListData")
    Observable<BaseBean<PlanList>> loadPlanListData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("deletePosPlan")
    Observable<BaseBean> deletePosPlan(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("signRepay")
    Observable<BaseBean> signRepay(@FieldMap Map<String, String> params);

    /**
     * Read through getCardDetail; MainActivity refills its card list from it.
     */
    @FormUrlEncoded
    @POST("queryCreditCardList")
    Observable<BaseBean<BillCreditCard>> queryCreditCardList(@FieldMap Map<String, String> params);

    /**
     * Sent by AddCardActivity with the card id and both days as typed text; only respCode and
     * respDesc are read from the answer.
     */
    @FormUrlEncoded
    @POST("editCreditCard")
    Observable<BaseBean> editCreditCard(@FieldMap Map<String, String> params);

    /**
     * BillDetailActivity shows respData's plan list; a null list leaves the screen empty.
     */
    @FormUrlEncoded
    @POST("loadBillDetail")
    Observable<BaseBean<ActivatePlan>> loadBillDetail(@FieldMap Map<String, String> params);

    /**
     * Untyped answer: PosPlanActivity takes the new plan's id from the raw respData JSON. The same
     * call serves both POS and AUTO plans.
     */
    @FormUrlEncoded
    @POST("createPlan")
    Observable<BaseBean> createPlan(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("adjustPlan")
    Observable<BaseBean> adjustPlan(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMccList")
    Observable<BaseBean> getMccList(@FieldMap Map<String, String> params);

    /**
     * respData here is a JSON array, parsed as a list rather than as a single object.
     */
    @FormUrlEncoded
    @POST("loadLeShuaMerchants")
    Observable<BaseBean<List<MerchantsLeShua>>> loadLeShuaMerchants(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("selectLeShuaMerchants")
    Observable<BaseBean> selectLeShuaMerchants(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkLeShuaSelectMerchantsStatus")
    Observable<BaseBean> checkLeShuaSelectMerchantsStatus(@FieldMap Map<String, String> params);

    /**
     * Also an array, one PosStatus per entry.
     */
    @FormUrlEncoded
    @POST("loadPosApplyStatus")
    Observable<BaseBean<List<PosStatus>>> loadPosApplyStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadPosUploadData")
    Observable<BaseBean<PosUploadInfo>> loadPosUploadData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upLoadMailInfoV2")
    Observable<BaseBean> upLoadMailInfoV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upLoadTerminalInfoV2")
    Observable<BaseBean> upLoadTerminalInfoV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upLoadSettleInfoV2")
    Observable<BaseBean> upLoadSettleInfoV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("changePosApplyStatusV2")
    Observable<BaseBean> changePosApplyStatusV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("takeGoods")
    Observable<BaseBean> takeGoods(@FieldMap Map<String, String> params);

    /**
     * Shares the PosUploadInfo.PosInfo type with loadPosManagerInfo below.
     */
    @FormUrlEncoded
    @POST("loadPreviewInfoData")
    Observable<BaseBean<PosUploadInfo.PosInfo>> loadPreviewInfoData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("importApplyData")
    Observable<BaseBean> importApplyData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadBranchList")
    Observable<BaseBean> loadBranchList(@FieldMap Map<String, String> params);

    @Multipart
    @POST("upLoadImageFile")
    Observable<BaseBean> upLoadImageFile(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * MarchAnts is the path's spelling and must stay.
     */
    @FormUrlEncoded
    @POST("loadMarchAntsManagerData")
    Observable<BaseBean<List<MerchantsListItem>>> loadMarchAntsManagerData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("editMarchAntsData")
    Observable<BaseBean> editMarchAntsData(@FieldMap Map<String, String> params);

    /**
     * Same PosInfo type as loadPreviewInfoData.
     */
    @FormUrlEncoded
    @POST("loadPosManagerInfo")
    Observable<BaseBean<PosUploadInfo.PosInfo>> loadPosManagerInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("editSettleInfo")
    Observable<BaseBean> editSettleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadPackageTwoDetail")
    Observable<BaseBean<PackageTwoDetail>> loadPackageTwoDetail(@FieldMap Map<String, String> params);

    /**
     * loadPackageTwoListData and loadPackageVipData below both parse into a list of PackageTwo.
     */
    @FormUrlEncoded
    @POST("loadPackageTwoListData")
    Observable<BaseBean<List<PackageTwo>>> loadPackageTwoListData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadPackageVipData")
    Observable<BaseBean<List<PackageTwo>>> loadPackageVipData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("payVip")
    Observable<BaseBean> payVip(@FieldMap Map<String, String> params);

    /**
     * Of the YiBao and merchant calls from here down, only loadMerchantStatus, loadMerchantInfo
     * and loadYiBaoTradingDetailList have typed answers.
     */
    @FormUrlEncoded
    @POST("createYiBaoOrder")
    Observable<BaseBean> createYiBaoOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("openYiBao")
    Observable<BaseBean> openYiBao(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upLoadYiBaoBaseInfo")
    Observable<BaseBean> upLoadYiBaoBaseInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("upLoadYiBaoSettlementInfo")
    Observable<BaseBean> upLoadYiBaoSettlementInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadMerchantStatus")
    Observable<BaseBean<YiBaoStatus>> loadMerchantStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("loadMerchantInfo")
    Observable<BaseBean<YiBaoInfo>> loadMerchantInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("checkBankCardName")
    Observable<BaseBean> checkBankCardName(@FieldMap Map<String, String> params);

    /**
     * respData is one YiBaoTradingDetail object, not a list, unlike the merchant and package lists
     * above.
     */
    @FormUrlEncoded
    @POST("loadYiBaoTradingDetailList")
    Observable<BaseBean<YiBaoTradingDetail>> loadYiBaoTradingDetailList(@FieldMap Map<String, String> params);
}
