/*
 * Side panel for filtering goods: an expandable list whose first group lists brands and whose
 * second group lists price ranges, or only the price-range group when a brandId argument is given.
 * onCreateView fixes groupArray, then featchData asks for brands, and HandlerBrand fills childsArr
 * in the same group order: brands first when present, followed by six fixed price ranges.
 * checkBoxMap holds at most one chosen child per group. It is written by the checkbox listener and
 * emptied by the clear button, and the adapter redraws each checkbox from it. The host supplies
 * the confirm action through setOnSureClick before the view is created, and childsArr and
 * checkBoxMap are public fields.
 */
package com.evrinix.downstairsshop.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.model.BandCardEntry;
import com.evrinix.downstairsshop.net.BaseHandler;
import com.evrinix.downstairsshop.net.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsMenuRightFrg extends BaseFragment
{
    @ViewInject(R.id.btn_goods_selector_sure)
    Button btnSure;
    @ViewInject(R.id.btn_goods_selector_clear)
    Button btnClear;
    @ViewInject(R.id.exlv_goods_selector)
    ExpandableListView exlvSelector;
    private ExpandableAdapter expandableAdapter;
    private List<BandCardEntry> brandList;
    public String[] groupArray;
    public List<List<SelectorEntry>> childsArr = new ArrayList<List<SelectorEntry>>();
    /**
     * Maps a group index to the index of its chosen child. For example, {1=2} means the third
     * price range, 2000-3000, when the brand group is shown.
     */
    public HashMap<Integer, Integer> checkBoxMap = new HashMap<>();
    private View.OnClickListener onSureClickListester;
    private String brandId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.frg_goods_selector, container, false);
        ViewUtils.inject(this, mView);
        // The fragment needs an arguments bundle; an empty or missing brandId shows the brand
        // group.
        brandId = getArguments().getString("brandId");
        // groupArray and childsArr must keep the same group order; HandlerBrand applies the same
        // brandId test when it builds the child lists.
        if (TextUtils.isEmpty(brandId))
        {
            groupArray = new String[2];
            groupArray[0] = "分类";
            groupArray[1] = "价格区间";
        }
        else
        {
            groupArray = new String[1];
            groupArray[0] = "价格区间";
        }
        findViewById();
        featchData();
        return mView;
    }

    @Override
    protected void findViewById()
    {
        brandList = new ArrayList<>();
        expandableAdapter = new ExpandableAdapter(getActivity());
        exlvSelector.setAdapter(expandableAdapter);
        exlvSelector.setGroupIndicator(null);
        // The listener is copied onto the button here, so setOnSureClick has to be called before
        // onCreateView.
        btnSure.setOnClickListener(onSureClickListester);
    }

    @Override
    protected void featchData()
    {
        RequestFactory.getInstance().getBrand(new HandlerBrand(mContext));
    }

    @OnClick(R.id.btn_goods_selector_clear)
    private void clear(View v)
    {
        // Dropping every entry unchecks all boxes once the adapter redraws from the map.
        checkBoxMap.clear();
        expandableAdapter.notifyDataSetChanged();
    }

    class HandlerBrand extends BaseHandler
    {

        public HandlerBrand(Context context)
        {
            super(context);
        }

        @Override
        protected void handleConnectSuccess(String result)
        {
            List<BandCardEntry> list = new Gson().fromJson(result, new TypeToken<List<BandCardEntry>>()
            {
            }.getType());
            // An empty brand list still gets its child lists, so every group has one.
            if (list != null)
            {
                brandList.addAll(list);
                // A fetch again while the fragment is kept rebuilds the lists instead of adding to
                // them.
                childsArr.clear();

                // child add data
                ArrayList<SelectorEntry> tempArr = new ArrayList<SelectorEntry>();
                ArrayList<SelectorEntry> priceTemp = new ArrayList<SelectorEntry>();
                // The brand group gets a child list only when it is shown, so the price list lands
                // at the index of the price group in both layouts.
                if (TextUtils.isEmpty(brandId))
                {
                    for (int i = 0; i < brandList.size(); i++)
                    {
                        SelectorEntry entry = new SelectorEntry();
                        entry.id = brandList.get(i).getBrand_id();
                        entry.name = brandList.get(i).getBrand_name();
                        tempArr.add(entry);
                    }
                    childsArr.add(tempArr);
                }
                // Builds six ranges, each 1000 wide, with empty ids: i = 0 gives "0-1000" and i =
                // 5 gives "5000-6000".
                for (int i = 0; i < 6; i++)
                {
                    SelectorEntry entry = new SelectorEntry();
                    entry.id = "";
                    // The brackets matter: without them, i = 1 would yield "1000-10001000",
                    // because each later + joins strings.
                    entry.name = i * 1000 + "-" + (i * 1000 + 1000);
                    priceTemp.add(entry);
                }
                childsArr.add(priceTemp);
                // Redraws so the groups, which exist from onCreateView on, now show their
                // children.
                expandableAdapter.notifyDataSetChanged();
            }
        }
    }

    public class SelectorEntry
    {
        public String name = "";
        public String id = "";
    }

    public void setOnSureClick(View.OnClickListener listener)
    {
        onSureClickListester = listener;
    }

    public class ExpandableAdapter extends BaseExpandableListAdapter
    {

        /**
         * Used only as the context for inflating group and child rows.
         */
        Activity activity;

        public ExpandableAdapter(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return childsArr.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // Ids are just positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // A group opened before the brand reply has no child list yet.
            return groupPosition < childsArr.size() ? childsArr.get(groupPosition).size() : 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            // A fresh row is inflated on every call, and its checkbox is reset and then set from
            // checkBoxMap, so what it shows comes from the map rather than from its own click
            // toggle.
            String childName = childsArr.get(groupPosition).get(childPosition).name;

            View view = LayoutInflater.from(activity).inflate(R.layout.item_goods_selest_child, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_goods_child_name);
            CheckBox btnSelect = (CheckBox) view.findViewById(R.id.btn_goods_child_item);
            btnSelect.setChecked(false);
            if (checkBoxMap.containsKey(groupPosition))
            {
                int i = checkBoxMap.get(groupPosition);
                if (childPosition == i)
                {
                    btnSelect.setChecked(true);
                }
            }
            // Each row gets a listener holding its own group and child index.
            btnSelect.setOnClickListener(new Child_CheckBox_Click(groupPosition, childPosition));
            tvName.setText(childName);
            return view;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return groupArray[groupPosition];
        }

        @Override
        public int getGroupCount()
        {
            return groupArray.length;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            String groupName = groupArray[groupPosition];

            View view = LayoutInflater.from(activity).inflate(R.layout.item_goods_select_group, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_goods_group_name);
            ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_goods_group_indicator);
            tvName.setText(groupName);
            return view;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

        class Child_CheckBox_Click implements View.OnClickListener
        {
            private int groupPosition;
            private int childPosition;

            Child_CheckBox_Click(int groupPosition, int childPosition)
            {
                this.groupPosition = groupPosition;
                this.childPosition = childPosition;
            }

            @Override
            public void onClick(View v)
            {
                handleClick(childPosition, groupPosition);
            }

            /**
             * Takes the child index first and the group index second. Putting into the map
             * replaces the group's previous choice, so only one child per group is checked, and
             * tapping a checked box keeps it checked instead of clearing it.
             */
            public void handleClick(int childPosition, int groupPosition)
            {
                checkBoxMap.put(groupPosition, childPosition);
                ExpandableAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
