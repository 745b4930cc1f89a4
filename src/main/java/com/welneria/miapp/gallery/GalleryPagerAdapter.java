/*
 * Feeds a pager one PhotoDetailFragment per photo. Each fragment gets its photo, its index and the
 * total count.
 */
package com.welneria.miapp.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welneria.miapp.sections.section.models.sectionfeed.Photo;

/**
 * One PhotoDetailFragment per photo.
 */
class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must be non-null, since getCount reads its length.
     */
    private Photo[] photos;

    public GalleryPagerAdapter(FragmentManager fm, Photo[] photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created on demand and may be destroyed and recreated, so each one receives
        // everything it needs as arguments.
        return PhotoDetailFragment.newInstance(photos[position], position, photos.length);
    }
}
