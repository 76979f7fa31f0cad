/*
 * Lets the user draw on a TuyaView over a chosen background image, then saves the result as a JPEG
 * and submits it as the answer to a homework question. Button clicks in onClick either post a
 * message to the Handler (undo, clear, eraser, pen) or change the selected colour or size
 * directly. The brush is the static state TuyaView.color and TuyaView.srokeWidth, which this
 * activity writes in several places and resets in onDestroy. Sending saves the frame's drawing
 * cache to a file and starts an upload. The upload result arrives in over(), which either records
 * the submission and broadcasts, or deletes the file.
 */
package com.sylanor.phone.activity.yzy.paint;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.util.BigSize;
import com.sylanor.phone.activity.yzy.util.Colours;
import com.sylanor.phone.activity.yzy.view.TuyaView;
import com.sylanor.phone.bo.StudentSubmitTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.SubmitHomeWorkinfo;
import com.sylanor.phone.util.CommUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 触屏绘图
 * </pre>
 */
public class TuyaActivity extends Activity implements View.OnClickListener , StudentSubmitTaskBo.CSSUpLoadAnweerFile {
	/**
	 * Frame whose drawing cache is captured as the picture to save and send.
	 */
	private FrameLayout tuyaFrameLayout = null;
	private ImageView imageview_background;
	private TuyaView tuyaView;
	private View linearlayout;
	private View scrollviewcolour;
	private View scrollviewbig;
	/**
	 * Palette entries; the entry whose buttonbg is VISIBLE is treated as the selected colour.
	 */
	private List<Colours> colours = new ArrayList<Colours>();
	private List<BigSize> sizes = new ArrayList<BigSize>();
	private Colours colour;
	private BigSize size;
	/**
	 * Set in onCreate from the image directory, the stored account, hwid and questionid; over()
	 * records the same name without the directory.
	 */
	String path ;
	int imageId;
	String questionid;
	String hwid;
	File saveFilePath;
	/**
	 * Created only in sendTuyaBitmap, so over() depends on a send having run first.
	 */
	StudentSubmitTaskBo studentSubmitTaskBo;

	/**
	 * Position in sizes of the selected brush size, kept so that USE_PAINT can restore the width
	 * after the eraser.
	 */
	private int index;

	private static final int UNDO_PATH = 1;
	private static final int REDO_PATH = 2;
	private static final int USE_ERASER = 3;
	private static final int USE_PAINT = 4;
	/**
	 * Raised to 1 when an undo finds nothing left, then the background is cleared and the counter
	 * goes straight back to 0 (0 -> 1 -> clear -> 0). Each such undo therefore removes the
	 * background image.
	 */
	private int CANCLE_BACKGROUND_IMAGE = 0;
	/**
	 * Backdrop colour; the eraser also draws in it, so erased areas match the backdrop.
	 */
	private final int defaultColor = Color.parseColor("#f2f2f2");
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UNDO_PATH:
				// A negative result from undo() is taken to mean there was no stroke left to undo.
				if (tuyaView.undo() < 0) {
					CANCLE_BACKGROUND_IMAGE++;
					if(CANCLE_BACKGROUND_IMAGE!=0){
						if(CANCLE_BACKGROUND_IMAGE == 1){
							imageview_background.setBackgroundColor(defaultColor);
							imageview_background.setImageBitmap(null);
							CANCLE_BACKGROUND_IMAGE = 0;
						}
					}
				}
				break;
			case REDO_PATH:
				// Despite its name, REDO_PATH clears every stroke and also drops the background
				// image.
				tuyaView.clear();
				imageview_background.setBackgroundColor(defaultColor);
				imageview_background.setImageBitmap(null);
				CANCLE_BACKGROUND_IMAGE = 0;
				break;
			case USE_ERASER:
				if(linearlayout.getVisibility() ==View.VISIBLE){
					linearlayout.setVisibility(View.GONE);
				}
				// The eraser writes the shared static brush state, so it stays in effect until a
				// colour, size or the pen resets it.
				TuyaView.color = defaultColor;
				TuyaView.srokeWidth = 5;
				break;
			case USE_PAINT:
				// The pen toggles the panel. Opening it restores width and colour from the current
				// selections, which undoes the eraser. Closing it leaves the brush unchanged.
				if(linearlayout.getVisibility()==View.GONE){
					linearlayout.setVisibility(View.VISIBLE);
					scrollviewcolour.setVisibility(View.VISIBLE);
					scrollviewbig.setVisibility(View.GONE);
					// For example, the default index 4 has name -5, which gives a width of -5+10 =
					// 5.
					TuyaView.srokeWidth =sizes.get(index).name+10;
					int colour_size = colours.size();
					for( int j = 0;j < colour_size;j++){
						if (colours.get(j).buttonbg.getVisibility() == View.VISIBLE) {
							// The first VISIBLE marker wins; a name such as "fe0000" becomes
							// "#fe0000".
							TuyaView.color = Color.parseColor("#"+colours.get(j).name);
							break ;
						}
					}
				}else{
					linearlayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuya_layout);
		
