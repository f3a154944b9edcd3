/*
 * Bottom part of the invite-friends screen. Its invite button opens a
 * My_Friends_botton_PopupWindow at the bottom center of the screen and hands it the radio-group
 * listener. Picking one of the four share options shows a toast naming the target. Views are
 * looked up in onCreateView before the click listener is set, and the popup anchors to the same
 * button.
 */
package com.jalrotix.SXS.my;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorsadex.SXS.Base.BaseFragment;
import com.jalrotix.SXS.R;
import com.jalrotix.SXS.my.view.My_Friends_botton_PopupWindow;

/**
 * 我的邀请好友底部fragment
 */
public class My_Friends_Botton_Fragment extends BaseFragment implements
        View.OnClickListener {
    private Button my_friends_botton_friend;
    private View view;
    private My_Friends_botton_PopupWindow botton_PopupWindow;

    // radio点击事件
    private RadioGroup.OnCheckedChangeListener itemsOnClick = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
            case R.id.tab_rb_1:
                Toast.makeText(getActivity(), "跳进微信", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tab_rb_2:
                Toast.makeText(getActivity(), "跳进朋友圈", Toast.LENGTH_SHORT)
                        .show();
                break;
            case R.id.tab_rb_3:
                Toast.makeText(getActivity(), "跳进QQ空间", Toast.LENGTH_SHORT)
                        .show();
                break;
            case R.id.tab_rb_4:
                Toast.makeText(getActivity(), "跳进QQ", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.my_friends_botton_fragment, container,
                false);
        findviewById();
        init();
        return view;

    }

    private void findviewById() {
        my_friends_botton_friend = (Button) view
                .findViewById(R.id.my_friends_botton_friend);
    }

    private void init() {
        my_friends_botton_friend.setOnClickListener(this);
    }

    /**
     * refresh and dbRefresh are BaseFragment overrides left empty here.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void dbRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_friends_botton_friend:// 邀请好友
            // A new popup is built on every click; the earlier one is not reused.
            botton_PopupWindow = new My_Friends_botton_PopupWindow(
                    getActivity(), itemsOnClick);
            // 显示窗口,设置layout在PopupWindow中显示的位置
            botton_PopupWindow.showAtLocation(
                    (View) view.findViewById(R.id.my_friends_botton_friend),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        default:
            break;
        }
    }

}
