/*
 * Supplies the pages of a ViewPager, each shown as a zoomable PhotoView whose image the Universal
 * Image Loader singleton fetches asynchronously. instantiateItem picks the image source for each
 * page, adds the view to the container and returns that view itself as the page key.
 * isViewFromObject and destroyItem both rely on that key. An optional PageListener hears once when
 * a first page is built, then the load start, success and failure of each page.
 */
package com.aldezo.playbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.aldezo.playbook.model.Page;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PageAdapter extends PagerAdapter {

    /**
     * Shared by every page: cached in memory and on disk, subsampled by an integer factor, rotated
     * per EXIF data and faded in over 300 ms.
     */
    private DisplayImageOptions mImageLoaderOptions;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<Page> mPages;
    /**
     * Set only when a listener is present, so a listener attached later gets onFirstPage on the
     * next page built, whatever its position; after that it never fires again for this adapter.
     */
    private boolean mFirstPageListened = false;
    private PageListener mPageListener;

    public void setPageListener(PageListener mPageListener) {
        this.mPageListener = mPageListener;
    }

    public static interface PageListener {
        void onFirstPage();
        void onPageImageLoadStarted(int pageIndex, Page page, View loadingView);
        void onPageImageLoaded(int pageIndex, Page page, View loadedView);
        void onPageImageLoadFailed(int pageIndex, Page page, View loadingView, FailReason failReason);
    }

    public PageAdapter(Context ctx, List<Page> pages) {
        mContext = ctx;
        mPages = pages;
        mImageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returns the view itself as the key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView imageView = new PhotoView(container.getContext());
        // Tags each view with its position, e.g. photoView_3 for index 3.
        imageView.setTag("photoView_" + position);
        final Page page = mPages.get(position);
        String imageUri = page.imageResourceId > 0
                ? "drawable://" + page.imageResourceId
                : !TextUtils.isEmpty(page.imageAssetName)
                ? "assets://" + page.imageAssetName
                : "file://" + page.imagePath;
        container.addView(imageView);
        if (!mFirstPageListened && mPageListener != null) {
            mFirstPageListened = true;
            mPageListener.onFirstPage();
        }
        // Each callback passes the position and page captured for this view; with no PageListener
        // set, the events are dropped.
        mImageLoader.displayImage(imageUri, imageView, mImageLoaderOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (mPageListener != null) {
                    mPageListener.onPageImageLoadFailed(position, page, view, failReason);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (mPageListener != null) {
                    mPageListener.onPageImageLoadStarted(position, page, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mPageListener != null) {
                    mPageListener.onPageImageLoaded(position, page, view);
                }
            }
        });
        return imageView;
    }
}
