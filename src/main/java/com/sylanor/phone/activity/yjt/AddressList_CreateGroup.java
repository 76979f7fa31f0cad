/*
 * Lets the user enter a group's name, introduction and location, optionally attach an icon, and
 * submit them through GroupRelatedBo, which reports back through overCreateGroup. The icon comes
 * from a gallery pick (request codes 0 and 1) or a camera shot (code 4). Those paths go through a
 * crop step, and onActivityResult routes each returned code, showing the image from pz in icon.
 * The field file links the image steps to submission: it stays null until code 2 or code 4 sets
 * it, and createGroup sends whatever it holds at click time. The location text is filled only from
 * the result that returns with code 9.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ImageAbsolute;
import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.ui.PopupSelectImg;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.SelectPictureUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;

/**
 * 创建群页面
 */
public class AddressList_CreateGroup extends BaseActivity implements
		View.OnClickListener, GroupRelatedBo.CSSCreateGroup {

	@InjectView(id = R.id.txtvi_header)
	private TextView header;// 头标题
	@InjectView(click = "onClick",id = R.id.imgvi_back)
	private ImageView back;// 返回
	@InjectView(id = R.id.img_icon)
	private ImageView icon;// 群头像

	@InjectView(id = R.id.edi_groupname)
	private EditText groupname;// 群名称
	@InjectView(id = R.id.edi_groupprofile)
	private EditText groupprofile;// 群简介
	@InjectView(click = "onClick",id = R.id.edi_positioninformation)
	private TextView positioninformation;// 群位置
	@InjectView(click = "onClick",id = R.id.but_creategroup)
	private Button creategroup;// 创建群

	/**
	 * Clicking this view opens PopupSelectImg with pz, the same path that the camera-result branch
	 * later crops.
	 */
	@InjectView(click="onClick",id = R.id.img_selecticon)
	private ImageView electicon;// 选择头像

	/**
	 * pz is the single working image file: camera output, crop input, and where the cropped icon
	 * is saved before upload. pto is not used as a crop output.
	 */
	private String pz = Setting.IMAGE_PATH + "grouppz.png";
	private String pto = Setting.IMAGE_PATH + "grouppto.png";

	/**
	 * Image to upload with the group; null until request 2 or 4 points it at pz, then passed
	 * unchanged to createGroup.
	 */
	File file;
	GroupRelatedBo groupRelatedBo;

	// 默认初始值
	int maxUsers = 200;// 最大容量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjt_addresslist_creategroup);
		initView();
	}

	public void initView() {
		header.setText(ActivityUtils.getString(this,
				R.string.yjt_addresslist_creategroup));
		// Created once per onCreate and reused for every createGroup call; "YJYDB.db" is the
		// database name handed to the helper.
		groupRelatedBo = new GroupRelatedBo(this, "YJYDB.db");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			onBackPressed();
			break;
		case R.id.img_selecticon:
			// Shown at the bottom of the root view R.id.miain, 100 pixels above the anchor edge.
			PopupSelectImg p = new PopupSelectImg(this, pz, "1");
			p.showAtLocation(findViewById(R.id.miain), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
			break;
		case R.id.edi_positioninformation:
			ActivityUtils.jump(this, PositionInformationActivity.class, 9);
			break;
		case R.id.but_creategroup:
			// Input is checked before the fields are read, so createGroup gets a non-empty name,
			// introduction and chosen address; the icon is optional and file may be null.
			if(!checkInput()){
				ToastManager.instance().show(this,"请补充群信息");
				return;
			}
			String name=groupname.getText().toString().trim();
			String profilr=groupprofile.getText().toString().trim();
			String address= positioninformation.getText().toString().trim();
			createGroup(name,profilr,address,file);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobileUtil.hideWindow(this, back);
		finish();
	}

	/**
	 * 验证输入群信息是否完整;
	 * @return 输入内容过关-true;内容不过关;
	 */
	private boolean checkInput(){
		String name=groupname.getText().toString().trim();
		String profilr=groupprofile.getText().toString().trim();
		String address= positioninformation.getText().toString().trim();
		// Fields are trimmed first, so whitespace-only input counts as empty; the address also
		// fails while it still shows the "选择群地址" prompt, i.e. before the position screen has
		// returned a value.
		if("".equals(name))return false;
		if("".equals(profilr))return false;
		if("".equals(address)||"选择群地址".equals(address)){
			return false;
		}
		return true;
	}
	
	
	/**
	 * 创建群网络请求;
	 */
	 public void createGroup(String name, String introduction,String location,File file) {
		 // maxUsers is sent as text, e.g. 200 becomes "200"; this activity serves both as the
		 // context and as the CSSCreateGroup callback that receives overCreateGroup.
		 groupRelatedBo.createGroup(this, name, introduction, location, maxUsers +"" , file, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 当选择的是本地相册的时候
		case 0:
			// The same URI is passed as both crop arguments.
			if (data != null) {
				Uri uri2 = data.getData();
				Log.d("tag", "uri=" + uri2);
				SelectPictureUtils.getInstance().cropPicture1(
						AddressList_CreateGroup.this, uri2, uri2);
			}

			break;
		// 当选择的是上传相册的时候
		case 1:
			if (data == null) {

				return;
			}
			Uri uri1 = data.getData();
			Log.d("tag", "uri=" + uri1);

			// 获取原图片的路径；
			String originalPath = SelectPictureUtils.getInstance().getPath(this,
					uri1);

			Uri originalUri = Uri.fromFile(new File(originalPath));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// 图片分享路径转换
				Uri originalUri1 = FileProvider.getUriForFile(
						getApplicationContext(), "com.sylanor.phone.fileProvider",
						new File(originalPath));
				grantUriPermission(getPackageName(), originalUri1,
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
				SelectPictureUtils.getInstance().cropPicture1(this, originalUri1,
						originalUri);
			} else {
				SelectPictureUtils.getInstance().cropPicture1(this,
						Uri.fromFile(new File(originalPath)), originalUri);
			}
			break;
		// 当选择的是裁剪过的图片的时候；看看是否有数据；
		case 2:

			if (data != null) {

				// The crop returns the bitmap inline under "data"; only a non-null bitmap makes
				// file point at pz and refreshes the preview at size 150.
				Bitmap b = data.getParcelableExtra("data");
				// 保存修改的图片；
				MobileUtil.saveImage(b, pz);
				if (b != null) {
					file = new File(pz);
	
					MobileUtil.loadDrawableByPath(pz, icon,150);

				}
			}
			break;
		// 拍照完成后发起裁剪
		case 4:

			if (resultCode == RESULT_OK) {


				// file is set as soon as the camera reports success, before cropping, so if the
				// crop is abandoned the uncropped photo in pz is what gets uploaded.
				file = new File(pz);

				Intent intent = new Intent("com.android.camera.action.CROP");

				// Same FileProvider rule as request 1: the crop input is a content URI for pz,
				// while the output is pz's file URI, so the crop overwrites the photo in place.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					// 转换路径
					Uri cameraUri = FileProvider.getUriForFile(
							getApplicationContext(),
							"com.sylanor.phone.fileProvider", new File(pz));

					Uri outputUri2 = Uri.fromFile(new File(pz));

					grantUriPermission(getPackageName(), cameraUri,
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION
									| Intent.FLAG_GRANT_READ_URI_PERMISSION);

					intent.setDataAndType(cameraUri, "image/*");

					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri2);

				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// 6.0以上
					String path = ImageAbsolute.getImageAbsolutePath(this,
							Uri.fromFile(new File(pz)));
					// On API 23 the input path is resolved through ImageAbsolute from pz's file
					// URI; the output is still pz.
					intent.setDataAndType(Uri.fromFile(new File(path)),
							"image/*");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(pz)));

				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

					intent.setDataAndType(Uri.fromFile(new File(pz)),
							"image/*");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(pz)));
				}

				// 发送裁剪信号
				intent.putExtra("crop", "true");
				// 设置宽高比例
				intent.putExtra("aspectX", 1);
				// aspectX/aspectY 1:1 together with outputX/outputY 128 asks for a square 128x128
				// crop.
				intent.putExtra("aspectY", 1);
				// 设置裁剪图片宽高
				intent.putExtra("outputX", 128);
				intent.putExtra("outputY", 128);
				// 设置是否返回数据
				intent.putExtra("return-data", false);

				// With return-data false the crop is written as PNG to EXTRA_OUTPUT (pz) instead
				// of coming back inline, which is why request 7 reloads from pz rather than
				// reading a bitmap as request 2 does.
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());
				intent.putExtra("noFaceDetection", false);
				intent.putExtra("scale", true);
				startActivityForResult(intent, 7);
			}

			break;
		// 当照相并且裁剪完成后加载图片
		case 7:
			if (resultCode == RESULT_OK) {

				MobileUtil.loadDrawableByPath(pz, icon,150);
			}
			break;
		case 9:
			// Takes the "address" extra from the screen launched with code 9; until this runs,
			// checkInput rejects the prompt text.
			if(resultCode==RESULT_OK){
				String address=data.getStringExtra("address");
				positioninformation.setText(address);
			}
			break;
		}
	}

	@Override
	public void overCreateGroup(boolean isSucceed) {
		// Only a successful create closes the screen, broadcasts the "group" action and sets
		// RESULT_OK; after a failure the screen stays open with its input intact.
		if (isSucceed) {
			this.finish();
			Intent intent = new Intent();
			intent.setAction("group");
			sendBroadcast(intent);
			setResult(RESULT_OK);
		}
	}
}
