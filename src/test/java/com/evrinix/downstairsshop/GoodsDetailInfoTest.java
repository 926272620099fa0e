/*
 * Opens the S1 detail, taps its content text to start the info screen, and then switches between
 * its three tabs. Each tab must show its own text, and the other tabs' text must be gone. The
 * intro tab is checked first, once the parameters have arrived, along with its three picture
 * views.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.widget.LinearLayout;

import com.evrinix.downstairsshop.activity.GoodsDetailActivity;
import com.evrinix.downstairsshop.activity.GoodsDetailInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The goods detail info's intro, parameters and packing-list tabs. */
@Config(qualifiers = "h1200dp")
public class GoodsDetailInfoTest extends AppTestCase {

    @Test
    public void tabsShowIntroParametersAndPackingList() {
        GoodsDetailActivity detail = GoodsDetailTest.detail(GoodsDetailTest.S1);
        click(detail, R.id.tv_goods_detail_content);
        Activity info = follow(detail);
        assertTrue(info instanceof GoodsDetailInfoActivity);
        waitUntil(() -> texts(info).contains("屏幕尺寸：5.5英寸"));
        assertTrue(texts(info).contains("|星河 S1 全网通\n\n品牌：星河"));
        assertEquals(3, ((LinearLayout) info.findViewById(R.id.ll_goods_intro_imgs)).getChildCount());

        click(info, R.id.btn_goodsDetail_canshu);
        String parameters = texts(info);
        // The parameters tab lists all the labels first and then the values, so the joined texts
        // hold every label before 星河 and the first values.
        assertTrue(parameters, parameters.contains("品牌|屏幕尺寸|运行内存|网络制式|电池容量|包装清单|星河|5.5英寸|3GB|"));

        click(info, R.id.btn_goodsDetail_qingdan);
        assertTrue(texts(info).contains("|主机x1，充电器x1，数据线x1，耳机x1，说明书x1，保修卡x1|"));
        assertFalse(texts(info).contains("屏幕尺寸"));

        click(info, R.id.btn_goodsDetail_intro);
        assertTrue(texts(info).contains("屏幕尺寸：5.5英寸"));
        assertFalse(texts(info).contains("主机x1"));
    }
}
