/*
 * A small stand-in for the com.youth.banner library, written for this project: only the members the app
 * calls.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /** position counts from 1: the first image is 1. */
    void OnBannerClick(int position);
}
