/*
 * Form for adding (type "0") or editing (type "1") a delivery address, where province, city and
 * district are picked in three cascading steps through one shared ProvincePopUtils popup. The tag
 * field records which level the popup currently serves: onClick sets it, getCity fetches that
 * level's areas using the parent area id, the success callback stores the list at that level and
 * drops the popup under the matching view, and onItemClick reads the clicked row from the same
 * level's list. Selected names are what submit sends, while area ids only drive the next fetch.
 * submit validates every field before posting.
 */
package com.global.times.ui.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.beans.PrioviceBean;
import com.global.times.pop.ProvincePopUtils;
import com.global.times.ui.BaseUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixnovio.utils.LoginUtils;
import com.ixnovio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.edit_address)
public class EditAddressUI extends BaseUI implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.et_edit_address_name)
	private EditText et_edit_address_name;
	@ViewInject(R.id.et_edit_address_phone)
	private EditText et_edit_address_phone;
	@ViewInject(R.id.et_edit_address_address)
	private EditText et_edit_address_address;
	@ViewInject(R.id.et_edit_address_email)
	private EditText et_edit_address_email;
	@ViewInject(R.id.tv_edit_address_provice)
	private TextView tv_edit_address_provice;
	@ViewInject(R.id.tv_edit_address_city)
	private TextView tv_edit_address_city;
	@ViewInject(R.id.et_edit_address_code)
	private EditText et_edit_address_code;
	@ViewInject(R.id.tv_edit_address_submit)
	private TextView tv_edit_address_submit;
	@ViewInject(R.id.tv_edit_address_qu)
	private TextView tv_edit_address_qu;
	private ProvincePopUtils provincePopUtils;
	/**
	 * 0 until the first picker click; then 1 for province, 2 for city, 3 for district, and it
	 * selects both the request parameter and which list a click reads.
	 */
	private int tag = 0;
	/**
	 * Area id of the chosen province; while null the city picker refuses to open. In edit mode it
	 * starts null even though a province name is shown, so a province must be picked again before
	 * the city list can load.
	 */
	private String provinceId;
	/**
	 * Area id of the chosen city, used as the parent id when fetching districts; while null the
	 * district picker refuses to open.
	 */
	private String city;
	private String qu;
	private String type;
	private String adID;
	/**
	 * These three names, not the ids, are sent as adSheng, adShi and adQu, so pre-filled names
	 * from an edit let submit pass without any new picking.
	 */
	private String shengName;
	private String shiName;
	private String quName;

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("修改收货地址");
		setRightSearchVisibility();
		type = getIntent().getStringExtra("type");
		adID = getIntent().getStringExtra("adID");
		// Any type other than "1" leaves every field empty, which is the add case.
		if ("1".equals(type)) {
			tv_edit_address_provice
					.setText(getIntent().getStringExtra("sheng"));
			shengName = getIntent().getStringExtra("sheng");
			String code = getIntent().getStringExtra("adCode");
			if (!TextUtils.isEmpty(code)) {
				et_edit_address_code.setText(code);
			}
			et_edit_address_address
					.setText(getIntent().getStringExtra("address"));
			et_edit_address_email.setText(getIntent().getStringExtra("email"));
			et_edit_address_name.setText(getIntent().getStringExtra("name"));
			et_edit_address_phone.setText(getIntent().getStringExtra("phone"));
			tv_edit_address_qu.setText(getIntent().getStringExtra("qu"));
			tv_edit_address_city.setText(getIntent().getStringExtra("shi"));
			shiName = getIntent().getStringExtra("shi");
			quName = getIntent().getStringExtra("qu");

		}

		tv_edit_address_provice.setOnClickListener(this);
		tv_edit_address_city.setOnClickListener(this);
		tv_edit_address_qu.setOnClickListener(this);
		tv_edit_address_submit.setOnClickListener(this);
		// The popup is anchored to the province view on creation, but each showAsDropDown call
		// below passes the view of the level being picked.
		provincePopUtils = new ProvincePopUtils(tv_edit_address_provice, this,
				R.layout.province_pop);
		provincePopUtils.setItemClickListener(this);

	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit_address_provice:
			tag = 1;
			getCity();
			break;
		case R.id.tv_edit_address_city:
			if (provinceId == null) {
				makeText("请先选择省份");
				return;
			}
			tag = 2;
			getCity();
			break;
		case R.id.tv_edit_address_qu:
			if (city == null) {
				makeText("请先选择市");
				return;
			}
			tag = 3;
			getCity();
			break;
		case R.id.tv_edit_address_submit:
			submit();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the list stored by the last successful fetch for the current tag, so
		// the popup rows and this lookup stay aligned.
		if (tag == 1) {
			provinceId = provincePopUtils.getProvinces().get(position).getAreaId();
			tv_edit_address_provice.setText(provincePopUtils.getProvinces()
					.get(position).getAreaName());
			// Compared by name: picking the same province again keeps the city and district, and
			// on the first pick in add mode shengName is null so there is nothing to clear.
			if (shengName != null
					&& !shengName.equals(provincePopUtils.getProvinces()
							.get(position).getAreaName())) {
				tv_edit_address_city.setText("市");
				tv_edit_address_qu.setText("区");
				// a new province invalidates the chosen city and district
				city = null;
				shiName = null;
				quName = null;
			}
			shengName = provincePopUtils.getProvinces().get(position)
					.getAreaName();

		} else if (tag == 2) {
			city = provincePopUtils.getCity().get(position).getAreaId();
			tv_edit_address_city.setText(provincePopUtils.getCity()
					.get(position).getAreaName());
			// A different city clears only the district name and label, because the province is
			// still valid.
			if (shiName != null
					&& !shiName.equals(provincePopUtils.getCity().get(position)
							.getAreaName())) {
				tv_edit_address_qu.setText("区");
				quName = null;
			}
			shiName = provincePopUtils.getCity().get(position).getAreaName();

		} else if (tag == 3) {
			qu = provincePopUtils.getQu().get(position).getAreaId();
			tv_edit_address_qu.setText(provincePopUtils.getQu().get(position)
					.getAreaName());
			quName = provincePopUtils.getQu().get(position).getAreaName();
		}

	}

	/** 获取数据 */
	private void getCity() {
		if (!Utils.getUtils().isNetworkConnected(this)) {

			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();

		}

		else {
			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			// The top level is fetched with parent id "0"; cities use the province id and
			// districts use the city id, matching the guards in onClick.
			if (tag == 1)
				params.addQueryStringParameter("areaId", "0");
			else if (tag == 2)
				params.addQueryStringParameter("areaId", provinceId);
			else if (tag == 3)
				params.addQueryStringParameter("areaId", city);
			String url = getResources().getString(R.string.service_host_address);
			url = url.concat(getString(R.string.get_Areas));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						public void onStart() {

						};

						public void onLoading(long total, long current,
								boolean isUploading) {

						};

						public void onSuccess(ResponseInfo<String> responseInfo) {

							String string = responseInfo.result;
							string = string.replaceAll("\"_", "\"");
							BaseBean bean = JSONObject.parseObject(string,
									BaseBean.class);
							if (bean.isSuccess()) {
								List<PrioviceBean> list = JSONArray.parseArray(
										bean.getData(), PrioviceBean.class);
								// tag is read when the response arrives, so the list is stored
								// under, and shown below, whichever level was clicked last.
								if (tag == 1) {
									provincePopUtils
											.setProvinces((ArrayList<PrioviceBean>) list);
									provincePopUtils
											.showAsDropDown(tv_edit_address_provice);
								} else if (tag == 2) {
									provincePopUtils
											.setCity((ArrayList<PrioviceBean>) list);
									provincePopUtils
											.showAsDropDown(tv_edit_address_city);
								} else if (tag == 3) {
									provincePopUtils
											.setQu((ArrayList<PrioviceBean>) list);
									provincePopUtils
											.showAsDropDown(tv_edit_address_qu);

								}

							} else {
								makeText(bean.getError_msg());

							}
							Utils.getUtils().dismissDialog();

						};

						public void onFailure(HttpException error, String msg) {
							makeText("连接服务器失败");
							Utils.getUtils().dismissDialog();

						};

					});

		}

	}

	/** 提交 */
	private void submit() {
		if (!Utils.getUtils().isNetworkConnected(this)) {

			Toast.makeText(this, "请检查网络连接是否正常", Toast.LENGTH_SHORT).show();

		}

		else {

			// Each check below returns after showing its message, so the user sees only the first
			// problem, in field order: name, phone, street, email, then province, city and
			// district, then phone and email format.
			String code = et_edit_address_code.getText().toString().trim();
			String address = et_edit_address_address.getText().toString()
					.trim();
			String email = et_edit_address_email.getText().toString().trim();
			String name = et_edit_address_name.getText().toString().trim();
			String phone = et_edit_address_phone.getText().toString().trim();

			if (TextUtils.isEmpty(name)) {
				makeText("请填写收货人");
				return;

			}

			if (TextUtils.isEmpty(phone)) {
				makeText("请填写手机号码");
				return;

			}
			if (TextUtils.isEmpty(address)) {
				makeText("请填写街道");
				return;

			}
			// The email field is required; the optional postal code is read from the code field.
			if (TextUtils.isEmpty(email)) {
				makeText("请填写邮箱");
				return;

			}
			if (TextUtils.isEmpty(shengName)) {
				makeText("请选择省");
				return;

			}
			if (TextUtils.isEmpty(shiName)) {
				makeText("请选择市");
				return;

			}
			if (TextUtils.isEmpty(quName)) {
				makeText("请选择区");
				return;

			}
			if (!LoginUtils.getLoginUtils().checkPhone(phone)) {
				makeText("请输入正确的手机号码");
				return;
			}
			String eg = "(?=^[\\w.@-]{6,50}$)\\w+(?:\\.\\w+)*@\\w+(?:[.-]\\w+)*\\.\\w{2,}";

			if (!(email.matches(eg))) {
				makeText("请输入正确的邮箱号码");
				return;
			}

			Utils.getUtils().showProgressDialog(this, null);
			RequestParams params = new RequestParams();
			// The same "c" value the address list sends, so the saved address belongs to the list
			// that AddressUI reloads.
			params.addQueryStringParameter("c", application.getC());
			params.addQueryStringParameter("type", type);
			params.addQueryStringParameter("adName", name);
			params.addQueryStringParameter("adPhone", phone);
			params.addQueryStringParameter("adEmail", email);
			params.addQueryStringParameter("adSheng", shengName);
			params.addQueryStringParameter("adShi", shiName);
			params.addQueryStringParameter("adQu", quName);
			// adID names the record being changed and is sent only in edit mode; a new address has
			// none.
			if ("1".equals(type))
				params.addQueryStringParameter("adID", adID);
			params.addQueryStringParameter("adDetail", address);
			params.addQueryStringParameter("adCode", code);
			params.addQueryStringParameter("flag", "ch");
			String url = getResources().getString(R.string.service_host_address);
			url = url.concat(getString(R.string.edit_addr));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						public void onStart() {

						};

						public void onLoading(long total, long current,
								boolean isUploading) {

						};

						public void onSuccess(ResponseInfo<String> responseInfo) {

							String string = responseInfo.result;
							string = string.replaceAll("\"_", "\"");
							BaseBean bean = JSONObject.parseObject(string,
									BaseBean.class);
							if (bean.isSuccess()) {
								makeText("提交成功");
								// Closing only on success leaves the form filled after a server
								// error so the user can correct and resubmit.
								EditAddressUI.this.finish();
							} else {
								makeText(bean.getError_msg());

							}
							Utils.getUtils().dismissDialog();

						};

						public void onFailure(HttpException error, String msg) {
							makeText("连接服务器失败");
							Utils.getUtils().dismissDialog();

						};

					});

		}

	}

}
