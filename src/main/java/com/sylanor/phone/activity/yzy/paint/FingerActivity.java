/*
 * Handwriting answer screen. Strokes drawn on the FingerView come back through the handler as
 * bitmaps; each is scaled to the edit text's line height and appended to a FingerEditText as an
 * image span, with its width recorded in list. Sending crops the edit text's drawing cache around
 * the cursor line, writes it as a JPEG to path and uploads it. The upload result arrives in
 * over(). The colour buttons recolour the Paint shared with FingerView, which is assigned only
 * once layout has run.
 */
package com.sylanor.phone.activity.yzy.paint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yzy.util.Colours;
import com.sylanor.phone.activity.yzy.view.FingerEditText;
import com.sylanor.phone.activity.yzy.view.FingerView;
import com.sylanor.phone.bo.StudentSubmitTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.SubmitHomeWorkinfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FingerActivity extends Activity implements View.OnClickListener, StudentSubmitTaskBo.CSSUpLoadAnweerFile {

	/** 画笔 */
	private Paint mPaint;
	/** 触摸屏手指的view */
	private FingerView fingerView = null;
	/** 软键盘view */
	private FingerEditText fingerEditText = null;
	
	/** 创建图片的宽度 */
	private int width = 0;
	/** 创建图片的高度 */
	private int height = 0;
	/** 屏幕宽度 */
	private static int  mWidth;
	/** 手写区域高度 */
	private static int  mHeight;
	/** 顶部颜色按钮 */
	private ImageView colourbutton;
	
	/**
	 * Message code the handler accepts; the message's data bundle must carry the stroke bitmap
	 * under the key "bitmap".
	 */
	private static final int RECEIVE_BITMAP_TO_UPDATE_ACTIVITY = 1;
	/** 小颜色 */
	private Colours colour;
	/** 颜色集合 */
	private List<Colours> colours= new ArrayList<Colours>();
	
	/** 保存图片的路径 */
	String path;
	/**屏幕批注的图片id**/
	int imageId;
	/**屏幕批注图片的问题id**/
	String questionid;
	/**屏幕批注图片的作业id**/
	String hwid;
	/**颜色条 */
	private View linearlayout;
	
	// 记录一行字的宽度
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Read once in onCreate and used as the target size for scaling every received stroke bitmap.
	 */
	private int editTextLineHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.tuya_finger_layout);
		super.onCreate(savedInstanceState);
		imageId = getIntent().getIntExtra("imgid",-1);
		questionid =getIntent().getStringExtra("questionid");
		hwid = getIntent().getStringExtra("hwid");
		// For account "a", hwid "7" and questionid "3" this is IMAGE_PATH + "a_7_3.jpg"; over()
		// stores the same name without the directory.
		path = Setting.IMAGE_PATH+ShareUtils.getString("accounts", "")+"_"+hwid+"_"+questionid+".jpg";
		/** 取屏幕的宽经 */
		WindowManager wm = this.getWindowManager();
		mWidth = wm.getDefaultDisplay().getWidth();
		
		fingerView = (FingerView) this.findViewById(R.id.fingerView);
		// The view's size is zero until layout, so init waits for the first global layout; the
		// listener removes itself so init runs only once.
		fingerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				fingerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				fingerView.init(fingerView.getWidth(), fingerView.getHeight());
				
				// mHeight later caps the crop height in getCurrentCursorLine.
				mHeight = fingerView.getHeight();
				
				// The Paint belongs to FingerView, so these settings and later colour clicks
				// change the strokes drawn there.
				mPaint = fingerView.getmPaint();  
				mPaint.setAntiAlias(true);//消除锯齿
		    	mPaint.setStyle(Paint.Style.STROKE);//设置画笔的样式
		    	mPaint.setStrokeJoin(Paint.Join.ROUND);//设置画笔交汇处的样式 
		    	mPaint.setStrokeCap(Paint.Cap.SQUARE);//设置沿着路径绘制的时候，定义每一段边缘的对象，
		    	mPaint.setStrokeWidth(15);//设置描边笔画宽度 
		    	mPaint.setColor(Color.parseColor("#011eff"));//设置描边笔画颜色
			}
		});
		
		fingerView.setDataHandler(handler);
		
		fingerEditText = (FingerEditText) findViewById(R.id.fingerEditText);
		editTextLineHeight = fingerEditText.getLineHeight();
		
		colourbutton = (ImageView)findViewById(R.id.colour);
		linearlayout=findViewById(R.id.ScrollView01);
		colourbutton.setOnClickListener(this);
		
		View bigtag = findViewById(R.id.bigtag);
		bigtag.setVisibility(View.INVISIBLE);
		
		initColourButton();
	}
	
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		// With the colour bar open, Back only hides the bar and consumes the event; otherwise the
		// default handling runs.
		if(iKeyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){
			if(linearlayout.getVisibility()==View.VISIBLE){
				linearlayout.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return super.onKeyDown(iKeyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.colour:
				if(linearlayout.getVisibility()==View.INVISIBLE){
					linearlayout.setVisibility(View.VISIBLE);
				}else{
					linearlayout.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.del://清空数据
				// Clearing the widths as well keeps width() in step with the now empty text.
				fingerEditText.setText("");
				list.clear();
				break;
			case R.id.button_delete://删除数据
			       deletFingerEditText();
			        break;
			case R.id.sendbutton://发送数据
					sendFingerBitmap();
				break;
		}
		
		// Runs for every click; a colour button is found by matching its view id against each
		// Colours tag, and id stays -1 for any other view.
		int id = -1;
		int colourLength = colours.size();
		for (int i = 0; i < colourLength; i++) {
			if(v.getId() == colours.get(i).tag){
				id = i;
			}
		}
		
		if (id != -1) {
			int length = colours.size();
			for (int i = 0; i < length; i++) {
				colours.get(i).buttonbg.setVisibility(View.INVISIBLE);
			}
			// Only the chosen colour's highlight stays visible, and the stored hex name gets a "#"
			// so parseColor accepts it.
			colours.get(id).buttonbg.setVisibility(View.VISIBLE);
			mPaint.setColor(Color.parseColor("#"+colours.get(id).name));
		}	
	}
	
	@Override
    protected void onDestroy() {
		// FingerView's memory is released before the activity is torn down.
		fingerView.freemem();
        super.onDestroy();
    }
	
	/**接收图片**/
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RECEIVE_BITMAP_TO_UPDATE_ACTIVITY:
					Bundle bundle = new Bundle();
					bundle = msg.getData();
					Bitmap bitmap = bundle.getParcelable("bitmap");
					if (bitmap != null) {
						
						// For a 400x200 stroke bitmap and a target of 50 px, PicZoom scales by
						// 0.25 and returns 100x50.
						Bitmap zoomed = PicZoom(bitmap,ActivityUtils.dip2px(FingerActivity.this, editTextLineHeight));
						
						// Sizes are kept in dip: height becomes the row height used when cropping,
						// and width is appended to list for width().
						height = ActivityUtils.px2dip(FingerActivity.this, zoomed.getHeight());
						width = ActivityUtils.px2dip(FingerActivity.this, zoomed.getWidth());
						
						list.add(width);
						editInsertBitmap(zoomed);
						// 回收原图，缩放后的图已插入输入框
						close(bitmap);
					}
				break;
				
			}
		};
	};
	
	/** 图片缩放 */
	private static Bitmap PicZoom(Bitmap bmSrc, int iDestWidth) {
		/** 原始图片边长 */
		int iSrcWidth = bmSrc.getWidth();
		int iSrcHeight = bmSrc.getHeight();

		Matrix matrix = new Matrix();
		// The factor comes from the height alone and is applied to both axes, so the aspect ratio
		// is kept and the result's height equals iDestWidth.
		float scale = (float) iDestWidth / iSrcHeight;
		matrix.postScale(scale, scale);

		return Bitmap.createBitmap(bmSrc, 0, 0, iSrcWidth, iSrcHeight, matrix, true);
	}
	
	/**输入图片*/
	private void editInsertBitmap(Bitmap bitmap){
		//创建SpannableString的对象，里面字符可随意
		SpannableString spanString = new SpannableString("1");
		//将图片封装成ImageSapn对象，更灵活的调整图片
		ImageSpan span = new ImageSpan(bitmap , ImageSpan.ALIGN_BOTTOM);
		//将图片添加到span对象中，0表示起始的位置，1表示结束的位置，这两个参数写反了，则显示不出图片，抛出“setSpan (136 ... 137) has end before start”异常。 
		spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		//插入
		fingerEditText.append(spanString);
		fingerEditText.setPadding(0, 3, 0, 0);
	}
	
	/**
	 * editText的删除操作
	 * 
	 */
	private void deletFingerEditText() {

	        // Rebuilds the text from everything before the character left of the cursor, so any
	        // text after the cursor is not kept either.
	        Editable edit = fingerEditText.getText();
	        int start = fingerEditText.getSelectionEnd();
	        // Empty text or a cursor at the very start leaves everything unchanged.
	        if (start < 1)
	            return;

	        CharSequence spanString = edit.subSequence(0, start - 1);// 删除光标前字符的位置
	        fingerEditText.setText(spanString);
	        int newSelection = start - 1;
	        fingerEditText.setSelection(newSelection);

	        // The last recorded width is dropped, assuming the removed character was the most
	        // recently inserted image.
	        if (list.size() > 0) {
	        	list.remove(list.size() - 1);
	        }
	}

	private void close(Bitmap bitmap){
		/** 回收图片 */
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	/** 按光标所在行截取图片 */
	private Bitmap getCurrentCursorLine(Bitmap drawingCache) {
		int line = -1;
		int selectionStart = Selection.getSelectionStart(fingerEditText.getText());
		Layout layout = fingerEditText.getLayout();
		// Selection start is -1 when the text has no selection, and line then stays -1.
		if (selectionStart != -1) {
			line = layout.getLineForOffset(selectionStart);
		}

		int cur = fingerEditText.getSelectionEnd();
		if (line != 0) {
			int bottom = height * (line + 1);
			if (bottom > mHeight) {
				bottom = mHeight;
			}
			return Bitmap.createBitmap(drawingCache, 0, 0, mWidth, bottom);
		} else if (cur != 0) {
			// On the first line the crop is as wide as the images inserted so far, e.g. widths 30,
			// 25 and 40 give 95.
			return Bitmap.createBitmap(drawingCache, 0, 0, width(), height);
		} else {
			return drawingCache;
		}
	}
	
	/** 得到一行字的真实宽度 */
	private int width() {
		int width = 0;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			width += list.get(i);
		}
		return width;
	}
	
	/**保存图片后发送给老师**/
	File saveFilePath;
	private void sendFingerBitmap(){
		// getDrawingCache returns a bitmap only after caching is enabled and the cache built.
		if (!fingerEditText.isDrawingCacheEnabled()) {  
			fingerEditText.setDrawingCacheEnabled(true);  
			fingerEditText.buildDrawingCache();  
        }  
		
		// Focus comes back only after a successful write; if storage is missing or the write
		// throws, the edit text stays unfocusable.
		fingerEditText.setFocusable(false);
		Bitmap bitmap =MobileUtil.PicZoom(getCurrentCursorLine(fingerEditText.getDrawingCache()));
		if(bitmap !=null){
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				CommUtil.showToast(this, "请插入存储卡！");
		    }else{
		    	File target = new File(Setting.IMAGE_PATH);
		    	if (!target.exists())
		    		target.mkdirs();
		    	try {
		    		FileOutputStream fos = new FileOutputStream(new File(path));
		    		// Overwrites any earlier file at path at the highest JPEG quality.
		    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					 fingerEditText.setFocusable(true);
				     fingerEditText.setFocusableInTouchMode(true);
				     fingerEditText.requestFocus();
				     saveFilePath= new File(path);
				     System.out.println("saveFilePath-----------"+saveFilePath);
				     // Kept in a field because over() uses the same instance to record the answer
				     // once the upload reports back.
				     studentSubmitTaskBo = new StudentSubmitTaskBo(FingerActivity.this,"YJYDB.db");
					 studentSubmitTaskBo.upLoadAnweerFile(this, "1", saveFilePath, this);
				     
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
		    }
		}
	}
	
	/**初始化小颜色按钮和大颜色区域背景**/
	private void initColourButton() {

		colour = new Colours();
		colour.button = (Button) findViewById(R.id.button01);
		colour.buttonbg = (ImageView) findViewById(R.id.imageview01);
		// Names are hex colours without the "#", which onClick adds before parsing.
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

		int length = colours.size();
		for (int i = 0; i < length; i++) {
			colours.get(i).button.setOnClickListener(this);
			colours.get(i).buttonbg.setVisibility(View.INVISIBLE);
		}
		// Index 3 is "011eff", the same colour the paint is given after layout, so the highlight
		// matches the starting pen.
		colours.get(3).buttonbg.setVisibility(View.VISIBLE);
	}
	
	StudentSubmitTaskBo studentSubmitTaskBo;
	@Override
	public void over(boolean isSucces) {
		if(isSucces){
			SubmitHomeWorkinfo svrinfo = new SubmitHomeWorkinfo();
			svrinfo.QuestionsId=questionid;
			svrinfo.AnswerType="1";
			svrinfo.Answer="";
			svrinfo.filePath=ShareUtils.getString("accounts", "")+"_"+hwid+"_"+questionid+".jpg";
			studentSubmitTaskBo.insertSvrlist(svrinfo);
			Intent intent =new Intent();
			intent.setAction("palette");
			sendBroadcast(intent);
			finish();
		}else{
			saveFilePath.delete();
		}
	}
}
