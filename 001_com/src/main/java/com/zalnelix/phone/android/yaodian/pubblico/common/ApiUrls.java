/*
 * Holds the app's server endpoints as MessageFormat templates and turns any of them into a signed
 * request URL. Each static field joins a prefix from one of the get...BaseUrl methods with a route
 * and with query pairs whose values are numbered placeholders such as {0}. The fields are filled
 * once, top to bottom, when the class is first loaded. A caller passes a template and its values
 * to buildSignedUrl. That method URL-encodes the values, fills the placeholders, adds the shared
 * os, version, lat, lng and city pairs when the template lacks them, and ends with an MD5 sign
 * over the query text.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * Every member is static. Most fields are public and not final, so code anywhere can reassign one,
 * and later buildSignedUrl calls built from it then use the new value; the final fields cannot
 * change. A placeholder's index is the position of its value in the buildSignedUrl call, not the
 * order of the pairs in the query. So a caller must follow the numbers, not the order in which the
 * names appear.
 */
public class ApiUrls {
    /**
     * The three rules pages share one path and differ only in the keyword value. Each already
     * carries os=h5 and a version pair. If one is sent through buildSignedUrl, version is not
     * added again, but &os=android still is, because that check looks for the exact text
     * os=android.
     */
    public static String disclaimerUrl="https://phone.mobile-site.example/ydzx/business/bangzhu/rules.html?keyword=disclaimer&os=h5&version=v1.0.1";
    public static String chemistRewardUrl="https://phone.mobile-site.example/ydzx/business/bangzhu/rules.html?keyword=chemistReward&os=h5&version=v1.0.1";
    public static String chemistWithdrawUrl="https://phone.mobile-site.example/ydzx/business/bangzhu/rules.html?keyword=chemistWithdraw&os=h5&version=v1.0.1";
    /**
     * These two have no pairs beyond the route. Signed, they gain only the shared pairs. The route
     * text still falls inside the signed part, because it follows the ? that ends the API prefix.
     */
    public static String moneyUrl=getApiBaseUrl()+"site/Money";
    public static String taxExplainUrl=getApiBaseUrl()+"site/taxExplain";
    /**
     * These fixed pages have no placeholders. buildSignedUrl adds its pairs with a leading & only,
     * so it expects a template that already has a query part. For a URL without any ?, indexOf
     * gives -1 and the whole URL becomes the signed text.
     */
    public static String companyIntroUrl="http://phone.app-backend.example/ydzx/business/activities/djq/company_intro.html";
    public static String registeredUserAgreementUrl="http://phone.app-backend.example/ydzx/business/activities/djq/RegisteredUserAgreement.html";
    // 邀请好友
    public static String inviteFriendUrl=getActivityBaseUrl()+"invite/friend";
    // 省心配
    public static String sxpHomeUrl=getActivityBaseUrl()+"sxp/home";
    /**
     * Example: buildSignedUrl(storeDetailUrl, "88", "u1") gives
     * ...r=store/storedetail&storeId=88&uuid=u1, then adds os, version, lat, lng and city from the
     * device, since none appear, and then the sign. Passing only "88" leaves the literal text {1}
     * in the URL, because MessageFormat keeps a placeholder that has no argument.
     */
    public static String storeDetailUrl=getApiBaseUrl()+"store/storedetail&storeId={0}&uuid={1}";
    // the goods of a store's class on the older store page's goods tab (sort "1" cheapest first, "2" dearest first)
    public static String STORE_GOODS=getApiBaseUrl()+"store/storeGoods&storeId={0}&uuid={1}&cid={2}&type={3}";
    /**
     * Unlike STORE_GOODS, index 2 here is sort and index 3 is the class id. The same argument
     * array cannot be reused between the two templates without swapping those two values.
     */
    public static String STORE_GOODS_SORT=getApiBaseUrl()+"store/storeGoods&storeId={0}&uuid={1}&sort={2}&cid={3}";
    /**
     * Collecting and cancelling share the argument order dataId, favType, uuid, so one array of
     * values serves both calls. The list template below takes favType first and the paging pair
     * start, rows last.
     */
    public static String storeCollectUrl=getApiBaseUrl()+"store/collect&dataId={0}&favType={1}&uuid={2}";
    public static String storeCancelCollectUrl=getApiBaseUrl()+"store/cancelcollect&dataId={0}&favType={1}&uuid={2}";
    public static String storeCollectListUrl=getApiBaseUrl()+"store/collectlist&favType={0}&uuid={1}&start={2}&rows={3}";
    /**
     * These user lists use the trade prefix rather than the general API prefix. Because lat= is
     * already in the template, buildSignedUrl does not add the device position. A null value is
     * sent as an empty lat=, not replaced by the device reading.
     */
    public static String favorStoreListUrl=getTradeApiBaseUrl()+"user/favorStoreList&uuid={0}&lat={1}&lng={2}";
    public static String favorDrugListUrl=getTradeApiBaseUrl()+"user/favorDrugList&uuid={0}";
    public static String receiveCouponUrl=getApiBaseUrl()+"store/receivecoupon&uuid={0}&couponId={1}";
    /**
     * The rank and content values are free text once encoded. URLEncoder turns a space into + and
     * an & into %26. So "good & fast" travels as a single content value, good+%26+fast, and cannot
     * split into extra pairs.
     */
    public static String releaseCommentUrl=getTradeApiBaseUrl()+"store/releasecomment&uuid={0}&storeId={1}&rank={2}&content={3}&orderId={4}";
    public static String userCommentListUrl=getApiBaseUrl()+"store/ucommentlist&uuid={0}&start={1}&rows={2}";
    public static String storeCommentListUrl=getApiBaseUrl()+"store/scommentlist&storeId={0}&start={1}&rows={2}";
    public static String goodsCategoryUrl=getApiBaseUrl()+"store/goodscategory&storeId={0}&start={1}&rows={2}";
    public static String goodsListUrl=getApiBaseUrl()+"store/goodslist&typeId={0}&start={1}&rows={2}&storeId={3}";
    public static String deleteCommentUrl=getApiBaseUrl()+"store/deletecomment&dataId={0}&uuid={1}";
    /**
     * lat and lng are filled by the caller at indices 2 and 3, so whatever the caller passes
     * replaces the device position entirely.
     */
    public static String symptomUrl=getApiBaseUrl()+"drug/symptom&symptomId={0}&uuid={1}&lat={2}&lng={3}";
    public static String checkWeihuUrl=getApiBaseUrl()+"drug/checkisweihu&id={0}&type={1}";
    /**
     * Gender and age are passed as strings, like every value here. MessageFormat then inserts them
     * as text, with no number formatting or digit grouping.
     */
    public static String checkDiseaseListUrl=getApiBaseUrl()+"drug/checkdiseaselist&symptomId={0}&gender={1}&age={2}";
    public static String bodyPartsUrl=getApiBaseUrl()+"drug/bodyparts&gender=1drug/bodyparts&gender={0}";
    public static String checkSymptomListUrl=getApiBaseUrl()+"drug/checksymptomlist&gender={0}&age={1}&partName={2}";
    public static String medicalToolUrl=getApiBaseUrl()+"drug/medicaltool&start={0}&rows={1}";
    /**
     * Ten values in index order from uuid to drugList. drugList is encoded as one value, so any
     * separators inside it arrive as %26 or %3D. The server sees a single drugList pair, not extra
     * ones.
     */
    public static String addMedicationManagementUrl=getApiBaseUrl()+"drug/addmedicationmanagement&uuid={0}&drugPeople={1}&drugName={2}&dose={3}&remindType={4}&remindTime={5}&begintime={6}&takenum={7}&remarks={8}&drugList={9}";
    /**
     * The edit template names its pairs with underscores (drug_people, begin_time) where the add
     * template uses camel case. It takes eleven values, with dataId at index 1. Arguments built
     * for the add call cannot be passed here unchanged.
     */
    public static String modifyMedicationManageUrl=getApiBaseUrl()+"user/modifymedicationmanage&uuid={0}&dataId={1}&drug_people={2}&drug_name={3}&begin_time={4}&remind_type={5}&take_num={6}&dose={7}&date={8}&remarks={9}&drugList={10}";
    public static String medicationManagementListUrl=getApiBaseUrl()+"drug/medicationmanagementlist&uuid={0}";
    public static String operateMedicationManagementUrl=getApiBaseUrl()+"drug/operatemedicationmanagement&uuid={0}&dataId={1}&type={2}";
    public static String getMedicationDetailsUrl=getApiBaseUrl()+"user/getmedicationdetails&uuid={0}&dataId={1}";
    public static String modifyMedicationStatusUrl=getApiBaseUrl()+"user/modifymedicationstatus&uuid={0}&dataId={1}&status={2}";
    public static String deleteMedicationManagementUrl=getApiBaseUrl()+"drug/deletemedicationmanagement&uuid={0}&dataId={1}";
    public static String assayDetailUrl=getApiBaseUrl()+"news/assaydetail&dataId={0}";
    public static String drugClassifyUrl=getApiBaseUrl()+"drug/getdrugclassify";
    /**
     * The location values sit at indices 4 and 5, after the paging pair. A caller building the
     * list by query order must still put lat and lng last.
     */
    public static String drugListByClassUrl=getApiBaseUrl()+"drug/getdruglistbycalss&classId={0}&type={1}&start={2}&rows={3}&lat={4}&lng={5}";
    public static String commonDiseaseUrl=getApiBaseUrl()+"drug/getcommondisease&uuid={0}";
    public static final String moreDrugWithDiseaseUrl =getApiBaseUrl()+"drug/getmoredrugwithdiseaselist&diseaseId={0}&otcClassId={1}&findType={2}&start={3}&rows={4}";
    public static String moreDrugWithSymptomUrl=getApiBaseUrl()+"drug/getmoredrugwithsymptomlist&symptomId={0}&start={1}&rows={2}";
    /**
     * city={7} is already present, so the device city is not added. The caller's city, encoded as
     * UTF-8, is what the server receives.
     */
    public static String onSaleStoreUrl = getApiBaseUrl() + "drug/onSaleStore&lat={0}&lng={1}&distance={2}&drugId={3}&start={4}&rows={5}&storeId={6}&city={7}";
    public static String moreStoreUrl=getApiBaseUrl()+"drug/getmorestore&lat={0}&lng={1}&distance={2}&drugId={3}&start={4}&rows={5}";
    public static String moreArtUrl=getApiBaseUrl()+"drug/getmoreart&dataId={0}&dataType={1}&start={2}&rows={3}";
    public static String moreToolUrl=getApiBaseUrl()+"drug/getmoretool&diseaseName={0}";
    public static String moreNewsUrl=getApiBaseUrl()+"find/getMoreNewsList&deseaseId={0}";
    /**
     * This one uses the news route, while lenovoWord2Url further down uses the find route for the
     * same keyword parameter. Changing one does not change the other.
     */
    public static String lenovoWordUrl=getApiBaseUrl()+"news/lenovoword&keyword={0}";
    public static String searchKeyWordUrl=getApiBaseUrl()+"find/searchKeyWordType&keyword={0}";
    public static String infoFavorListUrl=getApiBaseUrl()+"news/infofavorlist&uuid={0}";
    public static String channelListUrl=getApiBaseUrl()+"news/channelList&city={0}";
    /**
     * Both the channel list and the user's channel list carry city at index 0. Either of them
     * suppresses the device city, even when the caller passes null and an empty city= goes out.
     */
    public static String userChannelListUrl=getApiBaseUrl()+"news/userchannelList&city={0}&imei={1}&uuid={2}";
    public static String channelPostUrl=getApiBaseUrl()+"news/channelPost&channelIds={0}&channelTypes={1}&imei={2}&uuid={3}";
    public static String newsFavorUrl=getApiBaseUrl()+"news/newsfavor&uuid={0}&dataId={1}&dataType={2}";
    public static String cancelNewsFavorUrl=getApiBaseUrl()+"news/cancelfavor&uuid={0}&dataId={1}&dataType={2}";
    public static String channelInfoListUrl=getApiBaseUrl()+"news/channelinfolist&channelId={0}&channelType={1}&start={2}&rows={3}";
    public static String topNewsListUrl=getApiBaseUrl()+"news/topnewslist&start={0}&rows={1}";
    /**
     * os={3} only stops the shared os pair if the caller's value is exactly android. Any other
     * value leaves both os pairs in the URL. ver= does not contain the text version=, so the app
     * version is appended as well.
     */
    public static String topLbtListUrl=getApiBaseUrl()+"news/toplbtlist&lat={0}&lng={1}&city={2}&os={3}&ver={4}&appId={5}&channel={6}";
    public static String channelCarouselUrl=getApiBaseUrl()+"news/channelcarousel&channelId={0}&channelType={1}";
    public static String favorArticleListUrl=getApiBaseUrl()+"user/favorArticleList&uuid={0}";
    public static String userVersionUpdateUrl=getApiBaseUrl()+"user/userVersionUpdate&appId={0}&versionCode={1}";
    public static String registerTaskUrl=getApiBaseUrl()+"Jifen/registerTask";
    public static String myInfoIndexUrl=getApiBaseUrl()+"user/myinfoindex&uuid={0}";
    /**
     * This page uses mod= instead of r=. The signed text therefore starts at
     * mod=drugstore_statistics, because the sign takes everything after the first ?.
     */
    public static String drugstoreStatisticsUrl="http://phone.app-backend.example/yaodian.php?mod=drugstore_statistics&sid={0}&uuid={1}";
    public static String couponListUrl=getApiBaseUrl()+"user/couponlist&uuid={0}";
    public static String couponStoreListUrl=getApiBaseUrl()+"user/couponStoreList&couponId={0}&lat={1}&lng={2}&start={3}&rows={4}";
    /**
     * Here the phone number is index 0. The UserCenter variant further down takes type first and
     * the phone second, so the two cannot share an argument array.
     */
    public static String getCellphoneCodeUrl=getApiBaseUrl()+"user/getcellphonecode&cellphone={0}&type={1}&useType={2}";
    public static String registeredAgreementPageUrl="https://phone.app-backend.example/ydzx/business/activities/djq/RegisteredUserAgreement.html?&pageType=0";
    public static String privacyPageUrl="https://phone.app-backend.example/ydzx/business/activities/djq/privacy.html";
    public static String drugInfoPageUrl="http://phone.app-backend.example/ydzx/business/apppage/druginfo.html?&drugid={0}";
    /**
     * Unlike the API templates, this page and the pharmacist page carry their own query on another
     * host. buildSignedUrl would still add the shared pairs and a sign to them.
     */
    public static String diseaseDetailPageUrl="http://m.mobile-site.example/tool/disease/detail?diseaseId={0}&avalonTitle={1}";
    public static String symptomInfoPageUrl=getAppPageBaseUrl()+"symptominfo.html?&symptomid={0}";
    public static String assayDetailPageUrl=getAppPageBaseUrl()+"assaydetail.html?&dataid={0}";
    public static String newsDetailPageUrl=getAppPageBaseUrl()+"newsdetail.html?&dataid={0}&datatype={1}&isalbum={2}";
    public static String quanziDetailPageUrl=getAppPageBaseUrl()+"quanziDetail.html?&uuid={0}&feedId={1}&type={2}";
    public static String chemistDetailPageUrl="http://m.mobile-site.example/tool/chemist/detail?chemistId={0}";
    /**
     * The alias copies the value diseaseDetailPageUrl holds when the class loads. Static fields
     * start top to bottom, so the alias must stay below its source or it would copy null.
     * Reassigning the source later does not change the alias.
     */
    public static String diseaseDetailPageAliasUrl=diseaseDetailPageUrl;
    public static String symptomInfoPageAliasUrl=symptomInfoPageUrl;
    public static String drugAlbumDetailUrl=getApiBaseUrl()+"news/drugalbumdetail&albumId={0}&albumType={1}&uuid={2}";
    public static String storeUnPassUrl=getApiBaseUrl()+"boss/storeUnPass&storeId={0}";
    public static String bossStoreDetailUrl=getApiBaseUrl()+"boss/storeDetail&storeId={0}";
    public static String storePicListUrl=getApiBaseUrl()+"store/storePicList&storeId={0}";
    public static String setCoverUrl=getApiBaseUrl()+"boss/setCover&picId={0}&storeId={1}";
    /**
     * Boss and employee lists use start at index 1 and rows at index 2, the same order the query
     * shows.
     */
    public static String storeEmployeeListUrl=getApiBaseUrl()+"employee/storeEmployeeList&storeId={0}&start={1}&rows={2}";
    /**
     * Here rows is index 4 and start is index 5, the reverse of most lists. A call like (…, "20",
     * "0") asks for twenty rows from offset zero.
     */
    public static String employeeListSectionsUrl=getApiBaseUrl()+"employee/employeeListSections&province={0}&city={1}&sections={2}&type={3}&rows={4}&start={5}";
    public static String addressListUrl=getApiBaseUrl()+"employee/addressList&province={0}";
    public static String employeeListKeywordUrl=getApiBaseUrl()+"employee/employeeListKeyword&keyword={0}&rows={1}&start={2}";
    public static String addEmployeeUrl=getApiBaseUrl()+"boss/addEmployee&cellPhone={0}&code={1}&storeId={2}";
    /**
     * Both the password and the avatar travel as encoded query values. They fall inside the signed
     * part like everything after the ?.
     */
    public static String addNewEmployeeUrl=getApiBaseUrl()+"boss/addNewEmployee&cellPhone={0}&code={1}&storeId={2}&passWord={3}&userName={4}&gender={5}&avatar={6}";
    public static String delEmployeeUrl=getApiBaseUrl()+"boss/delEmployee&uuid={0}&storeId={1}";
    public static String newFansListUrl=getApiBaseUrl()+"boss/newFansList&storeId={0}&start={1}&rows={2}";
    public static String fansListUrl=getApiBaseUrl()+"boss/fansList&storeId={0}&start={1}&rows={2}";
    public static String employeeInfoUrl=getApiBaseUrl()+"employee/employeeInfo&uuid={0}&userId={1}";
    public static String setSignatureUrl=getApiBaseUrl()+"employee/setSignature&uuid={0}&text={1}";
    public static String employeeFansListUrl=getApiBaseUrl()+"employee/fansList&uuid={0}&start={1}&rows={2}";
    public static String employeeNewFansListUrl=getApiBaseUrl()+"employee/newFansList&uuid={0}&start={1}&rows={2}";
    /**
     * This template supplies its own city, lat and lng, so none of the three shared location pairs
     * is added.
     */
    public static String employeeListUrl=getApiBaseUrl()+"employee/employeeList&city={0}&lat={1}&lng={2}&uuid={3}&start={4}&rows={5}";
    public static String focusListUrl=getApiBaseUrl()+"UserCenter/focusList&uuid={0}&start={1}&rows={2}";
    public static String userCenterFansListUrl=getApiBaseUrl()+"UserCenter/fansList&uuid={0}&start={1}&rows={2}";
    /**
     * The two user ids go in as uuid1 then uuid2. The type value at index 2 tells the server what
     * to do with the pair.
     */
    public static String focusVUrl=getApiBaseUrl()+"UserCenter/focusV&uuid1={0}&uuid2={1}&type={2}";
    public static String addStoreBannerUrl=getApiBaseUrl()+"boss/addStoreBanner&storeId={0}&url={1}";
    public static String focusEmployeeUrl=getApiBaseUrl()+"employee/focusEmployee&uuid={0}&userId={1}";
    public static String cancelFocusEmployeeUrl=getApiBaseUrl()+"employee/cancelFocusEmployee&uuid={0}&userId={1}";
    public static String markRedUrl=getApiBaseUrl()+"store/markRed&uuid={0}&userType={1}";
    public static String rareDiseaseUrl=getApiBaseUrl()+"drug/rareDisease";
    public static String DRUG_HOME_LIST=getApiBaseUrl()+"drug/medicationList";
    public static String reportEmployeeUrl=getApiBaseUrl()+"employee/reportEmployee&uuid={0}&userId={1}&type={2}";
    public static String setTagUrl=getApiBaseUrl()+"employee/setTag";
    public static String searchTagResultUrl=getApiBaseUrl()+"employee/searchTagResult&keyWord={0}";
    /**
     * Nine values, from uuid to label_id. The four star ratings come before the free-text comment,
     * which is encoded so spaces become +.
     */
    public static String commentChemistUrl=getApiBaseUrl()+"employee/commentChemist&uuid={0}&userId={1}&imId={2}&profession_star={3}&attitude_star={4}&responseSpeed_star={5}&summary_star={6}&text_content={7}&label_id={8}";
    public static String employeeCommentListUrl=getApiBaseUrl()+"employee/employeeCommentList&uuid={0}";
    public static String fansGroupListUrl=getApiBaseUrl()+"employee/fansGroupList&uuid={0}";
    public static String groupFansListUrl=getApiBaseUrl()+"employee/groupFansList&uuid={0}&groupId={1}&groupType={2}";
    public static String setWelcomeUrl=getApiBaseUrl()+"employee/setWelcome&uuid={0}&text={1}";
    public static String bossFansGroupListUrl=getApiBaseUrl()+"boss/fansGroupList&storeId={0}";
    public static String bossGroupFansListUrl=getApiBaseUrl()+"boss/groupFansList&groupId={0}&storeId={1}&groupType={2}";
    public static String defendFansIndexUrl=getApiBaseUrl()+"boss/defendFansIndex&storeId={0}";
    public static String defendFansListUrl=getApiBaseUrl()+"boss/defendFansList&storeId={0}";
    public static String searchCommonDiseaseUrl=getApiBaseUrl()+"news/searchCommonDisease&text={0}";
    public static String searchRareDiseaseUrl=getApiBaseUrl()+"news/searchRareDisease&text={0}";
    public static String searchDrugUrl=getApiBaseUrl()+"news/searchDrug&text={0}";
    public static String defendFansUrl=getApiBaseUrl()+"boss/defendFans&uuid={0}&storeId={1}&eid={2}";
    public static String getWelcomeUrl=getApiBaseUrl()+"employee/getWelcome&uuid={0}";
    public static String countHealthToolUrl=getApiBaseUrl()+"drug/countHealthTool&quizId={0}";
    public static String submitInquiryUrl=getApiBaseUrl()+"im/submitInquiry";
    public static String delEmployeeCommentUrl=getApiBaseUrl()+"employee/delEmployeeComment&id={0}";
    public static String associateWordUrl=getApiBaseUrl()+"business/associateWord&keyWord={0}";
    /**
     * lat and lng are indices 0 and 1 here, so the device position is used only if the caller
     * passes it in those slots.
     */
    public static String drugListUrl=getApiBaseUrl()+"business/drugList&lat={0}&lng={1}&classifyId={2}&text={3}&sort={4}&filter={5}&start={6}&rows={7}";
    public static String getCityUrl=getApiBaseUrl()+"business/getCity&parentId={0}";
    public static String deleteAddressUrl=getTradeApiBaseUrl()+"business/deleteAddress&addressId={0}";
    /**
     * The address editor on the trade prefix. addressSetDefault and SAVE_ADDRESS below call the
     * same newEditAddress route with their own pair sets.
     */
    public static String newEditAddressUrl=getTradeApiBaseUrl()+"business/newEditAddress&uuid={0}&userName={1}&cellPhone={2}&house={3}&storeId={4}&provinceId={5}&cityId={6}&areaId={7}&addressId={8}&isDefault={9}";
    public static String setStoreAttributeUrl=getApiBaseUrl()+"business/setStoreAttribute&storeId={0}&acceptDate={1}&isAccept={2}&acceptBegin={3}&acceptEnd={4}&isStoreDeliver={5}&storeDeliverPrice={6}&storeType={7}";
    public static String firstGoodsClassUrl=getTradeApiBaseUrl()+"drug/firstGoodsClass";
    public static String childGoodsClassUrl=getTradeApiBaseUrl()+"drug/childGoodsClass&classId={0}";
    /**
     * Fourteen values, indices 0 to 13. provinceName and cityName do not contain the text city=,
     * so the device city is still added after them. bigSearchUrl repeats this list and extends it
     * to index 17.
     */
    public static String classGoodsUrl=getTradeApiBaseUrl()+"drug/classGoods&uuid={0}&classId={1}&provinceName={2}&cityName={3}&first={4}&start={5}&rows={6}&cnName={7}&commonName={8}&companyName={9}&salePack={10}&dosageForm={11}&minPrice={12}&maxPrice={13}";
    public static String classFilterUrl=getTradeApiBaseUrl()+"drug/classFilter&classId={0}&type={1}";
    /**
     * userOrderUrl and MY_ORDER_LIST call the same userOrder route. Only the second takes start
     * and rows, so the first leaves paging to the server.
     */
    public static String userOrderUrl=getApiBaseUrl()+"business/userOrder&uuid={0}&type={1}";
    public static String MY_ORDER_LIST=getApiBaseUrl()+"business/userOrder&uuid={0}&type={1}&start={2}&rows={3}";
    public static String orderDetailUrl=getApiBaseUrl()+"business/orderDetail&orderId={0}&uuid={1}";
    /**
     * The reorder call uses the trade prefix while the order detail above uses the API prefix. The
     * two requests therefore go to different paths on the same host.
     */
    public static String URL_ORDER_AGAIN=getTradeApiBaseUrl()+"business/orderAgain&orderId={0}&uuid={1}&type={2}";
    public static String userArticleListUrl=getApiBaseUrl()+"article/userArticleList&uuid={0}&status={1}";
    public static String bundlingGoodsListUrl=getApiBaseUrl()+"drug/getBundlingGoodsList&storeId={0}&drugId={1}";
    public static String addCartUrl=getApiBaseUrl()+"business/addCart&uuid={0}&storeId={1}&storeType={2}&cartId={3}&blId={4}";
    public static String orderListUrl=getApiBaseUrl()+"business/orderList&storeId={0}&storeType={1}&orderStatus={2}";
    public static String orderListByUidUrl= getApiBaseUrl()+"business/orderList&uuid={0}&orderStatus={1}";
    public static String refundStatusUrl= getApiBaseUrl()+"business/refundStatus&orderId={0}";
    /**
     * city={1} suppresses the device city. redId and notRelationRed are filled by position, so
     * both must be given, even as null, which is sent as an empty value.
     */
    public static String deliverPriceUrl=getApiBaseUrl()+"business/deliverPrice&uuid={0}&city={1}&redId={2}&notRelationRed={3}";
    public static String storeAttributeUrl=getApiBaseUrl()+"business/getStoreAttribute&storeId={0}&storeType={1}";
    public static String balanceUrl=getApiBaseUrl()+"business/balance&uuid={0}&addressId={1}&totalPrice={2}&payType={3}&deliverType={4}&moneyId={5}";
    public static String storeDrugListUrl=getApiBaseUrl()+"business/storeDrugList&text={0}&storeId={1}&storeType={2}";
    public static String getDeliverUrl=getApiBaseUrl()+"business/getDeliver&uuid={0}";
    /**
     * This takes the payment's outSn and payType only, with no uuid. The shared pairs and sign are
     * still added.
     */
    public static String payOrderStateUrl=getTradeApiBaseUrl()+"business/payOrderState&outSn={0}&payType={1}";
    public static String allotOrderUrl=getApiBaseUrl()+"business/allotOrder&orderId={0}&uuid={1}&avatar={2}&userName={3}&userType={4}";
    public static String setOrderStatusUrl=getTradeApiBaseUrl()+"business/setOrderStatus&orderId={0}&status={1}&uuid={2}";
    public static String employeeAllowanceListUrl=getApiBaseUrl()+"business/employeeAllowanceList&uuid={0}";
    public static String addMeToCartUrl=getApiBaseUrl()+"business/addMeToCart&uuid={0}&userId={1}&employeeName={2}&drugList={3}";
    public static String medicationDetailUrl=getApiBaseUrl()+"business/medicationDetail&medicationId={0}";
    /**
     * The older user-red template has no store id. newUserMoreRedUrl further down adds storeId at
     * index 2 and moves amount to index 3.
     */
    public static String userMoreRedUrl=getTradeApiBaseUrl()+"user/userMoreRed&uuid={0}&city={1}&amount={2}";
    public static String getInspectsListUrl=getApiBaseUrl()+"drug/getInspectsList";
    public static String getInspectsTwoListUrl=getApiBaseUrl()+"drug/getInspectsTwoList&id={0}";
    public static String assayLevelTwoListUrl=getApiBaseUrl()+"find/assayLevelTwoList&dataId={0}&dataType={1}";
    public static String getInspectsNameUrl=getApiBaseUrl()+"drug/getInspectsName&name={0}";
    public static String myOrderRedUrl=getApiBaseUrl()+"user/myOrderRed&uuid={0}&orderId={1}";
    public static String hongbaoPageUrl="http://phone.app-backend.example/ydzx/business/activities/djq/hongbao.html";
    public static String insertMedicineBoxUrl=getApiBaseUrl()+"business/insertMedicineBox&uuid={0}&deviceId={1}";
    public static String medicationSearchUrl=getApiBaseUrl()+"user/getmedicationsearch&cnName={0}";
    public static String visitSwitchUrl=getApiBaseUrl()+"visitexpert/visitSwitch&diseaseName={0}";
    public static String couponClassListUrl=getApiBaseUrl()+"coupon/couponClassList";
    /**
     * lat and lng come from the caller at indices 2 and 3, which suppresses the device position.
     */
    public static String couponInfoUrl=getApiBaseUrl()+"coupon/couponInfo&couponId={0}&uuid={1}&lat={2}&lng={3}";
    public static String userCouponListUrl=getApiBaseUrl()+"coupon/userCouponList&uuid={0}&type={1}&status={2}";
    public static String postCouponInfoUrl=getApiBaseUrl()+"coupon/postCouponInfo&couponId={0}&uuid={1}";
    public static String postCouponOrderUrl=getApiBaseUrl()+"coupon/postCouponOrder&uuid={0}&couponId={1}&num={2}&mobile={3}&code={4}";
    public static String verifyCouponUrl=getApiBaseUrl()+"coupon/verifyCoupon&uuid={0}&couponNumber={1}&storeId={2}";
    public static String verifyCouponLogUrl=getApiBaseUrl()+"coupon/verifyCouponLog&uuid={0}&storeId={1}";
    public static String couponOrderInfoUrl=getApiBaseUrl()+"coupon/couponOrderInfo&uuid={0}&orderId={1}";
    /**
     * Payment for a coupon order goes to the trade prefix, while the other coupon routes around it
     * use the API prefix.
     */
    public static String couponPayUrl=getTradeApiBaseUrl()+"coupon/couponPay&orderId={0}&orderType={1}&outSn={2}&payType={3}";
    public static String couponOrderListUrl=getApiBaseUrl()+"coupon/couponOrderList&uuid={0}&type={1}";
    public static String doctorListPageUrl="http://phone.app-backend.example/ydzx/business/jiuzhentong/doctorlist.html?&keywords={0}";
    public static String doctorServicePageUrl="http://phone.app-backend.example/ydzx/business/jiuzhentong/doctorservice.html?&id={0}&type={1}";
    public static String storeDrugCouponListUrl=getApiBaseUrl()+"coupon/storeDrugCouponList&uuid={0}&drugId={1}&storeId={2}";
    public static String drugStoreCouponListUrl=getApiBaseUrl()+"coupon/drugStoreCouponList&dataId={0}&type={1}";
    public static String orderUseCouponListUrl=getApiBaseUrl()+"coupon/orderUseCouponList&uuid={0}&type={1}";
    /**
     * This takes orderType at index 2 and pagType at index 3. newPayInfoUrl drops orderType, so
     * pagType becomes index 2 there.
     */
    public static String payInfoUrl=getApiBaseUrl()+"coupon/payInfo&orderId={0}&uuid={1}&orderType={2}&pagType={3}";
    public static String couponRefundUrl=getApiBaseUrl()+"coupon/couponRefund&uuid={0}&orderId={1}&type={2}&num={3}";
    public static String couponRefundScheduleUrl=getApiBaseUrl()+"coupon/couponRefundSchedule&uuid={0}&voucherId={1}";
    /**
     * Deleting a coupon order goes through coupon/deleteOrder with orderId. deleteTradeOrderUrl
     * below calls business/deleteOrder on the trade prefix, spells the pair orderid in lower case
     * and adds a type.
     */
    public static final String deleteOrderUrl=getApiBaseUrl()+"coupon/deleteOrder&uuid={0}&orderId={1}";
    public static String orderListPageUrl="http://phone.app-backend.example/ydzx/business/jiuzhentong/orderlist.html?&uuid={0}";
    public static String checkBlackUrl=getApiBaseUrl()+"employee/checkBlack&cid={0}&uuid={1}";
    public static String couponUseStoreListUrl=getApiBaseUrl()+"coupon/couponUseStoreList&couponId={0}";
    public static String hospitalAreaScreenListUrl=getApiBaseUrl()+"drug/getHospitalAreaScreenList&location={0}";
    public static String hospitalDepartmentsScreenListUrl=getApiBaseUrl()+"drug/getHospitalDepartmentsScreenList&province={0}&city={1}";
    public static String mapHospitalListUrl=getApiBaseUrl()+"drug/getMapHospitalList&lat={0}&lng={1}";
    public static String hospitalTopListUrl=getApiBaseUrl()+"drug/getHospitalTopList&officeName={0}&lat={1}&lng={2}";
    /**
     * Ten values, with province and city at 0 and 1 and lat and lng at 6 and 7. All three shared
     * location pairs are therefore suppressed.
     */
    public static String changeAroundHospitalListUrl=getApiBaseUrl()+"drug/changeAroundHospitalList&province={0}&city={1}&bigOffice={2}&office={3}&level={4}&level2={5}&lat={6}&lng={7}&start={8}&rows={9}";
    /**
     * The page prefix ends in a path, so the ? here opens the query. Signing such a page would
     * sign from couponId onward.
     */
    public static String voucherPageUrl=getAppPageBaseUrl()+"voucher.html?couponId={0}&lat={1}&lng={2}";
    public static String symptomListUrl=getApiBaseUrl()+"drug/getSymptomList&part={0}&gender={1}&age={2}";
    public static String encyclopediaDiseaseOfficeListUrl=getApiBaseUrl()+"drug/getEncyclopediaDiseaseOfficeList";
    public static String encyclopediaSymptomOfficeListUrl=getApiBaseUrl()+"drug/getEncyclopediaSymptomOfficeList";
    public static String userOrderNumInfoUrl=getApiBaseUrl()+"user/userOrderNumInfo&uuid={0}";
    public static String geneOrderSwitchUrl=getApiBaseUrl()+"store/geneOrderSwitch&uuid={0}";
    public static String gmGoodsInfoUrl=getApiBaseUrl()+"store/gmGoodsInfo&goodsId={0}";
    /**
     * Eleven values. city={8} stops the device city, and the caller's own province, city, area and
     * street are sent encoded.
     */
    public static String confirmOrderUrl=getApiBaseUrl()+"store/confirmOrder&goodsId={0}&name={1}&phone={2}&address={3}&uuid={4}&pagType={5}&orderId={6}&province={7}&city={8}&area={9}&street={10}";
    public static String payStateUrl=getApiBaseUrl()+"business/payState";
    public static String storePhoneUrl=getApiBaseUrl()+"store/phone";
    public static String gmGoodsListUrl=getApiBaseUrl()+"store/gmGoodsList&classId={0}";
    public static String gmOrderListUrl=getApiBaseUrl()+"store/gmOrderList&uuid={0}";
    public static String gmOrderDetailUrl=getApiBaseUrl()+"store/gmOrderDetail&orderId={0}";
    public static String fullCutGoodsListUrl=getApiBaseUrl()+"drug/fullCutGoodsList&uuid={0}&storeId={1}&start={2}&rows={3}&sort={4}&filter={5}&drugId={6}";
    public static String storeDrugClassifyUrl=getApiBaseUrl()+"store/storedrugClassify&storeId={0}";
    public static String storeDrugListByTextUrl=getApiBaseUrl()+"store/storedrugList&storeId={0}&lat={1}&lng={2}&classifyId={3}&text={4}&sort={5}&filter={6}&start={7}&rows={8}";
    public static String chemistSectionsListUrl=getApiBaseUrl()+"employee/chemistSectionsList";
    public static String nearStoreListUrl=getApiBaseUrl()+"store/storelist&distance={0}";
    public static final String chemistEnterUrl =getApiBaseUrl()+"employee/chemistEnter";
    public static final String chemistEnterSUrl =getApiBaseUrl()+"employee/chemistEnterS";
    /**
     * url={3} is itself a URL. Encoding turns its : / ? & into % escapes, so it stays a single
     * value.
     */
    public static String uploadImageUrl=getApiBaseUrl()+"user/uploadImage&uuid={0}&drugId={1}&type={2}&url={3}&drugName={4}";
    public static String checkFailUrl=getApiBaseUrl()+"user/checkFail&uuid={0}&did={1}";
    public static String takePhotoPageUrl=getAppPageBaseUrl()+"takephoto.html";
    public static String searchDrugByUidUrl=getApiBaseUrl()+"user/searchDrug&uuid={0}";
    public static String getInformationUrl=getApiBaseUrl()+"user/getInformation&uuid={0}";
    public static String getCellPhonesUrl=getApiBaseUrl()+"user/getcellPhones&cellphone={0}";
    /**
     * The security code and the account travel as query values. Their order is cellphone, code,
     * uuid, account, type.
     */
    public static String cellphoneCheckUrl=getApiBaseUrl()+"user/cellphoneCheck&cellphone={0}&securityCode={1}&uuid={2}&account={3}&type={4}";
    public static String cellphoneChecksUrl=getApiBaseUrl()+"user/cellphoneChecks&uuid={0}&account={1}&type={2}";
    public static String photoGraphedUrl=getApiBaseUrl()+"user/photoGraphed&uuid={0}";
    public static String notPassUrl=getApiBaseUrl()+"user/notPass&uuid={0}";
    public static String photoAllowanceUrl=getApiBaseUrl()+"user/photoAllowance&uuid={0}";
    public static String drugPhotosDetailUrl=getApiBaseUrl()+"user/drugphotosDetail&did={0}&uuid={1}";
    public static String searchDrugPhotosUrl=getApiBaseUrl()+"user/searchDrugphotos&keyword={0}";
    public static String returnDrugIdUrl=getApiBaseUrl()+"user/returnDrugId&drugName={0}";
    /**
     * Province, city, area, street and the coordinates are all supplied. None of the shared
     * location pairs is added.
     */
    public static String historicalEditAddressUrl=getApiBaseUrl()+"business/historicalEditAddress&uuid={0}&province={1}&city={2}&area={3}&street={4}&lat={5}&lng={6}";
    public static String historicalUserAddressUrl=getApiBaseUrl()+"business/historicalUserAddress&uuid={0}";
    public static String storeListUrl=getApiBaseUrl()+"store/storeList&start={0}&rows={1}&keyword={2}";
    public static String appCityListUrl=getApiBaseUrl()+"global/appCityList";
    public static String drugCommentListUrl=getApiBaseUrl()+"drug/getDrugCommentList&drugId={0}&start={1}&rows={2}";
    public static String deleteTradeOrderUrl=getTradeApiBaseUrl()+"business/deleteOrder&uuid={0}&orderid={1}&type={2}";
    public static String orderCommentInfoUrl=getApiBaseUrl()+"drugComment/orderCommentInfo&orderId={0}&type={1}";
    public static String commentDrugUrl=getApiBaseUrl()+"drugComment/commentDrug&uuid={0}&orderId={1}&goodsId={2}&drugId={3}&rank={4}&content={5}";
    public static String drugCommentUserListUrl=getApiBaseUrl()+"drugComment/userCommentList&uuid={0}&start={1}&rows={2}";
    /**
     * type=drug is fixed in the template, so the call needs only uuid and dataId.
     */
    public static String deleteDrugCommentUrl=getApiBaseUrl()+"drugComment/deleteComment&uuid={0}&dataId={1}&type=drug";
    public static String myMoneyUrl=getApiBaseUrl()+"employee/myMoney&uuid={0}";
    /**
     * Year, month and day are separate values, so the day template needs four values and the month
     * template three.
     */
    public static String thisMonthMoneyUrl=getApiBaseUrl()+"employee/thisMonthMoney&uuid={0}&year={1}&month={2}";
    public static String thisDayMoneyUrl=getApiBaseUrl()+"employee/thisDayMoney&uuid={0}&year={1}&month={2}&day={3}";
    public static String yesterdayEffectNumUrl=getApiBaseUrl()+"employee/yesterdayEffectNum&uuid={0}";
    public static String storeAcceptInfoUrl=getApiBaseUrl()+"business/getStoreAcceptInfo&storeId={0}";
    /**
     * Nine values. Each list value, such as shippingIds, is encoded whole, so any commas in it
     * travel as %2C.
     */
    public static String setStoreAcceptInfoUrl=getApiBaseUrl()+"business/setStoreAcceptInfo&storeId={0}&shippingIds={1}&shippingFees={2}&defaults={3}&statuses={4}&acceptHint={5}&days={6}&acceptBegin={7}&acceptEnd={8}";
    public static String nearStoreListByCityUrl=getApiBaseUrl()+"store/nearStoreList&city={0}&start={1}&rows={2}&keyword={3}";
    /**
     * Thirteen values: distance, sortType, six tag flags, grade, employee and coupon filters, then
     * start and rows at 11 and 12.
     */
    public static String newStoreListUrl=getApiBaseUrl()+"store/newStoreList&distance={0}&sortType={1}&tag1={2}&tag2={3}&tag3={4}&tag4={5}&tag5={6}&tag6={7}&isGrade={8}&isEmployee={9}&coupon={10}&start={11}&rows={12}";
    public static String encyclopediaSymptomListUrl=getApiBaseUrl()+"find/getEncyclopediaSymptomList&officeId={0}";
    public static final String newDiseaseOwnUrl =getApiBaseUrl()+"find/newDiseaseown&diseaseId={0}&uuid={1}&findType={2}&otcClassId={3}";
    public static String encyclopediaDiseaseListUrl=getApiBaseUrl()+"find/getEncyclopediaDiseaseList&officeId={0}";
    public static String encyclopediaDiseaseSearchUrl=getApiBaseUrl()+"find/encyclopediaDiseaseSearch&diseaseName={0}";
    public static String diseaseResultUrl=getApiBaseUrl()+"find/getDiseaseResult&symptomId={0}&gender={1}&age={2}";
    public static String newSymptomOwnUrl=getApiBaseUrl()+"find/newSymptomown&symptomId={0}&uuid={1}";
    public static String encyclopediaSymptomSearchUrl=getApiBaseUrl()+"find/encyclopediaSymptomSearch&symptomName={0}";
    public static String newSymptomInfoPageUrl=getAppPageBaseUrl()+"newSymptomInfo.html?symptomid={0}";
    public static String newDiseaseInfoPageUrl=getAppPageBaseUrl()+"newDiseaseInfo.html?diseaseid={0}&title={1}";
    public static String newHospitalIntroPageUrl=getAppPageBaseUrl()+"newHospitalIntro.html?hospitalId={0}";
    public static String globalSearchResultNewUrl=getApiBaseUrl()+"user/globalSearchResultNew&keyword={0}";
    public static String newDrugClassifyUrl=getApiBaseUrl()+"business/newDrugClassify&city={0}&lat={1}&lng={2}";
    public static String weiboTagListUrl=getApiBaseUrl()+"weibo/tagList";
    /**
     * Weibo lists put rows at index 1 before start at index 2. For example (tag, "20", "40", uuid)
     * asks for twenty rows from offset forty.
     */
    public static String weiboFeedListUrl=getApiBaseUrl()+"weibo/feedList&tagId={0}&rows={1}&start={2}&uuid={3}";
    public static String sendFeedUrl=getApiBaseUrl()+"weibo/sendFeed&uuid={0}&content={1}&url={2}&tagId={3}";
    public static String feedDetailUrl=getApiBaseUrl()+"weibo/feedDetail&uuid={0}&feedId={1}&start={2}&rows={3}";
    public static String commentFeedUrl=getApiBaseUrl()+"weibo/commentFeed&uuid={0}&fuid={1}&content={2}&feedId={3}";
    public static String collectFeedUrl=getApiBaseUrl()+"weibo/collectFeed&uuid={0}&feedId={1}&type={2}";
    public static String deleteFeedUrl=getApiBaseUrl()+"weibo/deleteFeed&feedId={0}";
    /**
     * Five values. The reported user is fuid and the reason text is content, both encoded.
     */
    public static String reportFeedUrl=getApiBaseUrl()+"weibo/reportFeed&uuid={0}&aid={1}&fuid={2}&reason={3}&content={4}";
    public static String replayCommentFeedUrl=getApiBaseUrl()+"weibo/replayCommentFeed&uuid={0}&fuid={1}&content={2}&feedId={3}&euid={4}&cId={5}";
    public static String shareCommunityPageUrl=getAppPageBaseUrl()+"shareCommunity.html?uuid={0}&feedId={1}";
    public static String deleteWeiboCommentUrl=getApiBaseUrl()+"weibo/deleteComment&commentId={0}&feedId={1}";
    public static String deliveryUrl=getApiBaseUrl()+"business/delivery&orderId={0}";
    public static String closeOrderDetailUrl=getApiBaseUrl()+"business/closeOrderDetail&uuid={0}&orderid={1}";
    public static String cancelOrderUrl=getApiBaseUrl()+"business/cancelOrder&uuid={0}&orderid={1}&id={2}";
    /**
     * Eight values, ending with three image URLs. Each is encoded into a single value.
     */
    public static String closeOrderUrl=getApiBaseUrl()+"business/closeOrder&uuid={0}&orderid={1}&reasonid={2}&reason={3}&reasondetial={4}&image1={5}&image2={6}&image3={7}";
    public static String isReminderUrl=getApiBaseUrl()+"store/isReminder&orderId={0}";
    public static String newUserMoreRedUrl=getApiBaseUrl()+"user/newUserMoreRed&uuid={0}&city={1}&storeId={2}&amount={3}";
    public static String newOrderUseCouponListUrl=getApiBaseUrl()+"coupon/newOrderUseCouponList&uuid={0}&type={1}&city={2}&storeId={3}";
    public static String verifyingCertsUrl=getApiBaseUrl()+"store/verifyingCerts&storeId={0}";
    public static String deleteRejectedCertUrl=getApiBaseUrl()+"store/deleteRejectedCert&certId={0}";
    public static String addVerifyingCertsUrl=getApiBaseUrl()+"store/addVerifyingCerts&storeId={0}&imgs={1}";
    public static String certsUrl=getApiBaseUrl()+"store/certs&storeId={0}";
    public static final String findDrugClassListUrl =getApiBaseUrl()+"find/findDrugClassList&classId={0}";
    public static final String checkChemistUrl =getApiBaseUrl()+"employee/checkChemist&uuid={0}&status={1}";
    /**
     * Like the feed list, each of these lists takes uuid, then rows, then start.
     */
    public static String essenceFeedListUrl=getApiBaseUrl()+"weibo/essenceFeedList&uuid={0}&rows={1}&start={2}";
    public static String activeFeedListUrl=getApiBaseUrl()+"weibo/activeFeedList&uuid={0}&rows={1}&start={2}";
    public static String collectFeedListUrl=getApiBaseUrl()+"weibo/collectFeedList&uuid={0}&rows={1}&start={2}";
    public static String myFeedListUrl=getApiBaseUrl()+"weibo/myFeedList&uuid={0}&rows={1}&start={2}";
    public static String myCommentFeedListUrl=getApiBaseUrl()+"weibo/myCommentFeedList&uuid={0}&rows={1}&start={2}";
    public static String weiboBlackListUrl=getApiBaseUrl()+"weibo/blackList&uuid={0}&rows={1}&start={2}";
    public static String setWeiboBlackUrl=getApiBaseUrl()+"weibo/setBlack&uuid={0}&fuid={1}";
    public static String cancelWeiboBlackUrl=getApiBaseUrl()+"weibo/cancelBlack&uuid={0}&fuid={1}";
    public static String weiboRedDotUrl=getApiBaseUrl()+"weibo/redDot&uuid={0}";
    public static String myFeedListSUrl=getApiBaseUrl()+"weibo/myFeedListS&uuid={0}&rows={1}&start={2}";
    public static String myCommentFeedListSUrl=getApiBaseUrl()+"weibo/myCommentFeedListS&uuid={0}&rows={1}&start={2}";
    public static String drugRelateRecommendUrl=getApiBaseUrl()+"business/drugRelateRecommend&drugId={0}";
    public static String chemistWithdrawApiUrl=getApiBaseUrl()+"employee/chemistWithdraw&uuid={0}";
    public static String bindAccountUrl=getApiBaseUrl()+"employee/bingAccount";
    public static String accountDetailUrl=getApiBaseUrl()+"employee/accountDetail&uuid={0}&type={1}";
    public static String chemistPayUrl=getApiBaseUrl()+"employee/chemistPay&uuid={0}";
    public static String payCheckUrl=getApiBaseUrl()+"employee/payCheck&uuid={0}&money={1}&type={2}&account={3}";
    public static String withdrawLogUrl=getApiBaseUrl()+"employee/withdrawLog&uuid={0}&rows={1}&start={2}";
    public static String yesterdayInvalidNumUrl=getApiBaseUrl()+"employee/yesterdayInvalidNum&uuid={0}";
    public static String yesterdayAvgRankUrl=getApiBaseUrl()+"employee/yesterdayAvgRank&uuid={0}";
    public static String moreArticleListUrl=getApiBaseUrl()+"find/moreArticleList&dataId={0}&dataType={1}&start={2}&rows={3}";
    public static String moreCommonSymptomListUrl=getApiBaseUrl()+"find/moreCommonSymptomList&dataId={0}&dataType={1}&start={2}&rows={3}";
    public static String moreCommonDiseaseListUrl=getApiBaseUrl()+"find/moreCommonDeseaseList&dataId={0}&dataType={1}&start={2}&rows={3}";
    public static String addAssayPersonUrl=getApiBaseUrl()+"find/addAssayPerson&uuid={0}&personCall={1}&gender={2}&age={3}";
    public static String drugInteractionsUrl=getApiBaseUrl()+"find/drugInteractions&drugIdList={0}";
    public static String assayLevelListUrl=getApiBaseUrl()+"find/getAssayLevelList";
    public static String toolAssayPageUrl=getAppPageBaseUrl()+"tool_assay.html?&assayLevelTwoId={0}&age={1}&gender={2}&title={3}";
    public static String drugCollectListUrl=getApiBaseUrl()+"find/drugCollectList&uuid={0}&favType={1}&start={2}&rows={3}";
    public static String chemistInformationUrl=getApiBaseUrl()+"employee/chemistInformation&uuid={0}";
    public static String sectionsListUrl=getApiBaseUrl()+"employee/sectionsList&uuid={0}";
    public static String chemistUpdateInformationUrl=getApiBaseUrl()+"employee/chemistUpdateInformation";
    public static String isLookUrl=getApiBaseUrl()+"employee/isLook&uuid={0}";
    public static String findDiseaseUrl=getApiBaseUrl()+"find/Disease&diseaseId={0}&uuid={1}";
    public static String chemistLabelsUrl=getApiBaseUrl()+"employee/chemistLabels";
    public static String commentByLabelUrl=getApiBaseUrl()+"employee/commentByLabel&uuid={0}&label_id={1}&start={2}&rows={3}";
    public static String getInqueryByUidUrl=getApiBaseUrl()+"employee/GetInqueryByUid&uuid={0}&start={1}&rows={2}";
    public static String keyWordDetailUrl=getApiBaseUrl()+"find/keyWordDetail&dataId={0}&dataType={1}";
    public static String searchModelPageUrl="http://phone.app-backend.example/ydzx/business/apppage/searchModel01.html?dataId={0}&dataType={1}";
    public static String moreQuestionListUrl=getApiBaseUrl()+"find/moreQuestionList&dataId={0}&dataType={1}";
    public static String findSymptomUrl=getApiBaseUrl()+"find/Symptom&symptomId={0}&uuid={1}";
    public static String drugListForCommanameUrl=getApiBaseUrl()+"find/getDrugListForDrugCommanname&dataId={0}&dataType={1}";
    public static String moreDrugCommannameListUrl=getApiBaseUrl()+"find/moreDrugCommannameList&dataId={0}&dataType={1}";
    public static String moreCommannameListUrl=getApiBaseUrl()+"find/moreCommannameList&dataId={0}&dataType={1}";
    /**
     * Group routes use the topics host. Its prefix still ends in ?r=, so the signed text starts at
     * r=group/... as on the main host.
     */
    public static String groupFeedListUrl=getTopicsApiBaseUrl()+"group/feedList&uuid={0}&groupId={1}&type={2}&groupList={3}&start={4}&rows={5}";
    public static String focusGroupUrl=getTopicsApiBaseUrl()+"group/focusGroup&uuid={0}&groupId={1}&type={2}";
    public static String diggFeedUrl=getTopicsApiBaseUrl()+"group/diggFeed&uuid={0}&cid={1}&feedId={2}&type={3}";
    /**
     * Five values. The comment id sits at index 3 ahead of type, unlike diggFeedUrl where type is
     * index 3.
     */
    public static String diggFeedCommentUrl=getTopicsApiBaseUrl()+"group/diggFeedComment&uuid={0}&cid={1}&feedId={2}&feedCommentId={3}&type={4}";
    public static String userGroupUrl=getTopicsApiBaseUrl()+"group/userGroup&uuid={0}&groupList={1}&start={2}&rows={3}";
    public static String favoriteFeedListUrl=getTopicsApiBaseUrl()+"group/favoriteFeedList&uuid={0}";
    public static String groupMyIndexUrl=getTopicsApiBaseUrl()+"group/myIndex&uuid={0}&type={1}&cid={2}&start={3}&rows={4}";
    public static String joinGroupListUrl=getTopicsApiBaseUrl()+"group/joinGroupList&uuid={0}&start={1}&rows={2}";
    public static String updateSignatureUrl=getTopicsApiBaseUrl()+"group/updateSignature&uuid={0}&intro={1}";
    public static String informListUrl=getTopicsApiBaseUrl()+"group/informList&uuid={0}";
    public static String commentInformListUrl=getTopicsApiBaseUrl()+"group/commentInformList&uuid={0}";
    public static String messageHomeUrl=getApiBaseUrl()+"message/home&uuid={0}";
    public static String messageCategoryUrl=getApiBaseUrl()+"message/category&uuid={0}&type={1}&start={2}&rows={3}";
    public static String readMsgUrl=getApiBaseUrl()+"message/readMsg&uuid={0}";
    public static String groupSendFeedUrl=getTopicsApiBaseUrl()+"group/sendFeed&uuid={0}&title={1}&intro={2}&url={3}&groupId={4}";
    public static String denounceFeedUrl=getTopicsApiBaseUrl()+"group/denounceFeed&uuid={0}&type={1}&feedId={2}&cid={3}&reason={4}";
    /**
     * Seven values, starting with the feed author's uid rather than the caller's. The caller's own
     * uuid is index 3.
     */
    public static String replyCommentUrl=getTopicsApiBaseUrl()+"group/replyComment&feedUid={0}&commentId={1}&commentUid={2}&uuid={3}&content={4}&firstCommentId={5}&feedId={6}";
    public static String groupCommentFeedUrl=getTopicsApiBaseUrl()+"group/commentFeed&uuid={0}&cid={1}&feedId={2}&content={3}";
    public static String favoriteFeedUrl=getTopicsApiBaseUrl()+"group/favoriteFeed&uuid={0}&feedId={1}&type={2}";
    /**
     * This is the same text as focusGroupUrl. Both build the same request, but reassigning one
     * does not change the other.
     */
    public static String groupFocusUrl=getTopicsApiBaseUrl()+"group/focusGroup&uuid={0}&groupId={1}&type={2}";
    public static String CIRCLE_MAIN_FEED=getTopicsApiBaseUrl()+"group/mainFeed&uuid={0}&groupList={1}&start={2}&rows={3}";
    // The circles offered to choose from on the older circle tab, and the user's choice kept.
    public static String CIRCLE_TAG_LIST=getTopicsApiBaseUrl()+"group/groupList";
    public static String CIRCLE_SAVE_TAGS=getTopicsApiBaseUrl()+"group/saveGroups&uuid={0}&groupList={1}";
    // The older (Easemob) chat: the other side's card, a pharmacist to recommend, a consultation's
    // start, state, session and end, messages and questions relayed by the server, the dispatch.
    public static String CONVERSATION_INFO=getApiBaseUrl()+"im/conversationInfo&cid={0}&uuid={1}";
    public static String RECOMMEND_PHARMACIST=getApiBaseUrl()+"im/recommendEmployee&uuid={0}";
    public static String CONSULT_BEGIN=getApiBaseUrl()+"im/beginConsult&uuid={0}&status={1}&cid={2}";
    public static String CONSULT_DETAIL=getApiBaseUrl()+"im/consultDetail&uuid={0}&cid={1}";
    public static String CONSULT_SESSION=getApiBaseUrl()+"im/consultSession&uuid={0}&cid={1}";
    public static String CONSULT_END=getApiBaseUrl()+"im/endConsult&uuid={0}&cid={1}&reason={2}";
    /**
     * The whole message is a single encoded value, so its structure survives as one message pair.
     */
    public static String SEND_MESSAGE=getApiBaseUrl()+"im/sendMessage&message={0}";
    public static String SEND_QUERY=getApiBaseUrl()+"im/sendQuery&uuid={0}&cid={1}&content={2}";
    public static String DISPATCH=getApiBaseUrl()+"im/dispatch&uuid={0}&cid={1}&state={2}";
    /**
     * Both fields hold the same card page. Shared and shown cards therefore open the same URL for
     * a given uid.
     */
    public static String EMPLOYEE_SHARE=getAppPageBaseUrl()+"employeeCard.html?uid={0}";
    public static String EMPLOYEE_CARD=getAppPageBaseUrl()+"employeeCard.html?uid={0}";
    public static String healthIndexUrl=getApiBaseUrl()+"health/healthIndex";
    public static String healthClassListUrl=getApiBaseUrl()+"health/classList&start={0}&rows={1}";
    /**
     * Five values. Inquiries are filtered by disease and symptom ids before the paging pair.
     */
    public static String searchInquiryListUrl=getApiBaseUrl()+"health/searchInquiryList&orderType={0}&diseaseId={1}&symptomId={2}&start={3}&rows={4}";
    public static String healthSortListUrl=getApiBaseUrl()+"health/sortList";
    public static String updateInquiryScanUrl=getApiBaseUrl()+"health/updateInquiryScan&inquiryId={0}";
    public static String chemistSectionsList2Url=getApiBaseUrl()+"employee/chemistSectionsList";
    public static String healthToolModelListUrl=getApiBaseUrl()+"find/healthToolModelList&uuid={0}";
    public static String userSubHealthToolUrl=getApiBaseUrl()+"find/userSubHealthTool&uuid={0}&classId={1}&status={2}";
    public static String getUrlUrl=getApiBaseUrl()+"employee/getUrl";
    public static String userOrderUniteListUrl=getTradeApiBaseUrl()+"business/userOrderUniteList&uuid={0}&type={1}&sort={2}&start={3}&rows={4}";
    public static String userOrderUniteInfoUrl=getTradeApiBaseUrl()+"business/userOrderUniteInfo&uuid={0}&orderId={1}";
    public static String operateOrderUrl=getTradeApiBaseUrl()+"business/operateOrder&uuid={0}&orderId={1}&type={2}&reason={3}";
    public static String cancelReasonUrl=getTradeApiBaseUrl()+"business/cancelReason";
    public static String refundReasonUrl=getTradeApiBaseUrl()+"business/refundReason";
    public static String goodsInfoUrl=getTradeApiBaseUrl()+"drug/goodsInfo&drugId={0}&uuid={1}&storeId={2}&chatUUid={3}";
    /**
     * Paging here is named starts and row, not start and rows, so generic paging code must use
     * these names for this call.
     */
    public static String drugReviewListUrl=getTradeApiBaseUrl()+"drug/drugReviewList&uuid={0}&drugId={1}&starts={2}&row={3}";
    public static String drugReviewFavorUrl=getTradeApiBaseUrl()+"drug/drugReviewFavor&uuid={0}&reviewId={1}&isBright={2}";
    public static String drugInfoUrl=getTradeApiBaseUrl()+"drug/drugInfo&drugId={0}&uuid={1}";
    /**
     * cartList is one encoded value, however many items it lists.
     */
    public static String cartIndexUrl=getApiBaseUrl()+"cart/cartIndex&uuid={0}&cartList={1}";
    public static String delCartUrl=getApiBaseUrl()+"cart/delCart&uuid={0}&storeId={1}&drugId={2}&activityType={3}";
    /**
     * Seven values. chemistId and activityType come last, after the item count and type.
     */
    public static String addCartWithChemistUrl=getApiBaseUrl()+"cart/addCart&uuid={0}&storeId={1}&drugId={2}&goodsNum={3}&type={4}&chemistId={5}&activityType={6}";
    public static String clearInvalidUrl=getApiBaseUrl()+"cart/clearInvalid&uuid={0}";
    public static String cartNumUrl=getApiBaseUrl()+"cart/cartNum&uuid={0}";
    public static String servicePhoneUrl=getApiBaseUrl()+"user/servicePhone";
    public static String newUserAddressUrl=getTradeApiBaseUrl()+"business/newUserAddress&uuid={0}&storeId={1}";
    public static String getAreaUrl=getTradeApiBaseUrl()+"business/getArea&areaid={0}";
    public static String allSearchKeyWordListUrl=getApiBaseUrl()+"find/allSearchKeyWordList";
    public static String activityTagUrl=getTradeApiBaseUrl()+"find/activityTag";
    public static String storeHomeUrl=getTradeApiBaseUrl()+"store/home&uuid={0}";
    public static String recommendGoodsUrl=getTradeApiBaseUrl()+"drug/recommendGoods&sortType={0}&start={1}&rows={2}&type={3}&uuid={4}";
    public static String articleTagListUrl=getApiBaseUrl()+"article/getArticleTagList";
    public static String articleListUrl=getApiBaseUrl()+"article/articleList&tagId={0}&tagName={1}&start={2}&rows={3}";
    /**
     * provinceName and cityName do not suppress the device city, so the request carries both the
     * caller's city name and the shared city pair.
     */
    public static String globalSearchDrugOTCUrl=getTradeApiBaseUrl()+"find/globalSearchDrugOTC&keyword={0}&distance={1}&start={2}&rows={3}&provinceName={4}&cityName={5}&uuid={6}";
    public static String globalSearchVUrl=getApiBaseUrl()+"find/globalSearchV&keyword={0}";
    public static String globalSearchDrugMoreUrl=getTradeApiBaseUrl()+"find/globalSearchDrugMore&keyword={0}&storeId={1}&start={2}&rows={3}&uuid={4}";
    public static String globalSearchResultUrl=getApiBaseUrl()+"find/globalSearchResult&keyword={0}";
    /**
     * Eighteen values. Indices 0 to 13 follow classGoodsUrl's filter order shifted by the leading
     * uuid and keyword, and 14 to 17 add activity, inlet, domestic and cash-on-delivery filters.
     */
    public static String bigSearchUrl=getTradeApiBaseUrl()+"find/bigSearch&uuid={0}&keyword={1}&provinceName={2}&cityName={3}&first={4}&start={5}&rows={6}&cnName={7}&commonName={8}&companyName={9}&salePack={10}&dosageForm={11}&minPrice={12}&maxPrice={13}&activityType={14}&inlet={15}&domestic={16}&cashDelivery={17}";
    public static String filterSearchUrl=getTradeApiBaseUrl()+"find/filterSearch&keyword={0}&type={1}";
    public static String lenovoWord2Url=getApiBaseUrl()+"find/lenovoword&keyword={0}";
    /**
     * The picture and the date are each one encoded value. The mobile number travels in the query
     * like the other fields.
     */
    public static String lackDrugAddUrl=getTradeApiBaseUrl()+"find/lackDrugAdd&content={0}&mobile={1}&pic={2}&name={3}&date={4}";
    public static String globalSearchResultMoreUrl = getApiBaseUrl() + "find/globalSearchResultMore&keyword={0}&type={1}&start={2}&rows={3}";
    public static String storeEntranceUrl=getTradeApiBaseUrl()+"store/storeEntrance&storeId={0}&uuid={1}&drugId={2}";
    public static String storeNewEntranceUrl=getTradeApiBaseUrl()+"store/storeNewEntrance&uuid={0}&storeId={1}&drugId={2}";
    public static String storeNewClassDrugUrl=getTradeApiBaseUrl()+"store/storeNewClassDrug&uuid={0}&storeId={1}&cid={2}&first={3}&start={4}&rows={5}";
    public static String storeCommentsUrl=getTradeApiBaseUrl()+"store/storeComments&storeId={0}";
    public static String adviceHomeUrl=getDarenBaseUrl()+"V/adviceHome&start={0}&rows={1}";
    public static String chemistCategoryUrl=getDarenBaseUrl()+"V/getChemistCategory";
    public static String myIndexUrl=getApiBaseUrl()+"UserCenter/myIndex&uuid={0}";
    /**
     * The viewed user, uuid2, is index 0 and the viewer, uuid1, is index 1, the reverse of
     * focusVUrl.
     */
    public static String otherIndexUrl=getApiBaseUrl()+"UserCenter/otherIndex&uuid2={0}&uuid1={1}&start={2}&rows={3}";
    public static String getCellphoneCodeUcUrl=getApiBaseUrl()+"UserCenter/getCellphoneCode&type={0}&cellphone={1}";
    /**
     * With no placeholders, a call with no values takes the last branch of buildSignedUrl: nothing
     * is formatted, and only the shared pairs and the sign are added.
     */
    public static String getCellphoneCodeBaseUrl=getApiBaseUrl()+"UserCenter/getCellphoneCode";
    public static String changeMobilePhoneUrl=getApiBaseUrl()+"UserCenter/changeMobilePhone&uuid={0}&code={1}&cellphone={2}";
    /**
     * isAgree=1 is fixed, so eight values fill cellphone through token.
     */
    public static String userCenterRegUrl=getApiBaseUrl()+"UserCenter/reg&cellphone={0}&code={1}&password={2}&channel={3}&appType={4}&appKey={5}&phoneModel={6}&token={7}&isAgree=1";
    public static String selectTagUrl=getApiBaseUrl()+"UserCenter/selectTag&uuid={0}&tagId={1}";
    public static String tagListUrl=getApiBaseUrl()+"UserCenter/tagList&uuid={0}";
    public static String addTagUrl=getApiBaseUrl()+"UserCenter/addTag&tagName={0}";
    public static String loginUrl=getApiBaseUrl()+"UserCenter/login&cellphone={0}&code={1}&token={2}&loginType={3}&accessToken={4}";
    /**
     * The username and password are encoded query values. They fall inside the signed text.
     */
    public static String usernameLoginUrl=getApiBaseUrl()+"UserCenter/usernameLogin&username={0}&password={1}";
    public static String resetPasswordUrl=getApiBaseUrl()+"UserCenter/resetPassword&code={0}&cellphone={1}&password={2}";
    /**
     * Eleven values. city={1} suppresses the device city, and a null third-party field is sent
     * empty.
     */
    public static String loginExternalUrl=getApiBaseUrl()+"UserCenter/loginExternal&type={0}&city={1}&gender={2}&uid={3}&userName={4}&userImg={5}&unionId={6}&channel={7}&appType={8}&appKey={9}&phoneModel={10}";
    public static String checkThirdLoginUrl=getApiBaseUrl()+"UserCenter/checkThirdLogin&uuid={0}";
    public static String bindingPhoneUrl=getApiBaseUrl()+"UserCenter/bindingphone&uuid={0}&code={1}&password={2}&cellphone={3}";
    public static String feedbackUrl=getApiBaseUrl()+"UserCenter/feedback&uuid={0}&content={1}&phone={2}&attach={3}";
    public static String platformComplaintUrl=getTradeApiBaseUrl()+"complaint/platformComplaint&uuid={0}&reason={1}&pic={2}";
    public static String adviceBlackListUrl=getDarenBaseUrl()+"V/blackList&uuid={0}";
    public static String adviceCancelBlackUrl=getDarenBaseUrl()+"V/cancelBlack&uuid={0}&cuid={1}";
    public static String newMyRedListUrl = getTradeApiBaseUrl()+"user/newMyRedList&uuid={0}&type={1}&start={2}&rows={3}";
    /**
     * This history list pages by page number and the last seen id, not by start.
     */
    public static String HISTORY_HONGBAO=getTradeApiBaseUrl()+"user/historyRedList&uuid={0}&page={1}&lastId={2}&rows={3}";
    public static String newRedMoneyUrl=getTradeApiBaseUrl()+"business/newRedMoney&uuid={0}&code={1}";
    public static String commentListUrl=getApiBaseUrl()+"UserCenter/commentList&type={0}&uuid={1}&start={2}&rows={3}";
    public static String receiveCommentListUrl=getApiBaseUrl()+"UserCenter/receiveCommentList&uuid={0}&start={1}&rows={2}";
    /**
     * Chat tokens and the expert routes use the daren prefix. It also ends in ?r=, so signing
     * works as for the main API.
     */
    public static String rongCloudTokenUrl=getDarenBaseUrl()+"VIM/rongCloudGetToken&uuid={0}&appType={1}";
    public static String userAvatarUsernameUrl=getDarenBaseUrl()+"VIM/userAvatarUsername&rongCloudUid={0}";
    /**
     * Thirteen profile values. city={5} stops the device city, and height and weight are sent as
     * the text given.
     */
    public static String modifyInfoUrl=getApiBaseUrl()+"UserCenter/modifyInfo&uuid={0}&avatar={1}&nickname={2}&gender={3}&province={4}&city={5}&birthday={6}&constellation={7}&height={8}&weight={9}&summary={10}&goodAt={11}&tagId={12}";
    public static String categoryListUrl=getDarenBaseUrl()+"V/categoryList&type={0}&source={1}";
    public static String userVEnterStatusUrl=getDarenBaseUrl()+"V/userVEnterStatus&uuid={0}";
    public static String tagInfoUrl=getApiBaseUrl()+"UserCenter/tagInfo&uuid={0}";
    public static String certAreaCodeVerifyUrl=getApiBaseUrl()+"UserCenter/certAreaCodeVerify&uuid={0}&code={1}";
    /**
     * Fourteen values, covering identity, workplace and three payout accounts. Each is encoded
     * separately.
     */
    public static String userCertPersonalUrl=getApiBaseUrl()+"UserCenter/userCertPersonal&uuid={0}&name={1}&phone={2}&sex={3}&birthday={4}&workPlace={5}&avatar={6}&idCode={7}&idCodePhoto={8}&referrer={9}&bankName={10}&account={11}&aliAccount={12}&wxAccount={13}";
    public static String userRoleInformationUrl=getApiBaseUrl()+"UserCenter/userRoleInformation&uuid={0}&userType={1}";
    public static String userRoleSuccessUrl=getApiBaseUrl()+"UserCenter/userRoleSuccess&uuid={0}";
    public static String userCertClerkUrl=getApiBaseUrl()+"UserCenter/userCertClerk&uuid={0}&departmentName={1}&briefIntro={2}&skilledAt={3}&licenseUrl={4}";
    public static String userCertPhysicianUrl=getApiBaseUrl()+"UserCenter/userCertPhysician&uuid={0}&departmentName={1}&briefIntro={2}&skilledAt={3}&licenseUrl={4}";
    /**
     * Seven values, with online and goodCategory between skilledAt and licenseUrl. The clerk and
     * physician templates above stop at five.
     */
    public static String userCertPharmacistUrl=getApiBaseUrl()+"UserCenter/userCertPharmacist&uuid={0}&departmentName={1}&briefIntro={2}&skilledAt={3}&online={4}&goodCategory={5}&licenseUrl={6}";
    public static String userGetClerkUrl=getApiBaseUrl()+"UserCenter/userGetClerk&uuid={0}";
    public static String userGetPhysicianUrl=getApiBaseUrl()+"UserCenter/userGetPhysician&uuid={0}";
    public static String userGetPharmacistUrl=getApiBaseUrl()+"UserCenter/userGetPharmacist&uuid={0}";
    public static String PHARMACIST_AUTH=getApiBaseUrl()+"user/pharmacistAuth&license={0}&uuid={1}";
    public static String userGetPersonalUrl=getApiBaseUrl()+"UserCenter/userGetPersonal&uuid={0}";
    public static String userCertReviewStatusUrl=getApiBaseUrl()+"UserCenter/userCertReviewStatus&uuid={0}&userType={1}";
    public static String openAdvisoryUrl=getApiBaseUrl()+"UserCenter/openAdvisory&uuid={0}&userType={1}&briefIntro={2}&skilledAt={3}&goodCategory={4}";
    public static String openAdvisoryFailureUrl=getApiBaseUrl()+"UserCenter/openAdvisoryFailure&uuid={0}&userType={1}";
    public static String orderComplaintUrl=getTradeApiBaseUrl()+"business/orderComplaint&uuid={0}&orderId={1}&reasondetial={2}&phone={3}";
    public static String totalJifenUrl=getApiBaseUrl()+"jifen/getUserTotalJifen&uuid={0}";
    public static String dailyTasksUrl=getApiBaseUrl()+"jifen/getDailyTasks&uuid={0}";
    public static String freshmanTasksUrl=getApiBaseUrl()+"jifen/getFreshmanTasks&uuid={0}";
    public static String expressTraceUrl=getTradeApiBaseUrl()+"express/trace&orderSn={0}";
    public static String jifenLogsUrl=getApiBaseUrl()+"jifen/getJifenLogs&uuid={0}&action={1}";
    public static String darenMyMoneyUrl=getDarenBaseUrl()+"money/myMoney&uuid={0}";
    public static String newWithdrawLogUrl=getDarenBaseUrl()+"money/newWithdrawLog&uuid={0}&start={1}&rows={2}";
    public static String userWithdrawBalanceUrl=getApiBaseUrl()+"UserCenter/userWithdrawBalance&uuid={0}";
    public static String userServerLogUrl=getApiBaseUrl()+"UserCenter/userServerLog&uuid={0}&beginDate={1}&endDate={2}&start={3}&rows={4}";
    /**
     * The route is spelled userCenter here, as in isFreezeUrl. Most other routes use UserCenter,
     * and the text is sent exactly as written.
     */
    public static String userSaleRankUrl=getApiBaseUrl()+"userCenter/userSaleRank&uuid={0}&start={1}&rows={2}";
    public static String userGetAccountUrl=getApiBaseUrl()+"UserCenter/userGetAccount&uuid={0}";
    public static String userWithdrawInfoUrl=getApiBaseUrl()+"UserCenter/userWithdrawInfo&uuid={0}&type={1}";
    public static String userContinueWithdrawUrl=getApiBaseUrl()+"UserCenter/userContinueWithdraw&uuid={0}&bankId={1}&bankName={2}&account={3}&money={4}";
    public static String userWithdrawStatusUrl=getApiBaseUrl()+"UserCenter/userWithdrawStatus&uuid={0}&withdrawId={1}";
    public static String userIncomeLogUrl=getApiBaseUrl()+"UserCenter/userIncomeLog&uuid={0}&start={1}&rows={2}&date={3}";
    public static String userWithdrawLogUrl=getApiBaseUrl()+"UserCenter/userWithdrawLog&uuid={0}&start={1}&rows={2}&date={3}";
    public static String userOrderDetailUrl=getApiBaseUrl()+"UserCenter/userOrderDetail&uuid={0}&orderId={1}";
    public static String certAreaBannerUrl=getApiBaseUrl()+"UserCenter/certAreaBanner&uuid={0}";
    public static String certAreaCodeUrl=getApiBaseUrl()+"UserCenter/certAreaCode&uuid={0}";
    public static String certAreaRecommendListUrl=getApiBaseUrl()+"UserCenter/certAreaRecommendList&uuid={0}&status={1}&userType={2}&start={3}&rows={4}";
    /**
     * Five values, ending with the month filter and a search name.
     */
    public static String certAreaRewardDetailsUrl=getApiBaseUrl()+"UserCenter/certAreaRewardDetails&uuid={0}&start={1}&rows={2}&date={3}&searchName={4}";
    public static String adviceHomeVListUrl=getDarenBaseUrl()+"V/adviceHomeVList&categoryId={0}&start={1}&rows={2}";
    public static String consumeJifenUrl=getDarenBaseUrl()+"VIM/getConsumeJifen&darenUuid={0}";
    public static String beginImUrl=getDarenBaseUrl()+"VIM/beginIM&userUuid={0}&darenUuid={1}";
    public static String beforeCommentUrl=getDarenBaseUrl()+"VIM/beforeComment&userUuid={0}&darenUuid={1}";
    public static String lenovoStoreWordUrl=getTradeApiBaseUrl()+"store/LenovoWord&keyword={0}&storeId={1}";
    public static String storeSearchInfoUrl=getTradeApiBaseUrl()+"store/storeSearchInfo&storeId={0}&keyword={1}&start={2}&rows={3}";
    public static String storeSearchInfoOtcUrl=getTradeApiBaseUrl()+"store/storeSearchInfoOTC&storeId={0}&keyword={1}&start={2}&rows={3}";
    public static String storeNewSearchInfoUrl=getTradeApiBaseUrl()+"store/storeNewSearchInfo&uuid={0}&storeId={1}&keyword={2}&first={3}&start={4}&rows={5}";
    public static String checkImUrl=getDarenBaseUrl()+"VIM/checkIM&userUuid={0}&darenUuid={1}";
    /**
     * Five values: user, expert, chat id, type and store uuid.
     */
    public static String beginChatUrl=getDarenBaseUrl()+"VIM/beginChat&userUuid={0}&darenUuid={1}&imId={2}&type={3}&storeUuid={4}";
    public static String endChatUrl=getDarenBaseUrl()+"VIM/endChat&userUuid={0}&darenUuid={1}";
    public static String beginCountdownUrl=getDarenBaseUrl()+"VIM/beginCountdown&userUuid={0}&darenUuid={1}";
    public static String setBlackUrl=getDarenBaseUrl()+"V/setBlack&uuid={0}&cuid={1}";
    public static String checkBlackDarenUrl=getDarenBaseUrl()+"V/checkBlack&uuid={0}&cuid={1}";
    public static String cancelBlackDarenUrl=getDarenBaseUrl()+"V/cancelBlack&uuid={0}&cuid={1}";
    /**
     * The same text as commentDaren2Url. Either field builds the same request.
     */
    public static String commentDarenUrl=getDarenBaseUrl()+"VIM/commentDaren&userUuid={0}&darenUuid={1}&rank={2}&content={3}&deductionId={4}";
    public static String darenMessageDetailUrl=getDarenBaseUrl()+"VIM/messageDetail&senduuid={0}&uuid={1}&recevieuuid={2}&msg={3}&type={4}&msgid={5}";
    /**
     * withdrawDetailAltUrl holds identical text, so the two are interchangeable, but each keeps
     * its own value if reassigned.
     */
    public static String withdrawDetailUrl=getDarenBaseUrl()+"money/withdrawDetail&withdrawId={0}";
    public static String withdrawIndexUrl=getDarenBaseUrl()+"money/withdrawIndex&uuid={0}";
    public static String withdrawDetailAltUrl=getDarenBaseUrl()+"money/withdrawDetail&withdrawId={0}";
    public static String darenIdCodeUrl=getDarenBaseUrl()+"money/darenIdCode&uuid={0}";
    public static String bindIdCodeUrl=getDarenBaseUrl()+"money/bindIdCode";
    /**
     * The money amount and the points amount are separate values. Both go inside the signed text.
     */
    public static String newPayCheckUrl=getDarenBaseUrl()+"money/newPayCheck&uuid={0}&money={1}&account={2}&jifen={3}";
    public static String jifenDetailUrl=getDarenBaseUrl()+"money/jifenDetail&uuid={0}&start={1}&rows={2}&year={3}&month={4}";
    public static String getDateUrl=getDarenBaseUrl()+"money/getDate&uuid={0}";
    public static String confirmOrderUcUrl=getTradeApiBaseUrl()+"coupon/confirmOrder&uuid={0}&addId={1}&storeId={2}&deliverId={3}&mIds={4}&drugIds={5}&&from={6}";
    /**
     * The confirm and express templates take the same four values in the same order, so one
     * argument array fits both.
     */
    public static String newConfirmOrderUrl=getTradeApiBaseUrl()+"coupon/newConfirmOrder&uuid={0}&storeId={1}&addrId={2}&cartId={3}";
    public static String expressUrl=getTradeApiBaseUrl()+"coupon/express&uuid={0}&storeId={1}&addrId={2}&cartId={3}";
    /**
     * No placeholders. PLACE_ORDER at the end of the class calls this same route with nine filled
     * pairs.
     */
    public static String placeOrderUrl=getTradeApiBaseUrl()+"coupon/placeOrder";
    public static String newPayInfoUrl=getTradeApiBaseUrl()+"coupon/newPayInfo&orderId={0}&uuid={1}&pagType={2}";
    public static String favorUrl=getTradeApiBaseUrl()+"user/favor&uuid={0}&dataId={1}&dataType={2}";
    public static String cancelFavorUrl=getTradeApiBaseUrl()+"user/cancelFavor&uuid={0}&dataId={1}&dataType={2}";
    /**
     * Adds dataId2 at index 2, so dataType moves to index 3 compared with favorUrl.
     */
    public static String favor2Url=getTradeApiBaseUrl()+"user/favor&uuid={0}&dataId={1}&dataId2={2}&dataType={3}";
    public static String cancelFavor2Url=getTradeApiBaseUrl()+"user/cancelFavor&uuid={0}&dataId={1}&dataId2={2}&dataType={3}";
    public static String chemistAccountDetailUrl=getDarenBaseUrl()+"money/chemistAccountDetail&uuid={0}";
    public static String bankListUrl=getDarenBaseUrl()+"money/bankList";
    public static String bindBankAccountUrl=getDarenBaseUrl()+"money/bindBankAccount&uuid={0}&provinceId={1}&cityId={2}&bankId={3}&account={4}&subbranch={5}";
    /**
     * Eight values, including the account holder's id code and nickname.
     */
    public static String bindBankAccountNewUrl=getDarenBaseUrl()+"money/bindBankAccountNew&uuid={0}&name={1}&subbranch={2}&bankPlace={3}&account={4}&idCode={5}&type={6}&nickname={7}";
    public static String bindBankInfoUrl=getDarenBaseUrl()+"money/bindBankInfo&uuid={0}";
    public static String cityListUrl=getDarenBaseUrl()+"money/cityList";
    /**
     * Nine values on the same route as releaseCommentUrl, with orderId moved to index 1 and four
     * extra ratings at the end.
     */
    public static String releaseCommentStoreUrl=getTradeApiBaseUrl() + "store/releasecomment&uuid={0}&orderId={1}&storeId={2}&rank={3}&content={4}&goodsRank={5}&speedRank={6}&serviceRank={7}&deliveryRank={8}";
    public static String hospitalDetailUrl=getApiBaseUrl()+"tool/hospitalDetail&hospitalId={0}";
    public static String diseaseDetailUrl=getApiBaseUrl()+"tool/diseaseDetail&diseaseId={0}";
    /**
     * The store variant puts price and storeId between type and the paging pair.
     */
    public static String newMyRedListStoreUrl = getTradeApiBaseUrl()+"user/newMyRedList&uuid={0}&type={1}&price={2}&storeId={3}&start={4}&rows={5}";
    /**
     * Six values. lat and lng come from the caller, and onSale is last.
     */
    public static String cloudStoreListUrl=getTradeApiBaseUrl()+"store/cloudStoreList&uuid={0}&lat={1}&lng={2}&start={3}&rows={4}&onSale={5}";
    public static String quickfindDrugUrl=getTradeApiBaseUrl()+"store/quickfindDrug&uuid={0}&qfId={1}&first={2}&start={3}&rows={4}";
    public static String eventGoodsUrl=getTradeApiBaseUrl()+"drug/eventGoods&uuid={0}&actId={1}&first={2}&start={3}&rows={4}&storeId={5}";
    public static String isFreezeUrl=getApiBaseUrl()+"userCenter/isFreeze&uuid={0}";
    public static String reportDarenUrl=getDarenBaseUrl()+"V/reportDaren&uuid1={0}&uuid2={1}&content={2}&attach={3}&phone={4}&type={5}";
    public static String reportMerchantUrl=getTradeApiBaseUrl()+"business/reportMerchant&storeId={0}&reasonid={1}&reason={2}&reasondetial={3}&uuid={4}&phone={5}&images={6}";
    public static String complainSubjectUrl=getTradeApiBaseUrl()+"business/complainSubject";
    /**
     * Ends in a slash with no query, so pages are appended to the path.
     */
    public static String appPreviewUrl="http://phone.app-backend.example/ydzx/business/app_preview/";
    public static String setOnlineUrl=getDarenBaseUrl()+"VIM/setOnline&uuid={0}&status={1}";
    public static String judgeUserUrl=getApiBaseUrl()+"UserCenter/judgeUser&uuid={0}&code={1}";
    public static String commentDaren2Url=getDarenBaseUrl()+"VIM/commentDaren&userUuid={0}&darenUuid={1}&rank={2}&content={3}&deductionId={4}";
    public static String startupImageUrl=getApiBaseUrl()+"store/startupImage";
    public static String complainSubjectUserUrl=getTradeApiBaseUrl()+"business/complainSubjectUser";
    public static String bindCategoryUrl=getDarenBaseUrl()+"V/bindCategory&uuid={0}&categoryList={1}";
    public static String checkCategoryUrl=getDarenBaseUrl()+"V/checkCategory&uuid={0}";
    /**
     * dataType=article is fixed and the prefix is the API one, while favorUrl uses the trade
     * prefix and takes the type as a value.
     */
    public static String favorArticleUrl=getApiBaseUrl()+"user/favor&uuid={0}&dataId={1}&dataType=article";
    public static String cancelFavorArticleUrl=getApiBaseUrl()+"user/cancelFavor&uuid={0}&dataId={1}&dataType=article";
    /**
     * os=android is already written here, so buildSignedUrl does not add it a second time.
     */
    public static String getTokenUrl=getApiBaseUrl()+"UserCenter/getToken&uuid={0}&token={1}&os=android";
    public static String articleIsFavUrl=getApiBaseUrl()+"article/articleIsFav&articleId={0}&uuid={1}";
    public static String shareArticleJifenUpUrl=getApiBaseUrl()+"article/shareArticleJifenUp&uuid={0}";
    public static String jifenHomeUrl=getApiBaseUrl()+"Jifen/jifenHome&uuid={0}";
    public static String equityExchangeUrl=getApiBaseUrl()+"Jifen/equityExchange&exId={0}&uuid={1}&addressId={2}";
    public static String jifenCheckListUrl=getApiBaseUrl()+"Jifen/checkList&uuid={0}";
    public static String checkInUrl=getApiBaseUrl()+"Jifen/checkIn&uuid={0}";
    public static String jifenReceiveListUrl=getApiBaseUrl()+"Jifen/jifenReceiveList&uuid={0}&type={1}&start={2}&rows={3}";
    public static String tasksListUrl=getApiBaseUrl()+"Jifen/getTasksList&uuid={0}";
    public static String receiveSalesTaskUrl=getApiBaseUrl()+"Jifen/receiveSalesTask&uuid={0}";
    /**
     * Five values. The points, the sales figure and the reward points are sent as the text given.
     */
    public static String receiveUserSalesUrl=getApiBaseUrl()+"Jifen/receiveUserSales&uuid={0}&taskId={1}&jifen={2}&sales={3}&rewardJifen={4}";
    public static String salesListUrl=getApiBaseUrl()+"Jifen/getSalesList&uuid={0}&start={1}&rows={2}";
    public static String putForwardQuestionUrl=getApiBaseUrl()+"Jifen/putForwardQuestion&uuid={0}";
    public static String userQuestionListUrl=getApiBaseUrl()+"Jifen/userQuestionList&uuid={0}&start={1}&rows={2}";
    public static String userQuestionDetailUrl=getApiBaseUrl()+"Jifen/userQuestionDetail&uuid={0}&questionId={1}";
    /**
     * Eight values: the question, its type, four answers and the correct answer.
     */
    public static String examinaQuestionUrl=getApiBaseUrl()+"Jifen/examinaQuestion&uuid={0}&question={1}&type={2}&answerA={3}&answerB={4}&answerC={5}&answerD={6}&correctAnswer={7}";
    public static String answerDailyUrl=getApiBaseUrl()+"Jifen/answerDaily&uuid={0}";
    public static String referUserAnswerUrl=getApiBaseUrl()+"Jifen/referUserAnswer&uuid={0}&questionId={1}&userAnswer={2}";
    public static String exchangeListUrl=getApiBaseUrl()+"jifen/getExchangeList&uuid={0}&start={1}&rows={2}";
    public static String jifenGoodsUrl=getTradeApiBaseUrl()+"drug/jifenGoods&uuid={0}&keyword={1}&first={2}&start={3}&rows={4}";
    public static String jifenListUrl=getApiBaseUrl()+"jifen/getJifenList&uuid={0}&start={1}&rows={2}&date={3}";
    public static String myReviewListUrl=getApiBaseUrl()+"DrugReview/getMyReviewList&uuid={0}&start={1}&rows={2}";
    public static String tagListArticleUrl=getApiBaseUrl()+"article/getTagList&uuid={0}&type={1}";
    public static String referDrugReviewUrl=getTradeApiBaseUrl()+"drug/referDrugReview&uuid={0}&drugId={1}&content={2}&category={3}&anonymous={4}";
    public static String messageNumUrl=getApiBaseUrl()+"message/messageNum&uuid={0}";
    public static String userFinishTaskUrl=getApiBaseUrl()+"Jifen/userFinishTask&uuid={0}&taskId={1}&extra={2}";
    /**
     * Six values. The prescription image and the free-text remarks are each one encoded value.
     */
    public static String catchMedicineUrl=getTradeApiBaseUrl()+"coupon/catchMedicine&uuid={0}&presImage={1}&isDecoction={2}&isPregnant={3}&remarks={4}&addressId={5}";
    public static String medicineOrderListUrl=getTradeApiBaseUrl()+"coupon/medicineOrderList&uuid={0}&start={1}&rows={2}";
    public static String medicineOrderInfoUrl=getTradeApiBaseUrl()+"coupon/medicineOrderInfo&uuid={0}&orderId={1}";
    public static String prescribingInfoUrl=getTradeApiBaseUrl()+"coupon/prescribingInfo&uuid={0}&cartId={1}";
    public static String userMedicationUrl=getTradeApiBaseUrl()+"user/userMedication&uuid={0}";
    public static String deleteMedicationUrl=getTradeApiBaseUrl()+"user/deleteMedication&uuid={0}&medId={1}";
    public static String medicationInfoUrl=getTradeApiBaseUrl()+"user/medicationInfo&uuid={0}&medId={1}&orderId={2}";
    public static String diseaseListUrl=getTradeApiBaseUrl()+"drug/diseaseList&type={0}&keyword={1}&start={2}&rows={3}";
    /**
     * Nine values, including real name, id code, phone, sex, weight and disease.
     */
    public static String keepMedicationUrl=getTradeApiBaseUrl()+"user/keepMedication&uuid={0}&relationId={1}&realname={2}&idCode={3}&cellphone={4}&sex={5}&weight={6}&disease={7}&medId={8}";
    public static String autoRecognizeAddressUrl=getTradeApiBaseUrl()+"business/autoRecognizeAddress&uuid={0}&address={1}";
    public static String orderMedicationAdviceUrl=getTradeApiBaseUrl()+"business/orderMedicationAdvice&uuid={0}&orderId={1}&type={2}&age={3}";
    public static String destroyAccountUrl=getApiBaseUrl()+"UserCenter/destroyAccount&uuid={0}";
    public static String completeInfoUrl=getApiBaseUrl()+"UserCenter/completeInfo&uuid={0}&keyword={1}&content={2}";
    public static String updateRoleInfoUrl=getApiBaseUrl()+"UserCenter/updateRoleInfo";
    public static String roleApplyUrl=getApiBaseUrl()+"UserCenter/roleApply";
    public static String drugstoreListUrl=getApiBaseUrl()+"activity/drugstoreList&uuid={0}&keyword={1}";
    public static String roleListUrl=getApiBaseUrl()+"UserCenter/roleList&uuid={0}";
    public static String zeroListUrl=getTradeApiBaseUrl()+"drug/zeroList&uuid={0}";
    public static String zeroGoodsUrl=getTradeApiBaseUrl()+"drug/zeroGoods&uuid={0}&start={1}&rows={2}";
    public static String zeroConfirmOrderUrl=getTradeApiBaseUrl()+"coupon/zeroConfirmOrder&uuid={0}&drugId={1}";
    public static String zeroPlaceOrderUrl=getTradeApiBaseUrl()+"coupon/zeroPlaceOrder";
    public static String marketListUrl=getTradeApiBaseUrl()+"drug/marketList&uuid={0}&actId={1}&start={2}&rows={3}";
    public static String navigateListUrl=getTradeApiBaseUrl()+"drug/navigateList&uuid={0}&navId={1}";
    public static String navigateGoodsUrl=getTradeApiBaseUrl()+"drug/navigateGoods&uuid={0}&topicId={1}&start={2}&rows={3}";
    public static String prescriptionRegPageUrl="http://phone.app-backend.example/ydzx/business/apppage/prescription-reg.html";
    public static String customerListUrl=getTradeApiBaseUrl()+"drug/customerList&uuid={0}";
    public static String customerGoodsUrl=getTradeApiBaseUrl()+"drug/customerGoods&uuid={0}&start={1}&rows={2}";
    public static String incomeTaskUrl=getApiBaseUrl()+"Jifen/incomeTask&uuid={0}";
    public static String collectTaskUrl=getApiBaseUrl()+"Jifen/collectTask&uuid={0}&taskId={1}&type={2}";
    /**
     * Five values. customizePrice and period are the last two.
     */
    public static String makeGoodsPriceUrl=getTradeApiBaseUrl()+"drug/makeGoodsPrice&uuid={0}&storeId={1}&drugId={2}&customizePrice={3}&period={4}";
    public static String autoGoodsUrl=getTradeApiBaseUrl()+"drug/autoGoods&uuid={0}&type={1}&classId={2}&start={3}&rows={4}";
    public static String autoGoodsActivityUrl=getTradeApiBaseUrl()+"drug/autoGoodsActivity&uuid={0}";
    public static String thirdGoodsClassUrl=getTradeApiBaseUrl()+"drug/thirdGoodsClass&uuid={0}&classId={1}";
    public static String mycarteUrl=getApiBaseUrl()+"UserCenter/mycarte&uuid={0}";
    /**
     * Nine values, from the career photo to the template id.
     */
    public static String saveCarteUrl=getApiBaseUrl()+"UserCenter/saveCarte&uuid={0}&careerPhoto={1}&realname={2}&cellphone={3}&jobId={4}&goodCategory={5}&experience={6}&qrCode={7}&templateId={8}";
    public static String carteCategoryListUrl=getApiBaseUrl()+"UserCenter/categoryList&uuid={0}&type={1}";
    public static String shareCarteUrl=getApiBaseUrl()+"UserCenter/shareCarte&uuid={0}";
    public static String untieBankAccountUrl=getDarenBaseUrl()+"money/untieBankAccount&uuid={0}&type={1}";
    /**
     * The carte prefix ends in #/ and has no ?. A query added here would start with &, and signing
     * it would cover the whole URL.
     */
    public static String contentUrl=getCarteBaseUrl()+"content";


