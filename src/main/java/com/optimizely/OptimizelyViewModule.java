package com.optimizely;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.optimizely.Assets.OptimizelyAssets;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.View.ActiveChangesStack;
import com.optimizely.View.GoalHandler;
import com.optimizely.View.OptimizelyViews;
import com.optimizely.View.idmanager.OptimizelyIdManager;
import com.optimizely.fonts.OptimizelyFontAnalyzer;
import com.optimizely.fonts.OptimizelyFontsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * Process-wide view singleton. idManager is created in the constructor. views, assets and
 * fontsManager are created only by initialize with an application, and the getters and asset
 * methods rely on that.
 */
public class OptimizelyViewModule implements ViewModule {

    static OptimizelyViewModule sharedInstance;
    Context context;

    OptimizelyViews views;
    OptimizelyAssets assets;
    OptimizelyIdManager idManager;
    OptimizelyFontsManager fontsManager;

    Optimizely optimizely;
    @Nullable
    private EditorModule editorModule;

    private OptimizelyViewModule(@NonNull Optimizely optimizely) {
        this.optimizely = optimizely;
        idManager = new OptimizelyIdManager(optimizely, this);
    }

    OptimizelyViewModule(@NonNull Context context, @NonNull Optimizely optimizely) {
        this(optimizely);
        this.context = context;
    }

    /**
     * Returns the shared OptimizelyViewModule
     *
     * @return OptimizelyViewModule
     */
    @NonNull
    static synchronized OptimizelyViewModule sharedInstance(@NonNull Optimizely optimizely) {

        // Only the first call constructs the module. Later calls keep its optimizely field and
        // register it on the instance passed in.
        if (sharedInstance == null) {
            sharedInstance = new OptimizelyViewModule(optimizely);
        }

        optimizely.setViewModule(sharedInstance);
        return sharedInstance;
    }

    /**
     * Use to set your own custom optimizely instance.
     * @param optimizely the optimizely instance to use
     */
    public void setOptimizely(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Track a view-based goal.
     *
     * @param view The optimizely ID of the goal.
     */
    public static void trackViewGoal(@Nullable String view) {
        if (view != null) {
            Optimizely optimizely = Optimizely.sharedInstance();
            // A null id, or no view module (or views) on the shared instance, makes this a no-op.
            OptimizelyViewModule viewModule = (OptimizelyViewModule) optimizely.getViewModule();
            if (viewModule != null && viewModule.views != null) {
                viewModule.views.getGoalHandler().handleViewGoal(view);
            }
        }
    }

    // region Setters

    @Override
    public void setEditorModule(@Nullable EditorModule editorModule) {
        // Call this before initialize. The views, goal handler and assets built there receive the
        // editor module current at that time and keep it.
        this.editorModule = editorModule;
    }

    // endregion Setters

    // region ViewModule implementation

    @Override
    public void initialize(OkHttpClient okHttpClient) {
        if (optimizely.getApplication() != null) {
            views = new OptimizelyViews(
                    optimizely.getApplication(),
                    optimizely,
                    this,
                    editorModule,
                    new GoalHandler(optimizely, this, editorModule),
                    new ActiveChangesStack(this));
            assets = new OptimizelyAssets(optimizely, this, editorModule, okHttpClient);
            // The fonts manager takes the editor module from optimizely, not from the field set
            // through setEditorModule.
            fontsManager = new OptimizelyFontsManager(
                    optimizely,
                    optimizely.getEditorModule(),
                    new OptimizelyFontAnalyzer(optimizely));
        }
    }

    /**
     *
     * Sets an optimizely ID on the provided android view
     * @param optId The optimizely ID to set.
     * @param view The android view object you want to attach the id to.
     */
    @Override
    public void setOptimizelyId(@NonNull String optId, View view) {
        if (idManager != null) {
            idManager.setOptimizelyId(optId, view);
        }
    }

    /**
     * return the top most activity of the app. can potentially return null
     * @return Activity
     */
    @Override
    @Nullable
    public Activity getForegroundActivity() {
        return this.getViews().getCurrentActivity();
    }

    @Override
    public void stopViewModule() {
        views.stop();
    }

    @Override
    public boolean isAssetCached(Map assetMap) {
        return assets.isAssetCached(assetMap);
    }

    @Override
    public void prepareAssets(Map assetMap) {
        assets.prepareAsset(assetMap);
    }

    @Override
    public void loadGoals(List<OptimizelyGoal> goals, Map<String, OptimizelyExperiment> experimentsById, Map<String, Set<String>> experimentIdsByGoalId) {
        // Rewrites each goal's element ids in place. Goals missing experiment ids or element ids
        // are skipped entirely and add no map entry.
        OptimizelyIdManager idManager = getIdManager();
        for (OptimizelyGoal goal : goals) {
            Set<String> experimentIdsForGoal = new HashSet<>();
            List<String> experimentIds = goal.getExperimentIds();
            if (experimentIds != null && goal.getElementIds() != null) {
                // Constant-first equals lets a goal with a null type pass through with its ids
                // unchanged.
                if (GoalHandler.Goal.MOBILE_TAP.value().equals(goal.getType())) {
                    // Strip the package name from tap goal element ids
                    List<String> elementIds = new ArrayList<>(goal.getElementIds().size());
                    for (String elementId : goal.getElementIds()) {
                        elementIds.add(idManager.stripPackageNameFromOptimizelyId(elementId));
                    }
                    goal.setElementIds(elementIds);
                } else if (GoalHandler.Goal.MOBILE_VIEW.value().equals(goal.getType())) {
                    List<String> elementIds = new ArrayList<>(goal.getElementIds().size());
                    for (String elementId : goal.getElementIds()) {
                        elementIds.add(OptimizelyUtils.stripPackage(elementId));
                    }
                    goal.setElementIds(elementIds);
                }
                // Experiment ids absent from experimentsById are dropped, so a goal can map to an
                // empty set.
                for (String experimentId : experimentIds) {
                    // If we have loaded the experiment, add it to the set.
                    if (experimentsById.containsKey(experimentId)) {
                        experimentIdsForGoal.add(experimentId);
                    }
                }

                Long id = goal.getId();
                if (id != null) {
                    // Keys are the decimal goal id, so 42 becomes "42". A goal without an id is
                    // left out, and a repeated id overwrites the earlier set.
                    experimentIdsByGoalId.put(Long.toString(id), experimentIdsForGoal);
                }
            }
        }
    }

    // endregion ViewModule implementation

    // region Getters

    @NonNull
    public OptimizelyFontsManager getFontsManager() {
        return fontsManager;
    }

    @NonNull
    public OptimizelyViews getViews() {
        return views;
    }

    @NonNull
    public OptimizelyIdManager getIdManager() {
        return idManager;
    }

    @NonNull
    public OptimizelyAssets getAssets() {
        return assets;
    }

    // endregion Getters
}
