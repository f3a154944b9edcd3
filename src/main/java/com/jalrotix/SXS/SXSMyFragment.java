/*
 * Builds a tab page. Each onCreateView inflates a new layout, finds its buttons and title, shows
 * the settings button, and places My_Home_Tab_Fragment and My_Home_Botton_Fragment in two
 * containers. The mailbox button opens My_Mailbox_Activity with extra ID set to 0, and the
 * settings button opens My_Setting_Activity.
 */
package com.jalrotix.SXS;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsadex.SXS.Base.BaseFragment;
import com.jalrotix.SXS.my.My_Home_Botton_Fragment;
import com.jalrotix.SXS.my.My_Home_Tab_Fragment;
import com.jalrotix.SXS.my.My_Mailbox_Activity;
import com.jalrotix.SXS.my.My_Setting_Activity;

public class SXSMyFragment extends BaseFragment implements View.OnClickListener {
	public static final int HOME_DIDOG = 1;
	private Button my_mailbox_button;
	private Button my_set_button;
	private FragmentManager fm;
	private FragmentTransaction transaction;
	private My_Home_Tab_Fragment my_home_tab_fragment;
	private My_Home_Botton_Fragment my_home_botton_fragment;
	private Intent intent = null;
	private View view;
	private TextView my_tab_textview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fresh view and fresh child fragments are created on every call, unlike a cached root
		// view.
		view = inflater.inflate(R.layout.sxs_my_fragment, container, false);
		// findviewById must run first, since init and onClickview both use the views it stores.
		findviewById();
		init();
		onClickview();

		return view;
	}

	private void init() {
		my_set_button.setVisibility(View.VISIBLE);
		my_tab_textview.setText("我的资产");
		// Uses the fragment manager that holds this fragment rather than a child manager. commit()
		// schedules the transaction instead of running it at once, and throws if the activity
		// state is already saved.
		fm = getFragmentManager();
		transaction = fm.beginTransaction();
		my_home_tab_fragment = new My_Home_Tab_Fragment();
		transaction.replace(R.id.my_tab_framelayout, my_home_tab_fragment);
		my_home_botton_fragment = new My_Home_Botton_Fragment();
		transaction
				.replace(R.id.my_botton_framelayout, my_home_botton_fragment);
		transaction.commit();
	}

	private void findviewById() {
		my_mailbox_button = (Button) view.findViewById(R.id.my_mailbox_button);
		my_set_button = (Button) view.findViewById(R.id.my_set_button);
		my_tab_textview = (TextView) view.findViewById(R.id.my_tab_textview);
	}

	private void onClickview() {
		my_mailbox_button.setOnClickListener(this);
		my_set_button.setOnClickListener(this);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void dbRefresh() {

	}

	@Override
	public void onClick(View v) {
		// Both cases start activities through getActivity(), so the fragment must be attached when
		// clicked.
		switch (v.getId()) {
		case R.id.my_mailbox_button:
			intent = new Intent(getActivity(), My_Mailbox_Activity.class);
			intent.putExtra("ID", 0);
			getActivity().startActivity(intent);
			break;
		case R.id.my_set_button:
			intent = new Intent(getActivity(), My_Setting_Activity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;

		}
	}

}
