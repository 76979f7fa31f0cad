/*
 * Shows the attendance photos whose URLs arrive in the "photolist" extra as a vertical list of
 * images. Both onCreate (through init) and onNewIntent read that list and pass it to setKQPhoto.
 * setKQPhoto rebuilds the container with one fixed-height ImageView per URL, downloads each image
 * on an IO thread and sets the decoded bitmap on the main thread. Tapping an image hands its URL
 * to ActivityUtils.pic. The shared bitmap field holds only the most recently decoded image, and
 * onDestroy recycles just that one.
 */
package com.sylanor.phone.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.DownLoadUtils;
import com.sylanor.phone.util.annotation.InjectView;
import com.sylanor.phone.util.http.HttpGet;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考勤照片列表
 */
public class KQPhotoActivity extends BaseActivity implements View.OnClickListener {
	
	
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(id = R.id.imgvi_back, click = "onClick")
	private ImageView back;
	@InjectView(id = R.id.lay_photo)
	private ViewGroup photo;

	private DisplayImageOptions option;

	ArrayList<String> photo_list = new ArrayList<String>();
	/**
	 * Every completed download overwrites this field, so it points at whichever image finished
	 * last, not necessarily the last in the list.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kqphoto_activity);
		init();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		option = LoaderImage.initOptions(R.drawable.ic_launcher,
				R.drawable.ic_launcher, R.drawable.ic_launcher, false, true, 0);
		header.setText(ActivityUtils.getString(this, R.string.my_kq_photo));
		// The old list object is emptied before the reference is switched to the list carried by
		// the new intent.
		photo_list.clear();
		// The intent must carry a "photolist" string-array extra, since setKQPhoto calls size() on
		// this list.
		photo_list = intent.getExtras().getStringArrayList("photolist");
		setKQPhoto(photo_list);
	}

	public void init() {

		option = LoaderImage.initOptions(R.drawable.ic_launcher,
				R.drawable.ic_launcher, R.drawable.ic_launcher, false, true, 0);
		header.setText(ActivityUtils.getString(this, R.string.my_kq_photo));
		photo_list.clear();
		photo_list = getIntent().getExtras().getStringArrayList("photolist");
		
		setKQPhoto(photo_list);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			this.onBackPressed();
			break;

		default:
			break;
		}
	}

	/**设置考勤照片*/
	public void setKQPhoto(final ArrayList<String> sList) {
		// Clearing first keeps a second call from onNewIntent from appending to the photos already
		// shown.
		photo.removeAllViews();
		int i;
		for (i = 0; i < sList.size(); i++) {
			
			final ImageView imageView = new ImageView(this);
			// Each photo is full width, 600 pixels high, with a 10-pixel bottom margin, so three
			// photos take 3 × 610 = 1830 pixels of scroll height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					600);
			params.setMargins(0, 0, 0, 10);
			imageView.setLayoutParams(params);

			// The loop index is kept as the tag and parsed back from it, e.g. index 2 becomes tag
			// 2, then "2", then 2 again when the URL is looked up.
			imageView.setTag(i);
			// The download runs on Schedulers.io and results come back on the main thread, which
			// onNext needs because it touches the ImageView; onError is empty, so a failed
			// download leaves that image blank.
			new DownLoadUtils().downLoadImage(sList.get(Integer.parseInt(""+imageView.getTag())))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<byte[]>() {
				
				@Override
				public void onCompleted() {
				}
				
				@Override
				public void onError(Throwable e) {
				}
				
				@Override
				public void onNext(byte[] img) {
					bitmap = BitmapFactory.decodeByteArray(img, 0,
							img.length);
					imageView.setImageBitmap(bitmap);
				}
				
			});
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtils.pic(sList.get(Integer.parseInt(""+v.getTag())), KQPhotoActivity.this);
				}
			});
			photo.addView(imageView);
		}
	}

	/**
	 * Loads the URL given to execute (strings[0]), not the url field, and returns null on a
	 * non-200 status or any exception.
	 */
	public class DownTask extends AsyncTask<String, Void, Bitmap> {
		public String url;
		public ImageView images;

		public DownTask(ImageView imageView, String Url) {
			url = Url;
			this.images = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... strings) {
			final HttpClient client = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet(strings[0]);
			Bitmap bitmap = null;
			try {
				HttpResponse response = client.execute(getRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					byte[] img = EntityUtils.toByteArray(response.getEntity());
					bitmap = BitmapFactory.decodeByteArray(img, 0,
							img.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread and writes into the activity's shared bitmap
			// field, the same one the Rx downloads overwrite.
			bitmap = result;
			images.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		photo_list.clear();
		photo.removeAllViews();
		// Only the last stored bitmap is recycled; the isRecycled check keeps it from being
		// recycled twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}
	
}
