/*
 * Sends the app's shop API calls through one Volley queue and reports each outcome to a
 * BaseHandler as an Android Message. Most public request methods build a URL from BASE_URL plus a
 * "?url=" path and assemble a JSONObject body, usually with a session taken from userInfo.
 * getJsonMap wraps that body into a single form field, and JsonPostRequest posts it. login and
 * regist post their fields directly as form parameters, while getBrand and getHomeData issue plain
 * JsonObjectRequest GETs. Replies reach onSuccessListener, which parses them with Gson and sends
 * CONNECT_SUCCESS, SESSION_FAIL or CONNECT_FAIL; transport and parse errors go through
 * errorListener as CONNECT_FAIL. setContext must run before the first request, and setUserInfo
 * before any call that needs a session.
 */
package com.evrinix.downstairsshop.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrinix.downstairsshop.AppConstant;
import com.evrinix.downstairsshop.model.HttpResqonse;
import com.evrinix.downstairsshop.model.ResqonseStatus;
import com.evrinix.downstairsshop.model.UserInfo;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.PhoneUtil;
import com.evrinix.downstairsshop.utils.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by all requests: the lazily made queue, the Android context that queue
 * needs, and the signed-in user whose session goes into request bodies. Callers either use
 * getInstance or construct their own with a UserInfo; separate instances keep separate queues and
 * users.
 */
public class RequestFactory {
    /**
     * Made on the first getInstance call with no context and no user, so both setters must be
     * called on it before sending requests that need them.
     */
    private static RequestFactory instance;

    /**
     * Used only to build the request queue; replacing it after the first request does not change
     * the queue already made.
     */
    private Context context;
    /**
     * Shared by every request of this instance and built on first use in getRequestQueue.
     */
    private RequestQueue requestQueue;
    /**
     * Source of the sid and uid pair that setSession copies into request bodies; null means signed
     * out, and requests then go without a session.
     */
    private UserInfo userInfo;

    final private String TAG = RequestFactory.class.getSimpleName();
    private String BASE_URL1 = "https://www.shop-one.example/openapi/";
    /**
     * Root of every request URL; the JVM system property shop.api.url overrides the default. Each
     * method appends a query such as ?url=/cart/list, so the endpoint path travels as the url
     * query parameter, not in the URL path.
     */
    private String BASE_URL = System.getProperty("shop.api.url", "https://api.shop-two.example/openapis/");

    public RequestFactory() {

    }