    // ********************************************************************
    // API 地址
    // ********************************************************************
    /**
     * 根据占位符格式化所给URL，组装出合法URL
     * @param url       需格式化的URL，占位符需{xxx}格式
     * @param args      占位符所需参数
     * @return  {@code String} 合法的URL地址
     */
    public static String buildSignedUrl(String url, String...args) {

        if (url.startsWith("http://testapi.app-backend.example/index.php?r=")) {
        }
        // Reached only when the caller passes a null array, e.g. buildSignedUrl(url, (String[])
        // null). Calling with no values gives an empty array, which goes to the last block. This
        // branch never formats, so any {n} stays in the URL.
        if (args == null) {
            if (!url.contains("os=android")){
                url = url + "&os=android";
            }
            if (!url.contains("version=")) {
                url = url + "&version=" + AppUtils.getVersionName(YDApplication.appContext);
            }
            if (!url.contains("lat=")) {
                String lat = String.valueOf(LocationHelper.getLatitude());
                // Only this branch blanks a zero reading. A latitude of 0.0 goes out as lat= with
                // no value, while the other two branches send lat=0.0.
                url = url + "&lat=" + (lat.equals("0.0") ? "" : lat);
            }
            if (!url.contains("lng=")) {
                String lng = String.valueOf(LocationHelper.getLongitude());
                url = url + "&lng=" + (lng.equals("0.0") ? "" : lng);
            }
            if (!url.contains("city=")) {
                String cityEncoded = null;
                try {
                    // UTF-8 must be supported by every Java platform, so this catch is not
                    // expected to run.
                    cityEncoded = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
                } catch(UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                url = url + "&city=" + cityEncoded;
            }
            // Everything after the first ? is signed, starting at the route. When there is no ?,
            // indexOf returns -1, so substring starts at 0.
            String dataStr = url.substring(url.indexOf("?") + 1, url.length());
            // The sign is the hex MD5 of the query text between the two fixed key parts. Because
            // it is computed last, every shared pair added above is covered by it.
            String sign = StringUtils.md5Hex("YOUR_SIGN_KEY_PREFIX" + dataStr + "YOUR_SIGN_KEY_SUFFIX");
            return url + "&sign=" + sign;
        }

        int len = args.length;
        // Formatting runs only when the template passes the StringUtils check and at least one
        // value is given. Otherwise control falls through to the last block, which adds the shared
        // pairs without formatting.
        if (StringUtils.isValidString(url, true) && len != 0) {
            for (int i = 0; i < len; i++) {
                try {
                    // Values are encoded in place, so an array passed by the caller comes back
                    // encoded. For example "a b&c" becomes a+b%26c, which keeps each value from
                    // adding or splitting pairs.
                    args[i] = URLEncoder.encode(args[i], "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    // On an encoding failure the value stays as given, and only a log line is
                    // written.
                    LogUtils.e("Encode is error!");
                } catch (NullPointerException ex) {
                    // URLEncoder.encode throws NullPointerException for a null value, so a null
                    // argument becomes an empty value. For example, a null uuid becomes uuid=.
                    args[i] = "";
                }
            }

            // The values are strings, so they are inserted as text with no number formatting.
            // Extra values are ignored, and a missing one leaves its {n} in place. A single quote
            // in a template would be read as MessageFormat's quoting mark; the templates contain
            // none, and encoded values carry %27 instead.
            url = MessageFormat.format(url, args);
            // Each check is a plain substring test on the filled URL. A template that already
            // names a pair keeps its own value, e.g. onSaleStoreUrl with city={7} gets no device
            // city. Encoded values cannot trigger a check, because their = becomes %3D.
            if (! url.contains("os=android")) {
                url = url + "&os=android";
            }
            if (! url.contains("version=")) {
                url = url + "&version=" + AppUtils.getVersionName(YDApplication.appContext);
            }
            if (! url.contains("lat=")) {
                // In this branch the position is appended exactly as read, so a zero reading is
                // sent as lat=0.0.
                url = url + "&lat=" + LocationHelper.getLatitude();
            }
            if (! url.contains("lng=")) {
                url = url + "&lng=" + LocationHelper.getLongitude();
            }
            if (! url.contains("city=")) {
                String cityEncoded = null;
                try {
                    cityEncoded = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                url = url + "&city=" + cityEncoded;
            }

            // The sign is taken after all shared pairs are added, so the signed text ends with the
            // city pair.
            String dataStr = url.substring(url.indexOf("?") + 1, url.length());
            String sign = StringUtils.md5Hex("YOUR_SIGN_KEY_PREFIX" + dataStr + "YOUR_SIGN_KEY_SUFFIX");
            return url + "&sign=" + sign;
        }

        // 无有效参数时不做格式化，直接补齐公共参数并签名
        if (! url.contains("os=android")) {
            // Reached when no values are given or the template fails the StringUtils check.
            // Nothing is formatted, so a call like buildSignedUrl(placeOrderUrl) gets only the
            // shared pairs and the sign.
            url = url + "&os=android";
        }
        if (! url.contains("version=")) {
            url = url + "&version=" + AppUtils.getVersionName(YDApplication.appContext);
        }
        if (! url.contains("lat=")) {
            url = url + "&lat=" + LocationHelper.getLatitude();
        }
        if (! url.contains("lng=")) {
            url = url + "&lng=" + LocationHelper.getLongitude();
        }
        if (! url.contains("city=")) {
            String cityEncoded = null;
            try {
                cityEncoded = URLEncoder.encode(LocationHelper.getCity(), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            url = url + "&city=" + cityEncoded;
        }

        String dataStr = url.substring(url.indexOf("?") + 1, url.length());
        String sign = StringUtils.md5Hex("YOUR_SIGN_KEY_PREFIX" + dataStr + "YOUR_SIGN_KEY_SUFFIX");
        return url + "&sign=" + sign;
    }

    /**
     * 后台活动功能页
     *
     * @return {@code String} URL前缀
     */
    public static String getActivityBaseUrl() {
        // Called by field initialisers while the class loads. It reads no state, so it works
        // however the fields are ordered. Its #/ means routes built on it sit in the URL fragment.
        return  "http://phone.app-backend.example/activity/formal/index.html#/";
    }
    /**
     * 名片
     *
     * @return {@code String} URL前缀
     */
    public static String getCarteBaseUrl() {
        // Like the activity prefix, this ends in #/ and has no ?, so contentUrl's route is a
        // fragment path.
        return  "http://phone.app-backend.example/activity/formal/carte/index.html#/";
    }

    /**
     * 达人
     *
     * @return {@code String} URL前缀
     */
    public static String getDarenBaseUrl() {
        // Ends with r= like the API prefix, so routes such as V/adviceHome follow directly and the
        // signed text starts at r=.
        return  "http://gwc.app-backend.example/daren/index.php?r=";
    }

    /**
     * 返回App内部页面URL
     *
     * @return {@code String} URL前缀
     */
    public static String getAppPageBaseUrl() {
        return  "http://phone.app-backend.example/ydzx/business/apppage/";
    }

    /**
     * 返回域名接口URL
     *
     * @return {@code String} URL前缀
     */
    public static String getGwcBaseUrl() {
        return "http://gwc.app-backend.example/";
    }

    /**
     * 返回API接口URL
     *
     * @return {@code String} URL前缀
     */
    public static String getApiBaseUrl() {
        // Most templates start with this prefix. Its ?r= makes the route the first pair of the
        // signed text.
        return "http://gwc.app-backend.example/index.php?r=";
    }

    /**
     * 返回topics的API接口URL
     *
     * @return {@code String} URL前缀
     */
    public static String getTopicsApiBaseUrl() {
        // The topics host serves every group/ route. Its query starts with r= as on the main host.
        return "http://gwc.topics.app-backend.example/index.php?r=";
    }

    /**
     * 返回tradeAPI接口URL
     *
     * @return {@code String} URL前缀
     */
    public static String getTradeApiBaseUrl() {
        // The trade prefix differs from the API prefix only by the trade/ path segment. Moving a
        // template between them changes the path but not the pairs.
        return "http://gwc.app-backend.example/trade/index.php?r=";
    }

    /**
     * 返回图片上传接口URL
     *
     * @return {@code String} URL前缀
     */
    public static String getUploadImageBaseUrl() {
        // This upload address has no ? and no r= route, unlike the other prefixes.
        return "http://gwc.app-backend.example/image/upload.php";
    }

    // The older settings screen (me.activity.SystemSettingActivity): the beginners' guide (the page that
    // SettingsActivity opens), a debug host prefix for it that release builds leave off, the points ranking page.
    public static boolean IsDebug = false;
    public static String hostPrefix = "";
    /**
     * Both settings pages are fixed links with no placeholders or query pairs.
     */
    public static String userGuide = "http://app.example/ydzx/business/activities/djq/novice_guide.html";
    public static String rankList = "http://phone.app-backend.example/ydzx/business/apppage/jifen_rank.html";
    // The older address list (me.activity.MyAddressActivityOld): the user's addresses and making one the default, on
    // the routes of the newer address screens.
    public static String addressList = getTradeApiBaseUrl()+"business/newUserAddress&uuid={0}&hideAdd={1}";
    /**
     * isDefault=1 is fixed, so only uuid and the address id are needed.
     */
    public static String addressSetDefault = getTradeApiBaseUrl()+"business/newEditAddress&uuid={0}&addressId={1}&isDefault=1";
    // The older clerk homepage (me.activity.MyHomePageActivity): its certification passed, its share (the business
    // card's share).
    public static String CHANGE_AUTH_STATUS = getApiBaseUrl()+"UserCenter/userRoleSuccess&uuid={0}";
    /**
     * Unlike shareCarteUrl, which takes only uuid, this calls the same route with userId first,
     * then uuid and shareId.
     */
    public static String SHARE_INFO = getApiBaseUrl()+"UserCenter/shareCarte&userId={0}&uuid={1}&shareId={2}";
    // The older account page (me.activity.MyAccountActivity): the user's account.
    public static String MY_ACCOUNT = getApiBaseUrl()+"UserCenter/userGetAccount&uuid={0}";
    // The older address editor (me.activity.AddAdressActivity): an address saved, on the newer editor's route.
    // The older expert certification (me.activity.BigVBasicInfoActivity, BigVSkillInfoActivity): its saved
    // application and its sending, on the pharmacist certification's routes.
    public static String BIGV_INFO = getApiBaseUrl()+"UserCenter/userRoleInformation&uuid={0}&userType=1";
    /**
     * No query pairs. The certification fields must be sent some other way, because buildSignedUrl
     * adds only the shared pairs and the sign to this template.
     */
    public static String bigVAuthSubmit = getApiBaseUrl()+"UserCenter/userCertPharmacist";
    /**
     * Eleven values. The caller supplies lat, lng and city, so none of the shared location pairs
     * is added.
     */
    public static String SAVE_ADDRESS = getTradeApiBaseUrl()+"business/newEditAddress&uuid={0}&userName={1}&cellPhone={2}&street={3}&house={4}&addressId={5}&lat={6}&lng={7}&storeId={8}&isUpdate={9}&city={10}";
    // The older main screen (pubblico.activity.OldMainActivity): the heartbeat of a signed-in user whose source is
    // "1", every pref_heart_beat_time seconds (the login's pingTime).
    public static String hr = getApiBaseUrl()+"UserCenter/heartBeat&uuid={0}";
    // The older order confirmations (store.activity.ConfirmOrderActivity, ConfirmOrderActivityOld): the order placed on
    // coupon/placeOrder, their values under the names it reads.
    public static String PLACE_ORDER = getTradeApiBaseUrl()+"coupon/placeOrder&storeId={0}&uuid={1}&addressId={2}&total={3}&mIds={4}&deliverId={5}&remarks={6}&arrivedTime={7}&from={8}";
    /**
     * The older placeOrder pairs: uuid first, then address, delivery type, red id, exchange and
     * voucher ids, and the total, seven values in all.
     */
    public static String PLACE_ORDER_OLD = getTradeApiBaseUrl()+"coupon/placeOrder&uuid={0}&addressId={1}&deliverType={2}&redId={3}&exchangeIds={4}&voucherIds={5}&total={6}";
}
