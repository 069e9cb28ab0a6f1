/*
 * Builds, in code and without a layout resource, a screen telling the user that this copy of the
 * app is corrupted and must be reinstalled. A continue button opens the store listing for this
 * package. A vertical LinearLayout holds a weighted space, the title, the message, the button and
 * a second weighted space, which places the content in the vertical middle.
 */
package com.ixrovel.music.appDetails;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.themelibrary.R;

public class DrawablesValidator extends AppCompatActivity {
    /**
     * Weight 0 keeps a child at its natural size; a gravity of -1 leaves LinearLayout's default,
     * so the parent's horizontal centring applies.
     */
    private LinearLayout.LayoutParams createLayoutParams(int width, int height,int weight,int align){
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width,height);
        p.weight=weight;
        p.gravity=align;
        return p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dp in pixels, truncated to an int before it is multiplied; at density 3.0 it is 3,
        // so 8, 16 and 80 dp become 24, 48 and 240 px.
        final int dpAsPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
        int dpAsPixels8 = dpAsPixels * 8;
        int dpAsPixels16 = dpAsPixels * 16;
        int dpAsPixels80 = dpAsPixels * 80;

        final LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 80 dp side padding narrows the text column.
        l.setPadding(dpAsPixels80, dpAsPixels16, dpAsPixels80, dpAsPixels16);

        final Space s1=new Space(this);

        final TextView title = new TextView(this);
        title.setPadding(0, dpAsPixels8, 0, dpAsPixels8);
        title.setTextSize(20);
        title.setText(R.string.re_install_app);

        final TextView t = new TextView(this);
        t.setPadding(0, dpAsPixels8, 0, dpAsPixels8);
        t.setTextSize(16);
        t.setText(R.string.this_copy_of_app_is_corrupted_and);

        final Button b = new Button(this);
        b.setPadding(dpAsPixels16, dpAsPixels8, dpAsPixels16, dpAsPixels8);
        b.setText(R.string.continue_text);
        b.setBackgroundColor(Color.GREEN);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open GooglePlay
                try {
                    // Opens the store listing for this package; if no app can handle the intent, a
                    // toast is shown instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.can_t_open_google_play, Toast.LENGTH_SHORT).show();
                }
            }
        });
        final Space s2=new Space(this);

        // s1 and s2 both have weight 1, so they split the leftover height equally above and below
        // the content.
        l.addView(s1,createLayoutParams(0, 0,1, -1));
        l.addView(title,createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,0, -1));
        l.addView(t,createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0, -1));
        // Only the button is aligned to the end edge; the title and message follow the parent's
        // centring.
        l.addView(b,createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,0,Gravity.END));
        l.addView(s2,createLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1, -1));

        setContentView(l);
    }
}
