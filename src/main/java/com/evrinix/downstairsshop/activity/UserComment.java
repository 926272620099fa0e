/*
 * Activity for the user's reviews whose layout and loading hooks are both empty.
 */
package com.evrinix.downstairsshop.activity;

/**
 * 个人-------> 我的评价
 *
 */
public class UserComment extends BaseActivity{
    @Override
    protected void findViewById() {

    }

    @Override
    protected void featchData() {

    }
}
