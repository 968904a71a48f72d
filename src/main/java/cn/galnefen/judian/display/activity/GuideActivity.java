/*
 * Shows a three-page intro in a ViewPager, one page per entry of imgArray and colorArray, each
 * page a colored LinearLayout holding a stretched image. The enter button stays hidden until the
 * last page is selected, and tapping it opens MainActivity and closes this screen. All pages are
 * built up front in initData, and the adapter only attaches and detaches them.
 */
package cn.galnefen.judian.display.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galnefen.base.AppController;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private List<ImageView> imgList = new ArrayList<>();
    private List<LinearLayout> linList = new ArrayList<>();
    /**
     * imgArray and colorArray are paired by index, so both need the same length; initData loops
     * over imgArray.
     */
    private int[] imgArray = new int[]{R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private int[] colorArray = new int[]{R.color.guide_1_color, R.color.guide_2_color, R.color.guide_3_color};
    private ViewPager vpGuide;
    private Button btnEnter;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        AppController.currentActivityIndex = 1;
        // Pages must exist before the adapter is set, because getCount returns the size of
        // linList.
        initData();

        btnEnter = (Button) findViewById(R.id.btn_enter_main);
        btnEnter.setOnClickListener(this);
        // The button is hidden at the start because the pager opens on page 0, which is not the
        // last page.
        btnEnter.setVisibility(View.GONE);

        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new GuidePageAdapter());
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button, and swiping back hides it
                // again.
                if ((linList != null) && (position == linList.size() - 1)) {
                    btnEnter.setVisibility(View.VISIBLE);
                } else {
                    btnEnter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_main:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return linList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key by identity, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position reuses its prebuilt layout, which is added to the container and
            // returned as the page key.
            LinearLayout linearLayout = linList.get(position);
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy lets the same layout be added again when the page comes
            // back.
            container.removeView((View) object);
        }

    }

    private void initData() {
        for (int i = 0; i < imgArray.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(imgArray[i]);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            layout = new LinearLayout(this);
            // One LayoutParams object is shared by the image and its page, so both fill their
            // parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout.setBackgroundResource(colorArray[i]);
            layout.setLayoutParams(layoutParams);
            layout.addView(iv);
            linList.add(layout);
        }
    }
}
