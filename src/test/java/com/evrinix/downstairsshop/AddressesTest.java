/*
 * Drives the address screens as a logged-in customer would, and checks each result on a freshly
 * launched list rather than on the screen that made the change. Helpers launch the list and wait
 * for its rows, read the region field, and make a finger-like drag on a region wheel. Tests chain
 * screens with follow, and wait on the main looper after each step that loads data.
 */
package com.evrinix.downstairsshop;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.evrinix.downstairsshop.activity.AddAddressActivity;
import com.evrinix.downstairsshop.activity.EditAddressActivity;
import com.evrinix.downstairsshop.activity.UserAddressManagerActivity;
import com.evrinix.downstairsshop.net.RequestFactory;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Addresses, listed, added with the region wheels, edited, made default and deleted (the pick for checkout: CheckoutTest). */
public class AddressesTest extends AppTestCase {

    /** The address list, once it shows the given number of addresses. */
    private static UserAddressManagerActivity addresses(int rows) {
        UserAddressManagerActivity screen = launch(UserAddressManagerActivity.class, null);
        // The adapter holds two rows beyond the addresses, so one address gives a count of 3.
        // Waiting on the count also waits for the list request to answer.
        waitUntil(() -> list(screen).getAdapter().getCount() == rows + 2);
        return screen;
    }

    private static String area(Activity screen) {
        return text(screen, R.id.edit_address_add_area);
    }

    /** Drags a region wheel up by one row, to its next item, as a finger does. */
    private static void swipe(Activity screen, int wheel) {
        View view = screen.findViewById(wheel);
        // Row height is 36 dp turned into pixels. At density 1.0 that is 36 px, so the drag runs
        // from y 300 up to y 246, one and a half rows.
        float row = 36 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 300 - row * 1.5f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300 - row * 1.5f, 0));
    }

    @Test
    public void addWithTheRegionWheels() {
        login(CUSTOMER, PASSWORD);
        UserAddressManagerActivity screen = addresses(1);
        assertTrue(texts(screen).contains("福建省厦门市思明区湖滨南路 100 号"));
        click(screen, R.id.tv_main_right);
        Activity add = follow(screen);
        assertTrue(add instanceof AddAddressActivity);
        // The form preselects the first province with its first city and district. Waiting for
        // that text makes sure the region data has loaded before the wheels are opened.
        waitUntil(() -> area(add).equals("福建省 福州市鼓楼区"));
        click(add, R.id.edit_address_add_area);
        swipe(add, R.id.wheel_city);
        // Moving the city wheel reloads the districts, so the field changes only after a wait. The
        // district swipe below is read at once, with no wait.
        waitUntil(() -> area(add).equals("福建省 厦门市思明区"));
        swipe(add, R.id.wheel_town);
        assertEquals("福建省 厦门市湖里区", area(add));
        type(add, R.id.edit_address_add_contact, "李四");
        type(add, R.id.edit_address_add_phone, "13900000003");
        type(add, R.id.edit_address_add_street, "观日路");
        type(add, R.id.edit_address_add_detail, "软件园二期");
        click(add, R.id.tv_main_right);
        // Saving finishes the form. A new list launch must then show two addresses, the seeded one
        // and the new one, joined as contact|phone|region, street and detail.
        waitUntil(add::isFinishing);

        assertTrue(texts(addresses(2)).contains("李四|13900000003|福建省厦门市湖里区观日路软件园二期"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        AddAddressActivity add = launch(AddAddressActivity.class, null);
        waitUntil(() -> area(add).equals("福建省 福州市鼓楼区"));
        // Each save with one more field filled moves the refusal to the next field in order:
        // contact, then phone, then detail. The form stays open throughout.
        click(add, R.id.tv_main_right);
        assertEquals("请输入收货人姓名", toast());
        type(add, R.id.edit_address_add_contact, "李四");
        click(add, R.id.tv_main_right);
        assertEquals("请输入正确的联系电话", toast());
        type(add, R.id.edit_address_add_phone, "13900000003");
        click(add, R.id.tv_main_right);
        assertEquals("请输入详细地址", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void editMovesTheAddressToAnotherProvince() {
        login(CUSTOMER, PASSWORD);
        UserAddressManagerActivity screen = addresses(1);
        // Child 0 of the list is the extra header row, so child 1 is the first address.
        list(screen).getChildAt(1).findViewById(R.id.btn_user_address_edit).performClick();
        Activity edit = follow(screen);
        assertTrue(edit instanceof EditAddressActivity);
        assertEquals("福建省厦门市思明区", area(edit));
        click(edit, R.id.edit_address_add_area);
        // Each pass swipes the province wheel once more, until the wanted province shows. While
        // that province's cities are still loading, the field holds the province alone.
        waitUntil(() -> {
            swipe(edit, R.id.wheel_provinces);
            return area(edit).equals("广东省");
        });
        // The cities and then the districts of the new province load by themselves.
        waitUntil(() -> {
            swipe(edit, R.id.wheel_town);
            return area(edit).equals("广东省 广州市越秀区");
        });
        type(edit, R.id.edit_address_add_contact, "张三丰");
        click(edit, R.id.tv_main_right);
        waitUntil(edit::isFinishing);

        // The edit kept the phone and street and changed only the contact and region, and the list
        // still holds one address.
        assertTrue(texts(addresses(1)).contains("张三丰|13900000002|广东省广州市越秀区湖滨南路 100 号"));
    }

    @Test
    public void setDefaultThenDelete() throws Exception {
        login(CUSTOMER, PASSWORD);
        JSONObject address = new JSONObject().put("consignee", "李四").put("tel", "13900000003").put("address", "软件园二期");
        // The second address is added through RequestFactory, so it is not the default and the
        // seeded address stays checked.
        call(h -> RequestFactory.getInstance().addUserAddress(address, h));
        UserAddressManagerActivity screen = addresses(2);
        CheckBox first = list(screen).getChildAt(1).findViewById(R.id.btn_user_address_default);
        assertTrue(first.isChecked());
        list(screen).getChildAt(2).findViewById(R.id.btn_user_address_default).performClick();
        // Making the second address the default unchecks the first row in place, without reloading
        // the list.
        waitUntil(() -> !first.isChecked());
        list(screen).getChildAt(1).findViewById(R.id.btn_user_address_delect).performClick();
        // Deleting the former default leaves one address, a count of 3. The relaunch below shows
        // that the remaining address is now marked default.
        waitUntil(() -> list(screen).getAdapter().getCount() == 3);

        UserAddressManagerActivity again = addresses(1);
        assertTrue(texts(again).contains("李四"));
        assertFalse(texts(again).contains("张三"));
        assertTrue(((CheckBox) list(again).getChildAt(1).findViewById(R.id.btn_user_address_default)).isChecked());
    }
}
