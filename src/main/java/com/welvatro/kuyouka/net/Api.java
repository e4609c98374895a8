/*
 * Declares the app's backend calls for Retrofit: every method is a form-encoded POST whose @Field
 * and @FieldMap parameters become body fields, and whose path puts the backend route into a "url"
 * query parameter on "uapp/". Each call returns an RxJava Observable, so nothing is sent until it
 * is subscribed. Several routes are reached by two methods that differ only in their fields, such
 * as an added "type". Replies handled through HttpObserver or HttpConsumer must be BaseEntity
 * subclasses, because both cast every item to it.
 */
package com.welvatro.kuyouka.net;

import com.welvatro.kuyouka.entity.remote.BaseEntity;
import com.welvatro.kuyouka.entity.remote.BonusEntity;
import com.welvatro.kuyouka.entity.remote.BonusSelectEntity;
import com.welvatro.kuyouka.entity.remote.CategorysEntity;
import com.welvatro.kuyouka.entity.remote.CollectListEntity;
import com.welvatro.kuyouka.entity.remote.HomeEntity;
import com.welvatro.kuyouka.entity.remote.HotEntity;
import com.welvatro.kuyouka.entity.remote.LoginEntity;
import com.welvatro.kuyouka.entity.remote.OrderCreateEntity;
import com.welvatro.kuyouka.entity.remote.OrderDetailEntity;
import com.welvatro.kuyouka.entity.remote.OrderListEntity;
import com.welvatro.kuyouka.entity.remote.OrderResultEntity;
import com.welvatro.kuyouka.entity.remote.PayStatusCheckEntity;
import com.welvatro.kuyouka.entity.remote.ProductDetailEntity;
import com.welvatro.kuyouka.entity.remote.ScoreInfoEntity;
import com.welvatro.kuyouka.entity.remote.SearchEntity;
import com.welvatro.kuyouka.entity.remote.SearchHotEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusEntity;
import com.welvatro.kuyouka.entity.remote.ShareBonusInfoEntity;
import com.welvatro.kuyouka.entity.remote.StoreDetailEntity;
import com.welvatro.kuyouka.entity.remote.UrlEntity;
import com.welvatro.kuyouka.entity.remote.UserInfoEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    //获取地址
    @FormUrlEncoded
    @POST("uapp/?url=home/get_url")
    Observable<UrlEntity> getUrl(@Field("type") String mode);

    /**
     * 首页数据
     */
    @FormUrlEncoded
    @POST("uapp/?url=home/index")
    Observable<HomeEntity> getHomeInfo(@Field("token") String token, @Field("currency") String currency);

    //用户信息
    @FormUrlEncoded
    @POST("uapp/?url=user/info")
    Observable<UserInfoEntity> getUserInfo(@Field("token") String token);

    //登录
    @FormUrlEncoded
    @POST("uapp/?url=user/signin")
    Observable<LoginEntity> onLogin(@Field("name")String username, @Field("password")String pswd, @Field("ver_type")String device, @Field("version")String version);
    /**
     * Posts the same sign-in form as onLogin with an extra "type" field between password and
     * ver_type. With a null type that field is dropped, so the body then matches what onLogin
     * sends.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/signin")
    Observable<LoginEntity> onLogin2(@Field("name")String username, @Field("password")String pswd, @Field("type")String type, @Field("ver_type")String device, @Field("version")String version);

    /**
     * Third-party sign-in on the oauth/qq route: the openid, nickname and photo (sent as
     * "headimg") go with username, email and password fields, plus the ver_type and version that
     * every sign-in and sign-up call here sends.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/oauth/qq")
    Observable<LoginEntity> onLoginByThirdQQ(@Field("openid")String openid, @Field("nickname")String nickname, @Field("headimg")String photo, @Field("ver_type")String device, @Field("username")String username, @Field("email")String email, @Field("password")String password,@Field("version")String version);
    /**
     * Second shape for the same route: it drops username, email and password and adds "type", so
     * it sends six fields instead of eight.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/oauth/qq")
    Observable<LoginEntity> onLoginByThirdQQ2(@Field("openid")String openid, @Field("nickname")String nickname, @Field("headimg")String photo, @Field("type")String type, @Field("ver_type")String device, @Field("version")String version);

    /**
     * Same eight fields in the same order as onLoginByThirdQQ, posted to the oauth/weixin route
     * instead.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/oauth/weixin")
    Observable<LoginEntity> onLoginByThirdWX(@Field("openid")String openid, @Field("nickname")String nickname, @Field("headimg")String photo, @Field("ver_type")String device, @Field("username")String username, @Field("email")String email, @Field("password")String password,@Field("version")String version);
    /**
     * Mirrors onLoginByThirdQQ2 field for field on the oauth/weixin route.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/oauth/weixin")
    Observable<LoginEntity> onLoginByThirdWX2(@Field("openid")String openid, @Field("nickname")String nickname, @Field("headimg")String photo, @Field("type")String type, @Field("ver_type")String device,@Field("version")String version);
    /**
     * Unlike the other two oauth routes, the oauth/weibo base call carries no username, email or
     * password, only five fields.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/oauth/weibo")
    Observable<LoginEntity> onLoginByThirdWB(@Field("openid")String openid, @Field("nickname")String nickname, @Field("headimg")String photo, @Field("ver_type")String device,@Field("version")String version);
    /**
     * Adds "type" just before ver_type, the same way every "2" variant does.
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/oauth/weibo")
    Observable<LoginEntity> onLoginByThirdWB2(@Field("openid")String openid, @Field("nickname")String nickname, @Field("headimg")String photo, @Field("type")String type, @Field("ver_type")String device,@Field("version")String version);

    //注销
    @FormUrlEncoded
    @POST("uapp/?url=user/signout")
    Observable<BaseEntity> onSignOut(@Field("token")String token);
    //注册
    @FormUrlEncoded
    @POST("uapp/?url=user/signup")
    Observable<LoginEntity> onRegister(@Field("mobile")String username, @Field("password")String pswd, @Field("email")String email, @Field("ver_type")String device, @Field("qq")String qq, @Field("version")String version);
    /**
     * Same sign-up route as onRegister; this form sends "type" in place of "qq", and the username
     * argument still travels as "mobile".
     */
    @FormUrlEncoded
    @POST("uapp/?url=user/signup")
    Observable<LoginEntity> onRegister2(@Field("mobile")String username, @Field("password")String pswd, @Field("email")String email, @Field("type")String type, @Field("ver_type")String device,@Field("version")String version);

    //设置&&修改密码
    @FormUrlEncoded
    @POST("uapp/?url=user/setPwd")
    Observable<BaseEntity> changePswd(@Field("token")String token, @Field("act")String mode, @Field("old_pwd")String oldPswd, @Field("new_pwd")String newPswd);

    /**
     * Loads one page of goods for a category id. The int page is sent as its decimal string, so
     * page 2 becomes "page=2"; sort and order pass through as given, and a null one is left out.
     */
    @FormUrlEncoded
    @POST("uapp/?url=goods/category_list")
    Observable<HotEntity> getCategoryData(@Field("token")String token, @Field("currency")String currency, @Field("id")String id, @Field("page")int page, @Field("sort")String sort, @Field("order")String order);

    /**
     * Fetches a single product by its id string, with token and currency sent as in
     * getCategoryData and onSearch.
     */
    @FormUrlEncoded
    @POST("uapp/?url=goods/detail")
    Observable<ProductDetailEntity> getProductDetail(@Field("token")String token, @Field("currency")String currency, @Field("id")String id);

    /**
     * Posts only the token to order/cart/list, the same route and body that getCart sends, and
     * yields a BaseEntity.
     */
    @FormUrlEncoded
    @POST("uapp/?url=order/cart/list")
    Observable<BaseEntity> getCarList(@Field("token")String token);

    //加入购物车
    /**
     * @param goods_id 商品ID
     * @param number 购物数量
     * @param quick 是否立即购买
     */
    @FormUrlEncoded
    @POST("uapp/?url=order/cart/create")
    Observable<BaseEntity> toBuy(@Field("token")String token,@Field("currency")String currency, @Field("goods_id")String goods_id, @Field("number")String number, @Field("parent")String parent, @Field("quick")String quick, @FieldMap() Map<String,String>props);

    //购物车
    @FormUrlEncoded
    @POST("uapp/?url=order/cart/list")
    Observable<BaseEntity> getCart(@Field("token")String token);
    //收藏列表
    @FormUrlEncoded
    @POST("uapp/?url=user/collects/list")
    Observable<CollectListEntity> getCollectList(@Field("token")String token, @Field("page")int page);
    //删除收藏
    @FormUrlEncoded
    @POST("uapp/?url=user/collects/delete")
    Observable<BaseEntity> deleteCollect(@Field("token")String token, @Field("rec_id")String rec_id);
    //添加至收藏
    @FormUrlEncoded
    @POST("uapp/?url=user/collects/create")
    Observable<BaseEntity> addCollect(@Field("token")String token, @Field("goods_id")String goods_id);
    //订单确认
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/checkOrder")
    Observable<OrderCreateEntity> getCreateOrder(@Field("token")String token, @Field("currency")String currency);
    //选择优惠券
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/changeBonus")
    Observable<BonusSelectEntity> selectBonus(@Field("token")String token, @Field("currency")String currency, @Field("bonus_id")String id);
    //订单提交
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/done")
    Observable<BaseEntity> onCreateOrder(@Field("token")String token);
    /**
     * Overloads the one-argument onCreateOrder on order/flow/done: this form adds currency,
     * pay_id, bonus, postscript and integral and is read as an OrderResultEntity. Any of those
     * passed as null drops out of the body, so passing null for bonusID sends no "bonus" field at
     * all.
     */
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/done")
    Observable<OrderResultEntity> onCreateOrder(@Field("token")String token, @Field("currency")String currency, @Field("pay_id")String pay_id, @Field("bonus")String bonusID, @Field("postscript")String message, @Field("integral")String goldBag);
    //订单详情
    @FormUrlEncoded
    @POST("uapp/?url=order/info")
    Observable<OrderDetailEntity> getOrderDetail(@Field("token")String token, @Field("order_id")String orderId, @Field("currency")String currency);
    //订单列表
    @FormUrlEncoded
    @POST("uapp/?url=order/list")
    Observable<OrderListEntity> getOrderList(@Field("token") String token, @Field("currency") String currency, @Field("page") int page);
    //订单取消
    @FormUrlEncoded
    @POST("uapp/?url=order/cancel")
    Observable<BaseEntity> onOrderCancel(@Field("token")String token, @Field("order_id")String orderId);
    //获取优惠券列表
    @FormUrlEncoded
    @POST("uapp/?url=user/bonus/list")
    Observable<BonusEntity> getBonusList(@Field("token")String token, @Field("page")int page);

    //检验优惠券
    @FormUrlEncoded
    @POST("uapp/?url=user/bonus/verify")
    Observable<BaseEntity> verifyBonus(@Field("token")String token, @Field("bonus_sn")String id);

    //支付桥
    @FormUrlEncoded
    @POST("https://www.cmpdata.com/ccpg/Interface")
    Observable<BaseEntity> onPayByCmp(@Field("merNo")int merNo, @Field("gatewayNo")int gatewayNo, @Field("signkey")String signkey);

    //CMP状态检查
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/checkStatus")
    Observable<PayStatusCheckEntity> onRefreshCMP(@Field("token")String token, @Field("order_sn")String orderSN);

    //Paypal和银联状态检测
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/respond")
    Observable<BaseEntity> onRefreshPaypal(@Field("token")String token, @Field("order_sn")String orderSN);

    //物流状态更新
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/respond")
    Observable<BaseEntity> onOrderUpdate(@Field("token")String token, @Field("order_sn")String orderSN);

    //分享状态
    @FormUrlEncoded
    @POST("uapp/?url=order/share/share_bonus")
    Observable<ShareBonusInfoEntity> getShareBonusInfo(@Field("token") String token, @Field("order_sn") String order_sn, @Field("order_id") String order_id);

    //确认收货
    @FormUrlEncoded
    @POST("uapp/?url=order/affirm_received")
    Observable<BaseEntity> onOrderComplete(@Field("token")String token, @Field("order_id")String orderId);

    /**
     * Sends the chosen pay_id with token and currency to order/flow/changePayment, under the same
     * pay_id field name that onCreateOrder uses. Above it, onRefreshPaypal and onOrderUpdate share
     * order/flow/respond with identical token and order_sn fields.
     */
    @FormUrlEncoded
    @POST("uapp/?url=order/flow/changePayment")
    Observable<BaseEntity> selectPayType(@Field("token")String token, @Field("currency")String currency, @Field("pay_id")String pay_id);

    //搜错所有分类
    @FormUrlEncoded
    @POST("uapp/?url=goods/categorys")
    Observable<CategorysEntity> getCategorys(@Field("token")String token, @Field("id")String id);

    //获取积分信息 && 切换页面
    @FormUrlEncoded
    @POST("uapp/?url=goods/exchange")
    Observable<ScoreInfoEntity> getStoreInfo(@Field("token")String token, @Field("page")int page, @Field("sort")String sort, @Field("order")String order);

    //积分商城详情
    @FormUrlEncoded
    @POST("uapp/?url=goods/exchange_detail")
    Observable<StoreDetailEntity> getStoreDetail(@Field("token")String token, @Field("id")String id);

    //换购商品
    @FormUrlEncoded
    @POST("uapp/?url=goods/exchangeBuy")
    Observable<BaseEntity> toBuyStore(@Field("token")String token,@Field("currency")String currency, @Field("id")String goods_id, @Field("number")int count, @FieldMap() Map<String,String>props);

    //热词
    @FormUrlEncoded
    @POST("uapp/?url=goods/searchKey")
    Observable<SearchHotEntity> getSearchKey(@Field("token")String token);

    //搜索
    @FormUrlEncoded
    @POST("uapp/?url=goods/searchSimple")
    Observable<SearchEntity> onSearch(@Field("token")String token, @Field("currency")String currency, @Field("keywords")String search, @Field("page")int page);

    //领取优惠券
    @FormUrlEncoded
    @POST("uapp/?url=order/share/send_bonus")
    Observable<ShareBonusEntity> onShareBonus(@Field("token")String token, @Field("order_sn")String orderSN, @Field("order_id")String orderId);

}
