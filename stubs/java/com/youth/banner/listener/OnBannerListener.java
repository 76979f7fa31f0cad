/* Stand-in for the youth Banner library's com.youth.banner.listener.OnBannerListener (not served by Maven
 * Central): told which page of the carousel was tapped. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