		imageId = getIntent().getIntExtra("imgid",-1);
		questionid = getIntent().getStringExtra("questionid");
		hwid = getIntent().getStringExtra("hwid");
		// For example, account "a", hwid "h" and questionid "q" give IMAGE_PATH + "a_h_q.jpg".
		path = Setting.IMAGE_PATH+ ShareUtils.getString("accounts","")+"_"+hwid+"_"+questionid+".jpg"; 
		tuyaFrameLayout = (FrameLayout) findViewById(R.id.tuya_layout);

		imageview_background = (ImageView) findViewById(R.id.imageview_background);
		
		tuyaView = (TuyaView) findViewById(R.id.tuyaView);
		// The view's size is only known after layout. The listener removes itself, so init runs
		// only once with the laid-out width and height.
		tuyaView.getViewTreeObserver().addOnGlobalLayoutListener(
		new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
            	tuyaView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
            	tuyaView.init(tuyaView.getWidth(),
                    		tuyaView.getHeight());
            }
		});
		
		scrollviewcolour = findViewById(R.id.scrollviewcolour);
		scrollviewbig = findViewById(R.id.scrollviewbig);
		linearlayout = findViewById(R.id.ScrollView01);
		
		// Must run after setContentView, because it looks up the palette and size buttons.
		initColourButton();
	}
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		// 10 is the request code used by the change-background button in onClick.
		if (requestcode == 10) {
			// A result of 0 is Activity.RESULT_CANCELED.
			if (resultcode == 0) {
				return;
			}
			if (data == null) {
				return;
			}
			Uri selectedImage = data.getData();
			if (selectedImage == null) {
				return;
			}
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Resolves the picked content Uri to a file path through the DATA column. Each failed
			// step returns silently and leaves the background unchanged.
			Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
			if (cursor == null) {
				return;
			}
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!cursor.moveToFirst()) {
				return;
			}
			String file = cursor.getString(columnIndex);
			if (file == null) {
				return;
			}
			File ff = new File(file);
			// If decoding fails, loadFromSdCard returns null and only the backdrop colour remains.
			if (ff.exists()) {
				Bitmap myBitmap = loadFromSdCard(file);
				imageview_background.setBackgroundColor(defaultColor);
				imageview_background.setImageBitmap(myBitmap);
			}
		}
		// Reached only for other request codes or after a successful load; the early returns skip
		// it.
		super.onActivityResult(requestcode, resultcode, data);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// The first back press closes the colour and size panel; only when the panel is hidden
			// does back reach the default handling.
			if(linearlayout.getVisibility()==View.VISIBLE){
				linearlayout.setVisibility(View.GONE);
				return true;
			}else{
				return super.onKeyDown(keyCode,event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays -1 unless the clicked view is one of the colour or size buttons.
		int selected = -1;
		switch (v.getId()) {
		case R.id.button_changebg:
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			/* 取得相片后返回本画面 */
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, 10);
			break;
		case R.id.button_undo:
			handler.sendMessage(handler.obtainMessage(UNDO_PATH));// 撤销操作
			break;
		case R.id.del:
			handler.sendMessage(handler.obtainMessage(REDO_PATH));// 清屏操作
			break;
		case R.id.button_eraser:
			handler.sendMessage(handler.obtainMessage(USE_ERASER));// 橡皮操作
			break;
		case R.id.button_pen:
			handler.sendMessage(handler.obtainMessage(USE_PAINT));// 画笔操作
			break;
		case R.id.colourtag:
			// The colour and size tabs switch pages only while the panel is open.
			if(linearlayout.getVisibility()==View.VISIBLE){
				scrollviewcolour.setVisibility(View.VISIBLE);
				scrollviewbig.setVisibility(View.GONE);
			}
			break;
		case R.id.bigtag:
			if(linearlayout.getVisibility()==View.VISIBLE){
				scrollviewcolour.setVisibility(View.GONE);
				scrollviewbig.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sendbutton:
			sendTuyaBitmap(2);
			break;
		}

		// Every click falls through to here. Ids of the fixed buttons match no palette or size
		// tag, so only palette and size buttons change the selection.
		int colour_size = colours.size();
		for (int j = 0; j < colour_size; j++) {
			if (v.getId() == colours.get(j).tag) {
				selected = j;
			}
		}
		if (selected != -1) {
			for (int j = 0; j < colour_size; j++) {
				colours.get(j).buttonbg.setVisibility(View.INVISIBLE);
			}
			colours.get(selected).buttonbg.setVisibility(View.VISIBLE);
			// Moves the visible marker to the chosen entry and applies its colour at once.
			TuyaView.color = Color.parseColor("#"+colours.get(selected).name);
		} else {
			int size_size = sizes.size();
			for (int j = 0; j < size_size; j++) {
				if (v.getId() == sizes.get(j).tag) {
					selected = j;
				}
			}
			if (selected != -1) {
				for (int j = 0; j < size_size; j++) {
					sizes.get(j).button.setBackgroundResource(0);
				}
				sizes.get(selected).button.setBackgroundResource(R.drawable.tuya_brushsizeselectedbg);
				// The width is name+10; sizebutton01 (15) gives 25, and sizebutton06 (-10) gives
				// 0.
				TuyaView.srokeWidth = sizes.get(selected).name+10;
				index = selected;
			}
		}		
	}
	
	/**
	 *@des: 发送绘图
	 **/
	private void sendTuyaBitmap(int type){
		// 获取视图
		if (!tuyaFrameLayout.isDrawingCacheEnabled()) {
			// The cache is enabled once and left on for later sends.
			tuyaFrameLayout.setDrawingCacheEnabled(true);
			tuyaFrameLayout.buildDrawingCache();
		}
		// A null from PicZoom leads to the "please retry" toast instead of a save.
		Bitmap bitmap =  MobileUtil.PicZoom(tuyaFrameLayout.getDrawingCache());
		if(bitmap!=null){
			// With no mounted external storage, only a toast is shown and nothing is written.
			if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				CommUtil.showToast(this, "请插入存储卡！");
			}else {
				File files = new File(Setting.IMAGE_PATH);
				if(!files.exists()) {
					files.mkdirs();
				}
			
				FileOutputStream fos = null;
				try {
					// Any earlier file for the same account, homework and question is overwritten.
					fos = new FileOutputStream(new File(path));
					//压缩保存到本地
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();

					saveFilePath = new File(path);
					studentSubmitTaskBo = new StudentSubmitTaskBo(this,"YJYDB.db");
					// The upload reports back through over() on this activity.
					studentSubmitTaskBo.upLoadAnweerFile(this,"1",saveFilePath,this);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			CommUtil.showToast(this, "未能发送图片，请重试！");
		}
	}
	/**
	 * Decodes the whole file at full size. It returns null when the file cannot be opened or
	 * BitmapFactory cannot decode it.
	 */
	private Bitmap loadFromSdCard(String filePath) {
	       Bitmap bitmap = null;

	       File file = new File(filePath);
	       try {

	              FileInputStream fis = new FileInputStream(file);

	              bitmap = BitmapFactory.decodeStream(fis);

	       } catch (FileNotFoundException e) {

	              e.printStackTrace();

	       }

	       return bitmap;
}

	/**
	 * Fills the palette and size lists in a fixed order; the default indices below (1 and 4)
	 * depend on that order.
	 */
	private void initColourButton(){
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button01);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview01);
		colour.name = "140c09";
		colour.tag = R.id.button01;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button02);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview02);
		colour.name = "fe0000";
		colour.tag = R.id.button02;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button03);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview03);
		colour.name = "ff00ea";
		colour.tag = R.id.button03;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button04);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview04);
		colour.name = "011eff";
		colour.tag = R.id.button04;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button05);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview05);
		colour.name = "00ccff";
		colour.tag = R.id.button05;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button06);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview06);
		colour.name = "00641c";
		colour.tag = R.id.button06;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button07);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview07);
		colour.name = "9bff69";
		colour.tag = R.id.button07;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button08);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview08);
		colour.name = "f0ff00";
		colour.tag = R.id.button08;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button09);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview09);
		colour.name = "ff9c00";
		colour.tag = R.id.button09;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button10);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview10);
		colour.name = "ff5090";
		colour.tag = R.id.button10;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button11);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview11);
		colour.name = "9e9e9e";
		colour.tag = R.id.button11;
		colours.add(colour);
		
		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button12);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview12);
		colour.name = "f5f5f5";
		colour.tag = R.id.button12;
		colours.add(colour);
		
		// Every palette button reports to onClick, and every selection marker starts hidden.
		int colour_size = colours.size();
		for (int i = 0; i < colour_size; i++) {
			colours.get(i).button.setOnClickListener(TuyaActivity.this);
			colours.get(i).buttonbg.setVisibility(View.INVISIBLE);
		}
		// Index 1 is "fe0000", the same colour that onDestroy restores as the default.
		colours.get(1).buttonbg.setVisibility(View.VISIBLE);
		
		size = new BigSize();
		size.button = (Button) findViewById(R.id.sizebutton01);
		size.name = 15;
		size.tag = R.id.sizebutton01;
		sizes.add(size);
		
		size = new BigSize();
		size.button = (Button) findViewById(R.id.sizebutton02);
		size.name = 10;
		size.tag = R.id.sizebutton02;
		sizes.add(size);
		
		size = new BigSize();
		size.button = (Button) findViewById(R.id.sizebutton03);
		size.name = 5;
		size.tag = R.id.sizebutton03;
		sizes.add(size);
		
		size = new BigSize();
		size.button = (Button) findViewById(R.id.sizebutton04);
		size.name = 0;
		size.tag = R.id.sizebutton04;
		sizes.add(size);
		
		size = new BigSize();
		size.button = (Button) findViewById(R.id.sizebutton05);
		size.name = -5;
		size.tag = R.id.sizebutton05;
		sizes.add(size);
		
		size = new BigSize();
		size.button = (Button) findViewById(R.id.sizebutton06);
		size.name = -10;
		size.tag = R.id.sizebutton06;
		sizes.add(size);
		
		// Every size button reports to onClick, and every highlight is cleared first.
		int size_size = sizes.size();
		for (int i = 0; i < size_size; i++) {
			sizes.get(i).button.setOnClickListener(TuyaActivity.this);
			sizes.get(i).button.setBackgroundResource(0);
		}
		// Index 4 (name -5) gives width 5, the same width that onDestroy restores.
		sizes.get(4).button.setBackgroundResource(R.drawable.tuya_brushsizeselectedbg);
		index = 4;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The brush fields are static and outlive this activity, so they are reset to the defaults
		// for the next drawing screen.
		TuyaView.color = Color.parseColor("#fe0000");
		TuyaView.srokeWidth = 5;
		tuyaView.freemem();
	}

	@Override
	public void over(boolean flag) {
		if (flag){
			SubmitHomeWorkinfo sh = new SubmitHomeWorkinfo();
			sh.QuestionsId = questionid;
			sh.AnswerType = "1";
			sh.Answer = "";
			// The same name as path but without the Setting.IMAGE_PATH directory.
			sh.filePath = ShareUtils.getString("accounts","")+"_"+hwid+"_"+questionid+".jpg";
			studentSubmitTaskBo.insertSvrlist(sh);
			Intent updateczjl = new Intent();
			updateczjl.setAction("palette");
			sendBroadcast(updateczjl);
			finish();
		}else{
			saveFilePath.delete();
		}
	}
	
	}
