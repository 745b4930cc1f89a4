/*
 * Declares what an editor module offers the SDK: lifecycle setup (initialize, start, edit and
 * preview mode), activity callbacks, messages sent to the editor, and experiment choices made
 * while previewing. OptimizelyEditorModule implements it.
 */
package com.optimizely;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.JSON.OptimizelyExperiment;

import java.util.Map;

public interface EditorModule {

    void initialize();

    void start();

    void setViewModule(ViewModule module);

    void setupEditMode();

    void setupPreviewMode();

    void sendScreenShotToEditor();

    void enableGesture(View view);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    boolean sendMap(@NonNull Map<String, Object> message);

    boolean sendObjectImmediate(@NonNull JsonObject message);

    /**
     * In the implementation, these two calls bracket a group of socket sends, with a begin paired
     * to a later end.
     */
    void socketBatchBegin();

    void socketBatchEnd();

    String getVariationId(OptimizelyExperiment optimizelyExperiment);

    boolean canActivateExperiment(OptimizelyExperiment optimizelyExperiment);
}
