/*
 * Displays one image passed in the starting intent by loading it into the layout's image view
 * through Glide, and closes on any tap on that image. The "type" extra picks how "url" is read.
 * With no "url" extra the view stays empty but still closes on a tap.
 */
package com.example.mylibrary.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylanor.phone.R;

import java.io.File;

/**
 * Shows one picture full screen: extra "url" is a web address when "type" is "1", else a local
 * file path. A tap closes it.
 */
public class PicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        ImageView imageView = (ImageView) findViewById(R.id.img_pic);
        String url = getIntent().getStringExtra("url");
        String type = getIntent().getStringExtra("type");
        if (url != null) {
            // Writing "1".equals(type) keeps a missing type from throwing, and any other value,
            // null included, takes the file branch.
            if ("1".equals(type)) {
                Glide.with(this).load(url).error(R.drawable.placeholder).into(imageView);
            } else {
                Glide.with(this).load(new File(url)).error(R.drawable.placeholder).into(imageView);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
