/*
 * Shows a splash layout while a background thread sleeps for 2000 ms, then finishes this screen
 * and starts Home.
 */
package com.welvera.jubilee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class FrontPage extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_front_page);
		
		Thread splashTread = new Thread()
		{
			   @Override
			   public void run()
			   {
			    try 
			    {
			     int waited = 0;
			     // Splash screen pause time
			     while (waited < 2000)
			     {
			          // A single sleep brings waited to 2000, so the loop body runs once.
			          sleep(2000);
			          waited += 2000;
			     }
			     } 
			    catch (InterruptedException e)
			    {
			    // do nothing
			    } 
			    
				finally 
				{
					// It sits in finally, so Home opens even if the sleep is interrupted.
					Intent myIntent = new Intent(FrontPage.this, Home.class);
	  			    		finish();
	  			    		startActivity(myIntent);
	  			    		
			   }             
		}
		};
			  splashTread.start();
	}

}
