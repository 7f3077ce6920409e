/*
 * Shows a splash layout for 500 ms, then opens LiveVideoStream in its place. The user id received
 * in the launching intent is passed along unchanged.
 */
package com.eldator.topschool.live_stream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.eldator.topschool.R;

public class Live_Streaming_SplashScreen extends AppCompatActivity {


    /**
     * Stays null when the launching intent carries no "USER_ID" extra; the null is then forwarded
     * as is.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);

        try{
            Intent getUserId=getIntent();
            if(getUserId!=null){
                userId=getUserId.getStringExtra("USER_ID");
            }

        }catch (Exception e){
            e.printStackTrace();
        }



        Handler returnHandler=new Handler();
        Runnable returnRunnable = new Runnable() {
            @Override
            public void run() {
                Intent back = null;
                        back=new Intent(Live_Streaming_SplashScreen.this, LiveVideoStream.class);

                overridePendingTransition(0, 0);
                back.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                back.putExtra("Layout_Value", false);
                back.putExtra("USER_ID",userId);
                // Finishing before the start drops the splash from the back stack, so pressing
                // Back in the stream does not return here.
                finish();
                overridePendingTransition(0, 0);
                startActivity(back);
            }
        };
        // The handler is created on the main thread, so the runnable runs there after 500 ms.
        returnHandler.postDelayed(returnRunnable, 500);

    }
}