    /**
     * Lets a caller start with a known user so session-bearing requests work without a separate
     * setUserInfo call; the context still has to be set.
     */
    public RequestFactory(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Takes effect only for requests built after this call: setSession copies sid and uid into
     * each body when the request is built, so already queued requests keep the old values.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the shared instance, creating it on first use with the no-argument constructor, so
     * it starts with a null user.
     */
    public static RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Must be set before the first request, since getRequestQueue builds the queue from this
     * context; later changes do not rebuild the queue.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /** One queue for all requests, made on the first one. */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Volley.newRequestQueue creates and starts a queue that uses the context for its disk
            // cache.
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * 清除Session
     */
    public void clearSession() {
        // Only drops the user. setSession then returns null, so later bodies carry no session key;
        // the queue and context stay as they are.
        userInfo = null;
    }

    /**
     * 获取品牌信息
     * @param handler
     */

    public void getBrand(BaseHandler handler) {
        // Unlike most calls this is a GET with no body and no session. The three-argument
        // JsonObjectRequest sends nothing and parses the reply itself, then hands it to the same
        // onSuccessListener as the POST calls.
        String url = BASE_URL + "?url=/brand";

        // Each call fetches the queue again; after the first request this returns the same shared
        // queue.
        RequestQueue mQueue = getRequestQueue();

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(url, new onSuccessListener(handler), errorListener(handler));

        // add returns at once and the reply arrives later through the listeners, so the caller
        // gets its data only from the handler message.
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取首页所有数据
     * @param handler
     */
    public void getHomeData(BaseHandler handler) {
        // Same GET pattern as getBrand, so home data needs no user or session.
        String url = BASE_URL + "?url=/home/data";

        RequestQueue mQueue = getRequestQueue();

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(url, new onSuccessListener(handler), errorListener(handler));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取商品列表
     * @param search
     * @param brandId
     * @param sortBy
     * @param handler
     */

    public void searchGoods (String search, String categoryId,String brandId, String sortBy, String pMin, String pMax,
                             String page, String count, BaseHandler handler) {
        // The body nests the price bounds in filter.price_range and puts paging beside filter. For
        // example, page "1" and count "20" give
        // {"pagination":{"page":"1","count":"20"},"filter":{...}}.
        String url = BASE_URL + "?url=/search";

        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject filter = new JSONObject();
            JSONObject price_range = new JSONObject();
            price_range.put("price_min", pMin);
            price_range.put("price_max", pMax);
            filter.put("price_range", price_range);
            // org.json removes a key whose value is null, so a null search, brandId, sortBy or
            // categoryId simply leaves that filter key out of the body.
            filter.put("keywords", search);
            filter.put("brand_id", brandId);
            filter.put("sort_by", sortBy);
            filter.put("category_id", categoryId);
            jsonObject.put("pagination", getPageObject(page, count));
            jsonObject.put("filter", filter);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, and neither can occur with
            // these literal keys and String values. Whatever was added before any failure would
            // still be sent.
            e.printStackTrace();
        }

        // Wraps the JSON text in a one-field form map and posts it; the reply is decoded by
        // JsonPostRequest.parseNetworkResponse and then passed to onSuccessListener.
        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取商品详情
     * @param id
     * @param handler
     */

    public void getGoodsDetail (String id, BaseHandler handler) {
        // Includes the session when one exists. When signed out, setSession returns null and the
        // key is dropped, so the call still goes out.
        String url = BASE_URL + "?url=/goods";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取商品图片
     * @param id
     * @param handler
     */
    public void getGoodsImgs(String id, BaseHandler handler) {
        // Posts to the same /goods/desc path as getGoodsDetailInfo; the two bodies differ only in
        // that this one also carries the session.
        String url = BASE_URL + "?url=/goods/desc";
        RequestQueue mQueue = getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 商品详情
     * @param id
     * @param handler
     */
    public void getGoodsDetailInfo(String id, BaseHandler handler) {
        // Sends goods_id with no session key at all, so the body is the same whether or not a user
        // is set.
        String url = BASE_URL + "?url=/goods/desc";
        RequestQueue mQueue = getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));
        mQueue.add(jsonObjectRequest);
    }
    /**
     * 获取购物车商品信息
     * @param handler
     */
    public void getCarsGoods(BaseHandler handler) {
        // The body holds only the session. When signed out it goes as an empty object {}, and the
        // server's status code then decides which message the handler gets.
        String url = BASE_URL + "?url=/cart/list";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 添加购物车
     */

    public void addCars(String goods_id, String num, String goodSpec ,BaseHandler handler) {
        // num and goodSpec go unchanged as strings; a null goodSpec leaves the spec key out.
        String url = BASE_URL + "?url=/cart/create";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goods_id);
            jsonObject.put("number", num);
            jsonObject.put("session", setSession());
            jsonObject.put("spec", goodSpec);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }
    /**
     * 修改购物车商品数量
     * @param num
     * @param ID
     * @param handler
     */
    public void updateCarsGoods(String num, String ID ,BaseHandler handler) {
        // ID is sent as rec_id and num as new_number, both as the strings given.
        String url = BASE_URL + "?url=/cart/update";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("new_number", num);
            jsonObject.put("rec_id", ID);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    public void checkCarsGoods(String isCheck, String ID, BaseHandler handler) {
        // isCheck goes unchanged as the string value of check, alongside the cart line's rec_id.
        String url = BASE_URL + "?url=/cart/check";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("check", isCheck);
            jsonObject.put("rec_id", ID);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 商品评价
     * @param id
     * @param handler
     */
    public void getGoodsComment(String id, BaseHandler handler) {
        // The goods id and the optional session are the whole body; the reply's data shape is
        // resolved later by onSuccessListener.
        String url = BASE_URL + "?url=/comments";
        RequestQueue mQueue = getRequestQueue();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 删除购物车商品
     * @param id
     * @param handler
     */

    public void delCarsGoods(String id ,BaseHandler handler) {
        // id is sent under rec_id, the same key that updateCarsGoods and checkCarsGoods use for a
        // cart line.
        String url = BASE_URL + "?url=/cart/delete";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rec_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 登录
     * @param name
     * @param password
     * @param handler
     */

    public void login(String name, String password, BaseHandler handler) {
        // Unlike the JSON-wrapped calls, the fields go as separate form parameters (name,
        // password, device_tokens), and no session is sent.
        String url = BASE_URL + "?url=/user/signin";
        RequestQueue mQueue = getRequestQueue();

        Map<String, String> map = new HashMap<String, String>();

        map.put("name", name);
        map.put("password", password);
        // The device token is read from PhoneUtil each time login is called, not stored on this
        // class.
        map.put("device_tokens", PhoneUtil.getUmengDeviceToken());

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), map);

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 注册
     * @param name
     * @param password
     * @param email
     * @param handler
     */
    public void regist(String name, String password, String email, String invitecode, BaseHandler handler) {
        // Like login, the fields go as separate form parameters rather than a json field, and no
        // session is added.
        String url = BASE_URL + "?url=/user/signup";
        RequestQueue mQueue = getRequestQueue();

        Map<String, String> map = new HashMap<String, String>();

        map.put("name", name);
        map.put("password", password);
        map.put("email", email);
        map.put("invitecode", invitecode);

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), map);

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取用户信息
     * @param handler
     */

    public void getUserInfo(BaseHandler handler) {
        // Despite sharing its name with the getter, this overload fetches the profile from the
        // server and leaves the local userInfo untouched.
        String url = BASE_URL + "?url=/user/info";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 修改用户信息
     * @param nickName
     * @param email
     * @param imgBase64
     * @param handler
     */
    public void editUserInfo(String nickName, String email, String imgBase64, BaseHandler handler) {
        // Profile fields nest under edituser while the session stays at the top level; the avatar
        // is sent as the string given in imgBase64.
        String url = BASE_URL + "?url=/user/edituser";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        JSONObject info = new JSONObject();
        try {
            info.put("nick_name", nickName);
            info.put("avatar", imgBase64);
            info.put("email", email);
            jsonObject.put("session", setSession());
            jsonObject.put("edituser", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 修改密码
     * @param oldPsw
     * @param newPsw
     */
    public void changePsw(String oldPsw, String newPsw, BaseHandler handler) {
        // Shares the /user/edituser path with editUserInfo and differs only in the keys inside
        // edituser. newPsw fills both newpassword and repassword, so the confirmation value here
        // matches the new password.
        String url = BASE_URL + "?url=/user/edituser";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        JSONObject info = new JSONObject();
        try {
            info.put("oldpassword", oldPsw);
            info.put("newpassword", newPsw);
            info.put("repassword", newPsw);
            jsonObject.put("session", setSession());
            jsonObject.put("edituser", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }
    /**
     * 获取用户收藏商品
     * @param handler
     */
    public void getCollectGoods(BaseHandler handler) {
        // The body holds only the session, as in getCarsGoods.
        String url = BASE_URL + "?url=/user/collect/list";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 收藏商品
     * @param goodsId
     * @param handler
     */

    public void collectGoods(String goodsId, BaseHandler handler) {
        // goodsId is sent as goods_id together with the session.
        String url = BASE_URL + "?url=/user/collect/create";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 删除收藏商品
     * @param goodsId
     * @param handler
     */

    public void delCollectGoods(String goodsId, BaseHandler handler) {
        // goodsId is sent under rec_id, not goods_id, so the value passed must match what the
        // server expects for that key.
        String url = BASE_URL + "?url=/user/collect/delete";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rec_id", goodsId);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取用户收货地址
     * @param handler
     */
    public void getUserAddress(BaseHandler handler) {
        // The body holds only the session; the address list comes back in the data field of the
        // reply.
        String url = BASE_URL + "?url=/address/list";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 添加用户收货地址
     * @param address
     * @param handler
     */
    public void addUserAddress(JSONObject address, BaseHandler handler) {
        // The caller's JSONObject is nested unchanged under address, so its keys define the
        // address fields the server receives.
        String url = BASE_URL + "?url=/address/add";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 修改用户收货地址
     * @param addressId
     * @param address
     * @param handler
     */
    public void updateUserAddress(String addressId, JSONObject address, BaseHandler handler) {
        // address_id selects the record, and address carries the new fields as the caller built
        // them.
        String url = BASE_URL + "?url=/address/update";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", address);
            jsonObject.put("address_id", addressId);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 删除用户收货地址
     * @param id
     * @param handler
     */
    public void delUserAddress(String id, BaseHandler handler) {
        // address_id and session form the whole body.
        String url = BASE_URL + "?url=/address/delete";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取用户收货地址信息
     * @param id
     * @param handler
     */
    public void getAddressInfo(String id, BaseHandler handler) {
        // Same body shape as delUserAddress, posted to /address/info instead.
        String url = BASE_URL + "?url=/address/info";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }
    /**
     * 设置默认用户收货地址
     * @param addressId
     * @param handler
     */
    public void setUserAddressDefault(String addressId, BaseHandler handler) {
        // address_id and session form the whole body.
        String url = BASE_URL + "?url=/address/setDefault";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address_id", addressId);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取用户订单
     * @param handler
     */
    public void getUserOrder(String type, String page, BaseHandler handler) {
        // Paging comes from setPagePargam, so the page size is fixed at 10 and sent as a number.
        // Other list calls send count as a string through getPageObject.
        String url = BASE_URL + "?url=/order/list";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("session", setSession());
            jsonObject.put("pagination", setPagePargam(page));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 确认收货
     * @param orderId
     * @param handler
     */
    public void sureOrderReceived(String orderId, BaseHandler handler) {
        // order_id and session form the whole body.
        String url = BASE_URL + "?url=/order/affirmReceived";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 取消订单
     * @param id
     * @param handler
     */

    public void cancleOrder(String id, BaseHandler handler) {
        // order_id and session form the whole body, as in sureOrderReceived.
        String url = BASE_URL + "?url=/order/cancel";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 确认订单
     * @param handler
     */
    public void preOrder(BaseHandler handler ,String address_id) {
        // The handler is the first parameter here, unlike in the other request methods.
        String url = BASE_URL + "?url=/flow/checkOrder";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("address_id", address_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取订单详情
     * @param id
     * @param handler
     */

    public void getOrderDetail (String id, BaseHandler handler) {
        // session and order_id form the whole body.
        String url = BASE_URL + "?url=/order/info";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("order_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 订单支付
     * @param id
     * @param handler
     */
    public void pay(String id, BaseHandler handler) {
        // order_id and session form the whole body.
        String url = BASE_URL + "?url=/order/pay";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取地区
     * @param id
     * @param handler
     */
    public void getRegion(String id, BaseHandler handler) {
        // id is sent unchanged under parent_id beside the session.
        String url = BASE_URL + "?url=region";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parent_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 提交订单
     * @param payId
     * @param shippingId
     * @param handler
     */

    public void sureOrder(String payId, String shippingId, String inv_type,String inv_payee,String inv_content,
                          String remark, String shipping_area,  BaseHandler handler) {
        // remark goes under postscript, and the invoice fields keep their inv_ names; every value
        // is sent as the string given.
        String url = BASE_URL + "?url=/flow/done";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pay_id", payId);
            jsonObject.put("shipping_id", shippingId);
            jsonObject.put("inv_payee", inv_payee);
            jsonObject.put("inv_content", inv_content);
            jsonObject.put("inv_type", inv_type);
            jsonObject.put("postscript", remark);
            jsonObject.put("shipping_area", shipping_area);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * The body carries goods_id, content and rank as comment_rank, together with the session, and
     * is posted to the path built into url.
     */
    public void commentGoods(String goodsId, String content, String rank, BaseHandler handler) {
        String url = BASE_URL + "?url=/flow/done";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("content", content);
            jsonObject.put("comment_rank", rank);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);

    }

    /**
     * 获取我的客户
     * @param handler
     */
    public void getMyKeHu(String content, int page, int count, BaseHandler handler) {
        // page and count are ints turned into strings; for example, 2 and 20 give
        // {"page":"2","count":"20"}.
        String url = BASE_URL + "?url=/affiliate/myuser";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keywords", content);
            jsonObject.put("session", setSession());
            jsonObject.put("pagination", getPageObject(String.valueOf(page), String.valueOf(count)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取分销首页信息
     * @param handler
     */
    public void getFenXiaoInfo(BaseHandler handler) {
        // The body holds only the session.
        String url = BASE_URL + "?url=/affiliate/accountinfo";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);

    }
    /**
     * 获取分销列表
     * @param handler
     */
    public void getFenXiaoData(String type, int page, int count, BaseHandler handler) {
        // Sorting is fixed to add_time in DESC order; only type and paging come from the caller.
        String url = BASE_URL + "?url=/affiliate/list";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("sort_by", "add_time");
            jsonObject.put("order", "DESC");
            jsonObject.put("session", setSession());
            jsonObject.put("pagination", getPageObject(String.valueOf(page), String.valueOf(count)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取用户消息
     * @param handler
     */
    public void getUserMsg(int page, int count, BaseHandler handler) {
        // page and count are converted to strings for getPageObject, as in getMyKeHu.
        String url = BASE_URL + "?url=/pushsms";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("pagination", getPageObject(String.valueOf(page), String.valueOf(count)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * phone fills both user_name and email_or_mobie, and no session is sent, so the body does not
     * depend on userInfo.
     */
    public void findPsw(String phone, String verify, String newPsw, String reNewPsw, BaseHandler handler) {
        String url = BASE_URL + "?url=/forgetpwd/resetpwd";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", phone);
            jsonObject.put("email_or_mobie", phone);
            jsonObject.put("code", verify);
            jsonObject.put("newpassword", newPsw);
            jsonObject.put("repassword", reNewPsw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * The body carries phone under email_or_mobie and no session.
     */
    public void sendVerify(String userName, String phone, BaseHandler handler) {
        String url = BASE_URL + "?url=/forgetpwd/sendcode";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email_or_mobie", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * The body holds only the session.
     */
    public void getUserBandCard(BaseHandler handler) {
        String url = BASE_URL + "?url=/bank/list";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * The page size is fixed at "10" as a string, and the order at DESC; sortBy chooses the sort
     * field.
     */
    public void getMyKeHuOrderLv(String type, String userId, String sortBy, int page, BaseHandler handler) {
        String url = BASE_URL + "?url=/affiliate/myuserorder";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("type", type);
            jsonObject.put("myuser_id", userId);
            jsonObject.put("sort_by", sortBy);
            jsonObject.put("order", "DESC");
            jsonObject.put("pagination", getPageObject(String.valueOf(page), "10"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * The page size is fixed at "10" as a string, and the page number is converted from int.
     */
    public void getBankCardLv(int page, BaseHandler handler) {
        String url = BASE_URL + "?url=/banks";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
            jsonObject.put("pagination", getPageObject(String.valueOf(page), "10"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * money goes unchanged as a string under amount; nothing here checks its format or range.
     */
    public void applyMoney(String bankId, String money, BaseHandler handler) {
        String url = BASE_URL + "?url=/account/withdraw";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bankid", bankId);
            jsonObject.put("amount", money);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }
    /**
     * 添加用户银行卡
     * @param handler
     */
    public void addUserBandCard(String uName, String uId, String band, String cardNum, BaseHandler handler) {
        // Card details nest under bank: uName as cardholder, band as bank, cardNum as card_code
        // and uId as id_number. The session sits at the top level.
        String url = BASE_URL + "?url=/bank/add";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        JSONObject bank = new JSONObject();
        try {
            bank.put("cardholder", uName);
            bank.put("bank", band);
            bank.put("card_code", cardNum);
            bank.put("id_number", uId);
            jsonObject.put("bank", bank);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 删除用户银行卡
     * @param bank_id
     * @param handler
     */

    public void delUserBandCard(String bank_id, BaseHandler handler) {
        // bank_id and session form the whole body.
        String url = BASE_URL + "?url=/bank/delete";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bank_id", bank_id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 发送消息
     * @param userId
     * @param content
     * @param handler
     */
    public void sendMsgToUser(String userId, String content, BaseHandler handler) {
        // userId goes unchanged under myuser_ids, and content under sms_info.
        String url = BASE_URL + "?url=/sms/tomyuser";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("myuser_ids", userId);
            jsonObject.put("sms_info", content);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 修改用户银行卡
     * @param bankId
     * @param uName
     * @param uId
     * @param band
     * @param cardNum
     * @param handler
     */
    public void updateUserBandCard(String bankId, String uName, String uId, String band, String cardNum, BaseHandler handler) {
        // Uses the same nested bank object as addUserBandCard, plus bank_id at the top level to
        // pick the card.
        String url = BASE_URL + "?url=/bank/update";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        JSONObject bank = new JSONObject();
        try {
            bank.put("cardholder", uName);
            bank.put("bank", band);
            bank.put("card_code", cardNum);
            bank.put("id_number", uId);
            jsonObject.put("bank", bank);
            jsonObject.put("bank_id", bankId);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 将消息设置为已读
     * @param id
     * @param handler
     */
    public void setMsgReaded(String id, BaseHandler handler) {
        // id and session form the whole body.
        String url = BASE_URL + "?url=/sms/setread";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 信用支付
     * @param id
     * @param handler
     */
    public void payCredit(String id, BaseHandler handler) {
        // order_id and session form the whole body, as in pay.
        String url = BASE_URL + "?url=/pay/creditpay";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", id);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 申请信用额度
     * @param amount
     * @param idphoto
     * @param handler
     */
    public void addCredit(String amount, String idphoto, BaseHandler handler) {
        // idphoto is sent as the string given, beside amount and the session.
        String url = BASE_URL + "?url=/account/addcredit";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", amount);
            jsonObject.put("idphoto", idphoto);
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 获取支付列表
     * @param handler
     */
    public void getPayList(BaseHandler handler) {
        // The body holds only the session.
        String url = BASE_URL + "?url=/pay/payments";
        RequestQueue mQueue = getRequestQueue();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", setSession());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonPostRequest jsonObjectRequest =
                new JsonPostRequest(url, new onSuccessListener(handler), errorListener(handler), getJsonMap(jsonObject));

        mQueue.add(jsonObjectRequest);
    }

    /**
     * Turns a body into a one-entry form map whose json value is the compact JSON text. Volley
     * then URL-encodes it, so {"a":"1"} travels as json=%7B%22a%22%3A%221%22%7D.
     */
    private Map<String, String> getJsonMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("json", jsonObject.toString());
        // only the keys are logged: the body carries passwords and session ids
        Logs.d(TAG, "Pargam--->" + map.keySet());
        return map;
    }

    /**
     * Builds a listener bound to one handler for each call. Volley calls it for timeouts, failed
     * connections, HTTP error codes and the ParseErrors returned by JsonPostRequest.
     */
    private Response.ErrorListener errorListener(final BaseHandler handler) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message may be null for some errors; the toString line also includes the
                // error class.
                Logs.e(TAG, error.getMessage());
                Logs.e(TAG, error.toString());
                // a timeout or a server error ends as a failure, so the screen stops waiting
                ResqonseStatus status = new ResqonseStatus();
                // A fixed description replaces the Volley detail, so the handler gets the same
                // status for a timeout as for an unparsable reply.
                status.error_desc = "网络连接错误";
                Message msg = new Message();
                msg.what = AppConstant.CONNECT_FAIL;
                msg.obj = status;
                // sendMessage queues the message on the handler's own looper, so the handler
                // reacts on a later pass of that loop.
                handler.sendMessage(msg);
            }
        };
    }

    /**
     * Public, and both values go as strings; for example, ("3","10") gives
     * {"page":"3","count":"10"}.
     */
    public JSONObject getPageObject(String page, String count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns a new object with the current user's sid and uid, or null when there is no user or
     * no session. Callers pass that null to put, which drops the session key instead of sending
     * JSON null.
     */
    private JSONObject setSession() {
        JSONObject jsonObject = null;
        if (userInfo == null) {
            return null;
        } else {
            jsonObject = new JSONObject();
            try {
                if (userInfo.getSession() == null) {
                    return null;
                } else {
                    jsonObject.put("sid", userInfo.getSession().sid);
                    jsonObject.put("uid", userInfo.getSession().uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * The page size is the number 10, so for page "2" this returns {"page":"2","count":10}.
     */
    private JSONObject setPagePargam(String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("count", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * One instance per request, holding the handler that receives that request's single result
     * message.
     */
    class onSuccessListener implements Response.Listener<JSONObject> {
        private BaseHandler handler;

        public onSuccessListener(BaseHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onResponse(JSONObject response) {
            // Logs the full reply before parsing, so it is visible in the log whatever the later
            // steps do with it.
            Logger.json(response.toString());

            Gson mGson = new Gson();
            // Gson maps the whole reply onto HttpResqonse for typed access to status and
            // paginated; the raw data field is read from the JSONObject below instead.
            HttpResqonse httpResqonse = mGson.fromJson(response.toString(), new TypeToken<HttpResqonse>() {
            }.getType());

            Logs.d("code---->" + response.toString());

            // A succeed value of 1 is the only success case; any other value goes to the failure
            // branches.
            if (httpResqonse.getStatus().getSucceed() == 1) {
                Message msg = new Message();
                // Paging info travels in the message's Bundle under pageResult, separate from obj,
                // and only when the reply has it.
                if(httpResqonse.getPaginated() != null) {
                    Bundle mb = new Bundle();
                    mb.putSerializable("pageResult", httpResqonse.getPaginated());
                    msg.setData(mb);
                }
                msg.what = AppConstant.CONNECT_SUCCESS;
                // "data" may be an array, an object or a plain string
                try {
                    // Three reads in turn pick the data shape. [1,2] is returned as an array
                    // string; {"a":1} fails the array read and is returned as an object string; a
                    // plain value such as "ok" falls through to getString. If data is missing, obj
                    // stays null.
                    msg.obj = response.getJSONArray("data").toString();
                } catch (JSONException e) {
                    Logs.e(TAG, "json is Object");
                    try {
                        msg.obj = response.getJSONObject("data").toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        try {
                            msg.obj = response.getString("data").toString();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                handler.sendMessage(msg);
            } else {
                // error_code 100 is reported as SESSION_FAIL and every other code as CONNECT_FAIL,
                // each with the server's status object as obj.
                if (httpResqonse.getStatus().error_code == 100) {
                    Message msg = new Message();
                    msg.what = AppConstant.SESSION_FAIL;
                    msg.obj = httpResqonse.getStatus();
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = AppConstant.CONNECT_FAIL;
                    msg.obj = httpResqonse.getStatus();
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * A POST request whose body is Volley's form encoding of the given map, and whose reply is
     * parsed into a JSONObject for the listener.
     */
    private class JsonPostRequest extends Request<JSONObject> {
        private Response.Listener<JSONObject> mListener;
        private Map<String, String> mMap;

        public JsonPostRequest(String url, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener, Map<String, String> map) {
            // Passing the error listener to super lets Volley route network and parse errors to
            // errorListener without this class handling them.
            super(Method.POST, url, errorListener);
            mListener = listener;
            mMap = map;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley reads this map to build the form-encoded body, turning each entry, including
            // the single json field, into a key=value pair.
            return mMap;
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            // Receives the parsed reply on Volley's delivery thread and forwards it straight to
            // onSuccessListener.
            mListener.onResponse(response);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset named in Content-Type, or ISO-8859-1 when none
                // is named, before parsing it as JSON.
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                // The cache entry built from the response headers is attached so the queue can
                // apply its cache rules to this reply.
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Either failure becomes a ParseError, which Volley hands to errorListener. A
                // reply that is not a JSON object, such as a top-level array, therefore ends as
                // CONNECT_FAIL.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

}
