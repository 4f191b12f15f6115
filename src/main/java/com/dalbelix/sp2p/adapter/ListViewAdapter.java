/*
 * Displays saved addresses in swipeable rows, each showing the receiver and phone, the full
 * address and a selection checkbox, and starts ModifyAddressActivity for the tapped row.
 * generateView builds a row without knowing which address it will show, while fillValues binds one
 * address. Anything tied to a specific address is therefore set in fillValues.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.AddressListInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.store.ModifyAddressActivity;
import com.dalbelix.sp2p.widget.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a swipeable list of AddressListInfo rows. Values and the edit handler are filled in
 * fillValues, and the delete handler is attached when the row view is built.
 */
public class ListViewAdapter extends BaseSwipeAdapter {

	private Context mContext;
	ArrayList<AddressListInfo> list;
	/**
	 * One map is shared by every edit click. Each click overwrites the same two keys before
	 * passing the map to UiManager.
	 */
	Map map;

	public ListViewAdapter(Context mContext, ArrayList<AddressListInfo> list) {
		this.mContext = mContext;
		this.list = list;
		map = new HashMap();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Gives the id of the swipe layout inside each row; it is the same for every position.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.v_address_list_item, null);
		v.findViewById(R.id.delete_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Toast.makeText(mContext, "click delete",
								Toast.LENGTH_SHORT).show();
					}
				});
		return v;
	}

	@Override
	public void fillValues(int position, View v) {
		final AddressListInfo child = list.get(position);
		// The listener is replaced on each bind so that it captures the address at this position,
		// not one bound earlier to the same view.
		v.findViewById(R.id.modify_lin).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						map.put("entity", child);
						map.put("isModify", true);
						UiManager.switcher(mContext, map,
								ModifyAddressActivity.class);
					}
				});
		CheckBox check_box = (CheckBox) v.findViewById(R.id.check_box);
		TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
		TextView address_tv = (TextView) v.findViewById(R.id.address_tv);
		check_box.setChecked(child.getIsSelected());
		name_tv.setText(child.getReceiver() + "  " + child.getPhone());
		// Province, city and street are joined with no separator.
		address_tv.setText(child.getProv_name() + child.getCity_name()
				+ child.getAddress());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
