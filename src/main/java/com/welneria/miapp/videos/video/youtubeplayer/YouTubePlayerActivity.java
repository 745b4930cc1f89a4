/*
 * Hosts a YouTube player screen. onCreate copies the video, tracking and API-key extras from the
 * launching Intent into a new YouTubePlayerFragment and adds that fragment to the layout
 * container. A tap on the surrounding layout closes the screen. The start and stop callbacks
 * report to the Urban Airship helpers, and resume and pause switch Adobe Mobile lifecycle
 * collection on and off.
 */
package com.welneria.miapp.videos.video.youtubeplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.mobile.Config;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.Omniture;
import com.welneria.miapp.urbanairship.UrbanAirshipHelpers;

public class YouTubePlayerActivity extends FragmentActivity {

    /**
     * YouTubePlayerFragment uses these same keys for its arguments, so the caller's extras and the
     * fragment's arguments must keep the same names.
     */
    public static final String VIDEO_ID_INTENT_KEY = "video_id";
    public static final String VIDEO_TITLE_INTENT_KEY = "video_title";
    public static final String SECTION_NAME_INTENT_KEY = "section_name";
    public static final String ARTICLE_TITLE_INTENT_KEY = "article_title";
    public static final String OMNITURE_INTENT_KEY = "omniture";
    public static final String CHANNEL_ID_INTENT_KEY = "channel_id";
    public static final String YOUTUBE_API_KEY_KEY = "youtube_api_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        Intent intent = getIntent();

        String id = intent.getStringExtra(VIDEO_ID_INTENT_KEY);
        String title = intent.getStringExtra(VIDEO_TITLE_INTENT_KEY);
        String sectionName = intent.getStringExtra(SECTION_NAME_INTENT_KEY);
        String articleTitle = intent.getStringExtra(ARTICLE_TITLE_INTENT_KEY);
        // The page level uses the literal key "pagelevel" rather than a constant, and
        // YouTubePlayerFragment reads and writes the same literal, so both places must change
        // together.
        String omnitureLevel = intent.getStringExtra("pagelevel");
        String youTubeApiKey = intent.getStringExtra(YOUTUBE_API_KEY_KEY);

        Omniture omniture = (Omniture) intent.getSerializableExtra(OMNITURE_INTENT_KEY);

        String channelId = intent.getStringExtra(CHANNEL_ID_INTENT_KEY);

        YouTubePlayerFragment youTubePlayerFragment = YouTubePlayerFragment.newInstance(id, title, sectionName, articleTitle, omnitureLevel, omniture, channelId, youTubeApiKey);
        // The fragment goes into activity_video_player_container, and commit schedules the
        // transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_video_player_container, youTubePlayerFragment).commit();

        RelativeLayout rlVideo = (RelativeLayout) findViewById(R.id.activity_video_layout);
        // Taps that reach activity_video_layout finish the activity through clickListener.
        rlVideo.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    protected void onStart() {
        super.onStart();

        UrbanAirshipHelpers.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UrbanAirshipHelpers.activityStopped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }
}
