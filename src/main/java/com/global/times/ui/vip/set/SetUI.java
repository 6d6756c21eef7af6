package com.global.times.ui.vip.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.global.times.R;
import com.global.times.beans.BaseBean;
import com.global.times.pop.AddressPopUtils;
import com.global.times.ui.BaseUI;
import com.global.times.utils.Constants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixnovio.utils.Log;
import com.ixnovio.utils.Utils;

import java.io.File;
import java.util.Arrays;

@ContentView(R.layout.set)
public class SetUI extends BaseUI {

	/**
	 * Popup built in prepareData around ll_set; getNet fills it with the upgrade description and
	 * shows it, and its delete item starts the download.
	 */
	private AddressPopUtils addressPopUtils;
	@ViewInject(R.id.ll_set)
	private LinearLayout ll_set;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void setControlBasis() {
		setTitle("设置");
	}

	@Override
	protected void prepareData() {
		addressPopUtils=new AddressPopUtils(ll_set, this, R.layout.address_pop_item);
		addressPopUtils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Other view ids reach no case and are ignored.
				case R.id.tv_address_pop_item_delete: //立即更新
					Utils.getUtils().showProgressDialog(SetUI.this,null);
					// A separate HttpUtils with a 10000 argument is used for the APK download.
					HttpUtils httpUtils = new HttpUtils(10000);
					// url is the download address stored by the last successful getNet reply; the
					// file is written to Constants.path followed by Constants.NEW_APK.
					httpUtils.download(url,Constants.path+Constants.NEW_APK, new RequestCallBack<File>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Utils.getUtils().dismissDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							Utils.getUtils().dismissDialog();
							String apkPath = Constants.path+Constants.NEW_APK;
							// The downloaded archive is checked before installing; on a mismatch
							// it is deleted and the user is told verification failed, so the
							// installer is never launched for it.
							if(!hasOwnSignature(apkPath)){
								new File(apkPath).delete();
								makeText("安装包校验失败");
								return;
							}
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://"+Constants.path+Constants.NEW_APK),"application/vnd.android.package-archive");
							startActivity(intent);
						}

					});
					break;
				}
			}
		});
	}
	
	/**
	 * Returns true only when the archive's package name equals this app's and both carry the same
	 * set of signing certificates: equal counts, and every archive signature found among the
	 * installed ones. Missing package info, an empty signature array or any thrown exception gives
	 * false. Example: archive {A} against installed {A} passes; {A,B} against {A} fails at the
	 * length check.
	 */
	private boolean hasOwnSignature(String apkPath){
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if(archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)){
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(own.signatures == null || own.signatures.length == 0){
				return false;
			}
			Signature[] a = archive.signatures.clone();
			Signature[] b = own.signatures.clone();
			if(a.length != b.length){
				return false;
			}
			for(Signature s : a){
				// Signature.equals compares the encoded certificate bytes, so a match here means
				// an identical certificate.
				if(!Arrays.asList(b).contains(s)){
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Running total filled by cacheSize while it deletes files; clearCaches resets it after a
	 * non-empty clean so the next click counts from zero.
	 */
	private float cacheBytes=0f;//记录缓存大小

	@OnClick(R.id.tv_set_clean)
	private void cleanOnClick(View v){//清除缓存
		clearCaches();
	}
	
	@OnClick(R.id.tv_set_deal)
	private void dealOnClick(View v){//软件使用协议
		Intent intent=new Intent(this, DealUI.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_set_explain)
	private void explainOnClick(View v){//说明
		Intent intent=new Intent(this, ExplainUI.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_set_copyright)
	private void copyrightOnClick(View v){//版权信息
		Intent intent=new Intent(this, CopyrightUI.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_set_update) 
	private void updateOnClick(View v){//版本更新
		try {
			// getNet declares Exception because getPackageInfo can throw NameNotFoundException;
			// here it is caught and only printed.
			getNet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@OnClick(R.id.tv_set_help)
	private void helpOnClick(View v){//帮助与反馈
		Intent intent=new Intent(this, HelpUI.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_set_about)
	private void aboutOnClick(View v){//关于我们
		Intent intent=new Intent(this, AboutUI.class);
		startActivity(intent);
	}
	
	/**
	 * Download address from the latest version reply, read by the popup's update action; it stays
	 * null until a check has succeeded.
	 */
	private String url;
	
	/**
	 * Sends the installed versionName as versionId and compares it with the returned version by
	 * exact string equality, so any difference, older or newer, opens the popup. Example:
	 * installed 1.0.2 with server 1.0.3 shows the popup, while server 1.0.2 gives the up-to-date
	 * toast.
	 */
	private void getNet() throws Exception{//更新
		if(!Utils.getUtils().isNetworkConnected(this)){
			makeText("请检查网络连接是否正常");
		}else{
			Utils.getUtils().showProgressDialog(this,null);
			RequestParams rp=new RequestParams();
			//获取包管理者
			PackageManager pm = getPackageManager();
			//获取包信息
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			String version=info.versionName;
			rp.addBodyParameter("versionId", version); //版本号
			// This local url shadows the field; the field receives the download address inside
			// onSuccess through SetUI.this.url.
			String url=getResources().getString(R.string.service_host_address).concat(getString(R.string.get_version));
			application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
				@Override
				public void onStart() {
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e(responseInfo.result);
					BaseBean entity=JSONObject.parseObject(responseInfo.result, BaseBean.class);
					if(entity.isSuccess()){
						JSONObject json=JSONObject.parseObject(entity.getData());
						String versionNO = json.getString("version");//最新APP版本号
						String versionContent = json.getString("content");//升级描述内容
						String versionDown = json.getString("address");//APP下载地址
						SetUI.this.url = versionDown;
						Utils.getUtils().dismissDialog();
						// The content is set before the comparison, so the popup already holds the
						// description when showAtLocation runs.
						addressPopUtils.setContent(versionContent);
						if(versionNO!=null){//服务器返回了版本号
							try{
						if(versionNO.equals(version)){
							makeText("当前版本为最新版本");
						}else{
							addressPopUtils.showAtLocation();
						}
							}catch(Exception e){
								e.printStackTrace();
							}
					}else{//不需要更新
						makeText("当前版本为最新版本");
					}
					}else{
						makeText(entity.getErrorMsg());
					}
					Utils.getUtils().dismissDialog();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					makeText("连接服务器失败");
					Utils.getUtils().dismissDialog();
				}
			});
		}
	}
	
	@OnClick(R.id.tv_set_logout)
	private void logoutOnClick(View v){//退出登录
		application.getUserBean();
		// Clearing c to an empty string is what logs the user out here; back() then closes the
		// settings screen.
		application.setC("");
		back();
	}
	

	 /**
     * 清除缓存
     */
    private void clearCaches() {
        // Only the app's internal cache directory is walked, and cacheSize deletes each file as it
        // counts it, so counting and clearing happen in one pass.
        File dir = getCacheDir();
        cacheSize(dir);
        String str=getSize(cacheBytes);
        // getSize returns "0B" only when nothing was counted, because file lengths are whole bytes
        // and any count from 1 to 1023 prints as a nonzero B value.
        if("0B".equals(str)){
        	makeText("您的内存很干净");
        }else{
        	makeText("为您节省"+getSize(cacheBytes)+"的内存");
            cacheBytes=0;
        }
        
    }
    
    /**
     * Recurses into subdirectories and deletes only regular files, so the directory tree itself
     * remains.
     */
    private void cacheSize(File dir){
    	if (null != dir && dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    cacheSize(file);
                } else {
                	cacheBytes+=file.length();
                    file.delete();
                }
            }
        }
    }
	
	/**
	 * Picks the largest unit the value reaches, in binary steps of 1024. Example: 1536 is below
	 * MB, so 1536/1024 gives "1.50KB", while 500 gives "500B".
	 */
	private String getSize(float value){
        int GB = 1024 * 1024 * 1024;//定义GB的计算常量
        int MB = 1024 * 1024;//定义MB的计算常量
        int KB = 1024;//定义KB的计算常量
        if (value < KB) {
            return String.format("%dB", (int)value);//小于1KB则转化为B
        } else if (value < MB){
            return String.format("%.2fKB", value / KB);//小于1MB则转化为KB
        } else if (value < GB){
            return String.format("%.2fMB", value / MB);//小于1GB则转化为MB
        } else {
            return String.format("%.2fGB", value / GB);//其他转化为GB
        }
	}
	
}
