/*
 * Plays the slide-in-from-left animation on the search bar when the search control is tapped. The
 * bar is looked up on each click; if the current layout has none, the animation is loaded but not
 * played.
 */
package com.tortenia.callrecorder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

class MainSearchClickListener implements View.OnClickListener {

    final Main mainActivity;

    MainSearchClickListener(Main mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(mainActivity, R.anim.anim_slide_in_left);

        LinearLayout searchBar = (LinearLayout) mainActivity.findViewById(R.id.search_bar);

        if(searchBar != null) {
            searchBar.startAnimation(animation);
        }
    }
}
