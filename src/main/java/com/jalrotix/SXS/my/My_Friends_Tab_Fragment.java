/*
 * Top tab of the invite-friends screen. It inflates its layout and looks up the friend money and
 * friend count text views, but init leaves both at their layout values.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseFragment;
import com.jalrotix.SXS.R;

/**
 * 我的邀请好友tab fragment
 */
public class My_Friends_Tab_Fragment extends BaseFragment {
    private View view;
    private TextView my_friends_money, my_friends_tab_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.my_friends_tab_fragment, container, false);
        findviewById();
        init();
        return view;

    }

    private void findviewById() {
        my_friends_money = (TextView) view.findViewById(R.id.my_friends_money);
        my_friends_tab_number = (TextView) view
                .findViewById(R.id.my_friends_tab_number);
    }

    /**
     * Empty, so both text views keep whatever the layout sets.
     */
    private void init() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void dbRefresh() {

    }

}
