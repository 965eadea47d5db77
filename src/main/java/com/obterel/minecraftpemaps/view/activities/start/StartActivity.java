/*
 * Shows the splash screen: an animated GIF, a percentage counter and, on failure, a retry button.
 * initialize starts the presenter, which later calls openMain or showNoConnection. The retry
 * button restores the loading widgets and asks the presenter to try again. openMain keeps the
 * splash up for at least the 3200 ms that the percentage animation runs.
 */
package com.obterel.minecraftpemaps.view.activities.start;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import startcontract.IStartPresenter;
import startcontract.IStartView;

import com.bumptech.glide.Glide;
import com.obterel.minecraftpemaps.R;
import com.obterel.minecraftpemaps.view.activities.main.MainActivity;

public class StartActivity extends BaseActivity<IStartPresenter> implements IStartView {

    TextView startingText, percentText, noConnectionText;
    Button tryButton;
    ImageView loadingImage;
    /**
     * Bound to the main looper so delayed navigation runs on the UI thread; onDestroy clears any
     * pending posts.
     */
    Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void bindViews() {
        startingText = findViewById(R.id.textViewStarting);
        percentText = findViewById(R.id.textViewPer);
        loadingImage = findViewById(R.id.imageViewGif);
        tryButton = findViewById(R.id.buttonTry);
        noConnectionText = findViewById(R.id.textViewNoConnection);
    }

    @Override
    public void initialize() {
        // The handler must exist before presenter.start, because start leads to openMain, which
        // posts to it.
        handler = new Handler(Looper.getMainLooper());
        presenter.start();
    }

    @Override
    public void setListeners() {
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startingText.setVisibility(View.VISIBLE);
                tryButton.setVisibility(View.INVISIBLE);
                loadingImage.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                noConnectionText.setVisibility(View.INVISIBLE);
                presenter.retry();
            }
        });
    }

    @Override
    public void setupViews() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/minecrafter.ttf");
        percentText.setTypeface(typeface);
        startingText.setTypeface(typeface);
        tryButton.setTypeface(typeface);
        noConnectionText.setTypeface(typeface);
        Glide.with(this)
                .asGif().load(R.drawable.loading)
                .into(loadingImage);
    }

    @Override
    public IStartPresenter createPresenter() {
        return new StartPresenter(this, getRepository());
    }

    @Override
    public void startProgressAnimation() {
        // Counts from 0 to 100 over the same 3200 ms that openMain uses as its minimum splash
        // time, writing each value with a percent sign.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(3200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percentText.setText(animation.getAnimatedValue().toString() + "%");
            }
        });
        valueAnimator.start();
    }

    @Override
    public void openMain(final long loadingTime) {
        Intent intent = new Intent(this, MainActivity.class);
        // Example: a load that took 1200 ms waits another 2000 ms, so the screen stays up 3200 ms
        // in total. A load of 3200 ms or more opens the main screen at once. finish removes the
        // splash, so back does not return to it.
        if (loadingTime < 3200) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    finish();
                }
            }, 3200 - loadingTime);
        } else {
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void showNoConnection() {
        startingText.setVisibility(View.INVISIBLE);
        tryButton.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.INVISIBLE);
        noConnectionText.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed start so the main screen is not opened after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
