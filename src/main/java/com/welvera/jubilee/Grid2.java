/*
 * Shows one of four drawable images stretched to fill an ImageView. The image is picked by the int
 * extra "imageID" in the starting intent.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvera.jubilee.core.ImageAdapter;

public class Grid2 extends Activity {
	ImageView img;
	ImageAdapter imageadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grid2);
		imageadapter = new ImageAdapter(this);
		// The intent must carry extras. A missing "imageID" key gives 0, the first image.
		int imageRES = getIntent().getExtras().getInt("imageID");
		Toast.makeText(getApplicationContext(), "position intent is:" +imageRES, Toast.LENGTH_SHORT).show();
		img=(ImageView) findViewById(R.id.imageView1fill);
		// The extra is an index here, so 2 shows arrow_right. Values outside 0 to 3 throw
		// ArrayIndexOutOfBoundsException at the next line.
		final int [] images={R.drawable.about_us,R.drawable.btnfocused,R.drawable.arrow_right,R.drawable.health};
		
		img.setImageResource(images[imageRES]); 
		img.setScaleType(ImageView.ScaleType.FIT_XY);
	}

}
