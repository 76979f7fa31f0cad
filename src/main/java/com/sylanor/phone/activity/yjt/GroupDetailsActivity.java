/*
 * Shows one chat group's details and lets the user leave, dissolve, join or apply to it, and
 * manage its members, name, profile, address and icon. On creation, init asks GroupRelatedBo for
 * the group record. The over callback stores it, and setDeta fills the views and decides which
 * buttons and editable fields appear from jumpType and the record's type and grouptype. Leaving,
 * dissolving and removing a member first call the chat SDK's group manager on a background thread,
 * then pass to GroupRelatedBo on the UI thread, whose over* callbacks close the screen, broadcast
 * the "group" action or reload. Editors, pickers, camera and crop screens report back through
 * onActivityResult by request code.
 */
package com.sylanor.phone.activity.yjt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageAbsolute;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.EditDataActivity;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yjt.ContacterInfo;
import com.sylanor.phone.model.yjt.GroupInformationInfo;
import com.sylanor.phone.ui.PopupSelectImg;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.SelectPictureUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the GroupRelatedBo callback interfaces so that each server request started here
 * reports its outcome back to this activity.
 */
public class GroupDetailsActivity extends BaseActivity implements
		View.OnClickListener, GroupRelatedBo.CSSDelGroup, GroupRelatedBo.CSSExitGroup, GroupRelatedBo.CSSDelGroupMember,
		GroupRelatedBo.CSSGetGroupInformation, GroupRelatedBo.CSSAddGroupMember, GroupRelatedBo.CSSUserUploadGroupImg {

	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Request codes passed to ActivityUtils.jump and matched in onActivityResult; the add-member
	 * case there is matched by the literal 10, the same value as REQUEST_CODE_ADD_USER.
	 */
	private static final int REQUEST_CODE_ADD_USER = 10;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 11;
	private static final int REQUEST_CODE_EXIT_PROFILE = 12;
	private static final int REQUEST_CODE_EXIT_ADDRESS = 13;
	/**
	 * Filled from R.string.people in initView.
	 */
	String st = "";
	/**
	 * Maximum lengths sent to the edit screen as "maxlength": 20 for the group name, and 50 for
	 * both the profile and the address.
	 */
	int groupnamelength = 20;
	int groupprofilelength = 50;
	private GridAdapter adapter;
	private EaseExpandGridView userGridview;
	@InjectView(id = R.id.img_icon)
	private ImageView icon;
	@InjectView(id = R.id.tev_groupprofile)
	private TextView groupprofile;
	/**
	 * 群组id
	 */
	private String groupId;
	private ProgressBar loadingPB;
	private Button exitBtn;
	private Button deleteBtn;
	private Button add;
	/**
	 * Accounts returned by the contact picker, joined into one comma-separated string before being
	 * sent to the server.
	 */
	String[] newmembers;
	@InjectView(id = R.id.group_name)
	private TextView title;
	private GroupChangeListener groupChangeListener;
	private TextView idText;
	/**
	 * Image file that userUpGroupImg uploads; set from pz by the camera and crop branches of
	 * onActivityResult.
	 */
	File file;
	/**
	 * Grid position of the member cell last tapped, read back from the cell's tag.
	 */
	int index;
	@InjectView(id = R.id.tev_numbercount)
	private TextView numbercount;
	private TextView positioninformation;
	/**
	 * Null until over reports success; joinGroup, applyAddGroup, onClick, the grid adapter and the
	 * upload callback all dereference it.
	 */
	GroupInformationInfo groupInformationInfo;
	GroupRelatedBo groupRelatedBo;
	private ProgressDialog progressDialog;
	@InjectView(id = R.id.frlay_icon)
	private FrameLayout fry_icon;
	String jumpType;
	@InjectView(id = R.id.img_selecticon)
	private ImageView img_selecticon;
	@InjectView(id = R.id.tev_groupname)
	private TextView groupname;
	@InjectView(id = R.id.tev_manager)
	private TextView manager;
	@InjectView(id = R.id.btn_join_grp)
	private Button join_grp;
	@InjectView(click = "onClick", id = R.id.lilay_administrators)
	private LinearLayout administrators;
	@InjectView(id = R.id.administrators_line)
	private View administrators_line;
	@InjectView(id = R.id.img_administrators_icon)
	private ImageView administrators_icon;
	/**
	 * option1 loads the group icon with the mr_qtx placeholder, and option loads user avatars with
	 * the mr placeholder.
	 */
	private DisplayImageOptions option1;
	private DisplayImageOptions option;
    @InjectView(id = R.id.scview)
    private ScrollView scview;
	String type;
	@InjectView(id = R.id.chatrecord_line)
	private View chatrecord_line;
	@InjectView(click = "onClick", id = R.id.lilay_chatrecord)
	private LinearLayout chatrecord;
    /**
     * pz is where the camera image is saved and where most crop branches write; pto is the crop
     * output used below Android M.
     */
    private String pz=Setting.IMAGE_PATH+"groupnewpz.png";
    private String pto=Setting.IMAGE_PATH + "groupnewpto.png";
	/**
	 * Lays out the screen, starts the group fetch and builds the views, then publishes this
	 * activity through the static instance, which onDestroy clears.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_group_details);
		init();
		initView();
		instance = this;
	}
    /**
     * Reads the group id and jumpType extras, creates the GroupRelatedBo (bound to the database
     * named here) and starts the asynchronous group fetch that ends in over. refreshMembers calls
     * this again to reload everything.
     */
    public void init(){
		groupId = getIntent().getStringExtra("groupId");
		jumpType = getIntent().getStringExtra("jumpType");
        groupRelatedBo = new GroupRelatedBo(GroupDetailsActivity.this, "YJYDB.db");
		option1 = LoaderImage.initOptions(R.drawable.mr_qtx,
				R.drawable.mr_qtx, R.drawable.mr_qtx, false, true, 0);
		option = LoaderImage.initOptions(R.drawable.mr,
				R.drawable.mr, R.drawable.mr, false, true, 0);
		groupRelatedBo.getGroupInformation(GroupDetailsActivity.this, groupId, this);
		// Clearing both image caches makes the next display of the group icon download it again
		// instead of showing a stale copy.
		ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

	}
	public void initView(){
		st = getResources().getString(R.string.people);
		userGridview = (EaseExpandGridView) findViewById(R.id.gridview);

		loadingPB = (ProgressBar) findViewById(R.id.progressBar);
		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
		deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
		add = (Button) findViewById(R.id.btn_applyadd);
		idText = (TextView) findViewById(R.id.tev_groupnum);
	    positioninformation = (TextView) findViewById(R.id.tev_grouppositioninformation);
		groupChangeListener = new GroupChangeListener();
		// On a finger-down while the adapter is in delete mode, delete mode is switched off, the
		// grid is redrawn and the touch is consumed; any other touch passes on to the grid.
		userGridview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (adapter != null && adapter.isInDeleteMode) {
						adapter.isInDeleteMode = false;
						adapter.notifyDataSetChanged();
						return true;
					}
				}
				return false;
			}
		});
	}
	/**
	 * Dispatches results by request code. The progress dialog is created lazily once and reused by
	 * later requests.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		final String st4 = getResources().getString(
				R.string.being_added);
		final String st9 = getResources().getString(
				R.string.Modify_the_group_name_successful);
		final String st10 = getResources().getString(
				R.string.change_the_group_name_failed_please);
		// Any result other than RESULT_OK only dismisses the progress dialog if one exists.
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(GroupDetailsActivity.this);
				progressDialog.setMessage(st4);
				progressDialog.setCanceledOnTouchOutside(false);

			}
			switch (requestCode) {
				// Builds the comma list of picked accounts by appending "name," for each one and
				// then cutting off the final comma, e.g. ["a","b"] gives "a,b," and then "a,b". An
				// empty array gives an empty string, and no request is sent.
				case 10: // 添加群成员
					newmembers = data.getStringArrayExtra("newmembers");
					progressDialog.setMessage(st4);
					progressDialog.show();
					String s2 = "";
					for(int i=0;i< newmembers.length;i++){
						s2=s2+ newmembers[i]+",";
					}
					if(s2.length()==0){
						break;
					}
					addMembersToYJYGroup( s2.substring(0, s2.length()-1));
					break;
				case REQUEST_CODE_EDIT_GROUPNAME: // 修改群名称
					final String returnData = data.getStringExtra("content");
					if (!TextUtils.isEmpty(returnData)) {

						// The SDK rename runs off the UI thread. On success the toast and the name
						// label are updated through runOnUiThread; on failure the dialog is
						// dismissed and an error toast shown.
						new Thread(new Runnable() {
							public void run() {
								try {
									EMClient.getInstance().groupManager()
											.changeGroupName(groupId, returnData);
									runOnUiThread(new Runnable() {
										public void run() {
											ToastManager.instance().show(
													getApplicationContext(),
													st9);
											groupname.setText(returnData);
										}
									});
								} catch (HyphenateException e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											Toast.makeText(
													getApplicationContext(),
													st10, Toast.LENGTH_SHORT)
													.show();
										}
									});
								}
							}
						}).start();
					}
					break;
				// The edit screen received the group id and a type code; this screen only shows
				// the returned text.
				case REQUEST_CODE_EXIT_PROFILE:
					String returnProfileData = data.getStringExtra("content");
					groupprofile.setText(returnProfileData);
					ToastManager.instance().show(getApplicationContext(), "修改成功");
					break;
				case REQUEST_CODE_EXIT_ADDRESS:
					String returnAddressData = data.getStringExtra("content");
					positioninformation.setText(returnAddressData);
					ToastManager.instance().show(getApplicationContext(), "修改成功");
					break;
				// 138 is the request code used when a member's or the administrator's profile is
				// opened; the returned "username" is removed from the group.
				case 138:
					String delusername = data.getStringExtra("username");
					deleteMembersFromGroup(delusername);
					break;
				// 103 comes back from the apply-to-join screen opened by applyAddGroup; this
				// screen then closes with RESULT_OK.
				case 103:
					setResult(RESULT_OK);
					finish();
					break;
				// Camera result already saved at pz: builds a system crop request. From Android N
				// the input is a FileProvider content URI with read and write permission granted.
				// From M it uses the path resolved by ImageAbsolute. Below M it uses a plain file
				// URI with output to pto. The crop is square at 128x128 PNG and written to a file
				// instead of returned as data, and it comes back as request 7.
				case 4:
					if (resultCode == RESULT_OK) {
						String filePath = pz;
						file = new File(filePath);
						Intent intent1 = new Intent("com.android.camera.action.CROP");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.sylanor.phone.fileProvider", new File(filePath));
							Uri outUri = Uri.fromFile(new File(filePath));
							grantUriPermission(getPackageName(), contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
									| Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时授权该Uri所代表的文件
							intent1.setDataAndType(contentUri, "image/*");
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							String cropPath = ImageAbsolute.getImageAbsolutePath(this, Uri.fromFile(new File(filePath)));
							intent1.setDataAndType(Uri.fromFile(new File(cropPath)), "image/*");
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pz)));
						} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							intent1.setDataAndType(Uri.fromFile(new File(pz)), "image/*");
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pto)));
						}
						intent1.putExtra("crop", "true");
						// aspectX aspectY 是宽高的比例
						intent1.putExtra("aspectX", 1);
						intent1.putExtra("aspectY", 1);
						// outputX outputY 是裁剪图片宽高
						intent1.putExtra("outputX", 128);
						intent1.putExtra("outputY", 128);
						intent1.putExtra("return-data", false);
						intent1.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());//输出格式
						intent1.putExtra("noFaceDetection", false);//人脸识别
						intent1.putExtra("scale", true);//是否保留比例
						startActivityForResult(intent1, 7);
					}
					break;
				// Camera thumbnail handed back in the "data" extra: it is saved to pz, shown in
				// the icon view at size 150 and uploaded at once without a crop step.
				case 2:

					if (data != null) {
						Bitmap bitmap = (Bitmap) data.getParcelableExtra("data"); // 获取相机返回的图片
						MobileUtil.saveImage(bitmap, pz);
                        if (bitmap != null) {
                            file = new File(pz);
                            MobileUtil.loadDrawableByPath(pz, icon, 150);
							userUpGroupImg();
                        }


                    }
					break;
				// Gallery pick: the URI is resolved to a file path and cropped by
				// SelectPictureUtils, writing back to a file URI of the same path. From Android N
				// the input is sent as a FileProvider content URI.
				case 1:
					if(data==null){
						break;
					}
					Uri uri = data.getData();
					Log.d("tag", "uri=" + uri);

					String image= SelectPictureUtils.getInstance().getPath(this,uri);
					Uri uritm = Uri.fromFile(new File(image));
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.sylanor.phone.fileProvider", new File(image));
						grantUriPermission(getPackageName(), contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时授权该Uri所代表的文件
						SelectPictureUtils.getInstance().cropPicture1(this, contentUri,uritm);
					}else{
						SelectPictureUtils.getInstance().cropPicture1(this, Uri.fromFile(new File(image)),uritm);
					}
					break;
				// Crops the returned URI in place, using it as both input and output.
				case 0:
					Uri uritto = data.getData();
					Log.d("tag", "uri=" + uritto);
					SelectPictureUtils.getInstance().cropPicture1(this, uritto,uritto);
					break;
				// Crop finished: uploads whatever file currently points to, then falls through to
				// the empty default.
				case 7:
					if (resultCode == RESULT_OK) {
						userUpGroupImg();
					}
				default:
					break;
			}
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * 刷新群成员
	 */
	private void refreshMembers() {
		adapter.OnClear();
		adapter.notifyDataSetChanged();
		init();
	}

	/**
	 * 群组成员显示类
	 *
	 *
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView textView;

	}

	/**
	 * 点击退出群组按钮
	 *
	 * @param view
	 */
	public void exitGroup(View view) {
	Exit();
	}

	/**
	 * Shows a confirm/cancel dialog; only confirm goes on to exitGrop.
	 */
	public void Exit() {
		CommUtil.LogD("tag","群组id是==========="+groupId);
		DialogFragment newFragment = DialogFragment.newInstance(
				ActivityUtils.getString(this, R.string.yjt_signoutgroup),
				ActivityUtils.getString(this, R.string.setting_confirm_exit),
				ActivityUtils.getString(this, R.string.common_cancel));
		newFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
			@Override
			public void onConfirm() {
				exitGrop();
			}

			@Override
			public void onCancel() {
			}
		});
		newFragment.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
	}

	/**
	 * 点击解散群组按钮
	 *
	 * @param view
	 */
	public void exitDeleteGroup(View view) {
		// Confirm dialog for dissolving the group; confirm calls deleteGrop.
		DialogFragment newFragment = DialogFragment.newInstance(
				ActivityUtils.getString(this, R.string.yjt_dissolutiongroup),
				ActivityUtils.getString(this, R.string.common_ok),
				ActivityUtils.getString(this, R.string.common_cancel));
		newFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
			@Override
			public void onConfirm() {
				deleteGrop();
			}

			@Override
			public void onCancel() {
			}
		});
		newFragment.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
	}
	/**
	 * 点击加入
	 *
	 * @param view
	 */
	public void joinGroup(View view) {
		Bundle bundle=new Bundle();
		bundle.putInt("chatType", 2);
		bundle.putString("userId",groupInformationInfo.getId());
		bundle.putString("username",groupInformationInfo.getGroupname());
		ActivityUtils.jump(this,ChatActivity.class,0,bundle);
	}
	/**
	 * 点击申请加入群组
	 *
	 * @param view
	 */
	public void applyAddGroup(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		bundle.putString("username",groupInformationInfo.getGroupname());
		bundle.putString("groupImg",groupInformationInfo.getGroupImg());
		bundle.putString("type", "2");
		ActivityUtils.jump(this,ValidationInformationActivity.class,103,bundle);
	}
	/**
	 * 群组 退出群
	 */
	private void exitGrop() {
		final String st2 = getResources().getString(
				R.string.Exit_the_group_chat_failure);
			new Thread(new Runnable() {
				public void run() {
					try {
						EMClient.getInstance().groupManager()
								.leaveGroup(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								exitGropToYJY();
							}
						});
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										st2 + " " + e.getMessage(), Toast.LENGTH_LONG)
										.show();
							}
						});
					}

				}
			}).start();


	}

	/**
	 * The server result arrives in overExitGroup.
	 */
	public void exitGropToYJY(){
		groupRelatedBo.exitGroup(GroupDetailsActivity.this, groupId, this);
	}


	/**
	 * 群组 解散群
	 */
	private void deleteGrop() {
		final String st6 = getResources().getString(
				R.string.Dissolve_group_chat_tofail);

			new Thread(new Runnable() {
				public void run() {
					try {
						EMClient.getInstance().groupManager()
								.destroyGroup(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								deleteGropToYJY();
							}
						});
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										st6 + e.getMessage(), Toast.LENGTH_LONG)
										.show();

							}
						});
					}
				}
			}).start();


	}

	private void deleteGropToYJY(){
        groupRelatedBo.delGroup( GroupDetailsActivity.this, groupId, this);
	}
	/**
	 * Here username holds the comma-joined account list built in onActivityResult, not a single
	 * name.
	 */
	private void addMembersToYJYGroup(String username) {
		groupRelatedBo.addGroupMember( GroupDetailsActivity.this, groupId,username, this);
	}
	/**
	 * The icon, name, address and profile listeners are attached only by setDeta and only for some
	 * group states; the administrator and chat-record rows are wired through the InjectView click
	 * attribute.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frlay_icon:
                PopupSelectImg mPopupSelectImg = new PopupSelectImg(GroupDetailsActivity.this, pz,"1");
                mPopupSelectImg.showAtLocation(findViewById(R.id.lmiain),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				break;
			case R.id.lilay_administrators:
				Bundle b=new Bundle();
				b.putString("username", groupInformationInfo.getAccounts());
				b.putString("roleId",groupInformationInfo.getRoleId());
				b.putString("type","2");
				b.putString("isfounder",groupInformationInfo.getType());
				ActivityUtils.jump(GroupDetailsActivity.this,PersonalInformationActivity.class,138,b);
				break;
			case R.id.lilay_chatrecord:
				Bundle bundle =new Bundle();
				bundle.putString("username", groupInformationInfo.getGroupname());
				bundle.putString("groupAccounts", groupInformationInfo.getAccounts());
				bundle.putString("manager", groupInformationInfo.getManager());
				bundle.putString("userId", groupId);
				bundle.putString("type", "1");
				ActivityUtils.jump(GroupDetailsActivity.this,ChatActivity.class,-1,bundle);
				break;
			case R.id.tev_groupname://群名称
				// Groups whose grouptype is "10" or "12" get no name editor.
				if ("10".equals(groupInformationInfo.getGrouptype()) ||"12".equals(groupInformationInfo.getGrouptype())) {

				} else {
					onEditPopShow(groupname,"群名称",groupname.getText().toString().trim(),groupnamelength,groupId,REQUEST_CODE_EDIT_GROUPNAME,"1");
				}

				break;
			case R.id.tev_grouppositioninformation://地址
				// The edited address comes back as REQUEST_CODE_EXIT_ADDRESS and is written into
				// positioninformation by onActivityResult.
				onEditPopShow(groupprofile,"群位置信息",positioninformation.getText().toString().trim(),groupprofilelength,groupId,REQUEST_CODE_EXIT_ADDRESS,"3");
				break;
			case R.id.tev_groupprofile://描述
				onEditPopShow(groupprofile,"群简介",groupprofile.getText().toString().trim(),groupprofilelength,groupId,REQUEST_CODE_EXIT_PROFILE,"2");
				break;
			default:
				break;
		}
	}

	/**
	 * Packs the title, current text, type code, group id and length limit for EditDataActivity;
	 * the view argument is not read here. The edited text returns in onActivityResult under
	 * requestid.
	 */
	public void  onEditPopShow(View view,String title,String content,int maxlength,String groupid,int requestid,String type){
			Bundle Bundle=new Bundle();
			Bundle.putString("title",title);
			Bundle.putString("content",content);
			Bundle.putString("type", type);
			Bundle.putString("groupid", groupid);
			Bundle.putInt("maxlength", maxlength);
			ActivityUtils.jump(GroupDetailsActivity.this, EditDataActivity.class, requestid, Bundle);

	}

	/**
	 * Sends the current file to the server as the group image; the outcome arrives in
	 * overUserUploadGroupImg.
	 */
	public void userUpGroupImg() {
		groupRelatedBo.userUploadGroupImg(GroupDetailsActivity.this,groupId,file,this);
	}
	/**
	 * SDK group events: an accepted invitation reloads the members on the UI thread, and removal
	 * of this user or destruction of the group closes the screen. setDeta registers it and
	 * onDestroy removes it.
	 */
	private class GroupChangeListener extends EaseGroupListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
										 String inviter, String reason) {

		}

		@Override
		public void onInvitationAccepted(String groupId, String invitee,
										 String reason) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					refreshMembers();
				}

			});
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
										 String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			finish();
		}

		@Override
		public void onGroupDestroyed(String groupId, String groupName) {
			// 群组解散正好在此页面，finish此页面
			finish();
		}

		@Override
		public void onAutoAcceptInvitationFromGroup(String groupId,
													String inviter, String inviteMessage) {

		}

	}

	/**
	 * Both back paths return RESULT_OK whether or not anything changed.
	 */
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static GroupDetailsActivity instance = null;
	/**
	 * Removes the member in the SDK on a background thread; only after that succeeds is the server
	 * told through delGroupMember, whose result reloads the list in overDelGroupMembe.
	 */
	public void deleteMembersFromGroup(final String username) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().groupManager()
							.removeUserFromGroup(groupId, username);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							delGroupMember(username);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									"删除失败" + e.getMessage(), Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}).start();
	}

	private void delGroupMember(String username) {
        groupRelatedBo.delGroupMember( GroupDetailsActivity.this, groupId, username, this);
	}
	/**
	 * Unregisters the group listener so SDK events no longer reach a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
		instance = null;

	}

	/**
	 * On success closes this screen, closes the chat screen if one is open, and broadcasts the
	 * "group" action; on failure nothing happens.
	 */
	@Override
	public void overDelGroup(boolean isdela) {
		if(isdela){
			setResult(RESULT_OK);
			finish();
			if(ChatActivity.activityInstance != null)
				ChatActivity.activityInstance.finish();
			Intent intent = new Intent();
			intent.setAction("group");
			sendBroadcast(intent);
		}

	}

	@Override
	public void overExitGroup(boolean issuccess) {
		if(issuccess){
			setResult(RESULT_OK);
			finish();
			if(ChatActivity.activityInstance != null)
				ChatActivity.activityInstance.finish();
			Intent intent = new Intent();
			intent.setAction("group");
			sendBroadcast(intent);
		}
	}

	List<String> groupUserName;

	/**
	 * Collects each member's accounts value into the groupUserName field and returns it; the add
	 * button sends it to the contact picker as the existing members. A group with no members gives
	 * an empty list.
	 */
	public List<String> getGroupUserName(GroupInformationInfo groupInformationInfo){
		groupUserName= new ArrayList<>();
		for(int i=0;i<groupInformationInfo.getUsername().size();i++){
			String username=groupInformationInfo.getUsername().get(i).getAccounts();
			groupUserName.add(username);
		}
		return groupUserName;
	}
	@Override
	public void overDelGroupMembe(boolean issuccess) {
		if(issuccess){
		refreshMembers();
		}
	}

	/**
	 * Only a successful fetch is applied; on failure the loading bar stays visible and
	 * groupInformationInfo keeps its previous value.
	 */
	@Override
	public void over(boolean issuccess,GroupInformationInfo groupInformationInfo) {
		if(issuccess){
			this.groupInformationInfo=groupInformationInfo;
			setDeta(groupInformationInfo);
		}
	}

	/**
	 * Replaces groupId with the id from the server record and fills the views. When jumpType is
	 * "1", type "0" shows the exit button and administrator row, and type "1" shows the dissolve
	 * button and icon selector and makes the icon and profile editable, plus the name and address
	 * unless grouptype is "1". Otherwise, type "0" shows members, the join button and the
	 * administrator row; type "1" shows members and the join button; type "2" shows the apply
	 * button and administrator row and hides chat records.
	 */
	public void setDeta(GroupInformationInfo groupInformationInfo){
		groupId=groupInformationInfo.getId();
		loadingPB.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(Api.groupIconUrl + groupInformationInfo.getGroupImg(), icon,
                option1,new AnimateFirstDisplayListener() );
		positioninformation.setText(groupInformationInfo.getAddress());
		idText.setText(groupInformationInfo.getId());
		groupname.setText(groupInformationInfo.getGroupname());
		groupprofile.setText(groupInformationInfo.getSignature());
		title.setText(groupInformationInfo.getGroupname());
		if ("1".equals(jumpType)) {
			// The member grid and its adapter are built only in branches that set the adapter; in
			// the type "2" branch, and when the type matches none of these values, there is no
			// adapter.
			adapter = new GridAdapter(this, R.layout.em_grid, groupInformationInfo.getUsername());
			userGridview.setAdapter(adapter);
			if ("0".equals(groupInformationInfo.getType())) {
				exitBtn.setVisibility(View.VISIBLE);
				administrators.setVisibility(View.VISIBLE);
				administrators_line.setVisibility(View.VISIBLE);
				manager.setText(groupInformationInfo.getManager());
				ImageLoader.getInstance().displayImage(Api.USERICON + groupInformationInfo.getAccounts()
								+ ".jpg", administrators_icon, option,
						new AnimateFirstDisplayListener());
			} else if ("1".equals(groupInformationInfo.getType())) {
				deleteBtn.setVisibility(View.VISIBLE);
				img_selecticon.setVisibility(View.VISIBLE);
				fry_icon.setOnClickListener(this);
				groupprofile.setOnClickListener(this);
				if (!"1".equals(groupInformationInfo.getGrouptype())) {
					groupname.setOnClickListener(this);
					positioninformation.setOnClickListener(this);
				}

			}
		} else {
			if ("0".equals(groupInformationInfo.getType())) {
				adapter = new GridAdapter(this, R.layout.em_grid, groupInformationInfo.getUsername());
				userGridview.setAdapter(adapter);
				join_grp.setVisibility(View.VISIBLE);
				administrators.setVisibility(View.VISIBLE);
				administrators_line.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(Api.USERICON + groupInformationInfo.getAccounts()
								+ ".jpg", administrators_icon, option,
						new AnimateFirstDisplayListener());
				manager.setText(groupInformationInfo.getManager());
			} else {
				if ("1".equals(groupInformationInfo.getType())) {
					adapter = new GridAdapter(this, R.layout.em_grid, groupInformationInfo.getUsername());
					userGridview.setAdapter(adapter);
					join_grp.setVisibility(View.VISIBLE);
					if (!"1".equals(groupInformationInfo.getGrouptype())) {
						positioninformation.setOnClickListener(this);
					}
				} else if ("2".equals(groupInformationInfo.getType())) {
					add.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(Api.USERICON + groupInformationInfo.getAccounts()
									+ ".jpg", administrators_icon, option,
							new AnimateFirstDisplayListener());
					administrators.setVisibility(View.VISIBLE);
					administrators_line.setVisibility(View.VISIBLE);
					manager.setText(groupInformationInfo.getManager());
					chatrecord.setVisibility(View.GONE);
					chatrecord_line.setVisibility(View.GONE);
				}
			}
		}

		// 注册群变动监听
		EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
		EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);

	}
	/**
	 * Member grid whose cell count is the member count plus one, the last cell being the add
	 * button. With 3 members getCount is 4: positions 0–2 are members and position 3 is the add
	 * cell.
	 */
	private class GridAdapter extends BaseAdapter {
		private int res;
		public boolean isInDeleteMode;
		private List<ContacterInfo> objects;
		private Context context;

		public GridAdapter(Context context, int textViewResourceId,
						   List<ContacterInfo> objects) {
			this.objects = objects;
			this.context = context;
			this.res = textViewResourceId;
			isInDeleteMode = false;
		}

		@Override
		public int getCount() {
			return objects.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			GroupDetailsActivity.ViewHolder holder;
			if (convertView == null) {
				holder = new GroupDetailsActivity.ViewHolder();
				convertView = LayoutInflater.from(context).inflate(res, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (GroupDetailsActivity.ViewHolder) convertView.getTag();
			}
			final LinearLayout button = (LinearLayout) convertView
					.findViewById(R.id.button_avatar);
			// The position stored here is read back into index when the cell is tapped.
			button.setTag(position);
			// 最后一个item，加人按钮
			if (position == getCount() - 1) {
				holder.textView.setText("");
				holder.imageView
						.setImageResource(R.drawable.em_smiley_add_btn_nor);
				if(!"1".equals(groupInformationInfo.getType())){
					convertView.setVisibility(View.GONE);
				}  else {
					final String addButtonWasClicked = getResources().getString(
							R.string.Add_a_button_was_clicked);
					button.setOnClickListener(new View.OnClickListener() {

												  @Override
												  public void onClick(View v) {
													  EMLog.d(TAG,
															  addButtonWasClicked);
													  Bundle bundle=new Bundle();
													  bundle.putString("groupId",groupId);
													  bundle.putStringArray("groupusernames",getGroupUserName(groupInformationInfo).toArray(new String[0]));
													  ActivityUtils.jump(GroupDetailsActivity.this,GroupPickContactsActivity.class,REQUEST_CODE_ADD_USER,bundle);
												  }
											  }
					);
				}
			} else { // 普通item，显示群组成员
				final String username = objects.get(position).getUserName();
				// Visibility is reset because a recycled view may be one that was hidden as the
				// add cell.
				convertView.setVisibility(View.VISIBLE);
				button.setVisibility(View.VISIBLE);
				// The nickname and avatar are set through EaseUserUtils, then the avatar is
				// requested again from USERICON plus the member's accounts and ".jpg".
				EaseUserUtils.setUserNick(username, holder.textView);
				EaseUserUtils.setUserAvatar(context, username, holder.imageView);
				CommUtil.LogD("tag","头像地市是====="+Api.USERICON+objects.get(position).getAccounts() + ".jpg");
				ImageLoader.getInstance().displayImage(Api.USERICON+objects.get(position).getAccounts() + ".jpg",
						holder.imageView,option,
						new AnimateFirstDisplayListener());
				// Tapping a member opens the profile screen with request code 138, whose result
				// removes that member from the group.
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						index=(int)button.getTag();
						Bundle bundle=new Bundle();
						bundle.putString("username",objects.get(position).getAccounts());
						bundle.putString("roleId",objects.get(position).getRoleId());
						bundle.putString("type","2");
						bundle.putString("isfounder",groupInformationInfo.getType());
						ActivityUtils.jump(GroupDetailsActivity.this,PersonalInformationActivity.class,138,bundle);

					}
				});
			}


			return convertView;
		}

		/**
		 * Empties the list passed to the constructor; refreshMembers calls it before refetching.
		 */
		public void OnClear() {
			objects.clear();

		}

	}
	/**
	 * Dismisses the "being added" dialog first; only a success reloads the member list.
	 */
	@Override
	public void overAddGroupMember(boolean success) {

		if(progressDialog!=null){
			progressDialog.dismiss();
		}

			if (success) {
				refreshMembers();
			} else {
				return;
			}


	}


    /**
     * On success clears both image caches, then after 2000 ms reloads the icon from GROUPUPLOAD
     * plus the group id and ".jpg". The "group" broadcast is sent right away, without waiting for
     * the reload.
     */
    @Override
    public void overUserUploadGroupImg(boolean success) {
        if(success){
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().displayImage(Api.GROUPUPLOAD + groupInformationInfo.getId()
									+ ".jpg", icon, option1,
							new AnimateFirstDisplayListener());
				}
			}, 2000);
            Intent intent = new Intent();
            intent.setAction("group");
            sendBroadcast(intent);
        } else {
            return;
        }

    }
}
