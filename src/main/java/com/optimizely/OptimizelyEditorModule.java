/*
 * Connects the SDK to the remote editor and to preview mode. sharedInstance creates one module and
 * registers it with the Optimizely object. setViewModule must precede initialize, which builds the
 * screenshot helper only when a view module is set, and builds the preview manager only when an
 * application is known. start runs a background task that reads the persisted mode flags and
 * blocks until it ends. Edit mode then opens a socket whose message names are bound to listeners,
 * and preview mode loads stored preview data; a socket closed for inactivity drops the SDK to
 * normal mode and stops it.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.Core.OptimizelyStorage;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Network.OptimizelyScreenshot;
import com.optimizely.Network.OptimizelySocket;
import com.optimizely.Network.Socket.Listeners.AssetListener;
import com.optimizely.Network.Socket.Listeners.ChangeVariationListener;
import com.optimizely.Network.Socket.Listeners.CodeBlockListener;
import com.optimizely.Network.Socket.Listeners.DeviceInfoListener;
import com.optimizely.Network.Socket.Listeners.EditorClearChangesListener;
import com.optimizely.Network.Socket.Listeners.FontsListener;
import com.optimizely.Network.Socket.Listeners.NoOpListener;
import com.optimizely.Network.Socket.Listeners.RegisterCodeBlockListener;
import com.optimizely.Network.Socket.Listeners.RegisterVariableListener;
import com.optimizely.Network.Socket.Listeners.ScreenshotListener;
import com.optimizely.Network.Socket.Listeners.StartPreviewListener;
import com.optimizely.Network.Socket.Listeners.VariableListener;
import com.optimizely.Network.Socket.Listeners.ViewListener;
import com.optimizely.Network.Socket.Listeners.ViewPropertyListener;
import com.optimizely.Network.Socket.Listeners.ViewsHierarchyListener;
import com.optimizely.Preview.OptimizelyPreview;
import com.optimizely.Preview.PreviewFloatingActionButton;
import com.optimizely.Preview.ShortLinkHandler;
import com.optimizely.View.EditGestureListener;
import com.optimizely.integration.OptimizelyClassLoaderTask;
import com.optimizely.utils.OptimizelyLogBuffer;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.io.IOException;
import java.util.Map;

public class OptimizelyEditorModule implements EditorModule {
    /**
     * Tag passed to every verbose log call in this class.
     */
    private static final String LOG_TAG = "Optimizely Logging";

    /**
     * Filled lazily by sharedInstance and reused on every later call.
     */
    static OptimizelyEditorModule sharedInstance;
    /**
     * Set only by the two-argument constructor; the sharedInstance path leaves it null.
     */
    private Context context;
    /**
     * Set only through setViewModule and may stay null; listeners and helpers below receive it as
     * is.
     */
    @Nullable
    private OptimizelyViewModule viewModule;

    /**
     * Created by initialize only when an application is known; getPreviewManager, getVariationId
     * and canActivateExperiment use it without a null check.
     */
    OptimizelyPreview previewManager;
    /**
     * Null until setupEditMode runs, which every send method checks before use.
     */
    OptimizelySocket socket;
    /**
     * Null unless initialize ran with a view module and an application.
     */
    OptimizelyScreenshot screenshot;
    @NonNull
    Optimizely optimizely;

    /**
     * Used by sharedInstance, so a module built this way has no context.
     */
    private OptimizelyEditorModule(@NonNull Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Records the context but neither fills sharedInstance nor registers the module with the
     * Optimizely object.
     */
    OptimizelyEditorModule(@NonNull Context context, @NonNull Optimizely optimizely) {
        this(optimizely);
        this.context = context;
    }

    /**
     * Returns the shared OptimizelyEditorModule
     *
     * @return OptimizelyEditorModule
     */
    @NonNull
    static synchronized OptimizelyEditorModule sharedInstance(@NonNull Optimizely optimizely) {

        // The method is synchronized, so two first calls cannot build two modules. Once built, the
        // module keeps the Optimizely it was constructed with even if a different one is passed
        // later.
        if (sharedInstance == null) {
            sharedInstance = new OptimizelyEditorModule(optimizely);
        }

        // Runs on every call, so each Optimizely passed in ends up pointing at the same shared
        // module.
        optimizely.setEditorModule(sharedInstance);
        return sharedInstance;
    }

    /**
     * Use to set your own custom socket host endpoint.
     * @param hostname the socket host name
     */
    private static void setSocketHost(@NonNull String hostname) {
        // Writes a static field of OptimizelySocket, so the hostname is shared by all sockets
        // rather than kept per module.
        OptimizelySocket.SOCKET_HOSTNAME = hostname;
    }

    /**
     * Use to set your own custom optimizely instance.
     * @param optimizely the optimizely instance to use
     */
    public void setOptimizely(@NonNull Optimizely optimizely) {
        // Swaps only this module's reference; unlike sharedInstance, it does not register the
        // module with the new instance.
        this.optimizely = optimizely;
    }

    @Nullable
    public OptimizelyViewModule getViewModule() {
        return viewModule;
    }

    // region EditorModule implementation

    @Override
    public void setViewModule(@Nullable ViewModule module) {
        // Null and other ViewModule types are ignored, and any module set earlier stays in place.
        if (module instanceof OptimizelyViewModule) {
            viewModule = (OptimizelyViewModule) module;
        }
    }

    @Override
    public void initialize(){
        // With no application, neither helper is built, leaving screenshot and previewManager
        // null.
        if (optimizely.getApplication() != null) {
            //initializing visual experiments related functionality
            if (viewModule != null) {
                // The screenshot helper needs the view module, so calling setViewModule after
                // initialize leaves screenshots off.
                screenshot = new OptimizelyScreenshot(optimizely, this, viewModule);
            }
            previewManager = new OptimizelyPreview(optimizely);
        }
    }

    /**
     * Reads the stored edit and preview mode flags and waits until they are applied.
     */
    @Override
    @TargetApi(11)
    public void start() {

        // A new task is made on each call because an AsyncTask instance can be executed only once.
        SetupModeFlagsTask setupModeFlagsAsyncTask = new SetupModeFlagsTask();

        // Runs on the shared pool rather than AsyncTask's default serial executor;
        // executeOnExecutor needs API 11, as the TargetApi marks.
        setupModeFlagsAsyncTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance(), new Void[0]);

        try {
            // get() blocks the calling thread until doInBackground returns, so runningMode already
            // reflects the stored flags when start returns. On failure, the mode is left as it was
            // and the error is only logged.
            setupModeFlagsAsyncTask.get();
        } catch (Exception ex) {
            optimizely.verboseLog(true, LOG_TAG,
                    "Error running async task setupModeFlags. This means we wont get into edit or preview mode. Error: " +
                            ex.getLocalizedMessage(),
                    new Object[]{});
        }
    }

    @Override
    public String getVariationId(OptimizelyExperiment experiment) {
        // The preview manager looks up the forced variation by experiment id, which requires
        // initialize to have created it.
        return getPreviewManager().getVariationForExperiment(experiment.getExperimentId());
    }

    @Override
    public boolean canActivateExperiment(OptimizelyExperiment optimizelyExperiment) {
        // Same precondition as getVariationId: previewManager is read directly and must exist.
        return previewManager.canActivateExperiment(optimizelyExperiment);
    }


    /**
     * Sends a map of Strings to Objects to the Optimizely editor.
     *
     * @param message - map of Strings to Objects.
     * @return false if the socket is not ready, true otherwise
     */
    @Override
    public boolean sendMap(@NonNull Map<String, Object> message) {
        // A null socket means edit mode was never set up; that case logs and falls through to
        // return false.
        if (socket != null) {
            try {
                socket.sendMap(message);
            } catch (NullPointerException e) {
                optimizely.verboseLog(true, LOG_TAG,
                        "Tried to send message when the socket is not ready. Check your network connection " +
                                "and try entering edit mode again.",
                        new Object[]{});
                // A NullPointerException from inside the socket is treated the same as a missing
                // socket.
                return false;
            } catch (IllegalStateException e) {
                // Thrown when the socket has been closed due to inactivity
                optimizely.verboseLog(true, LOG_TAG,
                        "Socket closed due to inactivity. " +
                                "Restart your app and" +
                                "re-enter edit mode when you're ready to continue editing.",
                        new Object[]{});
                // A closed socket switches the SDK to normal mode and stops it, yet control then
                // reaches the return true below, so this path still reports success.
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
                optimizely.stopOptimizely();
            }

            return true;
        } else {
            optimizely.verboseLog(true, LOG_TAG,
                    "Tried to send message when the socket is not ready. Check your network connection " +
                            "and try entering edit mode again.",
                    new Object[]{});
        }

        return false;
    }

    /**
     * Sends a JsonObject to the Optimizely editor.
     *
     * @param message - JsonObject the message to send
     * @return false if the socket is not ready, true otherwise
     */
    @Override
    public boolean sendObjectImmediate(@NonNull JsonObject message) {
        // Same checks and outcomes as sendMap, for one JsonObject passed to the socket's immediate
        // send.
        if (socket != null) {
            try {
                socket.sendObjectImmediate(message);
            } catch (NullPointerException e) {
                optimizely.verboseLog(true, LOG_TAG,
                        "Tried to send message when the socket is not ready. Check your network connection " +
                                "and try entering edit mode again.",
                        new Object[]{});
                return false;
            } catch (IllegalStateException e) {
                // Thrown when the socket has been closed due to inactivity
                optimizely.verboseLog(true, LOG_TAG,
                        "Socket closed due to inactivity. " +
                                "Restart your app and" +
                                "re-enter edit mode when you're ready to continue editing.",
                        new Object[]{});
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
                optimizely.stopOptimizely();
            }
            // Also reached after the IllegalStateException branch, as in sendMap.
            return true;
        } else {
            optimizely.verboseLog(true, LOG_TAG,
                    "Tried to send message when the socket is not ready. Check your network connection " +
                            "and try entering edit mode again.",
                    new Object[]{});
        }

        return false;
    }

    @Override
    public void socketBatchBegin() {
        // Without a socket, beginning a batch only logs; it does not fail.
        if (socket != null) {
            socket.batchBegin();
        } else {
            optimizely.verboseLog(true, LOG_TAG,
                    "Tried to send message on null socket",
                    new Object[]{});
        }
    }

    @Override
    public void socketBatchEnd() {
        if (socket != null) {
            try {
                // batchEnd can also throw IOException. All three failures are logged, and only a
                // closed socket changes the running mode and stops the SDK.
                socket.batchEnd();
            } catch (IOException e) {
                optimizely.verboseLog(true, LOG_TAG,
                        "Error sending messages " + e.getLocalizedMessage(),
                        new Object[]{});
            } catch (NullPointerException e) {
                optimizely.verboseLog(true, LOG_TAG,
                        "Tried to send message when the socket is not ready. Check your network connection " +
                                "and try entering edit mode again.",
                        new Object[]{});
            } catch (IllegalStateException e) {
                // Thrown when the socket has been closed due to inactivity
                optimizely.verboseLog(true, LOG_TAG,
                        "Socket closed due to inactivity. " +
                                "Restart your app and" +
                                "re-enter edit mode when you're ready to continue editing.",
                        new Object[]{});
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
                optimizely.stopOptimizely();
            }
        } else {
            optimizely.verboseLog(true, LOG_TAG,
                    "Tried to send message when the socket is not ready. Check your network connection " +
                            "and try entering edit mode again.",
                    new Object[]{});
        }
    }

    @Override
    @TargetApi(11)
    public void setupEditMode() {

        // The floating button starts before the socket is created, with viewModule possibly null.
        PreviewFloatingActionButton.start(optimizely, viewModule, this);
        // The socket is keyed by the API token and this device's id.
        socket = new OptimizelySocket(optimizely.apiToken, OptimizelyUtils.deviceId(), optimizely);

        // Message to app with data about the app.
        socket.addListener("getAll", new DeviceInfoListener(optimizely, this));

        /**
         * socket listeners responsible for creating views hierarchy
         */
        if (optimizely.isVisualExperimentsEnabled()) {
            //whenever getall message received, we should clear our changes object and send a view hierarchy
            socket.addListener("getAll", new EditorClearChangesListener(optimizely, this, viewModule));
            // View-related listeners are added only when visual experiments are enabled. Several
            // listeners share the "getAll" name, so one editor request is answered by all of them,
            // including the unconditional code block and variable listeners added later.
            socket.addListener("getAll", new ViewsHierarchyListener(optimizely, viewModule, this));
            // The screenshot helper is null when initialize had no view module, so both screenshot
            // listeners are skipped in that case.
            if (screenshot != null) {
                socket.addListener("getAll", new ScreenshotListener(screenshot));
            }
            socket.addListener("getView", new ViewListener(optimizely, viewModule, this));
            socket.addListener("setViewProperty", new ViewPropertyListener(optimizely, viewModule));
            if (screenshot != null) {
                socket.addListener("getScreenshot", new ScreenshotListener(screenshot));
            }
            // highlightView messages get a listener that does nothing.
            socket.addListener("highlightView", new NoOpListener());

            // Assets and fonts are also sent in reply to "getAll".
            socket.addListener("getAll", new AssetListener(this, viewModule));
            socket.addListener("getAll", new FontsListener(viewModule));
        }

        // Clearing changes and switching variations are handled whether or not visual experiments
        // are enabled.
        socket.addListener("clearChanges", new EditorClearChangesListener(optimizely, this, viewModule));
        // The variation listener gets the view module together with the code block and variable
        // registries, so one change can touch all three.
        socket.addListener(
                "changeVariation",
                new ChangeVariationListener(optimizely, viewModule, optimizely.codeBlocks, optimizely.variables));

        //getAll message should also trigger code block messages to editor
        socket.addListener("getAll", new CodeBlockListener(optimizely.codeBlocks));

        //getAll message should also trigger variable messages to editor
        socket.addListener("getAll", new VariableListener(optimizely.variables));
        // These two names are how the editor registers code tests and variables with the SDK's
        // registries.
        socket.addListener("setCodeTest", new RegisterCodeBlockListener(optimizely.codeBlocks, optimizely));
        socket.addListener("setVariable", new RegisterVariableListener(optimizely.variables, optimizely));

        // Lets the editor move the app into preview.
        socket.addListener("startPreview", new StartPreviewListener(optimizely, this));

        // Started only after every listener above is added, so each handler is in place before the
        // socket starts.
        socket.startSocket();

        // Fields and plugins are loaded on the shared pool, so setupEditMode does not wait for
        // them.
        new OptimizelyClassLoaderTask(optimizely)
                .loadFields(true)
                .loadPlugins(true)
                .executeOnExecutor(OptimizelyThreadPoolExecutor.instance(), new Void[0]);

        // Integrations are told the editor is on only after the socket and class loading have been
        // started.
        optimizely.integrationEventsDispatcher.sendOptimizelyEditorEnabled();
    }

    @Override
    @TargetApi(11)
    public void setupPreviewMode() {
        // Preview turns verbose logging on, which the mapping logs below rely on.
        optimizely.verboseLogging = true;
        // getPreviewManager returns null unless initialize created it, so this call needs
        // initialize to have run first.
        boolean loadedPreviewData = getPreviewManager().loadPreviewData();
        if (!loadedPreviewData) {
            // If the data fails to load, the SDK falls back to normal mode, and nothing else in
            // preview is started.
            optimizely.runningMode = Optimizely.OptimizelyRunningMode.NORMAL;
            optimizely.verboseLog(true, LOG_TAG, "Failed to load preview data", new Object[]{});
        } else {

            //load classes
            new OptimizelyClassLoaderTask(optimizely)
                    .loadPlugins(true)
                    .loadFields(true)
                    .executeOnExecutor(OptimizelyThreadPoolExecutor.instance(), new Void[0]);

            PreviewFloatingActionButton.start(optimizely, viewModule, this);

            // A fresh log buffer replaces any earlier one before the preview mappings are logged.
            optimizely.logBuffer = new OptimizelyLogBuffer();
            // Logs one line per pair; for example, a map holding one experiment name and one
            // variation name gives one "Previewing Experiment … with Variation …" line.
            for (Map.Entry<String, String> previewMapping : getPreviewManager().getHumanReadableExperimentsToVariations().entrySet()) {
                optimizely.verboseLog(
                        LOG_TAG,
                        "Previewing Experiment %s with Variation %s",
                        new Object[]{previewMapping.getKey(), previewMapping.getValue()}
                );
            }
        }
    }

    @Override
    public void sendScreenShotToEditor() {
        // screenshot is not null-checked here; it exists only if initialize ran with a view
        // module.
        screenshot.sendScreenShotToEditor();
    }

    @Override
    public void enableGesture(View view) {
        // The view's gestures are wrapped for edit mode, using the same Optimizely, editor module
        // and view module.
        EditGestureListener.wrap(view, optimizely, this, viewModule);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Creation and resume both pass the activity's intent to the short-link handler.
        ShortLinkHandler.handleStartActivityIntent(activity.getIntent(), optimizely, this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ShortLinkHandler.handleStartActivityIntent(activity.getIntent(), optimizely, this);
        // The button is shown on resume and hidden on pause, so it follows the activity in the
        // foreground.
        PreviewFloatingActionButton.show(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PreviewFloatingActionButton.hide(activity);
    }

    // endregion EditorModule interface implementation methods

    // region private implementation methods
    /**
     * Looks at Optimizely storage to figure out whether to set the current Run Mode to
     * preview or editor.
     */
    private class SetupModeFlagsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the pool thread and reads storage for the Optimizely object's current context.
         */
        @Nullable
        @Override
        @TargetApi(9)
        protected Void doInBackground(Void... params) {

            OptimizelyStorage optimizelyStorage = optimizely.getOptimizelyStorage(optimizely.getCurrentContext());

            // Check if we were in edit mode before closing the app
            boolean editMode = optimizelyStorage.getBoolean("OptimizelyEditMode", false);
            // The flag is cleared as soon as it is read, so one stored request puts the app into
            // edit mode for one start only.
            if (editMode) {
                optimizelyStorage.putBoolean("OptimizelyEditMode", false);
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.EDIT;
            }

            boolean previewMode = optimizelyStorage.getBoolean("OptimizelyPreviewMode", false);
            // Checked after edit mode, so when both flags are stored the later assignment wins:
            // EDIT is set, then overwritten by PREVIEW, and both flags end up cleared.
            if (previewMode) {
                optimizelyStorage.putBoolean("OptimizelyPreviewMode", false);
                optimizely.runningMode = Optimizely.OptimizelyRunningMode.PREVIEW;
            }
            return null;
        }
    }

    // endregion private implementation methods

    /**
     * Returns the previewManager instance for Optimizely.
     *
     * @return OptimizelyPreview - the previewManager instance.
     */
    @NonNull
    public OptimizelyPreview getPreviewManager() {
        // Marked NonNull, yet it returns null before initialize or when initialize found no
        // application.
        return previewManager;
    }

    /**
     * Returns the socket instance for Optimizely.
     *
     * @return The socket instance for Optimizely.
     */
    @Nullable
    public OptimizelySocket getSocket() {
        // Null until setupEditMode has run.
        return socket;
    }

    /**
     * Returns the screenshot instance for Optimizely.
     *
     * @return The screenshot instance for Optimizely.
     */
    @NonNull
    public OptimizelyScreenshot getScreenshot() {
        // Marked NonNull, yet it returns null unless initialize ran with a view module and an
        // application.
        return screenshot;
    }
}
