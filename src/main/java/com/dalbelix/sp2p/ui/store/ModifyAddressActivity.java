/*
 * Lets the user create a delivery address or edit an existing one, then sends it to the server.
 * The province list is fetched once when the view is set up. Each street tap fetches the cities of
 * the chosen province and opens a wheel dialog. Picks from the wheels update shared id and name
 * fields. Those fields, together with the text inputs, are checked by checkInput and sent by
 * addOrEditAddress. After a save, a BusAddress event goes out and the screen closes.
 */
package com.dalbelix.sp2p.ui.store;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusAddress;
import com.dalbelix.sp2p.entites.AddressCity;
import com.dalbelix.sp2p.entites.AddressListInfo;
import com.dalbelix.sp2p.entites.AddressProvince;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.AddressCityWheelDialog;
import com.dalbelix.sp2p.widget.AddressProvinceWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity {

    @Bind(R.id.name_tv)
    EditText nameTv;
    @Bind(R.id.phone_edt)
    EditText phoneEdt;
    @Bind(R.id.region_tv)
    TextView regionTv;
    @Bind(R.id.street_tv)
    TextView streetTv;
    @Bind(R.id.details_edt)
    EditText detailsEdt;
    @Bind(R.id.postCodeEdt)
    EditText postCodeEdt;
    @Bind(R.id.check_box)
    CheckBox checkBox;
    @Bind(R.id.sure_btn)
    Button sureBtn;

    /**
     * pList is replaced by the OPT 706 response. cList is replaced by each OPT 713 response. The
     * name-to-id lookups search these lists.
     */
    private List<AddressProvince> pList;
    private List<AddressCity> cList;

    private int type = 0;

    private AddressProvinceWheelDialog provinceDialog;
    private AddressCityWheelDialog cityDialog;

    /**
     * The string "0" means nothing is chosen yet. The street click and checkInput test for it. The
     * lookups also return it when a name is not found.
     */
    private String provinceId = "0";
    private String cityId = "0";
    private String provinceName = "";
    private String cityName = "";
    /**
     * Decides whether a save uses OPT 712 with address_id, or OPT 710 to create an address.
     */
    private boolean isModify = false;
    AddressListInfo addressListInfo;
    String addressId;

    @Override
    protected int getLayoutRes() {
        return R.layout.v_modify_address;
    }

    @Override
    protected void initView() {
        super.initView();
        titleManager.setLeftLayout(R.string.back, R.drawable.back);

        pList = new ArrayList<>();
        cList = new ArrayList<>();

        Intent intent = getIntent();

        if (intent != null) {

            isModify = intent.getBooleanExtra("isModify", false);
            // Edit mode copies the serialized "entity" extra into the fields and the inputs. Its
            // stored ids are kept, so saving without touching the wheels still sends the original
            // city.
            if (isModify) {
                titleManager.setTitleTxt("编辑地址");
                addressListInfo = (AddressListInfo) getIntent().getSerializableExtra("entity");
                addressId = addressListInfo.getId();
                provinceId = addressListInfo.getProv_num();
                cityId = addressListInfo.getCity_num();
                provinceName = addressListInfo.getProv_name();
                cityName = addressListInfo.getCity_name();
                phoneEdt.setText(addressListInfo.getPhone());
                nameTv.setText(addressListInfo.getReceiver());
                detailsEdt.setText(addressListInfo.getAddress());
                postCodeEdt.setText(addressListInfo.getPostcode());
                regionTv.setText(provinceName);
                streetTv.setText(cityName);

            } else {
                titleManager.setTitleTxt("新增收货地址");
            }

        } else {

            titleManager.setTitleTxt("新增收货地址");
        }
        initData();
    }

    /**
     * Asks for the province list with OPT 706. Until the response arrives, a region tap opens the
     * dialog with the still-empty list.
     */
    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("OPT", "706");

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                pList.clear();
                pList = JSON.parseArray(obj.optString("list"), AddressProvince.class);
            }
        }, null);
    }

    @OnClick({R.id.sure_btn, R.id.region_tv, R.id.street_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:

                if (checkInput()) {
                    addOrEditAddress();
                }

                break;
            case R.id.region_tv:
                type = 0;
                showProvinceWheelData(pList, provinceName);
                break;
            case R.id.street_tv:

                // A city list needs a province id, so the street view prompts for a province first
                // while provinceId is still "0".
                if (provinceId.equals("0")) {
                    T.showShort(context, "请选择省份");
                    return;
                }

                // Cities are fetched again on every tap, and the dialog opens only inside that
                // response callback.
                getCityList(provinceId);
                break;
        }
    }

    private void showProvinceWheelData(List<AddressProvince> datas, String currTxt) {

        provinceDialog = new AddressProvinceWheelDialog(context, datas, currTxt);
        provinceDialog.show();

        // Choosing a province clears the city name, the city id and the street text, so a city
        // from the previous province cannot be saved. For example, if the picked name matches an
        // entry whose prov_num is "11", provinceId becomes "11" and cityId falls back to "0".
        provinceDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                regionTv.setText(currTxt);
                provinceName = currTxt;
                cityName = "";
                cityId = "0";
                streetTv.setText("");
                provinceId = findProvinceCodeByValue(currTxt, pList);
            }
        });
    }

    private void showCityWheelData(List<AddressCity> datas, String currTxt) {

        cityDialog = new AddressCityWheelDialog(context, datas, currTxt);
        cityDialog.show();

        cityDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                streetTv.setText(currTxt);
                cityName = currTxt;
                cityId = findCityCodeByValue(currTxt, cList);
            }
        });
    }

    /**
     * Returns the number of the first entry whose name equals value, or "0" when none match or the
     * list is empty.
     */
    private String findProvinceCodeByValue(String value, List<AddressProvince> dataInfos) {

        String id = "0";
        for (AddressProvince info : dataInfos) {
            if (info.getProv_name().equals(value)) {
                id = info.getProv_num();
                break;
            }

        }
        return id;
    }

    private String findCityCodeByValue(String value, List<AddressCity> dataInfos) {

        String id = "0";
        for (AddressCity info : dataInfos) {
            if (info.getCity_name().equals(value)) {
                id = info.getCity_num();
                break;
            }
        }
        return id;
    }

    /**
     * Sends OPT 713 with proId. The response replaces cList and opens the city wheel preselected
     * on the current cityName.
     */
    private void getCityList(String provinceId) {

        Map<String, String> map = new HashMap<>();
        map.put("OPT", "713");
        map.put("proId", provinceId);

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                type = 1;
                cList.clear();
                cList = JSON.parseArray(obj.optString("list"), AddressCity.class);
                showCityWheelData(cList, cityName);
            }
        }, null);
    }

    /**
     * Checks the fields in this order and shows only the first failure's message. The postcode is
     * not checked, so it may be empty.
     */
    public boolean checkInput() {

        boolean isOk = false;

        if (StringUtils.isEmpty(nameTv.getText().toString())) {
            T.showShort(this, "请填写收货人");
        } else if (StringUtils.isEmpty(phoneEdt.getText().toString())) {
            T.showShort(this, "请填写联系电话");
        } else if (StringUtils.isEmpty(provinceId) || provinceId.equals("0")) {
            T.showShort(this, "请选择省份");
        } else if (StringUtils.isEmpty(cityId) || cityId.equals("0")) {
            T.showShort(this, "请选择城市");
        } else if (StringUtils.isEmpty(detailsEdt.getText().toString())) {
            T.showShort(this, "请填写详细地址");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Only the city id is sent, not the province id. tel is always sent as an empty string.
     */
    public void addOrEditAddress() {

        Map<String, String> map = new HashMap<>();
        if (isModify) {
            map.put("OPT", "712");
            map.put("address_id", addressId);
        } else {
            map.put("OPT", "710");
        }

        map.put("city", cityId);
        map.put("postcode", postCodeEdt.getText().toString());
        map.put("address", detailsEdt.getText().toString());
        map.put("phone", phoneEdt.getText().toString());
        map.put("tel", "");
        map.put("receiver", nameTv.getText().toString());
        map.put("userId", BaseApplication.getInstance().getUserId_2());

        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The BusAddress post makes SelectAddressListActivity reload page one. The
                // server's msg text is then shown as a toast before the screen closes.
                EventBus.getDefault().post(new BusAddress());
                T.showShort(context, obj.optString("msg"));
                finish();
            }
        }, null);
    }
}
