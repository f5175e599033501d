/*
 * Runs a picture-book viewer: a full-screen ViewPager of page images sits under a sliding panel
 * that holds a category list. onCreate binds the views, then preparePages reads the category tree
 * from a raw JSON resource into a CategoryFragment. It also builds one Page per image in the
 * assets "pages" folder, reading category and page numbers from each file name. Category and
 * subcategory picks from the fragments call back here, search mPages for a matching page, move the
 * pager and close the panel after a delay. mIsInSubCategory and mCategoryFragment together let
 * Back return from a subcategory list to the kept category list.
 */
package com.aldezo.playbook;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.argonware.slidingdownpanel.SlidingDownPanelLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldezo.playbook.adapter.PageAdapter;
import com.aldezo.playbook.fragment.CategoryFragment;
import com.aldezo.playbook.fragment.SubCategoryFragment;
import com.aldezo.playbook.model.Category;
import com.aldezo.playbook.model.Page;
import com.aldezo.playbook.widget.DepthPageTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends Activity implements View.OnClickListener, SubCategoryFragment.OnSubCategoryFragmentListener,
        CategoryFragment.OnCategoryFragmentListener {

    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.lyCategory)
    FrameLayout mLayoutCategory;

    @InjectView(R.id.fullscreen_content)
    SlidingDownPanelLayout contentView;

    @InjectView(R.id.btnPrevPage)
    ImageButton mBtnPrevPage;

    @InjectView(R.id.btnNextPage)
    ImageButton mBtnNextPage;

    /**
     * Stays null if reading the category JSON fails, because it is assigned only after that step;
     * the selection callbacks check for null before searching it.
     */
    private List<Page> mPages;
    private List<Category> mCategories;
    /**
     * True from showSubCategories until Back puts mCategoryFragment back, and decides whether Back
     * leaves the subcategory list or the activity.
     */
    private boolean mIsInSubCategory = false;
    private CategoryFragment mCategoryFragment;

    @Override
    public void onBackPressed() {
        // Back first reopens a closed panel, then leaves a subcategory list; only when the panel
        // is open and the top-level list shows does the activity handle Back as usual.
        if (!contentView.isOpen()) {
            contentView.openPane();
        } else if (mIsInSubCategory && mCategoryFragment != null) {
            mIsInSubCategory = false;
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            // Puts back the CategoryFragment instance kept from preparePages rather than making a
            // new one.
            ft.replace(R.id.lyCategory, mCategoryFragment);
            ft.commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so that the layout's views exist for the five injected
        // fields, which all later code uses.
        ButterKnife.inject(this);

        mBtnPrevPage.setOnClickListener(this);
        mBtnNextPage.setOnClickListener(this);

        // Alpha 128 of 255 gives a roughly half-transparent black over the content while the panel
        // slides.
        contentView.setSliderFadeColor(Color.argb(128, 0, 0, 0));
        contentView.setParallaxDistance(100);
        // The loader singleton must be set up before preparePages, whose PageAdapter takes
        // ImageLoader.getInstance() when it is built and displays every page through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // A failure while reading categories or page assets is only logged; the panel is then
        // never opened by the delayed call below.
        try {
            preparePages();
            // Opens the category panel 700 ms after setup, on the main thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentView.openPane();
                }
            }, 700);
        } catch (Exception e) {
            Log.e("PlayBook", e.getMessage());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * prepare pages
     * @throws IOException
     */
    private void preparePages() throws IOException {
        Gson gson = new Gson();
        // Read categories from JSON file
        InputStream jsonStream = getResources().openRawResource(R.raw.categories);
        InputStreamReader isReader = new InputStreamReader(jsonStream);
        JsonReader jsonReader = new JsonReader(isReader);
        // The anonymous TypeToken subclass keeps the generic type List<Category>, so Gson builds
        // Category elements rather than untyped maps.
        Type catType = new TypeToken<List<Category>>() {
        }.getType();
        try {
            mCategories = gson.fromJson(jsonReader, catType);
        } finally {
            // Closing the JsonReader closes its reader and the resource stream under it.
            jsonReader.close();
        }

        // The cast relies on Gson building an ArrayList for a List target.
        mCategoryFragment = CategoryFragment.newInstance((ArrayList<Category>) mCategories);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.lyCategory, mCategoryFragment);
        ft.commit();

        // Read pages from asset folder
        mPages = new ArrayList<Page>();
        AssetManager assetManager = getAssets();
        // Pages keep the order in which AssetManager.list returns the names; the category lookup
        // later takes the first page in this order that has a matching id.
        String[] pageImages = assetManager.list("pages");
        // For an asset named cat3_page12.jpg, find() matches cat3_page12, so categoryId is 3 and
        // pageNo is 12; a name with no match keeps whatever values a new Page starts with.
        Pattern regexPattern = Pattern.compile("cat(\\d+)_page(\\d+)");
        for (String imgName : pageImages) {
            Log.d("PlayBook", "Image: " + imgName);
            Page page = new Page();
            page.name = imgName;
            page.imageAssetName = "pages/" + imgName;
            Matcher m = regexPattern.matcher(imgName);
            if (m.find()) {
                page.categoryId = Integer.parseInt(m.group(1));
                page.pageNo = Integer.parseInt(m.group(2));
            }
            mPages.add(page);
        }
        // show the first page
        PageAdapter adapter = new PageAdapter(this, mPages);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);
        mPager.setBackgroundColor(Color.parseColor("#0C0B06"));
        mPager.setPageTransformer(true, new DepthPageTransformer());
        mPager.setOnPageChangeListener(pageChangeListener);
        // Hidden here because the change listener is attached only after setCurrentItem(0), so it
        // does not run for the first page.
        mBtnPrevPage.setVisibility(View.GONE);
    }

    /**
     * Replaces the panel's list with a SubCategoryFragment of parentCat's children and sets the
     * flag that makes Back return to mCategoryFragment.
     */
    private void showSubCategories(Category parentCat) {
        SubCategoryFragment fragment = SubCategoryFragment.newInstance(parentCat, (ArrayList<Category>) parentCat.subcategories);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(R.id.lyCategory, fragment);
        ft.commit();
        mIsInSubCategory = true;
    }

    @Override
    public void onGoUp(Category fromParentCat) {
        // Going up reuses Back's logic; with the panel open this puts the top-level list back.
        onBackPressed();
    }

    @Override
    public void onCategorySelected(Category cat, int catNo) {
        onCategorySelected(cat, catNo, true);
    }

    @Override
    public void onParentCategorySelected(Category parentCat, int catNo) {
        onCategorySelected(parentCat, catNo, false);
    }

    /**
     * A top-level pick (showSubs true) may open the category's subcategories before jumping; a
     * parent pick from the subcategory list only jumps.
     */
    private void onCategorySelected(Category cat, int catNo, boolean showSubs) {
        Log.d("PlayBook", "Selected category " + catNo);
        if (showSubs && cat.subcategories != null && cat.subcategories.size() > 0) {
            // show subcategories
            showSubCategories(cat);
        }
        if (mPages == null) {
            return;
        }
        // Linear search for the first page whose categoryId equals catNo; with no match pageIndex
        // ends at mPages.size(), e.g. 10 for 10 pages, which ViewPager clamps to its last item.
        int pageIndex = 0;
        for (Page page : mPages) {
            if (page.categoryId == catNo) {
                break;
            }
            pageIndex++;
        }
        // show the selected page, and hide category panel
        if (showSubs) {
            // pageIndex changes inside the loop, so a final copy is needed for the Runnable to
            // capture it.
            final int idx = pageIndex;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(idx);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentView.closePane();
                        }
                    }, 500);
                }
            }, 500);
        } else {
            mPager.setCurrentItem(pageIndex);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentView.closePane();
                }
            }, 500);
        }
    }

    @Override
    public void onSubCategorySelected(Category subCat, int idx, Category parentCat) {
        Log.d("PlayBook", "Jump to page name " + subCat.jumpToPageName);
        if (mPages == null) {
            return;
        }
        // Matches the full asset file name, such as cat2_page5.jpg; a null or unknown
        // jumpToPageName matches nothing and leaves pageIndex at mPages.size().
        int pageIndex = 0;
        for (Page page : mPages) {
            if (page.name.equals(subCat.jumpToPageName)) {
                break;
            }
            pageIndex++;
        }
        // show the selected page, and hide category panel
        mPager.setCurrentItem(pageIndex);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.closePane();
            }
        }, 500);
    }

    /**
     * Keeps the arrow buttons in step with the pager: previous hides on the first page and next
     * hides on the last.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mBtnPrevPage.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // With 10 pages, next is hidden only at position 9.
            mBtnNextPage.setVisibility(position == mPages.size()  - 1? View.GONE : View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View v) {
        if (v == mBtnNextPage) {
            // With 10 pages, next moves only from items 0 to 8, so the pager is never asked for an
            // index past 9.
            if (mPager.getCurrentItem() <= mPages.size() - 2) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
        }
        else if (v == mBtnPrevPage) {
            // Previous moves only from item 1 up, so the index never goes below 0.
            if (mPager.getCurrentItem() >= 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
            }
        }
    }
}
