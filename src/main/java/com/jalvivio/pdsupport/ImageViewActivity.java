/*
 * Shows one image full screen from the filepath extra, with a tappable source link and a button
 * that downloads the image. The enter transition is held back until Picasso finishes, whether the
 * load works or fails, so the opening animation runs with the image in place.
 */
package com.jalvivio.pdsupport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends AppCompatActivity {

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvSource)
    TextView tvSource;

    @BindView(R.id.ibDownload)
    ImageButton ibDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // Binding must come after setContentView, since the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);
        supportPostponeEnterTransition();
        Intent intent = getIntent();
        // Puts the localized label before the source extra: a label L and an extra S give "L S".
        String source = String.format("%s %s", getString(R.string.source), intent.getStringExtra("source"));
        final String filepath = intent.getStringExtra("filepath");

        tvSource.setClickable(true);
        tvSource.setMovementMethod(LinkMovementMethod.getInstance());
        // The href is the source extra and the text is the label plus the source extra.
        // LinkMovementMethod makes the link respond to taps.
        String text = String.format("<a href='%s'>%s</a>", intent.getStringExtra("source"), source);
        tvSource.setText(Html.fromHtml(text));
        // Both callbacks resume the postponed transition; if the error path did not, a failed load
        // would leave the enter transition waiting.
        Picasso.with(this).load(filepath).fit().noFade().centerInside().into(ivImage, new Callback() {
            @Override
            public void onSuccess() {
                supportStartPostponedEnterTransition();
            }

            @Override
            public void onError() {
                supportStartPostponedEnterTransition();
            }
        });

        ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the extra again from the activity's current intent instead of using the
                // filepath captured above.
                Intent intent = getIntent();
                String filepath = intent.getStringExtra("filepath");
                new DownloadImage(ImageViewActivity.this).execute(filepath);
            }
        });
    }
}
