/*
 * Manages the shopping cart screen: it loads the cart from the server, shows each item with check,
 * delete and quantity buttons, and keeps the total and the select-all checkbox in step. featchData
 * runs on every resume and only while logged in. The HandlerGetCars reply replaces goodsCars,
 * switches between the empty view and the list with its bottom bar, and sets the total. Row
 * buttons carry their index as a tag; their listeners change the item locally and send a request,
 * and the handlers update the total from the reply. Buying passes the whole cart to
 * OrderSubmitActivity when at least one item is selected.
 */
package com.evrinix.downstairsshop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.activity.LauncherHelper;
import com.evrinix.downstairsshop.activity.MainActivity;
import com.evrinix.downstairsshop.activity.OrderSubmitActivity;
import com.evrinix.downstairsshop.adapter.CarsAdapter;
import com.evrinix.downstairsshop.dialog.DelectDialog;
import com.evrinix.downstairsshop.model.CarsEntry;
import com.evrinix.downstairsshop.model.GoodsDetail;
import com.evrinix.downstairsshop.model.PageResult;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;
import com.evrinix.downstairsshop.widget.TitleBar;
import com.evrinix.downstairsshop.widget.buttons.UIButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarsFrg extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Selection is stored as these strings in each item's is_check field and sent to the server as
     * they are.
     */
    public static final String CAR_SELECT = "1";//商品选中
    public static final String CAR_DISSELECT = "0";//商品未选中

    @ViewInject(R.id.pull_to_refresh_listview)
    PullToRefreshListView pullLv;

    @ViewInject(R.id.rel_cars_empty)
    View vEmpty;//购物车为空
    @ViewInject(R.id.rel_cars_bottom)
    View vCarBottom;//购物车合计和结算

    @ViewInject(R.id.tv_main_right)
    UIButton tvEditOrSave;//编辑/完成按钮

    @ViewInject(R.id.tv_car_bottom_total)
    CheckBox tvTotalPrice;//合计价格

    /**
     * Backs the adapter and is the list that every row listener indexes by the button tag.
     */
    private List<GoodsDetail> goodsCars;
    private CarsAdapter carsAdapter;

    private boolean isFirst = true;
    private boolean isRefresh = true;
    /**
     * Counts pull-up loads; a pull-down resets it to 0.
     */
    private int page = 0;
    private PageResult pageResult = null;
    /**
     * Row index from the last tapped button's tag, shared by the delete, check and quantity
     * listeners.
     */
    private int position;
    /**
     * The item of the last delete tap, which delCarHandler removes when its reply arrives.
     */
    private GoodsDetail delGoods;
    private String carTotal;//购物车合计价钱

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_cars, container, false);
        ViewUtils.inject(this, mView);
        findViewById();
        return mView;
    }

    /**
     * Fetching here rather than in onCreateView reloads the cart each time the screen comes back,
     * so changes made elsewhere show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        featchData();
    }

    @Override
    protected void findViewById() {
        goodsCars = new ArrayList<>();

        TitleBar.getInstance().setTitle(mView, R.string.title_cars);
        // The right title button toggles edit mode; editCarClick switches its text between the two
        // labels.
        TitleBar.getInstance().setRightTxt(mView, "编辑", editCarClick);
        carsAdapter = new CarsAdapter(mContext, goodsCars);
        carsAdapter.setDelClickListener(delClickListener);
        carsAdapter.setCheckClickListener(checkGoodsClickListener);
        carsAdapter.setNumADDClickListener(numADDChangeClickListener);
        carsAdapter.setNumRedClickListener(numRedChangeClickListener);

        // The divider and selector are set on the inner ListView that the pull-to-refresh wrapper
        // holds.
        pullLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.lv_divider));
        pullLv.getRefreshableView().setDividerHeight(1);
        pullLv.getRefreshableView().setSelector(R.drawable.whole_bg_selector);
        pullLv.setAdapter(carsAdapter);
        pullLv.setOnItemClickListener(this);
        pullLv.setOnRefreshListener(onRefreshListener2);

        // Starts in the empty state until a reply shows items; tapping the empty view leads to
        // shopping.
        setEmptyCars(View.VISIBLE,View.GONE);
        vEmpty.setOnClickListener(clickListener);
    }

    @Override
    protected void featchData() {
            // When logged out nothing is requested, so the list keeps whatever it held.
            if (AppConfig.getIntance().getLoginState()) {
                RequestFactory.getInstance().getCarsGoods(new HandlerGetCars(mContext));
            }
    }

        //设置购物车为空背景
    private void setEmptyCars(int empty,int isPullLv){
        // The list and the bottom bar share one visibility, and every call made here sets it
        // opposite to the empty view.
        vEmpty.setVisibility(empty);
        vCarBottom.setVisibility(isPullLv);
        pullLv.setVisibility(isPullLv);
    }

    //购物车列表
    private class HandlerGetCars extends BaseHandler {
        public HandlerGetCars(Context context) {
            super(context);
        }

        @Override
        protected void handleConnectSuccess(String result) {
            try {
                CarsEntry entries = new Gson().fromJson(result, new TypeToken<CarsEntry>() {}.getType());
                // The request carries no page, so every reply is the whole cart and replaces the
                // list.
                goodsCars.clear();
                goodsCars.addAll(entries.getGoods_list());
                carsAdapter.notifyDataChange(goodsCars);
                carsAdapter.notifyDataSetChanged();
                if (goodsCars.size() == 0) {
                    setEmptyCars(View.VISIBLE,View.GONE);
                } else {
                    setEmptyCars(View.GONE,View.VISIBLE);
                }
                // The total comes from the server. The checkbox is checked only when every item
                // is selected.
                carTotal = entries.getTotal().goods_amount;
                // The total is shown with a ￥ sign here, while the later check and quantity
                // replies show it without one.
                tvTotalPrice.setText("合计:￥" + entries.getTotal().goods_amount);
                boolean allChecked = true;
                for (GoodsDetail goods : goodsCars) {
                    // Example: items with is_check "1" and "0" give false; an empty cart gives
                    // true, since the loop never runs.
                    allChecked = allChecked && CAR_SELECT.equals(goods.is_check);
                }
                tvTotalPrice.setChecked(allChecked);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or filling, such as a reply missing the goods list
                // or the total, shows the empty view.
                setEmptyCars(View.VISIBLE,View.GONE);
            }
            // Runs after both the success and the exception path, so a pull gesture's spinner
            // stops either way.
            pullLv.onRefreshComplete();
        }

        @Override
        protected void handleSessionFail() {
        }
    }

    @OnClick({R.id.btn_cars_buy})
    private void buyClick(View v){
        // Checkout needs at least one selected item; the whole list, selected or not, is then
        // passed on.
        boolean isHasSelect = false;
        for (int i=0;i<goodsCars.size();i++){
            if (goodsCars.get(i).is_check.equals(CAR_SELECT)){
                isHasSelect = true;
                break;
            }
        }

        if (isHasSelect) {
            Bundle bundle = new Bundle();
            // The cast relies on goodsCars being the ArrayList created in findViewById, which is
            // Serializable.
            bundle.putSerializable("order",(Serializable) goodsCars);
            LauncherHelper.getIntance().launcherActivityWithExtra(mContext,OrderSubmitActivity.class,bundle);
        }else {
            // Reuses the delete dialog as a prompt; no listener is set on it, so both buttons just
            // close it.
            DelectDialog msgDialog = new DelectDialog(mContext,R.style.Dialog_NoBg);
            msgDialog.setContent("请选择商品");
            msgDialog.show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //编辑
    private View.OnClickListener editCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the adapter's edit flag and redraws the rows so they show or hide their edit
            // controls, then swaps the button label.
            if (carsAdapter.isEditCars) {
                carsAdapter.isEditCars = false;
                carsAdapter.notifyDataSetChanged();
                tvEditOrSave.setText("编辑");
            } else {
                carsAdapter.isEditCars = true;
                carsAdapter.notifyDataSetChanged();
                tvEditOrSave.setText("完成");
            }
        }
    };

    //删除监听
    private View.OnClickListener delClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped button's tag holds the row index into goodsCars.
            position = (int) v.getTag();
            delGoods = goodsCars.get(position);
            RequestFactory.getInstance().delCarsGoods(delGoods.getRec_id(), delCarHandler);
        }
    };

    //商品选中监听
    private View.OnClickListener checkGoodsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            position = (int) v.getTag();
            String isCheck;
            // The flag flips locally before the request, so the row shows its new state on the
            // next redraw whatever the reply says.
            if (goodsCars.get(position).is_check.equals(CAR_SELECT)) {
                isCheck = CAR_DISSELECT;
            } else {
                isCheck = CAR_SELECT;
            }
            goodsCars.get(position).is_check = isCheck;
            RequestFactory.getInstance().checkCarsGoods("" + isCheck,goodsCars.get(position).getRec_id(),handlerCheck);
        }
    };



    //删除购物车
    private BaseHandler delCarHandler = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            // remove(Object) drops the remembered item; the refetch then replaces the list with
            // the server's cart and its new total.
            goodsCars.remove(delGoods);
            carsAdapter.notifyDataChange(goodsCars);
            carsAdapter.notifyDataSetChanged();

            featchData();//重新刷新请求
        }
    };

    //商品增加监听
    private View.OnClickListener numADDChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            position = (int) v.getTag();
            // Quantities are kept as strings and parsed here; the new value is stored locally
            // before the server is told.
            int goodsNum = Integer.parseInt(goodsCars.get(position).getGoods_number());
            goodsNum = goodsNum+1;
            goodsCars.get(position).setGoods_number(""+goodsNum);
            RequestFactory.getInstance().updateCarsGoods(""+goodsNum,goodsCars.get(position).getRec_id(),numChangeHandler);
        }
    };

    //商品减少监听
    private View.OnClickListener numRedChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            position = (int) v.getTag();
            // A quantity of "1" is the floor: the minus button does nothing then, so an item
            // leaves the cart only through delete.
            if (!goodsCars.get(position).getGoods_number().equals("1")) {
                int goodsNum = Integer.parseInt(goodsCars.get(position).getGoods_number());
                goodsNum = goodsNum - 1;
                goodsCars.get(position).setGoods_number(""+goodsNum);
                RequestFactory.getInstance().updateCarsGoods("" + goodsNum,
                        goodsCars.get(position).getRec_id(), numChangeHandler);
            }
        }
    };

    //商品数量改变监听
    private BaseHandler numChangeHandler = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            // Redraws the rows with the locally updated quantity, then shows the reply's
            // "goods_price" field as the total; a reply without it leaves the old total.
            carsAdapter.notifyDataSetChanged();
            try {
                JSONObject object = new JSONObject(result);
                String goodsTotal = object.getString("goods_price");
                tvTotalPrice.setText("合计:" + goodsTotal);
            }catch (Exception e){ }
        }
    };

    //商品选中结果
    private BaseHandler handlerCheck = new BaseHandler(mContext) {
        @Override
        protected void handleConnectSuccess(String result) {
            try {
                JSONObject object = new JSONObject(result);
                // Same total update as the quantity handler; parse errors are ignored and the old
                // total stays.
                String goodsTotal = object.getString("goods_price");
                tvTotalPrice.setText("合计:" + goodsTotal);
            }catch (Exception e){ }
        }
    };

    //跳转购物
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((MainActivity)getActivity()).goIndexPage(1);
        }
    };

    //PullToRefreshListView 加载
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down resets paging and refetches the cart.
            isRefresh = true;
            page = 0;
            featchData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isRefresh = false;
            // When the last page said there is no more, the spinner is stopped in a posted task
            // instead of loading again.
            if (pageResult != null && pageResult.getMore() == 0) {//没有更多
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        pullLv.onRefreshComplete();
                    }
                });
            } else {
                page = page + 1;
                featchData();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again while logged out, the cart is cleared so items from
            // an earlier login are not shown; an empty cart then triggers a fetch, which
            // featchData skips unless logged in.
            if (!AppConfig.getIntance().getLoginState()) {
                goodsCars.clear();
                carsAdapter.notifyDataSetChanged();
            }
            if (goodsCars.size() == 0) {
                featchData();
            }
        }
    }

    /**
     * @param v 合计价格点击，全选
     */
    @OnClick(R.id.tv_car_bottom_total)
    private void totalPriceClick(View v) {
        // The checkbox has already toggled when this runs, so its new state decides whether every
        // item is selected or deselected.
        if (tvTotalPrice.isChecked()) {
            String goodsIds = "";
            for (int i = 0;i<goodsCars.size();i++) {
                goodsCars.get(i).is_check = CAR_SELECT;
                // Ids are joined with a trailing comma; for example, ids 5 and 9 give "5,9,".
                goodsIds = goodsIds + goodsCars.get(i).getRec_id()+",";
            }
            RequestFactory.getInstance().checkCarsGoods(CAR_SELECT,goodsIds,handlerCheck);
            carsAdapter.notifyDataSetChanged();
        } else {
            String goodsIds = "";
            for (int i = 0;i<goodsCars.size();i++) {
                goodsCars.get(i).is_check = CAR_DISSELECT;
                goodsIds = goodsIds + goodsCars.get(i).getRec_id()+",";
            }
            RequestFactory.getInstance().checkCarsGoods(CAR_DISSELECT,goodsIds,handlerCheck);
            carsAdapter.notifyDataSetChanged();
        }
    }
}
