/*
 * Declares the view-side work the SDK needs: setup with an HTTP client, linking to an editor
 * module, tagging views with ids, finding the foreground activity, handling assets and loading
 * goals.
 */
package com.optimizely;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

public interface ViewModule {

    void initialize(OkHttpClient okHttpClient);

    void setEditorModule(EditorModule editorModule);

    void setOptimizelyId(@NonNull String id, View view);

    Activity getForegroundActivity();

    void stopViewModule();

    boolean isAssetCached(Map assetMap);

    void prepareAssets(Map assetMap);

    /**
     * In OptimizelyViewModule, this fills the third map, keyed by goal id strings, with the
     * experiment ids found in the second map.
     */
    void loadGoals(List<OptimizelyGoal> goals, Map<String, OptimizelyExperiment> experimentMap, Map<String, Set<String>> experimentIdByGoalIdMap);
}
