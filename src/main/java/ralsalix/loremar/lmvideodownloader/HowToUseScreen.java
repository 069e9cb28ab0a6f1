/*
 * Shows a help screen and takes no input. onCreate inflates the layout, looks up its text views,
 * fills two help texts from string resources, styles four step labels with a font helper, and
 * wires the close view to finish the activity.
 */
package ralsalix.loremar.lmvideodownloader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HowToUseScreen extends AppCompatActivity {

    private TextView facebookHelpText;
    public final static int defaultValue = 0;
    private String facebookSteps="Step 1:\n" +
            "Click on the facebook website link on home page and  Login to your Facebook account.\n" + "\n" +
            "Step 2: Now tap on the video you wish to download and you will get the option to download it to your device.\n" + "\n" +
            "Step 3: The downloaded videos will be saved in under Download/VideoDownloads folder.\n"+"\n" +
            "If video is playing automatically on wifi network and not able to download,\n\n"+
            "Please go to settings in facebook account and enable the 'Never Auto Play videos' option.\n\n" +
            " You will get this option in settings->Video->Never autoplay video and enable it";

    private String instagramSteps="Step 1:\n" +
            "Click on Instagram website link OR paste the url. Login with instagram credential\n" + "\n" +
            "Step 2: Now tap on the video you wish to download and you will get the option to download it to your device.\n" + "\n" +
            "Step 3: The downloaded videos will be saved in under VideoDownloads folder";

    private TextView instagramHelpText,step1Text,step2Text,step3Text,step4Text;

    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and the setText calls throw NullPointerException.
        setContentView(R.layout.activity_how_to_use_screen);

       facebookHelpText=findViewById(R.id.fbhelptext);
       // The displayed help text comes from a string resource in the theme library's R class, so
       // the wording shown on screen is changed there.
       facebookHelpText.setText(com.ixrovel.themelibrary.R.string.how_to_download_facebook_steps);
       instagramHelpText=findViewById(R.id.instagramHelpText);
       step1Text=findViewById(R.id.text1);
       step2Text=findViewById(R.id.text2);
       step3Text=findViewById(R.id.text3);
       step4Text=findViewById(R.id.text4);

       instagramHelpText.setText(com.ixrovel.themelibrary.R.string.how_to_download_instagram_steps);


        // Finishing pops this screen and returns to whatever activity started it.
        findViewById(R.id.how_to_use_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The four step views are passed to the font helper only after all of them have been found
        // above.
        com.ixrovel.themelibrary.ExtensionKt.setPoppinsMediumFonts(step1Text,step2Text,step3Text,step4Text);
    }

}
